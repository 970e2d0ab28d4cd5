/*
 * Handles an alarm broadcast by replacing notification id 0 with a draw reminder whose tap opens
 * TuesdayActivity for the "jid" extra. onReceive stores the context and reads the extras.
 * showNotification2 then picks sound or vibration from the system volume, sets a blue LED and
 * posts the result. The "flag" extra is read but has no effect on what is shown.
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
import com.android.manpianyi.activity.second.TuesdayActivity;

public class AlarmReceiveTuesday extends BroadcastReceiver {
	private final String TAG = "AlarmReceiveTuesday";
	private Context mContext;
	private String jid;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears id 0 first; the notify call at the end reuses that same id.
		manager.cancel(0);

		String title = intent.getStringExtra("name");
		int times=intent.getIntExtra("flag",3);
		jid = intent.getStringExtra("jid");
		 Log.e(TAG, "AlarmReceive------------"+jid);
				showNotification2("蛮便宜", "蛮便宜提醒：您设置的商品即将开奖",
						title,times,jid);
			
		Log.i("", "~~~~~~~~~~~~~~~~~~~~~~~~~~receivie  title = " + title);

	}

	private void showNotification2(String tickerText, String title,
			String content,int times,String jid) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_icon2,
				tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		// A system volume of 0 switches from the default sound to a 100 ms pause and a 250 ms
		// vibration, with default lights in both cases.
		if (volume == 0) {
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.vibrate = new long[] { 100, 250 };
		} else {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		}
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		// 点击后的响应：设置下一个Activity
		PendingIntent pi = null;
		Intent intent = new Intent(mContext, TuesdayActivity.class);
		Log.e(TAG, "AlarmReceive"+jid);
		// Because filterEquals compares actions, the per-call timestamp forces a new PendingIntent
		// under request code 0 and flags 0. The tap therefore delivers this call's jid and type
		// "1", not the extras of an earlier reminder.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.putExtra("jid", jid);
		intent.putExtra("type", "1");
		pi=PendingIntent.getActivity(mContext,0, intent, 0);
		notification.setLatestEventInfo(mContext, title, content, pi);
		// Posts under the id shared by all alarm receivers, replacing whichever reminder was last
		// shown.
		manager.notify(0, notification);
	}
}
