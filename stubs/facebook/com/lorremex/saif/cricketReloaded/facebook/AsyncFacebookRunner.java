package com.lorremex.saif.cricketReloaded.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook SDK's AsyncFacebookRunner. Without a session every request answers
 * its listener with a FacebookError.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onFileNotFoundException(FileNotFoundException e);

		void onMalformedURLException(MalformedURLException e);

		void onFacebookError(FacebookError e);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		// With a valid session this stub never answers; the SDK's runner sends the request and
		// reports to the listener.
		if (!facebook.isSessionValid()) {
			listener.onFacebookError(new FacebookError("No session for " + graphPath));
		}
	}
}
