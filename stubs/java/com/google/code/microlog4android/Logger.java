// Stand-in for microlog4android's Logger (com.google.code.microlog4android): logs through
// android.util.Log; written from the app's callers.
package com.google.code.microlog4android;

import android.util.Log;

/**
 * Writes messages to android.util.Log under the name of the class that asked for the logger.
 */
public class Logger {
	private final String tag;

	Logger(String tag) {
		this.tag = tag;
	}

	public void debug(Object message) {
		Log.d(tag, String.valueOf(message));
	}
}
