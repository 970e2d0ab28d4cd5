// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): there is no WeChat here,
// so registering is only logged and refused.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Makes the app's link to WeChat.
 */
public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "no WeChat: app " + id + " not registered");
				return false;
			}
		};
	}
}
