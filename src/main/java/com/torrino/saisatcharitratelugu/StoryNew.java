/*
 * Displays one chapter: its heading, a random quote, a bookmark star and an HTML asset named after
 * the chapter, loaded into a JustifiedTextView. The starting chapter index and the chapter count
 * come from the extras Chapters puts on the intent. The previous and next buttons change chapterNo
 * and call updateView, greying out a button at either end of the range. The bookmark is a single
 * index stored under "ON" in the preferences file shared with Chapters. Both TypedArrays stay open
 * for the life of the activity and are recycled in onDestroy.
 */
package com.torrino.saisatcharitratelugu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class StoryNew extends Activity {
	
	private JustifiedTextView storyView;
	SharedPreferences sharedSettings;
	/**
	 * chapterNo is a 0-based index into chaptersArray; bookmarkChapterNo is -1 when no chapter is
	 * bookmarked.
	 */
	int chapterNo, chaptersSize, bookmarkChapterNo;
	Button leftBtnView, rightBtnView;
	Intent storyIntent;
	TypedArray quotesArray, chaptersArray;
	int quoteArryLen = 0;
	Random quoteRandom = new Random();
	TextView quoteView, hdngView;
	String chapterName;
	ImageView storyBookmarkView;
	public static final String PREFS_NAME = "com.torrino.saisatcharitratelugu.PREFS";
	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_new);
        sharedSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        bookmarkChapterNo = sharedSettings.getInt("ON", -1);
        storyIntent = getIntent();
        chapterNo = storyIntent.getIntExtra(Chapters.CHAPTER_NO, 0);
        chaptersSize = storyIntent.getIntExtra(Chapters.CHAPTERS_SIZE, 0);
        leftBtnView = (Button) findViewById(R.id.button1);
        rightBtnView = (Button) findViewById(R.id.button2);
        // For example, with 51 chapters, index 0 disables the previous button and index 50
        // disables the next button.
        if(chapterNo == 0) {
        	leftBtnView.setEnabled(false);
        	leftBtnView.setTextColor(getApplication().getResources().getColor(R.color.greycolor));
        } else if(chapterNo == chaptersSize-1) {
        	rightBtnView.setEnabled(false);
        	rightBtnView.setTextColor(getApplication().getResources().getColor(R.color.greycolor));
        }
        quotesArray = getResources().obtainTypedArray(R.array.quotesArray);
		quoteArryLen = quotesArray.length();
		chaptersArray = getResources().obtainTypedArray(R.array.chaptersArray);
		storyBookmarkView = (ImageView)findViewById(R.id.storyBookmarkImageId);
		hdngView = (TextView)findViewById(R.id.hdngTxtView);
		quoteView = (TextView)findViewById(R.id.quoteTxtView);
		storyView = (JustifiedTextView)findViewById(R.id.storyNewTxtView);
		updateView();
    }

    @Override
    protected void onDestroy() {
        // These are the arrays obtained once in onCreate and reused by every updateView call in
        // between.
        quotesArray.recycle();
        chaptersArray.recycle();
        super.onDestroy();
    }
    
    /**
     * Only one index is stored, so bookmarking this chapter replaces any other bookmark. Tapping
     * the star on the chapter that is already bookmarked resets the stored value to -1. commit
     * writes the value synchronously before the method returns.
     */
    public void bookmarkClicked(View v) {
    	ImageView bookmarkView = (ImageView)v;
    	SharedPreferences.Editor editor = sharedSettings.edit();
		if(bookmarkChapterNo == chapterNo) {
			bookmarkView.setImageResource(R.drawable.star_white_24);
        	editor.putInt("ON", -1);
        	bookmarkChapterNo = -1;
        	editor.commit();
		} else {
			bookmarkView.setImageResource(R.drawable.star_gold_24);
			editor.putInt("ON", chapterNo);
        	bookmarkChapterNo = chapterNo;
        	editor.commit();
		}
    }
    
    /**
     * button1 steps back and button2 steps forward. Leaving an end re-enables the opposite button;
     * for example, pressing previous on the last chapter turns next back on.
     */
    public void navBtnClicked(View v) {
    	Button btnView = (Button) v;
    	if(btnView.getId() == R.id.button1 ) {
			// chapterNo stays within 0 to chaptersSize - 1 only because the button is disabled on
			// reaching either end.
			--chapterNo;
			if(chapterNo == 0) {
				btnView.setEnabled(false);
				btnView.setTextColor(getApplication().getResources().getColor(R.color.greycolor));
			} else if(!rightBtnView.isEnabled()) {
				rightBtnView.setEnabled(true);
				rightBtnView.setTextColor(getApplication().getResources().getColor(R.color.whitecolor));
			}
			updateView();
		} else if(btnView.getId() == R.id.button2) {
			chapterNo = chapterNo + 1;
			if(chapterNo == chaptersSize-1) {
				btnView.setEnabled(false);
				btnView.setTextColor(getApplication().getResources().getColor(R.color.greycolor));
			} else if(!leftBtnView.isEnabled()) {
				leftBtnView.setEnabled(true);
				leftBtnView.setTextColor(getApplication().getResources().getColor(R.color.whitecolor));
			}
			updateView();
		}
    }
    
    private void updateView() {
    	// The chapter name serves both as the heading text and as the source of the asset file
    	// name.
    	chapterName = chaptersArray.getString(chapterNo);
    	
    	// The bound is the quote count, so any quote, the last included, may be chosen.
    	int quoteNo = quoteRandom.nextInt(quoteArryLen);
    	hdngView.setText(chapterName);
    	if(chapterNo == bookmarkChapterNo) {
    		storyBookmarkView.setImageResource(R.drawable.star_gold_24);
		} else {
			storyBookmarkView.setImageResource(R.drawable.star_white_24);
		}
		quoteView.setText(quotesArray.getString(quoteNo));
		//set story in view
    	chapterName = chapterName.replace(",", "").replace(" ", "");
		String chapterURL = "file:///android_asset/" + chapterName.toLowerCase() + ".html";
		storyView.clearView();
		storyView.loadUrl(chapterURL);
	}
}
