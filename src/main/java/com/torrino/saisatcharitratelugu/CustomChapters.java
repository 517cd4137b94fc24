/*
 * Builds each chapter row from the list_item layout and puts the title at that position into its
 * text view. A gold star appears only on the row whose position equals the bookmark index passed
 * to the constructor. That index is final, so the caller must build a new adapter for the star to
 * move.
 */
package com.torrino.saisatcharitratelugu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomChapters extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] itemNameArry;
private final int bookmarkChapterNo;
	
	public CustomChapters(Activity context, String[] itemNameArry, int bookmarkChapterNo) {
		super(context, R.layout.list_item, itemNameArry);
		this.context = context;
		this.itemNameArry = itemNameArry;
		this.bookmarkChapterNo = bookmarkChapterNo;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call and the recycled view v is ignored, so a star set
		// on one row cannot carry over to another position through view reuse.
		View rowView = inflater.inflate(R.layout.list_item, null, true);
		TextView itemNameView = (TextView) rowView.findViewById(R.id.itemNameId);
		itemNameView.setText(itemNameArry[position]);
		ImageView itemBookmarkImageView = (ImageView) rowView.findViewById(R.id.itemBookmarkImageId);
		// With the default bookmark value of -1 this never matches, and every row keeps the
		// layout's own image.
		if(position == bookmarkChapterNo) {
			itemBookmarkImageView.setImageResource(R.drawable.star_gold_24);
		}
		return rowView;
	}
}
