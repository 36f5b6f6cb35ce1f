/*
 * Binds an array of playlistModel2 videos to ListView rows that show the title, star rating, view
 * count and thumbnail, reusing recycled rows through a ViewHolder tag. Each row's play button
 * passes that row's model to the ItemSelected callback's playVideo.
 */
package com.lorremex.saif.cricketReloaded.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorremex.monstertruckreloaded.R;
import com.lorremex.saif.cricketReloaded.model.playlistModel2;
import com.lorremex.saif.cricketReloaded.protocols.ItemSelected;

/**
 * this is adapter view for Videos(Tray) from different Playlist in ListView.
 *
 */

public class VideoAdapter extends BaseAdapter {
	
	    private Activity activity;
	    public playlistModel2[] playlist;
	    /**
	     * The field is static, so all VideoAdapters share one inflater, and each new adapter's
	     * constructor resets it.
	     */
	    private static LayoutInflater inflater=null;
	    public ImageLoader imageLoader;
	    ItemSelected itemSelectedInterface;
	    
	    /**
	     * The constructor reads pl.length, so a null array throws here rather than later in
	     * getCount.
	     */
	    public VideoAdapter(Activity a, playlistModel2[] pl, ItemSelected is) {
	        activity = a;
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader=new ImageLoader(activity.getApplicationContext());
	        playlist = pl;
	        int length = playlist.length;
	        itemSelectedInterface = is;
	    }
	 
	    @Override
		public int getCount() {
	    	// The row count is the length of the model array, so an empty array shows no rows.
	    	return playlist.length;
	    }
	 
	    @Override
		public Object getItem(int position) {
	        return position;
	    }
	 
	    @Override
		public long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        View vi=convertView;
	        ViewHolder holder;
	        if(convertView==null) {
	            vi = inflater.inflate(R.layout.item_playlist, null);
	            holder = new ViewHolder();
	            holder.parent =(RelativeLayout) vi.findViewById(R.id.parent);

	            holder.text=(TextView)vi.findViewById(R.id.videoTitle);
	            holder.image=(ImageView)vi.findViewById(R.id.image);
	            
	            holder.rb = (RatingBar) vi.findViewById(R.id.small_ratingbar);
	            holder.vc = (TextView) vi.findViewById(R.id.count);
	          
	            holder.play = (ImageButton) vi.findViewById(R.id.favorites);
	            // A focusable button inside a row would take focus from the list item. Clearing
	            // focusability keeps row clicks reaching the ListView while the button still
	            // handles its own taps.
	            holder.play.setFocusable(false);
	            
	            vi.setTag(holder);
	        }else{
	            holder=(ViewHolder)vi.getTag();
	        }
	        
	        // Even rows get cell_1 and odd rows get cell_2, the reverse of LazyAdapter. Setting
	        // the background every time overwrites whatever a recycled row had.
	        if(position % 2 == 0)
	        	holder.parent.setBackgroundResource(R.drawable.cell_1);
		    else
		    	holder.parent.setBackgroundResource(R.drawable.cell_2);
	        
			holder.text.setText(playlist[position].getYTTitle());
			float rating = playlist[position].getYTRating();
			holder.rb.setRating(rating);
			String vcount = playlist[position].getYTCount();
			// A null count hides the label but keeps its space, since INVISIBLE does not remove it
			// from the layout the way GONE would.
			if (vcount != null) {
				holder.vc.setVisibility(View.VISIBLE);
				holder.vc.setText("View Count:-" + vcount);
			} else {
				holder.vc.setVisibility(View.INVISIBLE);
			}
			// The image view is tagged with this row's thumbnail URL before the loader is asked to
			// display it.
			holder.image.setTag(playlist[position].getYTImageURL());
			imageLoader.DisplayImage(playlist[position].getYTImageURL(),activity, holder.image);
			
			// The position is stored as a string tag, and the listener reads it back at click
			// time. A recycled button therefore reports its current row: for example, tag "3"
			// plays playlist[3].
			holder.play.setTag(""+position);
			// Each bind sets a new listener, which replaces the one from the button's previous
			// row.
			holder.play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int item = Integer.parseInt( (String)v.getTag());
					Log.e( "PLAYCLICKED************","ITEM="+item);
					// The model is looked up from the playlist array as it stands when the click
					// happens.
					itemSelectedInterface.playVideo(playlist[item]);
				}
			});
	       
	        
	        return vi;
	    }
	    
	    public static class ViewHolder{
	        private TextView text;
	        private ImageButton play;
	        private ImageView image;
	        private RatingBar rb;
	        private TextView vc;
	        private RelativeLayout parent;
	    }
	}
