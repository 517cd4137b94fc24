package com.torrino.saisatcharitratelugu;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The story view of StoryNew: a WebView that shows a chapter's asset page, whose text the page
 * sets justified.
 */
public class JustifiedTextView extends WebView {

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
