/*
 * Registers itself as the listener of the shared MyPlaylists1 instance before it starts
 * fetchCategories on a new thread. The getCategoryList callback ignores the list it is given and
 * posts to the UI thread to open Home.
 */
package com.lorremex.monstertruckreloaded;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorremex.saif.cricketReloaded.model.playlist1;
import com.lorremex.saif.cricketReloaded.protocols.FetchList;
import com.lorremex.saif.cricketReloaded.util.MyPlaylists1;

/**
 * The launcher: fetches the channel's categories off the UI thread, then opens Home, whose
 * Categories tab lists them.
 */
public class Splash extends Activity implements FetchList {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyPlaylists1.getInstance().setFetchCategories(this);
		new Thread() {
			public void run() {
				MyPlaylists1.getInstance().fetchCategories();
			}
		}.start();
	}

	public void getCategoryList(playlist1[] pl) {
		runOnUiThread(new Runnable() {
			public void run() {
				startActivity(new Intent(Splash.this, Home.class));
				// Finishing keeps Splash off the back stack, so Back from Home doesn't return
				// here.
				finish();
			}
		});
	}
}
