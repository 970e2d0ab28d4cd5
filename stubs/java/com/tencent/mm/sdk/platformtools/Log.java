// Stand-in for the WeChat SDK's Log (com.tencent.mm.sdk.platformtools): writes to android.util.Log.
package com.tencent.mm.sdk.platformtools;

/**
 * Logging as the app calls it.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
