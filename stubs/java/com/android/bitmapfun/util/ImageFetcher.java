// Stand-in for the app's modified copy of the bitmapfun ImageFetcher (com.android.bitmapfun.util):
// loads images from URLs over HTTP, written from the app's callers.
package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image at a URL off the main thread, keeps it in the memory cache and sets it into the
 * ImageView on the main thread.
 */
public class ImageFetcher {
	private static final String TAG = "ImageFetcher";
	private static final int TIMEOUT = 10000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The last data asked for each view, so a recycled view only gets its latest image. */
	private final Map<ImageView, Object> requested = new WeakHashMap<ImageView, Object>();
	private final Object pauseWorkLock = new Object();
	private boolean pauseWork;
	private volatile boolean exitTasksEarly;
	private ImageCache imageCache;

	/**
	 * @param context the caller
	 * @param imageSize callers pass 0: images keep their own size
	 */
	public ImageFetcher(Context context, int imageSize) {
	}

	/**
	 * Uses the memory cache the params name.
	 * @param fragmentManager unused (callers pass null)
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		imageCache = ImageCache.findOrCreateCache(cacheParams);
	}

	/**
	 * Shows the image at the URL in the view. When a handler is given it also gets the bitmap as
	 * msg.obj once loaded.
	 */
	public void loadImage(Object data, final ImageView imageView, final Handler handler) {
		if (data == null) {
			return;
		}
		final String url = String.valueOf(data);
		final ImageCache cache = imageCache;
		Bitmap cached = cache == null ? null : cache.memoryCache.get(url);
		if (cached != null) {
			synchronized (requested) {
				requested.remove(imageView);
			}
			deliver(cached, imageView, handler);
			return;
		}
		synchronized (requested) {
			requested.put(imageView, data);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseWorkLock) {
					while (pauseWork && !exitTasksEarly) {
						try {
							pauseWorkLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (exitTasksEarly) {
					return;
				}
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (cache != null) {
					cache.memoryCache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (requested) {
							if (!url.equals(String.valueOf(requested.get(imageView)))) {
								return;
							}
							requested.remove(imageView);
						}
						deliver(bitmap, imageView, handler);
					}
				});
			}
		});
	}

	private void deliver(Bitmap bitmap, ImageView imageView, Handler handler) {
		imageView.setImageBitmap(bitmap);
		if (handler != null) {
			handler.obtainMessage(0, bitmap).sendToTarget();
		}
	}

	private Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "load " + url + " failed: HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "load " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * While true, queued loads end without loading (the screen is going away).
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		synchronized (pauseWorkLock) {
			pauseWorkLock.notifyAll();
		}
	}

	/**
	 * While true, queued loads wait (e.g. while a list flings).
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * The cache is in memory only, so there is nothing to write out.
	 */
	public void flushCache() {
	}

	/**
	 * This fetcher stops using its cache; the cache itself stays for the other screens.
	 */
	public void closeCache() {
		imageCache = null;
	}

	/**
	 * Empties the memory cache.
	 */
	public void clearCache() {
		if (imageCache != null) {
			imageCache.memoryCache.evictAll();
		}
	}
}
