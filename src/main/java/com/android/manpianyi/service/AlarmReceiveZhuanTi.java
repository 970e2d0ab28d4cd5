/*
 * Handles an alarm broadcast by replacing notification id 0 with a reminder that a topic is about
 * to go on sale, using the "name" extra as body text. onReceive stores the context for
 * showNotification. That method picks sound or vibration from the system volume, adds a blue LED,
 * and sets a tap target of SpecialDetailActivity.
 */
package com.android.manpianyi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.Log;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.SpecialDetailActivity;

public class AlarmReceiveZhuanTi extends BroadcastReceiver {
	private final String TAG = "AlarmReceive";
	private Context mContext;
	private String jid;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the id-0 notification before showNotification posts a new one under the same id.
		manager.cancel(0);

		String title = intent.getStringExtra("name");
		 Log.e(TAG, "AlarmReceive------------"+jid);
			showNotification("蛮便宜", "蛮便宜提醒：您设置的专题即将开卖",
					title);

	}

	private void showNotification(String tickerText, String title,
			String content) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_icon2,
				tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		// Muted system stream: lights plus a 250 ms vibration after 100 ms; otherwise the default
		// sound with lights.
		if (volume == 0) {
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.vibrate = new long[] { 100, 250 };
		} else {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		}
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		// 点击后的响应：设置下一个Activity
		PendingIntent pi = PendingIntent.getActivity(mContext,
				0, new Intent(mContext, SpecialDetailActivity.class), 0);
		// The tap intent carries no extras and uses request code 0 with flags 0, so repeated
		// reminders share one PendingIntent that just opens SpecialDetailActivity.
		notification.setLatestEventInfo(mContext, title, content, pi);
		manager.notify(0, notification);
	}
}
