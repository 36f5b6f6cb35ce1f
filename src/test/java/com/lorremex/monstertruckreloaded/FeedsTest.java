/*
 * Drives the app under Robolectric from Splash through Home into PlayListActivity, with
 * GDataServer serving the feeds. PlayListActivity's ViewFlipper shows the categories as child 0, a
 * playlist page as 1 and a video page as 2. AsyncTasks run inline and the helpers idle the main
 * looper after every action, so assertions see finished work. Work on other threads (the category
 * fetch, the image loader and the play threads t and t1) is awaited by polling or by join. What
 * playing and adding store is read back from the history and favorites tables.
 */
package com.lorremex.monstertruckreloaded;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorremex.saif.cricketReloaded.database.DatabaseHelper;
import com.lorremex.saif.cricketReloaded.util.MyPlaylists1;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that read the feeds, from the start on, with the GData stand-in serving them. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
	Home home;
	/**
	 * Both are set by start(); screen is Home's first tab, the Categories one.
	 */
	PlayListActivity screen;

	@Before
	public void runTasksInPlace() {
		// The playlist and the video page load in AsyncTasks: run them where they are started.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The cast throws ClassCastException if Home's current tab is not a PlayListActivity.
	 */
	void start() throws Exception {
		home = StartApp.start();
		screen = (PlayListActivity) home.getCurrentActivity();
	}

	static void idle() {
		// Runs only the messages already posted; a post from a background thread that arrives
		// later needs another idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	ListView list(int id) {
		return screen.findViewById(id);
	}

	View row(int i) {
		ListView videos = list(R.id.list_playlist1);
		// A null convertView makes a fresh row on each call, separate from any row on screen.
		return videos.getAdapter().getView(i, null, videos);
	}

	int shown() {
		return ((ViewFlipper) screen.findViewById(R.id.view_flipper)).getDisplayedChild();
	}

	void openCategory(int i) {
		// A null view is accepted here; the list's OnItemClickListener gets position and id i.
		list(R.id.list_playlist).performItemClick(null, i, i);
		idle();
	}

	void openVideo(int i) {
		list(R.id.list_playlist1).performItemClick(null, i, i);
		idle();
	}

	void click(int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** A finger's tap, which a button that is not clickable ignores. */
	void tap(int id) {
		View v = screen.findViewById(id);
		long now = SystemClock.uptimeMillis();
		// Touch events pass through the view's clickable check, unlike performClick, which calls
		// the listener regardless.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	Intent started() {
		// Each call consumes one started intent and returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static List<String> column(String table, String column) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		List<String> values = new ArrayList<>();
		// Ordered by _id, which AUTOINCREMENT raises with every insert, so the list comes back in
		// insertion order.
		try (Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " ORDER BY _id", null)) {
			while (c.moveToNext()) {
				values.add(c.getString(0));
			}
		}
		return values;
	}

	static Bitmap bitmap(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	static String latestDialogText() {
		// Reads the message view TextView01 of the last dialog shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView01)).getText().toString();
	}

	@Test
	public void theStartListsTheChannelsPlaylists() throws Exception {
		start();
		ListView categories = StartApp.categories(home);
		String[] titles = new String[categories.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = text(categories.getAdapter().getView(i, null, categories), R.id.catTitle);
		}
		assertArrayEquals(new String[] { "Freestyle Runs", "Big Air Jumps", "Racing" }, titles);
	}

	@Test
	public void withoutTheServiceTheStartFetchesNothing() throws Exception {
		// Binding port 0 and then closing it leaves a port with no listener, so requests through
		// this proxy are refused at once instead of timing out.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		MyPlaylists1.getInstance().setFetchCategories(categories -> fail("nothing was fetched"));
		// Runs the fetch on the test thread, so the assertion that follows sees its end.
		MyPlaylists1.getInstance().fetchCategories();
		assertTrue(MyPlaylists1.getInstance().getCategoriesList().isEmpty());
	}

	@Test
	public void aCategoryShowsItsVideosOnItsFirstPage() throws Exception {
		start();
		openCategory(0);
		assertEquals(1, shown());
		assertEquals("Freestyle Runs", text(R.id.header1));
		assertEquals("1", text(R.id.counter));
		// Page 1 holds 25 rows and page 2 holds 2, so this playlist has 27 videos.
		assertEquals(25, list(R.id.list_playlist1).getAdapter().getCount());
		View first = row(0);
		assertEquals("Grave Digger Freestyle", text(first, R.id.videoTitle));
		assertEquals(4.8f, ((RatingBar) first.findViewById(R.id.small_ratingbar)).getRating(), 0.01f);
		assertEquals("View Count:-152340", text(first, R.id.count));
	}

	@Test
	public void nextAndPreviousPageThroughThePlaylist() throws Exception {
		start();
		openCategory(0);
		click(R.id.more);
		assertEquals("2", text(R.id.counter));
		assertEquals(2, list(R.id.list_playlist1).getAdapter().getCount());
		assertEquals("Victory Lap", text(row(0), R.id.videoTitle));
		assertTrue(screen.findViewById(R.id.pre).isClickable());

		// the last page: Next does nothing
		tap(R.id.more);
		assertEquals("2", text(R.id.counter));
		assertEquals("Victory Lap", text(row(0), R.id.videoTitle));

		click(R.id.pre);
		assertEquals("1", text(R.id.counter));
		assertEquals("Grave Digger Freestyle", text(row(0), R.id.videoTitle));
		assertFalse(screen.findViewById(R.id.pre).isClickable());

		// Leaving a playlist, by btnBack or by Back, resets the counter to 1 before the playlist
		// is reopened.
		click(R.id.more);
		click(R.id.back);
		assertEquals(0, shown());
		assertEquals("1", text(R.id.counter));
		openCategory(0);
		click(R.id.more);
		screen.onBackPressed();
		assertEquals(0, shown());
		assertEquals("1", text(R.id.counter));
	}

	/** Back as a platform below API level 5 delivers it, through onKeyDown alone. */
	void backKeyOnAnOldPlatform() {
		String sdk = Build.VERSION.SDK;
		// SDK is the older string form of the API level; the finally block restores it so later
		// tests see the real value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "4");
		try {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		}
		idle();
	}

	@Test
	public void aVideosPageShowsItsFieldsAndLargeThumbnail() throws Exception {
		start();
		openCategory(1);
		openVideo(1);
		assertEquals(2, shown());
		assertEquals("Ramp To Ramp", text(R.id.VideoNameid));
		assertEquals("View: 54000", text(R.id.count1));
		assertEquals(4.2f, ((RatingBar) screen.findViewById(R.id.small_ratingbar1)).getRating(), 0.01f);
		assertEquals("Description not available.", text(R.id.vidDes));
		ImageView thumbnail = screen.findViewById(R.id.Imageid1);
		// the stand-in's thumbnail.png, not the placeholder, which is 120 wide
		assertEquals(32, bitmap(thumbnail).getWidth());

		click(R.id.btnBack);
		assertEquals(1, shown());
		openVideo(1);
		// On an old platform, Back must step back one page without finishing the activity.
		backKeyOnAnOldPlatform();
		assertEquals(1, shown());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void playingRecordsHistoryAndDropsTheOldestAtFifty() throws Exception {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Fifty stored rows plus two plays make 52. Dropping the oldest two, old0 and old1, leaves
		// 50, running from old2 up to bj01 and bj02.
		for (int i = 0; i < 50; i++) {
			TabsTest.store(db, "history", "Old " + i, "old" + i, "1", "1.0");
		}
		start();
		openCategory(1);

		// the row's own button plays too
		row(0).findViewById(R.id.favorites).performClick();
		// t1 is the row button's play thread; joining it waits for both its history write and its
		// intent before they are checked.
		screen.t1.join();
		assertEquals("http://www.youtube.com/watch?v=bj01&feature=youtube_gdata", started().getDataString());

		openVideo(1);
		click(R.id.play);
		// t is the page's play thread, joined in the same way.
		screen.t.join();
		assertEquals("http://www.youtube.com/watch?v=bj02&feature=youtube_gdata", started().getDataString());

		List<String> played = column("history", "vidid");
		assertEquals(50, played.size());
		assertEquals("old2", played.get(0));
		assertEquals(Arrays.asList("bj01", "bj02"), played.subList(48, 50));
	}

	@Test
	public void addToFavoritesOnceAndTheTabsListWhatWasAddedAndPlayed() throws Exception {
		start();
		openCategory(1);
		openVideo(0);
		click(R.id.addF);
		assertEquals("Video Added to Favorites.", latestDialogText());
		// A second add of the same video is refused, leaving one favorites row.
		click(R.id.addF);
		assertEquals("Already persent in Favorites", latestDialogText());
		assertEquals(Arrays.asList("bj01"), column("favorites", "vidid"));

		click(R.id.play);
		screen.t.join();
		// Tab 2 is Favorites and tab 1 History; each lists the one video that was added or played.
		home.getTabHost().setCurrentTab(2);
		assertArrayEquals(new String[] { "Longest Jump Ever" }, TabsTest.titles(home.getCurrentActivity().findViewById(R.id.list_playlist1)));
		home.getTabHost().setCurrentTab(1);
		assertArrayEquals(new String[] { "Longest Jump Ever" }, TabsTest.titles(home.getCurrentActivity().findViewById(R.id.list_playlist1)));
	}

	@Test
	public void mailFacebookAndTwitterShareTheVideo() throws Exception {
		start();
		openCategory(1);
		openVideo(2);
		click(R.id.mail);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		click(R.id.fb);
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("cancelled"));

		click(R.id.twitter);
		// The two videos get differently worded statuses, both form-encoded with spaces as +.
		assertEquals("http://www.twitter.com/home?status=Video:-+Monster+Trucks+Flying+Over+Ten+Buses+And+A+Stack"
				+ "+Of+Crushed+Cars+In+Front+Of+A+Crowd+Of+Fifty+Thousand+Fans+At+Night+on+My+App.", started().getDataString());
		click(R.id.btnBack);
		openVideo(1);
		click(R.id.twitter);
		assertEquals("http://www.twitter.com/home?status=I+am+watching,+Ramp+To+Ramp+video+on+MY+App.", started().getDataString());
	}

	/** Drawn for real, the view stands whole inside its dialog's window. */
	static void assertWhole(Dialog dialog, int id) {
		View view = dialog.findViewById(id);
		int[] at = new int[2];
		// The location is the view's top-left corner in the window. With the view's size added it
		// must stay inside the decor view; for example, x 20 and width 300 need a window at least
		// 320 wide.
		view.getLocationInWindow(at);
		View window = dialog.getWindow().getDecorView();
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue(at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFirstRunHintShowsUntilTickedAndConfirmed() throws Exception {
		start();
		Dialog hint = ShadowDialog.getLatestDialog();
		TextView text = hint.findViewById(R.id.TextView01);
		// Native graphics mode gives real text measurements, so the text's layout plus its padding
		// must fit the view's height or lines are cut.
		assertTrue(text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom() <= text.getHeight());
		assertWhole(hint, R.id.TextView01);
		assertWhole(hint, R.id.mess);
		assertWhole(hint, R.id.yes);
		// Confirmed without the tick, so a new Home shows the hint again.
		hint.findViewById(R.id.yes).performClick();

		Robolectric.buildActivity(Home.class).setup();
		hint = ShadowDialog.getLatestDialog();
		assertNotNull(hint.findViewById(R.id.mess));
		((CheckBox) hint.findViewById(R.id.mess)).setChecked(true);
		hint.findViewById(R.id.yes).performClick();

		// Clears the dialog record, so the null below proves the third Home showed no hint.
		ShadowDialog.reset();
		Robolectric.buildActivity(Home.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void listThumbnailsArriveThroughTheImageLoader() throws Exception {
		start();
		openCategory(0);
		ImageView image = row(0).findViewById(R.id.image);
		String url = "http://i.ytimg.com/vi/fs01/default.jpg";
		// Polls up to 200 times at 25 ms, about 5 s, idling each round so the loader's UI-thread
		// post can run.
		for (int i = 0; i < 200 && shadowOf(bitmap(image)).getCreatedFromPath() == null; i++) {
			Thread.sleep(25);
			idle();
		}
		// The file name is the url's hashCode inside the CricketReloaded folder, as ImageLoader
		// names it.
		assertTrue(shadowOf(bitmap(image)).getCreatedFromPath().endsWith("CricketReloaded/" + url.hashCode()));
	}

	@Test
	public void aPlaylistThatTheServiceDoesNotKnowStaysEmpty() throws Exception {
		start();
		// Edits the shared category object, so the playlist request asks GDataServer for an id it
		// doesn't know.
		MyPlaylists1.getInstance().getCategories()[2].setTurl("PLunknown");
		openCategory(2);
		assertEquals("Racing", text(R.id.header1));
		// A failed playlist sets no adapter, while the header still shows the category's title.
		assertNull(list(R.id.list_playlist1).getAdapter());
	}
}
