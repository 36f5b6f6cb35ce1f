/*
 * Feeds category titles to a ListView. A row layout is inflated only when no view is recycled, and
 * its child views are cached in a ViewHolder stored as the view's tag.
 */
package com.lorremex.saif.cricketReloaded.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorremex.monstertruckreloaded.R;
import com.lorremex.saif.cricketReloaded.model.playlist1;

/**
 * This class is an adapter to load data into a ListView. 
 * It loads data of categories title
 *
 */

public class LazyAdapter extends BaseAdapter{

	/*---------Global Variables---------*/
	private Activity activity;
	/**
	 * getView indexes this array by the same positions that getCount derives from data, so it must
	 * be at least as long as data.
	 */
	public playlist1[] category;
	private String[] data;
	/**
	 * The field is static, so every adapter shares one inflater, and each constructor replaces it
	 * with one from its own activity.
	 */
	private static LayoutInflater inflater=null;
	public ImageLoader imageLoader; 
	/*---------Global Variables End---------*/
    
	/**
	 * 
	 * @param a. Activity.
	 * @param d. Data array (titles).
	 * @param catgy. Data Array.
	 */
	public LazyAdapter(Activity a, String[] d, playlist1[] catgy) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        category = catgy;
    }
 
    @Override
	public int getCount() {
        // The row count comes from the titles array, not from category.
        return data.length;
    }
 
    @Override
	public Object getItem(int position) {
        // Returns the position itself rather than the category at that position.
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
        // A recycled view already carries its ViewHolder, so findViewById runs once per inflated
        // row.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.item, null);
 
            holder = new ViewHolder();
            holder.text=(TextView)vi.findViewById(R.id.catTitle);
            holder.image=(ImageView)vi.findViewById(R.id.image);
            holder.desc = (TextView)vi.findViewById(R.id.catDesc);
            holder.ll = (LinearLayout) vi.findViewById(R.id.lyout1);
            vi.setTag(holder);
        }else{
            holder=(ViewHolder)vi.getTag();
        }
        // Even positions get cell_2 and odd positions get cell_1, so the rows alternate. Both
        // branches set the background because recycled rows keep the previous one.
        if(position % 2 == 0)
        	holder.ll.setBackgroundResource(R.drawable.cell_2);
        else
        	holder.ll.setBackgroundResource(R.drawable.cell_1);
        
        // Only the title is written for each row.
        holder.text.setText(category[position].getTitle());
        
        return vi;
    }
    
    public static class ViewHolder{
        public TextView text;
        public TextView desc;
        public ImageView image;
        public LinearLayout ll;
    }
 
 
}
