/*
 * Loads every row of the history table into six parallel lists when the activity is created, shows
 * them in a ListView through SqlAdapter, and flips a ViewFlipper to a detail page when a row is
 * tapped. DetailPageMethod fills the detail views for the chosen position and stores it in pos1,
 * which the shared DetailClicked listener then reads to play, share or delete that entry. A delete
 * first asks for confirmation, removes the row by its _ID, requeries the cursor and rebuilds all
 * six lists before refreshing the adapter. Back presses step the flipper backward, and a quit
 * prompt appears only on the first page.
 */
package com.lorremex.monstertruckreloaded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lorremex.saif.cricketReloaded.facebook.AsyncFacebookRunner.RequestListener;
import com.lorremex.saif.cricketReloaded.facebook.DialogError;
import com.lorremex.saif.cricketReloaded.facebook.Facebook;
import com.lorremex.saif.cricketReloaded.facebook.Facebook.DialogListener;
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

/**
 * This class is displaying select History videos from our db.
 */
public class History extends Activity {
	/**
	 * Opened in onCreate for the read query, reused by processDelete for writes, and closed in
	 * onDestroy.
	 */
	private DatabaseHelper db = null;
	/**
	 * Stays open for the activity's whole life so that processDelete can requery it after a
	 * delete; onDestroy closes it.
	 */
	private Cursor constantsCursor = null; 
	
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Requested by the authorize call when the Facebook button is pressed without a valid session.
	 */
	private static final String[] PERMISSIONS =
		new String[] {"publish_stream", "read_stream", "offline_access"};
	
	ViewFlipper VF;
	ImageView imgView;
	ImageButton mail,fb,twitter;
	TextView des,countText;
	TextView YTtitle;
	ListView list;
	ImageButton back1, addF,del,play;
	Activity ac;
	/**
	 * Index into the parallel lists of the entry on the detail page; DetailPageMethod sets it and
	 * each branch of DetailClicked reads it.
	 */
	int pos1;
	RatingBar rb1;
	ItemSelected itemSelectedInterface;
	TextView header1, header2;
	Typeface tf;
	SqlAdapter vadapter;
	
	/**
	 * One list per query column: index i in every list describes the same row, so all six must be
	 * filled and cleared together or the adapter and detail page mix up entries.
	 */
	ArrayList<String> idsql = new ArrayList<String>();
	ArrayList<String> title = new ArrayList<String>();
	ArrayList<String> dec = new ArrayList<String>();
	ArrayList<String> vidid = new ArrayList<String>();
	ArrayList<String> vc = new ArrayList<String>();
	ArrayList<String> rating = new ArrayList<String>();

	
	/**
	 * Its session is checked on each Facebook press, and TestUiServerListener passes it to
	 * AsyncFacebookRunner for follow-up requests.
	 */
	Facebook authenticatedFacebook = new Facebook();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		addF=(ImageButton)findViewById(R.id.addF);
				
		ac=this;		
		
		VF=(ViewFlipper)findViewById(R.id.favtab1);		
		
		list = (ListView)findViewById(R.id.list_playlist1);
		
		header1 = (TextView)findViewById(R.id.header1);
		back1 = (ImageButton)findViewById(R.id.btnBack);
		YTtitle = (TextView)findViewById(R.id.VideoNameid);
		mail = (ImageButton) findViewById(R.id.mail);
		fb = (ImageButton) findViewById(R.id.fb);
		twitter = (ImageButton) findViewById(R.id.twitter);
		imgView =(ImageView)findViewById(R.id.Imageid1);
		countText =(TextView)findViewById(R.id.count1);
		rb1 = (RatingBar)findViewById(R.id.small_ratingbar1);
		des = (TextView)findViewById(R.id.vidDes);
		del=(ImageButton)findViewById(R.id.favorites1);
		// The detail layout's favorites button is used here as a delete button, so only its image
		// is swapped.
		Drawable d= getResources().getDrawable(R.drawable.delete1);
		del.setImageDrawable(d);		
		
		play=(ImageButton)findViewById(R.id.play);
		header2 = (TextView)findViewById(R.id.header2);
				
		tf = Typeface.createFromAsset(getAssets(),"fonts/ALGER.TTF");	
		
		header1.setText("History");
		header2.setTypeface(tf);
	    header1.setTypeface(tf);
		
		
		// History rows already exist in the table, so the add button is hidden on this screen.
		addF.setVisibility(View.GONE);		
			
		db = new DatabaseHelper(History.this);
		
		
		// On a new instance the field is still null and the query runs; the requery branch only
		// runs if the cursor is already set.
		if (constantsCursor==null) {
			SQLiteDatabase db1 = db.getReadableDatabase();
			
			// The column order fixes the getString indexes 0 to 5 used in both fill loops;
			// ascending _id sets the list order.
			constantsCursor = db1.rawQuery("SELECT _ID, title, dec, vidid, vc, rating FROM history ORDER BY _id", null);			
			
	      }
	      else {
	    		constantsCursor.requery();
	      }
	      
		// An empty table leaves the cursor after the last row at once, so the lists stay empty and
		// the ListView shows no rows.
		constantsCursor.moveToFirst();		
	    while(!constantsCursor.isAfterLast())
		{ 
	    	if(db!=null)	{  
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
		
		// The flip happens before the detail views are filled; position indexes straight into the
		// parallel lists because getItem and getItemId return the position itself.
		list.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				VF.showNext();
				DetailPageMethod(position);
			}
		});	
		
		
	}
	
	//Routes the back key to onBackPressed for android versions below 2.0
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // SDK is a string here. A repeat count of 0 means a held key triggers only once. The key
	    // is then handled, so super does not also act on it.
	    if (Integer.parseInt(Build.VERSION.SDK) < 5
	            && keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        Log.d("Reloaded", "onKeyDown Called");
	        onBackPressed();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Children 3, 2 and 1 each step back one page, so from child 3 three presses reach the list;
	 * only at child 0 is the quit dialog shown instead of leaving.
	 */
	public void onBackPressed() {

		if (VF.getDisplayedChild()==3){
			VF.showPrevious();
		}
		else if (VF.getDisplayedChild()==2){
			VF.showPrevious();
		}		
		else if (VF.getDisplayedChild()==1) {
			VF.showPrevious();
		}else{
			showAlert1();
		}
	}
	

	//Quit Alert 
	
	public void showAlert1(){
		// Not cancelable, so only the two buttons close it: yes finishes the activity, no just
		// dismisses the dialog.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.maindialog);
		dialog.setTitle("Quit");
		dialog.setCancelable(false);
		TextView tv=(TextView)dialog.findViewById(R.id.TextView01);
		tv.setText(R.string.quit_message);
		ImageView i = (ImageView)dialog.findViewById(R.id.ImageView01);
		i.setImageResource(R.drawable.icon);
		ImageButton yes = (ImageButton) dialog.findViewById(R.id.yes);
		yes.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				finish();
			}        	
        });	
		ImageButton no = (ImageButton) dialog.findViewById(R.id.no);
		no.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				dialog.dismiss();
			}        	
        });
		
		dialog.show();
	}
	
	
	/**
	 * This is the public adapter class used by ListView
	 *
	 */
	public class SqlAdapter extends BaseAdapter {
		
		private LayoutInflater inflater=null;
		public ImageLoader imageLoader; 	  
		
		public SqlAdapter() {
			 // Uses the enclosing activity stored in ac, so the adapter must be built after ac is
			 // set in onCreate.
			 inflater = (LayoutInflater)ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 imageLoader=new ImageLoader(ac.getApplicationContext());
		}

		/**
		 * Row count follows vidid, which matches the other five lists after every load.
		 */
		public int getCount() {
			return vidid.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates item_playlist only when no recycled view is given, finds its children once and
		 * caches them in a ViewHolder tag, then rebinds every field for the position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			ViewHolder holder;
			if(convertView==null) {
				vi = inflater.inflate(R.layout.item_playlist, null);
				holder=new ViewHolder();
				holder.text=(TextView)vi.findViewById(R.id.videoTitle);  
				holder.image=(ImageView)vi.findViewById(R.id.image);
				holder.parent=(RelativeLayout)vi.findViewById(R.id.parent);
				holder.rb=(RatingBar)vi.findViewById(R.id.small_ratingbar);
				holder.vc=(TextView)vi.findViewById(R.id.count);
				holder.play=(ImageButton)vi.findViewById(R.id.favorites);
				// The row's favorites button is hidden, so rows respond only to the list's item
				// click.
				holder.play.setVisibility(View.GONE);
				vi.setTag(holder);
			}
			else {
				holder=(ViewHolder)vi.getTag();
			}
			
			// Alternating backgrounds: positions 0, 2 and 4 get cell_2, positions 1, 3 and 5 get
			// cell_1.
			if(position%2==0) {    		
				holder.parent.setBackgroundResource(R.drawable.cell_2);
			}
			else {
				holder.parent.setBackgroundResource(R.drawable.cell_1);
			}
			
			holder.text.setText(title.get(position)); 
			
			// For Rating Bar
			float rat = Float.parseFloat(rating.get(position));
			holder.rb.setRating(rat);
			
			//For View Count
			String vcou = vc.get(position);
			// A null view count hides the label with INVISIBLE rather than GONE, so the row keeps
			// its layout size.
			if(vcou!=null)
			{
				holder.vc.setVisibility(View.VISIBLE);
				holder.vc.setText("View Count:-"+vcou);
			}
			else {
				holder.vc.setVisibility(View.INVISIBLE);	
			}
			// Requests the small default thumbnail for the row's video id; the detail page asks
			// for the larger hqdefault image of the same id.
			String img = "http://i.ytimg.com/vi/"+vidid.get(position)+"/default.jpg"; 
			holder.image.setTag(img);
			imageLoader.DisplayImage(img, ac, holder.image);
			return vi;
		}


		/**
		 * Caches one row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		public class ViewHolder {
			private TextView text;
			private ImageView image;
			private RelativeLayout parent;
			private RatingBar rb;
			private TextView vc;
			private ImageButton play;
		}
	}	
	
	/**
	 *Detail page on clicking particular video in the ListView 
	 */
	
	void DetailPageMethod(int pos){
		// Saved so DetailClicked acts on this entry after the click handler returns.
		pos1=pos;
		YTtitle.setText(title.get(pos));
		
		String imgUrl="http://i.ytimg.com/vi/"+vidid.get(pos)+"/hqdefault.jpg";
		
		// execute returns at once, so this catch only covers a failure to start the task; download
		// failures are absorbed inside LoadImageFromWebOperations.
		try {
			new BitmapDownloaderTask().execute(imgUrl);				
		} catch (Exception e) {
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.youtube_icon11));
		}
		// Made visible first because the same views serve every entry; a previous entry with a
		// null count may have left it hidden.
		countText.setVisibility(View.VISIBLE);
		if(vc.get(pos)!=null) {
			countText.setText("View: "+ vc.get(pos));
		}
		else {
			countText.setVisibility(View.INVISIBLE);	
		}
		
		rb1.setRating(Float.parseFloat(rating.get(pos)));
		des.setText(dec.get(pos));
				
		// All six buttons share one listener, which tells them apart by object identity.
		back1.setOnClickListener(DetailClicked);	
			
		mail.setOnClickListener(DetailClicked);
			
		fb.setOnClickListener(DetailClicked);
			
		twitter.setOnClickListener(DetailClicked);
			
		play.setOnClickListener(DetailClicked);	
		
		del.setOnClickListener(DetailClicked);
	}	
	
	/**
	 * Each branch compares the clicked view with a field and, apart from back, uses pos1 to pick
	 * the entry.
	 */
	ImageButton.OnClickListener DetailClicked=new OnClickListener(){
		
		public void onClick(View v) {
			if(v==back1){
				  VF.showPrevious();				 
			}
			else if(v==play){
				// Opens the video's watch page in any app that handles ACTION_VIEW for that URL.
				String videoURl="http://www.youtube.com/watch?v="+vidid.get(pos1)+"&feature=youtube_gdata";
	            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURl));
	            startActivity(browse);
			}
			else if(v==mail){				
				// Offers a chooser over apps that accept ACTION_SEND; the recipient list holds one
				// empty string and the subject and body are fixed text, not taken from the entry.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	            String[] aEmailList = {""};
	          
	            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
	            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Put Subject");
	            emailIntent.setType("plain/text");
	            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "plain text");
	          
	            // Send the best way you can :)
	            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		
			}
			else if(v==twitter){
				History.this.finish();
				
				// The title is URL-encoded for the status query string, so "Big Jump" becomes "Big+Jump".
				String n = URLEncoder.encode(title.get(pos1));
				
				// The fixed text is 32 characters, so the long status is used when the encoded
				// title is at most 108 characters; for "Big+Jump" it is 40 characters, while a
				// longer title falls back to the shorter form.
				String com = "I+am+watching,+"+n+"+video+on+MY+App.";
				String uri;
				if(com.length()<=140){
				 uri ="http://www.twitter.com/home?status="+com;
				}
				
				else {
					uri = "http://www.twitter.com/home?status=Video:-+"+n+"+on+My+App.";
					
				}
		        	Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			    	startActivity(browse);			   
			   	
	        }
			else if(v==fb){								
				// Without a valid session this only authorizes, and TestLoginListener does nothing
				// on completion, so the publish dialog opens on a later press once the session is
				// valid.
				if (!authenticatedFacebook.isSessionValid()) {
					authenticatedFacebook.authorize(History.this, APP_ID, PERMISSIONS,
							new TestLoginListener());
				} else {
					authenticatedFacebook.dialog(History.this, "stream.publish",
							new TestUiServerListener());
				}			
				
			}
			else if(v==del) {
				// Reads the row's _ID here, but the row is only removed if the user confirms in
				// the dialog opened by processDelete.
				long ll = Long.parseLong(idsql.get(pos1));
				vadapter.notifyDataSetChanged();
				processDelete(ll);
			}
			
		}
	};
	
	//Loads Bitmap image from weblink

	private Drawable LoadImageFromWebOperations(String url) {
		// Any exception is swallowed, so the method returns null on every failure and the caller
		// keeps its placeholder.
		Drawable d = null;
		try {
			URL link = new URL(url);
			InputStream is = (InputStream)link.getContent();
			d = Drawable.createFromStream(is, "src name");
			is.close();
		}catch (Exception e) {}
		return d;
	}
	
	//For showing thumbNail before loading Bitmap image

	class BitmapDownloaderTask extends AsyncTask<String, Void, Void> {
		
		Drawable dp;
		protected void onPreExecute()
		{  
			dp=getResources().getDrawable(R.drawable.youtube_icon11); 
			imgView.setImageDrawable(dp);				
		}
		
		protected void onPostExecute(Void unused) {
			// dp was replaced by the download result, so null means the download failed and the
			// placeholder from onPreExecute stays.
			if (dp != null)
				imgView.setImageDrawable(dp);
		}	
		
		protected Void doInBackground(String... url) {
			dp=LoadImageFromWebOperations(url[0]);		
			return null;
	    }
		
		
	}	
	
	
	//SQLitedatabase Delete method
	
	private void processDelete(long rowId) {
		
		final long pos=rowId;
		
		// Binding the id through the ? placeholder in the where clause keeps its value out of the
		// SQL text.
		final String[] args = { String.valueOf(pos) };
		final Dialog dialog = new Dialog(History.this);
		dialog.setContentView(R.layout.maindialog);
		dialog.setTitle("Delete");
		dialog.setCancelable(true);
		TextView tv=(TextView)dialog.findViewById(R.id.TextView01);
		tv.setText("Are you sure, you want to delete this video.");
		ImageButton yes = (ImageButton) dialog.findViewById(R.id.yes);
		yes.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Deletes the row, then requeries and refills all six lists in the same column
				// order as onCreate so their indexes stay aligned, before the adapter is notified.
				SQLiteDatabase db1 = db.getWritableDatabase();
			
			    db1.delete("history", "_ID=?", args);
			  
			    constantsCursor.requery();
				title.clear();
				dec.clear();
				vidid.clear();
				vc.clear();
				rating.clear();
				idsql.clear();
				constantsCursor.moveToFirst();
				
				while(!constantsCursor.isAfterLast()) { 
					if(db!=null)	{  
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
				// Advances the flipper one child from the detail page and then closes the dialog.
				VF.showNext();
				dialog.dismiss();
			}        	
		});	
		ImageButton no = (ImageButton) dialog.findViewById(R.id.no);
		no.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				dialog.dismiss();
			}        	
		});
		
		dialog.show();	
	} 
	
	public void onDestroy() {
		super.onDestroy();		
		// Runs on a separate thread to delete each file listed directly in that directory; if the
		// directory is missing, list returns null, and the exception from reading its length is
		// caught, so nothing is deleted.
		Thread n = new Thread() {  
		    public void run() {  
		    	File file = new File("/sdcard/CricketReloaded");		    	
			  	String[] s=file.list(); 
			    try {
			    	for(int i=0;i<s.length;i++) { 
			    		File f =new File("/sdcard/CricketReloaded/"+s[i]);
			    		f.delete();
			    	} 
			    }
			    catch (Exception e) {}	 
		    }  
		}; 
		n.start(); 
		// Closed on the UI thread while the cleanup thread may still run; that thread does not use
		// the cursor or the helper.
		constantsCursor.close();		
		db.close();
	}
	
	/**
	 * Listener for the stream publish dialog; requests the created post.
	 */ 
	public class TestUiServerListener implements DialogListener {

		/**
		 * With a post_id, fetches that post through a new AsyncFacebookRunner on the shared
		 * session; without one, the posted Runnable has an empty body.
		 */
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				AsyncFacebookRunner mAsyncRunner =
					new AsyncFacebookRunner(authenticatedFacebook);
				mAsyncRunner.request(postId, new TestPostRequestListener());
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		}

		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
		}

		public void onError(DialogError dialogError) {
			dialogError.printStackTrace();
		}

		public void onCancel() {
		}
	}

	/**
	 * Request listener for a post to the feed.
	 */
	 
	public class TestPostRequestListener implements RequestListener {

		/**
		 * Parses the response for its "id", then passes it to testPostDelete; any throwable,
		 * including a JSON parse failure, is printed and the empty UI Runnable is posted.
		 */
		public void onComplete(final String response) {
			Log.d("Tests", "Got response: " + response);
			try {
				JSONObject json = Util.parseJson(response);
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
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				}
			} catch (Throwable e) {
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

	/**
	 * Listener for the Facebook login dialog.
	 */
	public class TestLoginListener implements DialogListener {
		public void onComplete(Bundle values) {
			
		}

		public void onFacebookError(FacebookError error) {
			error.printStackTrace();
		}

		public void onError(DialogError error) {
			error.printStackTrace();
		}

		public void onCancel() {
			
		}
	}

	public boolean testPostDelete(final String postId) {
		
		boolean b = false;
		try {
			String deleteResponse = null;
			b = deleteResponse.equals("true");
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return b;
	}
}
