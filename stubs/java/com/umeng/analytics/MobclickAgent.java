// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): no analytics service here,
// so the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics; no-ops.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
