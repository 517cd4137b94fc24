/*
 * Shows the chapter titles from the chaptersArray string resource in a list, marking the chapter
 * whose index is stored under the key "ON" in the shared preferences file. Tapping a row picks a
 * random quote index and starts StoryNew. The intent carries the chapter name, that quote index,
 * the row position and the chapter count as extras keyed by the constants below. onRestart runs
 * when the user comes back from StoryNew. It rereads the bookmark and builds a new adapter, so a
 * bookmark changed in StoryNew shows up in the list.
 */
package com.torrino.saisatcharitratelugu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Random;

public class Chapters extends ActionBarActivity {
	ListView chaptersView;
	CustomChapters customChapters;
	String[] itemNameArray;
    public TypedArray quotesArray, itemImageArray;
    /**
     * quoteArryLen is the bound passed to Random.nextInt on each click, so it must be positive
     * before any row is tapped; nextInt throws IllegalArgumentException for a bound of 0.
     */
    public int quoteId = 0, quoteArryLen = 0;
    Random quoteRandom = new Random();
    int bookmarkChapterNo;
    /**
     * Same string as StoryNew.PREFS_NAME, so both activities read and write the one bookmark entry
     * "ON".
     */
    public static final String PREFS_NAME = "com.torrino.saisatcharitratelugu.PREFS";
    /**
     * These extra keys are read back in StoryNew through Chapters.CHAPTER_NO and
     * Chapters.CHAPTERS_SIZE, so renaming them changes both sides.
     */
    public static final String CHAPTER_NAME =  "com.torrino.saisatcharitratelugu.CHAPTERNAME";
    public static final String QUOTE_NO =  "com.torrino.saisatcharitratelugu.QUOTENO";
    public static final String CHAPTER_NO =  "com.torrino.saisatcharitratelugu.CHAPTERNO";
    public static final String CHAPTERS_SIZE =  "com.torrino.saisatcharitratelugu.CHAPTERS_SIZE";
    public static final String QUOTES_ARRAY =  "com.torrino.saisatcharitratelugu.QUOTES_ARRAY";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        SharedPreferences  sharedSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // -1 is the "no bookmark" value; it never equals a list position, so no row gets a star.
        bookmarkChapterNo = sharedSettings.getInt("ON", -1);
        itemNameArray = getResources().getStringArray(R.array.chaptersArray);
        customChapters = new CustomChapters(Chapters.this, itemNameArray, bookmarkChapterNo);
        chaptersView = (ListView) findViewById(R.id.chapterListView);
        chaptersView.setAdapter(customChapters);
        if(chaptersView != null) {
			chaptersView.setOnItemClickListener(chapterClickListener);
			quotesArray = getResources().obtainTypedArray(R.array.quotesArray);
    		// This is the random index bound: with 10 quotes nextInt returns 0 to 9.
    		quoteArryLen = quotesArray.length();
        }
    }
    /**
     * The adapter keeps the bookmark index as a final field, so a fresh adapter is the way this
     * code moves the star after StoryNew changed it.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        SharedPreferences  sharedSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        bookmarkChapterNo = sharedSettings.getInt("ON", -1);
        customChapters = new CustomChapters(Chapters.this, itemNameArray, bookmarkChapterNo);
        chaptersView = (ListView) findViewById(R.id.chapterListView);
        chaptersView.setAdapter(customChapters);
        if(chaptersView != null) {
			chaptersView.setOnItemClickListener(chapterClickListener);
			// The TypedArray from the earlier call is recycled before a new one replaces it in the
			// field.
			quotesArray.recycle();
			quotesArray = getResources().obtainTypedArray(R.array.quotesArray);
    		quoteArryLen = quotesArray.length();
        }
    }

    private final AdapterView.OnItemClickListener chapterClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// A new random quote index is drawn on every tap, in the range 0 to quoteArryLen - 1.
			quoteId = quoteRandom.nextInt(quoteArryLen);
			readStory(position);
		}
	};

    private void readStory(int position) {
    	// Rows follow the order of the same chaptersArray resource, so the clicked position
    	// indexes the chapter name directly.
    	TypedArray chaptersArray = getResources().obtainTypedArray(R.array.chaptersArray);
		String chapterName = chaptersArray.getString(position);
		
		Intent storyIntent = new Intent(this, StoryNew.class);
		storyIntent.putExtra(CHAPTER_NAME, chapterName);
		storyIntent.putExtra(QUOTE_NO, quoteId);
		storyIntent.putExtra(CHAPTER_NO, position);
		storyIntent.putExtra(CHAPTERS_SIZE, chaptersArray.length());
		startActivity(storyIntent);
		// Recycled only after its string and length have been copied into the intent extras.
		chaptersArray.recycle();
	}
	
    /**
     * Returns true without inflating any menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
