// Stand-in for Umeng push's PushAgent (com.umeng.message): no push service here; only whether
// push is enabled is remembered.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Remembers whether the user wants push messages; no messages arrive.
 */
public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
		enabled = true;
		Log.i(TAG, "push enabled (no push service: nothing is registered)");
	}

	public void disable() {
		enabled = false;
		Log.i(TAG, "push disabled");
	}
}
