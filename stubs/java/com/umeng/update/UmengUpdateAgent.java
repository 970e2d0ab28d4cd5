// Stand-in for Umeng's UmengUpdateAgent (com.umeng.update): no update service here, so no update
// is ever found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Update check that finds no update.
 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		Log.i(TAG, "update only on wifi: " + updateOnlyWifi);
	}

	public static void update(Context context) {
		Log.i(TAG, "no update service: no update found");
	}
}
