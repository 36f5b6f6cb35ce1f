/*
 * Shows a list of video playlists, then the videos of a chosen playlist, then the details of a
 * chosen video, each as a child of one ViewFlipper. Category titles come from the MyPlaylists1
 * singleton in onCreate. Tapping one builds a feed URL, and ViewFliperTry fetches that page in the
 * background, while the NextUrl object and a static page counter drive the next and previous
 * buttons. Tapping a video runs DetailMethod, whose buttons play, share or store it. Playing
 * records the video in a history table capped at 50 rows, and the fav button stores it in a
 * favorites table, both through addtofav and the two cursors opened in onCreate.
 */
package com.lorremex.monstertruckreloaded;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorremex.saif.cricketReloaded.database.DatabaseHelper;
import com.lorremex.saif.cricketReloaded.facebook.AsyncFacebookRunner;
import com.lorremex.saif.cricketReloaded.facebook.DialogError;
import com.lorremex.saif.cricketReloaded.facebook.Facebook;
import com.lorremex.saif.cricketReloaded.facebook.FacebookError;
import com.lorremex.saif.cricketReloaded.facebook.Util;
import com.lorremex.saif.cricketReloaded.model.NextUrl;
import com.lorremex.saif.cricketReloaded.model.playlist1;
import com.lorremex.saif.cricketReloaded.model.playlistModel2;
import com.lorremex.saif.cricketReloaded.protocols.ItemSelected;
import com.lorremex.saif.cricketReloaded.util.LazyAdapter;
import com.lorremex.saif.cricketReloaded.util.MyPlayList2;
import com.lorremex.saif.cricketReloaded.util.MyPlaylists1;
import com.lorremex.saif.cricketReloaded.util.VideoAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Serves as the click listener for the category list. itemClicked from ItemSelected is empty, so
 * callers holding a playlistModel2 use playVideo for the same record-then-play path.
 */
public class PlayListActivity extends Activity implements AdapterView.OnItemClickListener, ItemSelected {
	ProgressDialog pd = null;
	/**
	 * Indices of ViewFlipper children. The detail view is reached by showNext from SHOW_PLAYLIST,
	 * so it sits at index 2; onBackPressed also checks index 3.
	 */
	private final int SHOW_PLAYLIST = 1;
	private final int SHOW_CATEGORIES = 0;
	boolean showMessage;
	SharedPreferences app_preferences;
	private ViewFlipper viewFlipper;
	private ImageButton btn;
	private ImageButton btn1;
	private ImageButton pre;
	private ImageButton more;
	private ImageButton play;
	private ImageButton mail;
	private ImageButton twitter;
	private ImageButton facebook;
	private ImageButton fav;
	Activity ac;
	private String c;
	/**
	 * Page number shown in the counter. Being static, it is shared by all instances and outlives a
	 * recreated activity. It is reset to 1 whenever a playlist is opened or the user goes back to
	 * the categories.
	 */
	private static int count = 1;
	private DatabaseHelper db = null;
	ListView list;
	ListView playlist;
	TextView header;
	TextView header1;
	TextView counter;
	TextView countText;
	ImageView imgView;
	/**
	 * Videos of the current page. ViewFliperTry writes it on a background thread, and DetailMethod
	 * and the detail buttons read it at index pos.
	 */
	playlistModel2[] playList;
	/**
	 * Cursors over the favorites and history tables. addtofav scans them for duplicates and
	 * requeries them after inserts, and onDestroy closes them.
	 */
	Cursor cur;
	Cursor curhistory;
	Typeface tf;
	NextUrl nu;
	private static String[] mStrings;
	private playlist1[] caty;
	LazyAdapter adapter;
	View footerView;
	Context context;
	/**
	 * Index into playList of the video in the detail view, set by the playlist click listener just
	 * before DetailMethod runs.
	 */
	int pos;
	Thread t1;
	Thread t;
	/**
	 * Facebook Application ID needed to communicate with Graph API
	 */

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Facebook permissions for publishing to the Wall
	 */
	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream", "offline_access" };

	/**
	 * Facebook object to perform request using SDK.
	 */
	
	Facebook authenticatedFacebook = new Facebook();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Flag becomes true only after the user ticks the checkbox in MessageBox and presses yes.
		showMessage = app_preferences.getBoolean("Flag", false);
		// show the default-player hint unless the user turned it off
		if (!showMessage) {
			MessageBox();
		}
		header = (TextView) findViewById(R.id.header);
		header1 = (TextView) findViewById(R.id.header1);
		tf = Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
		header.setTypeface(tf);
		countText = (TextView) findViewById(R.id.count1);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);

		btn = (ImageButton) findViewById(R.id.back);
		playlist = (ListView) findViewById(R.id.list_playlist1);
		// The helper was just constructed, so the null check always passes and both cursors are
		// opened. History is ordered by _id, so its first row has the lowest id, and that is the
		// row the 50-entry cap deletes.
		db = new DatabaseHelper(this);
		if (db != null) {
			cur = db
					.getReadableDatabase()
					.rawQuery(
							"SELECT _ID, title, dec, vidid, vc, rating FROM favorites ORDER BY title",
							null);
			curhistory = db
					.getReadableDatabase()
					.rawQuery(
							"SELECT _ID, title, dec, vidid, vc, rating FROM history ORDER BY _id",
							null);
		}

		context = this;
		ac = this;

		// Categories must already be in the MyPlaylists1 singleton. If the list is null, only the
		// failure dialog is shown, and the list, the paging buttons and the counter are never set
		// up.
		List<playlist1> cat = MyPlaylists1.getInstance().getCategoriesList();
		if (cat != null) {
			// mStrings holds the titles and caty the playlist1 objects at matching indices, which
			// onItemClick relies on when it reads caty[pos].
			mStrings = new String[cat.size()];
			for (int i = 0; i < cat.size(); i++) {
				mStrings[i] = cat.get(i).getTitle();
			}
			caty = MyPlaylists1.getInstance().getCategories();
			list = (ListView) findViewById(R.id.list_playlist);
			adapter = new LazyAdapter(this, mStrings, caty);
			list.setAdapter(adapter);
			more = (ImageButton) findViewById(R.id.more);
			more.setOnClickListener(ButtonImag);
			pre = (ImageButton) findViewById(R.id.pre);
			// The first page has no previous page, so the previous button starts disabled.
			pre.setClickable(false);
			pre.setOnClickListener(ButtonImag);
			nu = new NextUrl();
			counter = (TextView) findViewById(R.id.counter);
			
			list.setOnItemClickListener(this);
			viewFlipper.setDisplayedChild(SHOW_CATEGORIES);
			btn.setOnClickListener(ButtonImag);
			
			
		} else {
			showAlert2();
		}
		
	}

	/**
	 * Handles back, next and previous on the playlist view. Next and previous change count before
	 * any fetch, and a fetch runs only when NextUrl holds a URL for that direction. Example: on
	 * page 1, pressing more sets count to 2 and fetches the next URL.
	 */
	View.OnClickListener ButtonImag = new View.OnClickListener() {

		public void onClick(View v) {
			// ***** Initially set the count = 1
			if (v == btn) {
				count = 1;
				c = Integer.toString(count);
				counter.setText(c);
				viewFlipper.setDisplayedChild(SHOW_CATEGORIES);
			} else if (v == more) {
				count = count + 1;
				// Update the count value at next button event
				c = Integer.toString(count);
				counter.setText(c);
				String next = nu.getNextUrl();
				if (next != null) {
					new ViewFliperTry().execute(next);
				}

			} else if (v == pre) {
				count = count - 1;
				// Update the count value at previous button event
				c = Integer.toString(count);
				counter.setText(c);
				String PreviousUrl = nu.getPreUrl();
				if (PreviousUrl != null) {
					new ViewFliperTry().execute(PreviousUrl);
				}
			}
		}
	};

	/**
	 * Start-up hint dialog. Dismissing it without the tick leaves Flag false, so the hint appears
	 * again on the next launch.
	 */
	public void MessageBox() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.messagedialog);
		dialog.setTitle("Message");
		dialog.setCancelable(true);
		final CheckBox check = (CheckBox) dialog.findViewById(R.id.mess);
		check.setEnabled(true);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText("Choose YouTube Player as your default player. You will get option when you play any video. ");
		ImageButton yes_button = (ImageButton) dialog.findViewById(R.id.yes);
		yes_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// remember the choice so the hint is not shown again

				if (check.isChecked()) {

					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putBoolean("Flag", true);
					editor.commit();

				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Quit confirmation, reached from onBackPressed on the category view. Yes finishes the
	 * activity and no only closes the dialog.
	 */
	public void showAlert1() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.maindialog);
		dialog.setTitle("Quit");
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(R.string.quit_message);
		ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
		image.setImageResource(R.drawable.icon);
		ImageButton yes_button = (ImageButton) dialog.findViewById(R.id.yes);
		yes_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Force quit application
				finish();

			}
		});

		ImageButton no_button = (ImageButton) dialog.findViewById(R.id.no);
		no_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Cache files are deleted on a separate thread so the UI thread does not wait. Next the
	 * adapter's image loader thread is stopped and the database and both cursors are closed.
	 * adapter is null when categories failed to load, hence the check.
	 */
	public void onDestroy() {
		// clear the cached files in /sdcard/CricketReloaded
		Thread n = new Thread() {

			public void run() {

				File f = new File("/sdcard/CricketReloaded");
				String[] s = f.list();
				// list() returns null when the folder is missing or is not a directory.
				if (s == null) {
					return;
				}
				for (int i = 0; i < s.length; i++) {
					File t = new File("/sdcard/CricketReloaded/" + s[i]);

					t.delete();
				}
			}
		};
		n.start();

		if (adapter != null) {
			adapter.imageLoader.stopThread();
			list.setAdapter(null);
		}
		db.close();
		cur.close();
		curhistory.close();
		super.onDestroy();
	}

	/**
	 * Inserts a video row unless a row with the same vidid (column 3 of the query) is already in
	 * cur2. The cursor passed in must be the one over TableName so the duplicate scan matches that
	 * table. Afterwards the cursor is requeried so later scans and getCount see the new row.
	 */
	private void addtofav(Cursor cur2, String TableName, String title,
			String description, String vidid, String vc, String rating) {
		// skip the insert if the video is already in the table
		cur2.moveToFirst();
		while (!cur2.isAfterLast()) {
			if (db != null && vidid.equals(cur2.getString(3))) {
				// Only favorites inserts show a dialog; the history callers pass "history" and run
				// silently.
				if (TableName != "history") {
					showAlert2("Already persent in Favorites", cur);
				}
				return;
			}

			cur2.moveToNext();
		}

		ContentValues values1 = new ContentValues();
		values1.put("title", title);
		values1.put("dec", description);
		values1.put("vidid", vidid);
		values1.put("vc", vc);
		values1.put("rating", rating);
		// The second argument names the column SQLite may set to NULL if values were empty; here
		// all five columns are always put.
		db.getWritableDatabase().insert(TableName, "title", values1);
		if (TableName != "history") {
			showAlert2("Video Added to Favorites.", cur2);
		}
		cur2.requery();
	}

	public void showAlert2(String msg, Cursor c) {
		// Requeries c before the message so the cursor matches the table when the dialog appears.
		c.requery();
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.maindialog2);
		dialog.setTitle("Add to Favorites");
		dialog.setCancelable(true);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(msg);
		ImageButton yes_button = (ImageButton) dialog.findViewById(R.id.yes);
		yes_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Appends the category's getTurl value to the playlist feed path. For example, a value X
		// gives .../playlists/X?v=2. The URL is built on every click, but a fetch happens only
		// while the categories are shown.
		String URL = "http://gdata.youtube.com/feeds/api/playlists/"
				+ caty[pos].getTurl() + "?v=2";
		if (viewFlipper.getDisplayedChild() == SHOW_CATEGORIES) {
			header1.setText(caty[pos].getTitle());
			header1.setTypeface(tf);
			viewFlipper.setDisplayedChild(SHOW_PLAYLIST);
			count = 1;
			new ViewFliperTry().execute(URL);

		}
	}

	/**
	 * Loads one page of a playlist. It shows a progress dialog, fetches and builds a VideoAdapter
	 * off the UI thread, then binds the adapter and sets the paging buttons from what nu holds.
	 */
	private class ViewFliperTry extends AsyncTask<String, Void, Void> {
		VideoAdapter vadapter;
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PlayListActivity.this,
					null, "Wait while loading...");
			// "more" is enabled before every load. It is switched off again only in onPostExecute
			// on the last page, or on the UI thread when the fetch fails.
			more.setClickable(true);

		}

		@Override
		protected Void doInBackground(String... url) {
			try {
				// If the fetch throws, vadapter stays null for this task, and onPostExecute binds
				// that null adapter, which empties the list.
				playList = MyPlayList2.getInstance().fetchPlayList(url[0]);
				vadapter = new VideoAdapter(PlayListActivity.this, playList,
						PlayListActivity.this);

			} catch (Exception e) {
				e.printStackTrace();
				// View changes must happen on the UI thread, so the buttons are disabled through
				// runOnUiThread from inside doInBackground.
				runOnUiThread(new Runnable() {
					public void run() {
						more.setClickable(false);
						pre.setClickable(false);
					}
				});
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();

			playlist.setAdapter(vadapter);
			String index = nu.getCIndex();
			String Count = nu.getCount();
			if (index != null) {

				// index is read as the 1-based position of the first entry on the page and Count
				// as the total, with 25 entries per page. Example: Count 60 and index 51 give
				// 60-51+1 = 10 <= 25, so this is the last page and more is disabled. Index 26
				// gives 35, so more stays enabled.
				int index1 = Integer.parseInt(index);
				int Count1 = Integer.parseInt(Count);
				if (index1 == 1) {
					pre.setClickable(false);
					nu.setPreUrl(null);
				} else {
					pre.setClickable(true);
				}
				if ((Count1 - index1 + 1) <= 25) {
					more.setClickable(false);
					nu.setNextUrl(null);
				}

			}
			// The listener is reattached after every load. It records the tapped position before
			// DetailMethod reads playList[pos].
			playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					imgView = (ImageView) findViewById(R.id.Imageid1);
					pos = position;
					DetailMethod();

				}

			});

		}
	}

	/**
	 * Fills the detail view for playList[pos], starts the thumbnail download and moves the flipper
	 * one child forward. The button fields are reassigned on each call, and DetailPageButton tells
	 * the buttons apart by comparing against them.
	 */
	public void DetailMethod() {
		// The thumbnail URL puts the video id into a fixed path.
		String imgUrl = "http://i.ytimg.com/vi/" + playList[pos].getVidId()
				+ "/hqdefault.jpg";

		try {

			new BitmapDownloaderTask().execute(imgUrl);

		} catch (Exception e) {
			imgView.setImageDrawable(getResources().getDrawable(
					R.drawable.youtube_icon11));
		}

		viewFlipper.showNext();

		ImageButton addf = (ImageButton) findViewById(R.id.favorites1);
		TextView header2 = (TextView) findViewById(R.id.header2);
		header2.setTypeface(tf);
		btn1 = (ImageButton) this.findViewById(R.id.btnBack);
		play = (ImageButton) this.findViewById(R.id.play);
		mail = (ImageButton) this.findViewById(R.id.mail);
		twitter = (ImageButton) this.findViewById(R.id.twitter);
		facebook = (ImageButton) this.findViewById(R.id.fb);
		TextView des = (TextView) findViewById(R.id.vidDes);
		RatingBar rb1 = (RatingBar) findViewById(R.id.small_ratingbar1);
		fav = (ImageButton) this.findViewById(R.id.addF);
		// The favorites1 button is hidden in the detail view; the fav (addF) button is the one
		// wired up.
		addf.setVisibility(View.INVISIBLE);
		btn1.setOnClickListener(DetailPageButton);
		play.setOnClickListener(DetailPageButton);
		mail.setOnClickListener(DetailPageButton);
		twitter.setOnClickListener(DetailPageButton);
		facebook.setOnClickListener(DetailPageButton);
		fav.setOnClickListener(DetailPageButton);
		TextView title = (TextView) findViewById(R.id.VideoNameid);
		title.setText(playList[pos].getYTTitle());
		countText.setVisibility(TextView.VISIBLE);

		if (playList[pos].getYTCount() != null) {
			countText.setText("View: " + playList[pos].getYTCount());
		} else {
			countText.setVisibility(TextView.INVISIBLE);
		}
		rb1.setRating(playList[pos].getYTRating());
		// With a null description, the text view keeps whatever it showed for the previous video.
		if (playList[pos].getYTDescription() != null) {
			des.setText(playList[pos].getYTDescription());
		}

	}

	/**
	 * Returns null on any failure, network errors included. BitmapDownloaderTask treats null as
	 * keeping the placeholder. "src name" is only the label given to the drawable.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "src name");
			is.close();
			return d;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Dispatches detail-view clicks by identity against the button fields assigned in
	 * DetailMethod, so it only matches after DetailMethod has run.
	 */
	View.OnClickListener DetailPageButton = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == btn1) {
				countText.setVisibility(TextView.INVISIBLE);
				viewFlipper.showPrevious();

			} else if (v == play) {
				// The history write runs on its own thread while the viewer starts at once. The
				// thread reads playList[pos] and curhistory at the time it runs.
				t = new Thread() {
					public void run() {
						// history keeps at most 50 entries; drop the oldest first

						if (curhistory.getCount() >= 50) {
							String id;
							curhistory.moveToFirst();
							id = curhistory.getString(0);
							// The new row is added only when exactly one row was deleted.
							// Otherwise this play is not recorded.
							boolean del = DeleteFromHistory(id);
							if (del == true) {
								addtofav(
										curhistory,
										"history",
										playList[pos].getYTTitle(),
										playList[pos].getYTDescription(),
										playList[pos].getVidId(),
										playList[pos].getYTCount(),
										Float.toString(playList[pos]
												.getYTRating()));
							}
						} else {
							addtofav(
									curhistory,
									"history",
									playList[pos].getYTTitle(),
									playList[pos].getYTDescription(),
									playList[pos].getVidId(),
									playList[pos].getYTCount(),
									Float.toString(playList[pos].getYTRating()));
						}
					}

				};
				t.start();
				String videoURl = "http://www.youtube.com/watch?v="
						+ playList[pos].getVidId() + "&feature=youtube_gdata";

				// ACTION_VIEW on the watch URL lets the system pick an app or browser to play the
				// video.
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri
						.parse(videoURl));
				startActivity(browse);
			} else if (v == mail) {
				// Builds a send intent with an empty address list and a fixed subject and body,
				// and the chooser lets the user pick the mail app.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				String aEmailList[] = { "" };
			
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						aEmailList);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Put Subject");
				  emailIntent.setType("plain/text");

	              emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "plain text"); 

	              PlayListActivity.this.startActivity(android.content.Intent.createChooser(emailIntent, "Send mail..."));
	              

			} else if (v == twitter) {
				// finish only marks the activity to close. The rest of this branch still runs, so
				// the share page opens as the activity goes away.
				finish();

				// The title is URL-encoded so it can sit in the query string of the status URL.
				// Example: "Big Jump" becomes "Big+Jump".
				String n = URLEncoder.encode(playList[pos].getYTTitle());
				String url;
				// The length test uses the unencoded sentence, which is 32 characters plus the
				// title. A title of up to 108 characters gets the full sentence; longer titles get
				// the shorter form.
				if (("I am watching, " + playList[pos].getYTTitle() + " video on " + "MY" + " App.").length() <= 140) {
					url = "I+am+watching,+" + n + "+video+on+MY+App.";
					url = "http://www.twitter.com/home?status=" + url;
				} else {
					url = "http://www.twitter.com/home?status=Video:-+" + n + "+on+My+" + "App.";
				}

				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browse);
			} else if (v == facebook) {
				if (!authenticatedFacebook.isSessionValid()) {
					// TestLoginListener.onComplete is empty, so after logging in the user must
					// press the button again to reach the post dialog.
					authenticatedFacebook.authorize(PlayListActivity.this,
							APP_ID, PERMISSIONS, new TestLoginListener());
				} else {
					// when session is valid, open Message Dialog
					// which uses Facebook UI Server dialog
					authenticatedFacebook.dialog(PlayListActivity.this,
							"stream.publish", new TestUiServerListener());
				}

			} else if (v == fav) {
				// Favorites use cur, so the duplicate scan and the requery apply to the favorites
				// table.
				addtofav(cur, "favorites", playList[pos].getYTTitle(),
						playList[pos].getYTDescription(),
						playList[pos].getVidId(), playList[pos].getYTCount(),
						Float.toString(playList[pos].getYTRating()));
			}
		}
	};

	/**
	 * Returning false means the touch event is not consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	class BitmapDownloaderTask extends AsyncTask<String, Void, Void> {
		Drawable dp;

		@Override
		protected void onPreExecute() {
			// The placeholder is set on the UI thread before the download. If the download fails,
			// dp becomes null and onPostExecute keeps the placeholder.
			dp = getResources().getDrawable(R.drawable.youtube_icon11);
			imgView.setImageDrawable(dp);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dp != null)
				imgView.setImageDrawable(dp);
		}

		@Override
		protected Void doInBackground(String... url) {
			// The network fetch runs here, off the UI thread; onPostExecute then sets the result
			// on the UI thread.
			dp = LoadImageFromWebOperations(url[0]);

			return null;
		}
	}

	/**
	 * Login callbacks: errors are printed, and completion and cancel do nothing.
	 */
	public class TestLoginListener implements Facebook.DialogListener {
		/**
		 * Called when dialog completes. Executes when apps login dialog and
		 * user grants permissions for the app.
		 */
		public void onComplete(Bundle values) {
		}

		@Override
		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}

		@Override
		public void onError(DialogError e) {
			e.printStackTrace();

		}

		@Override
		public void onCancel() {

		}

	}

	/**
	 * Listener class for show dialog request response.
	 */
	public class TestUiServerListener implements Facebook.DialogListener {
		/**
		 * Callback function if dialog could not be shown due to an error
		 */
		public void onError(DialogError e) {
			e.printStackTrace();
		}

		/**
		 * Executes when message dialog wall post succeeds or is cancelled.
		 */
		public void onComplete(Bundle values) {
			// A post_id means a post was made. It is then requested through AsyncFacebookRunner,
			// whose reply goes to TestPostRequestListener.
			final String postId = values.getString("post_id");
			if (postId != null) {
				AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
						authenticatedFacebook);
				mAsyncRunner.request(postId, new TestPostRequestListener());
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		}

		/**
		 * Callback function if user cancelled dialog
		 */
		public void onCancel() {
		}

		@Override
		public void onFacebookError(FacebookError e) {
			e.printStackTrace();

		}
	}

	/**
	 * Callback for wall post response
	 */
	public class TestPostRequestListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response) {
			Log.d("Tests", "Got response: " + response);
			try {
				// Any parse failure, or a missing id field, lands in the catch below and is only
				// printed.
				final String postId = Util.parseJson(response).getString("id");
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
				Log.d("Tests", "Testing wall post delete");
				// The runnables in both branches are empty, so the outcome shows only through the
				// log lines.
				if (testPostDelete(postId)) {
					PlayListActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}

					});
				} else {
					PlayListActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}

					});
				}
			} catch (Throwable t) {
				t.printStackTrace();
				PlayListActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}

				});
			}
		}

		@Override
		public void onIOException(IOException e) {
			e.printStackTrace();
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e) {
			e.printStackTrace();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {
			e.printStackTrace();
		}

		@Override
		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}
	}

	public boolean testPostDelete(String postId) {
		boolean worked = false;
		try {
			String response = null;
			worked = response.equals("true");
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return worked;
	}

	/**
	 * Records the video in history the same way the play button does, then opens it in a viewer.
	 */
	public void playVideo(final playlistModel2 playOnlineUrl) {
		String c = playOnlineUrl.getYTCount();
		// The rating is stored as text in the history row. p is final so the thread can read it.
		final String p = Float.toString(playOnlineUrl.getYTRating());
		t1 = new Thread() {
			public void run() {
				// history keeps at most 50 entries; drop the oldest first
				if (curhistory.getCount() >= 50) {
					String id;
					curhistory.moveToFirst();
					id = curhistory.getString(0);
					boolean del = DeleteFromHistory(id);
					if (del == true) {
						addtofav(curhistory, "history", playOnlineUrl
								.getYTTitle(), playOnlineUrl
								.getYTDescription(), playOnlineUrl.getVidId(),
								playOnlineUrl.getYTCount(), p);
					}
				} else {
					addtofav(curhistory, "history",
							playOnlineUrl.getYTTitle(),
							playOnlineUrl.getYTDescription(), playOnlineUrl
									.getVidId(), playOnlineUrl.getYTCount(), p);
				}

			}
		};
		// As with the play button, the history write runs concurrently with starting the viewer.
		t1.start();
		String videoURl = "http://www.youtube.com/watch?v="
				+ playOnlineUrl.getVidId() + "&feature=youtube_gdata";
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURl));
		startActivity(browse);
	}

	/**
	 * Deletes the history row with the given _ID and requeries curhistory so the 50-row check sees
	 * the smaller count. Returns true only when exactly one row was removed.
	 */
	boolean DeleteFromHistory(String id) {
		int del = 0;
		String[] args = { String.valueOf(id) };
		del = db.getWritableDatabase().delete("history",
				"_ID=?", args);
		curhistory.requery();
		if (del == 1)
			return true;
		else
			return false;

	}

	public void itemClicked(playlistModel2 playOnlineUrl) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before API level 5 the platform has no onBackPressed, so the first back press is sent to
		// it by hand. Key repeats and other keys get the default handling.
		if (Integer.parseInt(Build.VERSION.SDK) < 5
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.d("CDA", "onKeyDown Called");
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override

	public void onBackPressed() {
		System.out.println("Enter in back------>"
				+ viewFlipper.getDisplayedChild());

		// From the detail view (child 2) or child 3, back goes one child toward the list. Only
		// leaving the playlist view resets the page counter. On the category view (child 0), back
		// asks before quitting.
		if (viewFlipper.getDisplayedChild() == 3) {
			viewFlipper.showPrevious();
		}
		else if (viewFlipper.getDisplayedChild() == 2) {
			viewFlipper.showPrevious();
		} 
		
		else if (viewFlipper.getDisplayedChild() == SHOW_PLAYLIST) {
			viewFlipper.showPrevious();
			count = 1;
			// reset the page counter
			c = Integer.toString(count);
			counter.setText(c);
			
		
		} else {
			showAlert1();
		}

	}

	/**
	 * Shown when categories could not be loaded. It cannot be cancelled, and its single button
	 * finishes the activity.
	 */
	public void showAlert2() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.maindialog);
		dialog.setTitle("Quit");
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText("Not able to fetch Playlist,Please try once again or later");
		ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
		image.setImageResource(R.drawable.icon);
		ImageButton yes_button = (ImageButton) dialog.findViewById(R.id.yes);
		yes_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Force quit application
				finish();

			}
		});

		dialog.show();
	}
}
