/*
 * Turns an alarm broadcast into a status-bar reminder. onReceive saves the context, clears
 * notification id 0, and reads the "name", "flag" and "jid" extras. It then picks a builder by
 * flag. Flag 1 posts a sale reminder that opens MainActivity. Flag 2 posts a draw reminder that
 * opens LuckyDetailActivity for the given jid. Any other flag, including 3 when the extra is
 * absent, posts nothing after the cancel. Both builders choose sound or vibration, add a blue LED,
 * and post under id 0.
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
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;

public class AlarmReceive extends BroadcastReceiver {
	private final String TAG = "AlarmReceive";
	/**
	 * Set at the start of each onReceive and read by both builders, so they can only run after
	 * onReceive has assigned it.
	 */
	private Context mContext;
	private String jid;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification this app last posted with id 0, the same id every builder below
		// reuses.
		manager.cancel(0);

		String title = intent.getStringExtra("name");
		int times=intent.getIntExtra("flag",3);
		jid = intent.getStringExtra("jid");
		 Log.e(TAG, "AlarmReceive------------"+jid);
			if(times==1){
				// The fixed reminder text becomes the heading and the "name" extra becomes the
				// body text.
				showNotification("蛮便宜", "蛮便宜提醒：您设置的商品即将开卖",
						title,times);
			}else if(times ==2){
				showNotification2("蛮便宜", "蛮便宜提醒：您设置的商品即将开奖",
						title,times,jid);
			}
			
		Log.i("", "~~~~~~~~~~~~~~~~~~~~~~~~~~receivie  title = " + title);

	}

	private void showNotification(String tickerText, String title,
			String content,int times) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_icon2,
				tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		// A silent system stream (volume 0) gets lights plus a vibration of 250 ms after a 100 ms
		// pause; otherwise the default sound plays along with the lights.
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
		// onReceive calls this method with times 1, so a tap opens MainActivity.
		if(times==1){
			pi=PendingIntent.getActivity(mContext,0, new Intent(mContext, MainActivity.class), 0);
		}else if(times==2){
				pi=PendingIntent.getActivity(mContext,0, new Intent(mContext, LuckyDetailActivity.class), 0);
			}
		notification.setLatestEventInfo(mContext, title, content, pi);
		manager.notify(0, notification);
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
		if(times==1){
			pi=PendingIntent.getActivity(mContext,0, new Intent(mContext, MainActivity.class), 0);
		}else if(times==2){
		Intent intent = new Intent(mContext, LuckyDetailActivity.class);
		Log.e(TAG, "AlarmReceive"+jid);
		// A per-call action makes each Intent differ under Intent.filterEquals. With request code
		// 0 and flags 0, the system therefore builds a new PendingIntent that carries this jid,
		// rather than returning an earlier one with the old extras.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.putExtra("jid", jid);
		intent.putExtra("type", "1");
		pi=PendingIntent.getActivity(mContext,0, intent, 0);
		}
		notification.setLatestEventInfo(mContext, title, content, pi);
		// Posting under id 0 replaces any reminder from this app still shown with that id.
		manager.notify(0, notification);
	}
}
