// Stand-in for CNZZ's MobileProbe (com.cnzz.mobile.android.sdk): no analytics service here, so the
// calls do nothing.
package com.cnzz.mobile.android.sdk;

import android.content.Context;

/**
 * Page statistics; no-ops.
 */
public class MobileProbe {

	public static void onResume(Context context, String pageName) {
	}

	public static void onPause(Context context, String pageName) {
	}
}
