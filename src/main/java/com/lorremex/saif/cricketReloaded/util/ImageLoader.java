/*
 * DisplayImage reads the memory map first; on a miss it shows the placeholder and queues a
 * request, after removing any older request for the same ImageView. A single PhotosLoader thread,
 * started by the first queued request, takes requests oldest first. For each one it reads or
 * downloads the file, caches the bitmap and posts it to the request's activity. photosToLoad's
 * monitor hands work from the UI side to the loader, cache has a lock of its own, and once
 * stopThread has run the thread can't be started again.
 */
package com.lorremex.saif.cricketReloaded.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.lorremex.monstertruckreloaded.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Loads the thumbnails of list rows. Each image is downloaded once, on a loader thread of its own,
 * and kept as a file in the CricketReloaded folder on external storage and in memory. It is set
 * on the UI thread, and only while the ImageView's tag still holds its url, so a recycled row
 * never shows another row's image.
 */
public class ImageLoader {

	/*---------Global Variables---------*/
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final File cacheDir;
	private final LinkedList<PhotoToLoad> photosToLoad = new LinkedList<PhotoToLoad>();
	private final PhotosLoader photoLoaderThread = new PhotosLoader();
	/*---------Global Variables End---------*/

	public ImageLoader(Context context) {
		// The rows come first, so the downloads run below the UI thread's priority.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		cacheDir = new File(Environment.getExternalStorageDirectory(), "CricketReloaded");
		cacheDir.mkdirs();
	}

	/**
	 * Shows the image at url in imageView: at once when it is in memory, otherwise the placeholder
	 * until the loader thread has it.
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		Bitmap bitmap;
		synchronized (cache) {
			bitmap = cache.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Callers must set the view's tag to url, or the loaded bitmap is never applied.
		imageView.setImageResource(R.drawable.youtube_icon11);
		synchronized (photosToLoad) {
			// A recycled view only waits for its newest url.
			Iterator<PhotoToLoad> it = photosToLoad.iterator();
			while (it.hasNext()) {
				if (it.next().imageView == imageView) {
					it.remove();
				}
			}
			photosToLoad.add(new PhotoToLoad(url, imageView, activity));
			photosToLoad.notifyAll();
		}
		// A thread starts only once; after stopThread its state is TERMINATED, so later requests
		// just stay queued.
		if (photoLoaderThread.getState() == Thread.State.NEW) {
			photoLoaderThread.start();
		}
	}

	/**
	 * Ends the loader thread. Images that are still queued are not loaded.
	 */
	public void stopThread() {
		photoLoaderThread.interrupt();
	}

	/**
	 * Returns the image from its file, downloading the file first if it is not there, or null
	 * when it can't be had.
	 */
	private Bitmap getBitmap(String url) {
		File f = null;
		try {
			// Named by String.hashCode, which can be negative, so a file name such as -42 can
			// occur.
			f = new File(cacheDir, String.valueOf(url.hashCode()));
			if (!f.exists()) {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				for (int n; (n = is.read(buffer)) != -1;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			}
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception e) {
			// Deleting the partial file makes the next request download again. decodeFile returns
			// null instead of throwing, so a file that can't be decoded stays on disk.
			if (f != null) {
				f.delete();
			}
			return null;
		}
	}

	private static class PhotoToLoad {
		final String url;
		final ImageView imageView;
		final Activity activity;

		PhotoToLoad(String u, ImageView i, Activity a) {
			url = u;
			imageView = i;
			activity = a;
		}
	}

	private class PhotosLoader extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					final PhotoToLoad photo;
					synchronized (photosToLoad) {
						// The loop guards against spurious wakeups.
						while (photosToLoad.isEmpty()) {
							photosToLoad.wait();
						}
						photo = photosToLoad.removeFirst();
					}
					final Bitmap bmp = getBitmap(photo.url);
					if (bmp == null) {
						// Not cached, so a later DisplayImage for this url queues it again.
						continue;
					}
					synchronized (cache) {
						cache.put(photo.url, bmp);
					}
					photo.activity.runOnUiThread(new Runnable() {
						public void run() {
							// Checked on the UI thread, so a row that was recycled meanwhile and
							// now carries another url keeps its own image.
							if (photo.url.equals(photo.imageView.getTag())) {
								photo.imageView.setImageBitmap(bmp);
							}
						}
					});
				}
			} catch (InterruptedException e) {
				// stopThread ends the loop.
			}
		}
	}
}
