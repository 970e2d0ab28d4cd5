// Stand-in for the bitmapfun sample's ImageCache (com.android.bitmapfun.util): a memory cache of
// bitmaps, one per cache name, written from the app's callers.
package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;

/**
 * Memory cache of loaded bitmaps keyed by URL. Fetchers that ask for the same cache name share one
 * cache, so clearing it on one screen empties it for all.
 */
public class ImageCache {

	private static final HashMap<String, ImageCache> CACHES = new HashMap<String, ImageCache>();

	final LruCache<String, Bitmap> memoryCache;

	private ImageCache(ImageCacheParams cacheParams) {
		memoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * Returns the cache named in the params, creating it with their size the first time.
	 */
	static synchronized ImageCache findOrCreateCache(ImageCacheParams cacheParams) {
		ImageCache cache = CACHES.get(cacheParams.uniqueName);
		if (cache == null) {
			cache = new ImageCache(cacheParams);
			CACHES.put(cacheParams.uniqueName, cache);
		}
		return cache;
	}

	/**
	 * Settings of a cache: its name and its memory size in bytes.
	 */
	public static class ImageCacheParams {
		final String uniqueName;
		int memCacheSize = Math.round(0.125f * Runtime.getRuntime().maxMemory());
		/** Kept for the callers; this cache is in memory only. */
		public boolean diskCacheEnabled = true;

		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
		}

		/**
		 * Sizes the memory cache as a share of the VM's maximum memory.
		 * @param percent share of memory, e.g. 0.25f for a quarter
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}
}
