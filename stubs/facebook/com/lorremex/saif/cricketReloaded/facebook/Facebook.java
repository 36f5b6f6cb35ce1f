package com.lorremex.saif.cricketReloaded.facebook;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's Facebook class, a sign-in service that is not rebuilt here.
 * No session is ever valid, and the login and the publish dialogs answer their listener as
 * cancelled.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(android.os.Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void authorize(Activity activity, String applicationId, String[] permissions,
			DialogListener listener) {
		Log.d("Facebook", "authorize " + applicationId + ": no sign-in service, cancelled");
		// The listener is called at once, before authorize returns, where the SDK calls it only
		// after the user closes its dialog.
		listener.onCancel();
	}

	public void dialog(Context context, String action, DialogListener listener) {
		Log.d("Facebook", "dialog " + action + ": no sign-in service, cancelled");
		listener.onCancel();
	}
}
