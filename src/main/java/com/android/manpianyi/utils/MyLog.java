/*
 * Passes info-level messages straight to android.util.Log under the caller's tag.
 */
package com.android.manpianyi.utils;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
