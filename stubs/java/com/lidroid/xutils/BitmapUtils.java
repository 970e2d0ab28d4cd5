// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils), written from the app's callers; loads
// through the bitmapfun stand-in.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;

/**
 * Shows the image at a URL in an ImageView.
 */
public class BitmapUtils {
	private final ImageFetcher imageFetcher;

	public BitmapUtils(Context context) {
		imageFetcher = new ImageFetcher(context, 0);
		imageFetcher.addImageCache(null, new ImageCache.ImageCacheParams(context, "xUtils"));
	}

	public void display(ImageView container, String uri) {
		imageFetcher.loadImage(uri, container, null);
	}
}
