// Stand-in for the bitmapfun sample's Utils (com.android.bitmapfun.util), written from the app's callers.
package com.android.bitmapfun.util;

import android.os.Build;

/**
 * Platform version checks used by the app.
 */
public class Utils {

	/**
	 * @return true on Android 3.0 (API 11) and later
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
