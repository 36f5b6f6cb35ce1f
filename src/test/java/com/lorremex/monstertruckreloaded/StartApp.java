/*
 * Provides start(), which the other tests share, and a test that prints the Categories tab's
 * titles. start() launches GDataServer and creates Splash. It then polls up to 400 times at 25 ms,
 * about 10 s, idling the main looper so Splash's runOnUiThread post can run, until Splash has
 * started an intent. Home is then built from that intent.
 */
package com.lorremex.monstertruckreloaded;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gdata.GDataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here (the README's start command, `mvn -q test -Dtest=StartApp`):
 * Robolectric creates the launcher with the GData stand-in running, lets the fetch finish,
 * follows its intent to Home and prints what the Categories tab lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Creates the launcher and follows its intent; returns the Home that it opened. */
	static Home start() throws Exception {
		GDataServer.start();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent home = null;
		for (int i = 0; i < 400 && home == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			home = shadowOf(splash).getNextStartedActivity();
		}
		// If Splash never started Home within the polls, home is still null here.
		return Robolectric.buildActivity(Home.class, home).setup().get();
	}

	/** The rows that the Categories tab shows. */
	static ListView categories(Home home) {
		// Right after setup the current activity is the first tab, the Categories one.
		return home.getCurrentActivity().findViewById(R.id.list_playlist);
	}

	@Test
	public void run() throws Exception {
		ListView list = categories(start());
		ListAdapter adapter = list.getAdapter();
		System.out.println("Categories:");
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.catTitle)).getText());
		}
	}
}
