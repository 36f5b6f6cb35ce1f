/*
 * Shows the about_text resource in one TextView made in code, with no layout file.
 */
package com.lorremex.monstertruckreloaded;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The About tab: the app's about text.
 */
public class AboutUs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// Pixels, not dp, so the margin doesn't scale with screen density.
		text.setPadding(12, 12, 12, 12);
		text.setText(R.string.about_text);
		setContentView(text);
	}
}
