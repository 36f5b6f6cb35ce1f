/*
 * Each test starts with two rows stored in both history and favorites, then builds Home, whose tab
 * indices are 0 Categories, 1 History, 2 Favorites and 3 AboutUs. listOpenBackDelete runs the same
 * script on History and on Favorites. Only the expected order differs: Zebra Jump comes first in
 * History and Apple Crush first in Favorites. Dialogs are found through ShadowDialog and answered
 * by clicking their yes or no button.
 */
package com.lorremex.monstertruckreloaded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorremex.saif.cricketReloaded.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The History, Favorites and About tabs, reached through Home. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	Home home;

	@Before
	public void storeRows() {
		// Rows are stored before Home is built, so they already exist when the tabs open.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String table : new String[] { "history", "favorites" }) {
			store(db, table, "Zebra Jump", "zj01", "120", "4.5");
			// vc is null here, which the video page shows by hiding the count (see expectPage).
			store(db, table, "Apple Crush", "ac01", null, "3.0");
		}
		home = Robolectric.buildActivity(Home.class).setup().get();
	}

	static void store(SQLiteDatabase db, String table, String title, String vidid, String vc, String rating) {
		// Also used by FeedsTest to prefill history; every value is stored as a string, and dec is
		// the title plus " described".
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("dec", title + " described");
		values.put("vidid", vidid);
		values.put("vc", vc);
		values.put("rating", rating);
		db.insert(table, null, values);
	}

	Activity tab(int index) {
		// Switching the tab brings up that tab's activity, which getCurrentActivity then returns.
		home.getTabHost().setCurrentTab(index);
		return home.getCurrentActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String[] titles(ListView list) {
		String[] titles = new String[list.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			// Builds each row afresh through the adapter, so the result follows the adapter's
			// current data rather than what is on screen.
			titles[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.videoTitle)).getText().toString();
		}
		return titles;
	}

	static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	/** The video page shows the stored row's fields: Zebra Jump has a view count, Apple Crush none. */
	static void expectPage(Activity screen, String title) {
		boolean zebra = title.equals("Zebra Jump");
		assertEquals(title, text(screen, R.id.VideoNameid));
		assertEquals(title + " described", text(screen, R.id.vidDes));
		// A null vc makes the count INVISIBLE, not GONE, so it still takes up its space.
		assertEquals(zebra ? View.VISIBLE : View.INVISIBLE, screen.findViewById(R.id.count1).getVisibility());
		if (zebra) {
			assertEquals("View: 120", text(screen, R.id.count1));
		}
		assertEquals(zebra ? 4.5f : 3.0f, ((RatingBar) screen.findViewById(R.id.small_ratingbar1)).getRating(), 0.01f);
	}

	/** Lists the table's rows in the given order, opens a video's page, steps back and deletes. */
	void listOpenBackDelete(int index, String header, String first, String second) {
		Activity screen = tab(index);
		ListView list = screen.findViewById(R.id.list_playlist1);
		ViewFlipper flipper = screen.findViewById(R.id.favtab1);
		assertEquals(header, text(screen, R.id.header1));
		assertArrayEquals(new String[] { first, second }, titles(list));

		// Item 0 opens the page on flipper child 1, and btnBack returns to child 0.
		list.performItemClick(null, 0, 0);
		assertEquals(1, flipper.getDisplayedChild());
		expectPage(screen, first);
		screen.findViewById(R.id.btnBack).performClick();
		assertEquals(0, flipper.getDisplayedChild());

		list.performItemClick(null, 1, 1);
		expectPage(screen, second);
		screen.findViewById(R.id.favorites1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure, you want to delete this video.", ((TextView) confirm.findViewById(R.id.TextView01)).getText().toString());
		// Answering no must leave both rows in the list.
		press(confirm, R.id.no);
		assertArrayEquals(new String[] { first, second }, titles(list));

		screen.findViewById(R.id.favorites1).performClick();
		press(ShadowDialog.getLatestDialog(), R.id.yes);
		// After yes the list shows one row and the flipper is back on the list.
		assertArrayEquals(new String[] { first }, titles(list));
		assertEquals(0, flipper.getDisplayedChild());
		// Leaving for About and coming back must still show only the one row.
		tab(3);
		assertArrayEquals(new String[] { first }, titles(tab(index).findViewById(R.id.list_playlist1)));
	}

	@Test
	public void historyListsInPlayedOrderOpensStepsBackAndDeletes() {
		listOpenBackDelete(1, "History", "Zebra Jump", "Apple Crush");
	}

	@Test
	public void favoritesListsByTitleOpensStepsBackAndDeletes() {
		listOpenBackDelete(2, "Favorites", "Apple Crush", "Zebra Jump");
	}

	@Test
	public void backOnTheListAsksToQuit() {
		Activity history = tab(1);
		// Back on a list asks first: no keeps the activity, and yes finishes it.
		history.onBackPressed();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertEquals(history.getString(R.string.quit_message), ((TextView) quit.findViewById(R.id.TextView01)).getText().toString());
		press(quit, R.id.no);
		assertFalse(quit.isShowing());
		assertFalse(history.isFinishing());

		history.onBackPressed();
		press(ShadowDialog.getLatestDialog(), R.id.yes);
		assertTrue(history.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachTabShowsItsLabelWhole() {
		// Leading spaces are part of the labels as Home sets them.
		String[] labels = { "   Categories", "History", "Favorites", " AboutUs" };
		for (int i = 0; i < labels.length; i++) {
			ViewGroup tab = (ViewGroup) home.getTabHost().getTabWidget().getChildTabViewAt(i);
			// Child 1 of the framework's tab indicator is its title TextView; child 0 is the icon.
			TextView label = (TextView) tab.getChildAt(1);
			assertEquals(labels[i], label.getText().toString());
			assertEquals(1, label.getLayout().getLineCount());
			// One line, a positive width, and right and bottom edges within the tab mean the label
			// is not cut.
			assertTrue(label.getWidth() > 0 && label.getRight() <= tab.getWidth() && label.getBottom() <= tab.getHeight());
		}
	}

	@Test
	public void aboutShowsItsText() {
		Activity about = tab(3);
		// AboutUs sets its TextView as the content view, so it is content's only child.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
	}
}
