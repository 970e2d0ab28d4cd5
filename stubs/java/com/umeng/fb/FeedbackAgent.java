// Stand-in for Umeng's FeedbackAgent (com.umeng.fb): there is no feedback service, so nothing opens.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Feedback screen of a service that isn't here.
 */
public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i(TAG, "no feedback service: feedback screen not opened");
	}
}
