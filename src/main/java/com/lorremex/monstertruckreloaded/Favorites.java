/*
 * Shows the saved favorites table as a list, plus a detail page for one entry with play, mail,
 * tweet, Facebook-post and delete actions. onCreate reads every row into six parallel lists, so
 * index i in each list holds the same row, and SqlAdapter draws the list straight from them.
 * Tapping a row advances the ViewFlipper, and DetailPageMethod fills the detail views and stores
 * the index in pos1, which DetailClicked reads for every action. Deleting asks for confirmation,
 * removes the row, requeries the cursor and rebuilds all six lists before refreshing the adapter.
 * Back steps the flipper toward child 0, where it offers to quit instead.
 */
package com.lorremex.monstertruckreloaded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorremex.saif.cricketReloaded.database.DatabaseHelper;
import com.lorremex.saif.cricketReloaded.facebook.AsyncFacebookRunner;
import com.lorremex.saif.cricketReloaded.facebook.DialogError;
import com.lorremex.saif.cricketReloaded.facebook.Facebook;
import com.lorremex.saif.cricketReloaded.facebook.FacebookError;
import com.lorremex.saif.cricketReloaded.facebook.Util;
import com.lorremex.saif.cricketReloaded.protocols.ItemSelected;
import com.lorremex.saif.cricketReloaded.util.ImageLoader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Favorites extends Activity{

	/**
	 * Passed as the application id to authorize when the Facebook session is not valid.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Scopes requested in the same authorize call.
	 */
	private static final String[] PERMISSIONS =
		new String[] {"publish_stream","read_stream","offline_access"};
	
	/**
	 * Child 0 holds the list and child 1 the detail page; onBackPressed also steps back from
	 * children 2 and 3.
	 */
	ViewFlipper VF;
	
	ImageButton addF, back1, del, play, mail, fb, twitter;
	TextView header2, header1, YTtitle, countText, des;
	RatingBar rb1;
	ListView list;
	/**
	 * Index of the entry on the detail page. It is set by DetailPageMethod and read by
	 * DetailClicked, so every action applies to the last row opened.
	 */
	int pos1;
	Activity ac;
	SqlAdapter vadapter;
	ImageView imgView;
	private DatabaseHelper db = null;
	/**
	 * Stays open for the life of the activity, so processDelete can requery it. onDestroy closes
	 * it.
	 */
	private Cursor constantsCursor = null;
	/**
	 * These six lists run in parallel, one entry per row in title order. They must always be
	 * filled and cleared together, or the adapter and detail page would mix fields from different
	 * rows.
	 */
	ArrayList<String> idsql = new ArrayList<String>();
	ArrayList<String> title = new ArrayList<String>();
	ArrayList<String> dec = new ArrayList<String>();
	ArrayList<String> vidid= new ArrayList<String>();
	ArrayList<String> vc= new ArrayList<String>();
	ArrayList<String> rating= new ArrayList<String>();
	ItemSelected itemSelectedInterface;
	Facebook authenticatedFacebook = new Facebook();

	Typeface tf;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);

		addF=(ImageButton)findViewById(R.id.addF);
		header1=(TextView)findViewById(R.id.header1);
		tf = Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF");
		ac=this;

		VF=(ViewFlipper)findViewById(R.id.favtab1);

		list = (ListView)findViewById(R.id.list_playlist1);
		header2=(TextView)findViewById(R.id.header2);
		back1=(ImageButton)findViewById(R.id.btnBack);
		YTtitle=(TextView)findViewById(R.id.VideoNameid);
		mail=(ImageButton)findViewById(R.id.mail);
		fb=(ImageButton)findViewById(R.id.fb);
		twitter=(ImageButton)findViewById(R.id.twitter);
		imgView=(ImageView)findViewById(R.id.Imageid1);
		countText=(TextView)findViewById(R.id.count1);
		rb1=(RatingBar)findViewById(R.id.small_ratingbar1);
		des=(TextView)findViewById(R.id.vidDes);
		del=(ImageButton)findViewById(R.id.favorites1);
		play=(ImageButton)findViewById(R.id.play);

		header1.setText("Favorites");
		header1.setTypeface(tf);
		header2.setTypeface(tf);
		addF.setVisibility(View.GONE);

		db = new DatabaseHelper(this);
		if (constantsCursor == null) {
			// The column order here fixes the getString indexes used below: 0 is id, 1 title, 2
			// dec, 3 vidid, 4 vc, 5 rating.
			constantsCursor =
				db.getReadableDatabase()
				.rawQuery(
						"SELECT _ID, title, dec, vidid, vc, rating FROM favorites ORDER BY title",
						null);
		}
		else 
		{
			constantsCursor.requery();
		}
		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop does
		// not run and the list shows nothing.
		constantsCursor.moveToFirst();
		while(!constantsCursor.isAfterLast()){ 
			if (db!=null)
			{
				idsql.add(constantsCursor.getString(0));
				title.add(constantsCursor.getString(1));
				dec.add(constantsCursor.getString(2));
				vidid.add(constantsCursor.getString(3));
				vc.add(constantsCursor.getString(4));
				rating.add(constantsCursor.getString(5));
			}
			constantsCursor.moveToNext(); 
		} 

		vadapter = new SqlAdapter();
		list.setAdapter(vadapter);  
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The flip must happen before DetailPageMethod so the detail child is showing
				// while its views are filled.
				VF.showNext();
				DetailPageMethod(position);
			}
		});


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before API level 5 the framework does not call onBackPressed, so a first, non-repeated
		// Back press is routed there by hand. On newer levels the super call leads to
		// onBackPressed itself.
		String sdkVersion= Build.VERSION.SDK;
		if(Integer.parseInt(sdkVersion) < 5){
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{
				Log.d("Reloaded", "onKeyDown Called");
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	public void onBackPressed() {
		// Children 1 to 3 each step back one child. Only on child 0, the list, does Back open the
		// quit dialog instead of leaving at once.
		if(VF.getDisplayedChild()==3) {
			VF.showPrevious();
		}
		else
			if(VF.getDisplayedChild()==2) {
				VF.showPrevious();
			}
			else
				if(VF.getDisplayedChild()==1)
				{
					VF.showPrevious();
				}
				else
				{
					showAlert1();
				}
	}

	public void showAlert1(){

		// The dialog cannot be cancelled with Back or an outside touch, so it closes only through
		// yes, which finishes the activity, or no, which dismisses it.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.maindialog);
		dialog.setTitle("Quit");
		dialog.setCancelable(false);

		TextView text1 = (TextView) dialog.findViewById(R.id.TextView01);
		text1.setText(R.string.quit_message);

		ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
		image.setImageResource(R.drawable.icon);

		ImageButton button = (ImageButton) dialog.findViewById(R.id.yes);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		ImageButton btn = (ImageButton) dialog.findViewById(R.id.no);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	void DetailPageMethod(int pos) {

		pos1=pos;
		YTtitle.setText(title.get(pos));
		// Builds the larger thumbnail for the detail page, while the list rows use the smaller
		// default image of the same video id.
		String imgUrl="http://i.ytimg.com/vi/"+vidid.get(pos)+"/hqdefault.jpg";
		new BitmapDownloaderTask().execute(imgUrl);
		// A null view count hides the label but keeps its space.
		countText.setVisibility(View.VISIBLE);
		if (vc.get(pos)!=null){
			countText.setText("View: "+vc.get(pos));
		}
		else
		{
			countText.setVisibility(View.INVISIBLE);
		}
		// The rating column must hold a parsable number: a null value makes parseFloat throw.
		rb1.setRating(Float.parseFloat(rating.get(pos)));
		des.setText(dec.get(pos));

		// One shared listener serves all six buttons and tells them apart by comparing the clicked
		// view with each field.
		back1.setOnClickListener(DetailClicked);
		mail.setOnClickListener(DetailClicked);
		fb.setOnClickListener(DetailClicked);
		twitter.setOnClickListener(DetailClicked);
		play.setOnClickListener(DetailClicked);
		del.setOnClickListener(DetailClicked);

	} 

	View.OnClickListener DetailClicked = new View.OnClickListener() {
		public void onClick(View v) {
			if (v==back1)
			{
				VF.showPrevious();
			}
			else
				if (v==play)
				{	        	
					// The video page opens through ACTION_VIEW, so any installed app that handles
					// the URL, or the browser, shows it.
					String videoURl = "http://www.youtube.com/watch?v="+vidid.get(pos1)+"&feature=youtube_gdata";
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURl));
					startActivity(browse);
				}
				else 
					if (v==mail)
					{
						// The recipient list is one empty string and the subject and body are
						// fixed, so the user fills them in inside whichever mail app the chooser
						// opens.
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						String[] aEmailList = {""};
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Put Subject");
						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "plain text");
						startActivity(Intent.createChooser(emailIntent, "Send mail..."));

					}
					else
						if (v==twitter){
							// finish only schedules the activity to close, so the rest of this
							// branch still runs and starts the browser.
							finish();			
							// The one-argument encode uses the platform default charset and turns
							// spaces into +, which matches the + separators in the fixed text.
							String n= URLEncoder.encode(title.get(pos1));
							// The title is URL-encoded for the status query. The fixed text is 32 chars,
							// so encoded titles up to 108 chars keep this form. For example "Big Jump"
							// gives a 40-char status. Longer titles fall back to the shorter text
							// with 19 fixed chars.
							String status="I+am+watching,+"+n+"+video+on+MY+App.";
							String status1;
							if (status.length()<=140){
								status1 = "http://www.twitter.com/home?status="+status;
							}
							else
							{
								status1 = "http://www.twitter.com/home?status="+ "Video:-+"+n+"+on+My+App.";	
							}
							Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(status1));
							startActivity( browse );
						}
						else if (v==fb){
							//post on facebook wall 
							if (!authenticatedFacebook.isSessionValid()) {
								// TestLoginListener does nothing on success, so after logging in
								// the user must tap again to reach the publish dialog.
								authenticatedFacebook.authorize(Favorites.this,
										APP_ID, PERMISSIONS, new TestLoginListener());
							}
							else {
								authenticatedFacebook.dialog(Favorites.this, "stream.publish",
										new TestUiServerListener());
							}
						}
						else
							if (v==del)
							{
								// The id comes from the _ID column of the row on the detail page.
								// The row is removed only if the user confirms in processDelete.
								long ll= Long.parseLong(idsql.get(pos1));
								vadapter.notifyDataSetChanged();
								processDelete(ll);
							}
		}
	};

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 * AsyncTask makes dp, written in the background, visible when onPostExecute reads it.
	 */
	class BitmapDownloaderTask extends AsyncTask< String, Void, Void> {

		Drawable dp;

		protected void onPreExecute() {
			// Shows the bundled icon at once, so the previous entry's thumbnail does not stay
			// visible during the download.
			dp=getResources().getDrawable(R.drawable.youtube_icon11);
			imgView.setImageDrawable(dp);
		}

		// Actual download method, run in the task thread
		protected Void doInBackground(String... params) {
			// params comes from the execute() call: params[0] is the url.
			dp=LoadImageFromWebOperations(params[0]);
			return null;
		}

		@Override
		// Once the image is downloaded, associates it to the imageView
		protected void onPostExecute(Void result) {	
			// dp is null when the download failed, which keeps the bundled icon.
			if (dp != null)
				imgView.setImageDrawable(dp)	;
		}
	}

	private Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			// Any failure, such as a bad URL, no network or undecodable data, is caught and
			// returns null.
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src name");
			is.close();
		} catch (Exception e) {
			return null;
		}
		return d;
	}

	public class SqlAdapter extends BaseAdapter
	{
		private LayoutInflater inflater=null;
		public ImageLoader imageLoader;
		public SqlAdapter() 
		{
			inflater = (LayoutInflater)ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader=new ImageLoader(ac.getApplicationContext());
		}
		public int getCount() 
		{
			// The row count comes from vidid, which works because all six lists always have the
			// same length.
			return vidid.size();
		}
		public Object getItem(int position) 
		{	
			// Returns the position boxed as an Integer rather than a row object.
			return position;
		}
		public long getItemId(int position) 
		{
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View vi = convertView;
			ViewHolder holder;

			// A recycled row already carries its ViewHolder in its tag, so lookups and hiding the
			// button happen only once per inflated row.
			if(convertView==null)
			{
				vi = inflater.inflate(R.layout.item_playlist, null);
				holder=new ViewHolder();

				holder.text=(TextView)vi.findViewById(R.id.videoTitle);
				holder.image=(ImageView)vi.findViewById(R.id.image);
				holder.parent=(RelativeLayout)vi.findViewById(R.id.parent);
				holder.rb=(RatingBar)vi.findViewById(R.id.small_ratingbar);
				holder.vc=(TextView)vi.findViewById(R.id.count);
				holder.play=(ImageButton)vi.findViewById(R.id.favorites);
				holder.play.setVisibility(View.GONE);
				vi.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)vi.getTag();
			}

			// Alternates row backgrounds. For example, positions 0 and 2 get cell_2, and positions
			// 1 and 3 get cell_1.
			if (position%2 == 0)
				holder.parent.setBackgroundResource(R.drawable.cell_2);
			else
				holder.parent.setBackgroundResource(R.drawable.cell_1);
			holder.text.setText(title.get(position));
			float rat = Float.parseFloat(rating.get(position));
			holder.rb.setRating(rat);
			String vcou= vc.get(position);
			if (vcou!=null){
				holder.vc.setVisibility(View.VISIBLE);
				holder.vc.setText("View Count:-"+vcou);
			}
			else
			{
				holder.vc.setVisibility(View.INVISIBLE);
			}
			String img="http://i.ytimg.com/vi/"+vidid.get(position)+"/default.jpg";
			holder.image.setTag(img);
			imageLoader.DisplayImage(img, ac, holder.image);
			return vi;
		}

		public class ViewHolder
		{
			private ImageView image; 
			private  TextView text,vc; 
			private RatingBar rb;
			private RelativeLayout parent;
			private ImageButton play;
		}
	}

	private void processDelete(long rowId) {
		final long pos=rowId;
		final String[] args={String.valueOf(pos)};
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.maindialog);
		dialog.setTitle("Delete");
		dialog.setCancelable(true);
		TextView text1 = (TextView) dialog.findViewById(R.id.TextView01);
		text1.setText("Are you sure, you want to delete this video.");

		ImageButton button = (ImageButton) dialog.findViewById(R.id.yes);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The id goes in as a bound argument for _ID=?. The lists are rebuilt from the
				// requeried cursor so they match the table after the delete.
				db.getWritableDatabase()
				.delete("favorites", "_ID=?",args);
				constantsCursor.requery();
				title.clear();
				dec.clear();
				vidid.clear();
				vc.clear();
				rating.clear();
				idsql.clear();
				constantsCursor.moveToFirst();
				while(!constantsCursor.isAfterLast()){ 
					if (db!=null)
					{
						idsql.add(constantsCursor.getString(0));
						title.add(constantsCursor.getString(1));
						dec.add(constantsCursor.getString(2));
						vidid.add(constantsCursor.getString(3));
						vc.add(constantsCursor.getString(4));
						rating.add(constantsCursor.getString(5));
					}
					constantsCursor.moveToNext(); 
				} 
				vadapter.notifyDataSetChanged();
				// Advances the flipper one child from the detail page once the list data has been
				// refreshed.
				VF.showNext();
				dialog.dismiss();
			}
		});
		ImageButton btn = (ImageButton) dialog.findViewById(R.id.no);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	public void onDestroy() {
		super.onDestroy();
		// Empties a folder on external storage on a separate thread. If the folder is missing,
		// list returns null and the exception from reading its length is swallowed by the catch.
		Thread n=new Thread(){
			public void run() {
				File file = new File("/sdcard/CricketReloaded"); 
				String[] s=file.list();
				try {
					for (int i = 0; i < s.length; i++) {
						File f = new  File("/sdcard/CricketReloaded/"+s[i]);
						f.delete();
					}
				}catch (Exception e) {
				}
			}
		};
		n.start();
		// The cursor is closed before the database helper, which ends the cursor's use begun in
		// onCreate.
		constantsCursor.close();
		db.close();
	}

	/**
	 * Only logs errors. A successful login opens nothing further.
	 */
	public class TestLoginListener implements Facebook.DialogListener {

		public void onComplete(Bundle values) {
		}

		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}

		public void onError(DialogError e) {
			e.printStackTrace();
		}

		public void onCancel() {}
	}

	public class TestPostRequestListener implements AsyncFacebookRunner.RequestListener {

		public void onComplete(String response) {
			Log.d("Tests", "Got response: " + response);

			try {
				// process the response here: get post id
				JSONObject json = Util.parseJson(response);
				// getString throws if the response has no id field, and the catch below handles
				// that like any other parse failure.
				final String postId = json.getString("id");
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});

				Log.d("Tests", "Testing wall post delete");
				if (testPostDelete(postId)) {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});  
				}
				else {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});    
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});    
			}
		}

		public void onIOException(IOException e) {
			e.printStackTrace();		
		}

		public void onFileNotFoundException(FileNotFoundException e) {
			e.printStackTrace();		
		}

		public void onMalformedURLException(MalformedURLException e) {
			e.printStackTrace();
		}

		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}

	}
	public class TestUiServerListener implements Facebook.DialogListener {

		public void onComplete(Bundle values) {
			// Only when the dialog reports a post_id is that post requested through the
			// asynchronous runner. Otherwise only an empty runnable is posted.
			final String postId = values.getString("post_id");
			if (postId != null) {
				new AsyncFacebookRunner(authenticatedFacebook).request(postId,
						new TestPostRequestListener());
			}
			else {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});    
			}
		}

		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}

		public void onError(DialogError e) {
			e.printStackTrace();
		}

		public void onCancel() {}
	}

	public boolean testPostDelete(String postId) {
		boolean result = false;
		String deleteResponse = null;
		try {
			// Here deleteResponse is null, so equals throws, the catch prints the trace, and the
			// method returns false.
			result = deleteResponse.equals("true");
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}
}
