// Stand-in for ShareSDK's entry class (cn.sharesdk.framework): no sharing service here; platforms
// log what they would share. Written from the app's callers.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Hands out the share platforms by name ("SinaWeibo", "Wechat", "WechatMoments", "QQ").
 */
public class ShareSDK {
	private static final String TAG = "ShareSDK";

	public static void initSDK(Context context) {
		Log.i(TAG, "no sharing service: shares are only logged");
	}

	/** Nothing connects, so timeouts are not used. */
	public static void setConnTimeout(int timeout) {
	}

	/** Nothing connects, so timeouts are not used. */
	public static void setReadTimeout(int timeout) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name) {
		};
	}
}
