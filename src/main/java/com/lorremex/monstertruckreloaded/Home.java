/*
 * Builds a full-screen, title-less tab screen with four tabs, Categories, History, Favorites and
 * AboutUs, each hosting its own activity through an Intent and labeled by a MyView icon-and-text
 * indicator, and opens on the first tab. It also keeps itself in a static field returned by
 * getInstance.
 */
package com.lorremex.monstertruckreloaded;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class Home extends TabActivity {
	/**
	 * Null until a Home is created; onCreate then sets it to the most recently created instance.
	 */
	private static Home mInstance = null; 	 
    public static Home getInstance() {
            return mInstance;
    }
    
	  /** Called when the activity is first created. */
	   @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // Must come before setContentView, because Android rejects window features requested
	        // after content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.main);
	        
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        mInstance = this;
	        TabHost tabHost = getTabHost();
	        Intent intent;		

			intent = new Intent().setClass(this,PlayListActivity.class);			  
		    TabSpec spec = tabHost.newTabSpec("Categories").setIndicator(new MyView(this,R.drawable.cat,"   Categories")).setContent(intent);   
		    tabHost.addTab(spec);
			
			
			// History and Favorites get FLAG_ACTIVITY_CLEAR_TOP; the Categories and AboutUs
			// intents carry no flags.
			intent = new Intent().setClass(this, History.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			spec = tabHost.newTabSpec("History").setIndicator(new MyView(this, R.drawable.latest, "History")).setContent(intent);
			tabHost.addTab(spec);
			
			// Favorite Page
			  
			spec=tabHost.newTabSpec("Favorites").setIndicator(new MyView(this,R.drawable.fav,"Favorites"));
			spec.setContent(new Intent(this, Favorites.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			tabHost.addTab(spec);
										
			spec=tabHost.newTabSpec("AboutUs").setIndicator(new MyView(this,R.drawable.about," AboutUs"));
			spec.setContent(new Intent(this, AboutUs.class));
			tabHost.addTab(spec);
						
			// Index 0 is Categories, the first tab added.
			tabHost.setCurrentTab(0);
			
	    }
	    
	    // Tab indicator view
	    
	    private class MyView extends RelativeLayout {
	          /**
	           * Both children are added without layout rules, so they share the same corner and
	           * the text, added last, is drawn over the icon; the gravity centers them
	           * horizontally.
	           */
	          public MyView(Context context,int d,String title) {
	            super(context);
	             ImageView image=new ImageView(context);
	             TextView text = new TextView(context);
	            image.setImageResource(d);            
	            text.setText(title);            
	            setGravity(Gravity.CENTER_HORIZONTAL);
	            text.setTextColor(Color.WHITE);
	            text.bringToFront();
	            addView(image);
	            addView(text);
	        } 
	    } 	    
}
