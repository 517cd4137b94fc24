/*
 * Robolectric tests drive the app from its launcher activity, Chapters, through a tapped row into
 * StoryNew, then check headings, loaded asset pages, quotes, button states and bookmark stars.
 * Helpers start the list from the manifest's launch intent, build StoryNew from the intent the
 * list started, and read star images as drawable resource ids. All tests share the
 * SharedPreferences file named by Chapters.PREFS_NAME, whose key "ON" holds the bookmarked chapter
 * index. The expected star arrays and two-step walks assume exactly three chapters.
 */
package com.torrino.saisatcharitratelugu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String[] chapters = context.getResources().getStringArray(R.array.chaptersArray);
	private final String[] quotes = context.getResources().getStringArray(R.array.quotesArray);
	private final SharedPreferences prefs = context.getSharedPreferences(Chapters.PREFS_NAME, Context.MODE_PRIVATE);
	/**
	 * Index of the final chapter, which must have its next button disabled.
	 */
	private final int last = chapters.length - 1;
	/**
	 * Text colors the tests expect for disabled (grey) and enabled (white) navigation buttons.
	 */
	private final int grey = context.getResources().getColor(R.color.greycolor);
	private final int white = context.getResources().getColor(R.color.whitecolor);

	/** Starts the app as Android does: the manifest's launcher activity. */
	private ActivityController<Chapters> startApp() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the manifest makes Chapters the launcher activity.
		assertEquals(Chapters.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Chapters.class, launch).setup();
	}

	/** Taps a row of the list and starts the screen that the tap asks for. */
	private StoryNew openRow(Chapters list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.chapterListView);
		listView.performItemClick(listView.getChildAt(position), position, position);
		// The list only records this intent, so the test builds StoryNew from it by hand.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(StoryNew.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(StoryNew.class, intent).setup().get();
	}

	private static int imageOf(ImageView star) {
		// Yields 0 for an empty star and otherwise the drawable's source resource id, so rows
		// compare directly with R.drawable ids.
		return star.getDrawable() == null ? 0 : shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	private int[] rowStars(Chapters list) {
		ListView listView = (ListView) list.findViewById(R.id.chapterListView);
		// One entry per laid-out row, which covers every chapter here, as the first test asserts.
		int[] stars = new int[listView.getChildCount()];
		for (int i = 0; i < stars.length; i++) {
			stars[i] = imageOf((ImageView) listView.getChildAt(i).findViewById(R.id.itemBookmarkImageId));
		}
		return stars;
	}

	private void assertButton(StoryNew story, int id, boolean enabled, int color) {
		Button button = (Button) story.findViewById(id);
		assertEquals(enabled, button.isEnabled());
		assertEquals(color, button.getCurrentTextColor());
	}

	private void assertShows(StoryNew story, int chapter, String page) {
		assertEquals(chapters[chapter], ((TextView) story.findViewById(R.id.hdngTxtView)).getText().toString());
		assertEquals("file:///android_asset/" + page,
				shadowOf((JustifiedTextView) story.findViewById(R.id.storyNewTxtView)).getLastLoadedUrl());
	}

	@Test
	public void listShowsEveryChapterAndTheStarAtTheBookmark() {
		// Bookmarks chapter 1 before launch so the list shows it when it is created.
		prefs.edit().putInt("ON", 1).commit();
		Chapters list = startApp().get();
		ListView listView = (ListView) list.findViewById(R.id.chapterListView);
		assertEquals(chapters.length, listView.getChildCount());
		for (int i = 0; i < chapters.length; i++) {
			TextView name = (TextView) listView.getChildAt(i).findViewById(R.id.itemNameId);
			assertEquals(chapters[i], name.getText().toString());
		}
		// Only row 1 carries the gold star; 0 means the other rows have no drawable.
		assertArrayEquals(new int[] {0, R.drawable.star_gold_24, 0}, rowStars(list));
	}

	@Test
	public void tappingTheLastRowOpensItsChapter() throws Exception {
		Chapters list = startApp().get();
		StoryNew story = openRow(list, last);
		Intent intent = story.getIntent();
		assertEquals(chapters[last], intent.getStringExtra(Chapters.CHAPTER_NAME));
		assertEquals(last, intent.getIntExtra(Chapters.CHAPTER_NO, -1));
		assertEquals(chapters.length, intent.getIntExtra(Chapters.CHAPTERS_SIZE, -1));
		// The quote is random, so the test only checks that it comes from quotesArray.
		assertTrue(Arrays.asList(quotes).contains(((TextView) story.findViewById(R.id.quoteTxtView)).getText().toString()));
		assertEquals(R.drawable.star_white_24, imageOf((ImageView) story.findViewById(R.id.storyBookmarkImageId)));
		assertShows(story, last, "chapter3dusk.html");
		// Opening the asset fails with an IOException if the page is missing, hence throws
		// Exception.
		context.getAssets().open("chapter3dusk.html").close();
		assertButton(story, R.id.button2, false, grey);
		assertTrue(story.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void previousAndNextWalkAcrossBothEnds() {
		StoryNew story = openRow(startApp().get(), 0);
		assertButton(story, R.id.button1, false, grey);
		Button next = (Button) story.findViewById(R.id.button2);
		// Two taps from chapter 0 reach the last of three chapters, and previous becomes enabled
		// and white after the first.
		next.performClick();
		assertButton(story, R.id.button1, true, white);
		next.performClick();
		assertShows(story, last, "chapter3dusk.html");
		assertButton(story, R.id.button2, false, grey);
		Button previous = (Button) story.findViewById(R.id.button1);
		previous.performClick();
		assertButton(story, R.id.button2, true, white);
		previous.performClick();
		assertShows(story, 0, "chapter1dawn.html");
		assertButton(story, R.id.button1, false, grey);
	}

	@Test
	public void theStarSetsAndClearsTheBookmark() {
		StoryNew story = openRow(startApp().get(), 1);
		ImageView star = (ImageView) story.findViewById(R.id.storyBookmarkImageId);
		star.performClick();
		assertEquals(R.drawable.star_gold_24, imageOf(star));
		// The default of -1 makes the check fail unless 1 was actually stored.
		assertEquals(1, prefs.getInt("ON", -1));
		star.performClick();
		assertEquals(R.drawable.star_white_24, imageOf(star));
		// The default here is 0, so reading -1 proves that clearing wrote -1.
		assertEquals(-1, prefs.getInt("ON", 0));
	}

	@Test
	public void backToTheListShowsTheNewBookmarkAlone() {
		// Starts the bookmark at chapter 0 so the test can see it move.
		prefs.edit().putInt("ON", 0).commit();
		ActivityController<Chapters> app = startApp();
		StoryNew story = openRow(app.get(), last);
		// Stops the list as Android would while StoryNew covers it.
		app.pause().stop();
		story.findViewById(R.id.storyBookmarkImageId).performClick();
		story.finish();
		// Brings the list back through restart, start and resume, as when StoryNew finishes.
		app.restart().start().resume();
		// Runs pending main-thread work before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The new bookmark on the last row replaces the one on chapter 0.
		assertArrayEquals(new int[] {0, 0, R.drawable.star_gold_24}, rowStars(app.get()));
	}

	@Test
	public void theLastQuoteCanBeShown() {
		StoryNew story = openRow(startApp().get(), 0);
		// Always returning bound - 1 forces the highest index, so the last quote appears only if
		// the bound covers the whole array.
		story.quoteRandom = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		};
		// Moving to the next chapter makes StoryNew choose a new quote through quoteRandom.
		story.findViewById(R.id.button2).performClick();
		assertEquals(quotes[quotes.length - 1], ((TextView) story.findViewById(R.id.quoteTxtView)).getText().toString());
	}

	@Test
	public void theSettingsItemIsHandled() {
		// A true return means Chapters treats the settings item as handled.
		assertTrue(startApp().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
	}
}
