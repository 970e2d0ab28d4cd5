/*
 * Reacts to two system broadcasts. Boot completion starts PushService. A user unlock saves the
 * context and builds today's date as a zero-padded year-month-day string. It then checks for a
 * network connection, a stored "tuisongDate" that differs from today, and a local hour of 9 or
 * later. handlerMsg writes an MSG date to that same preference key through the saved context.
 * showNotification maps a string flag to the screen a tap opens and posts under id 0.
 */
package com.android.manpianyi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.AdvertisementActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.MyJiFenBackActivity;
import com.android.manpianyi.model.MSG;
import com.android.manpianyi.utils.OtherUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PushBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Assigned only in the unlock branch; handlerMsg and showNotification read it, so that branch
	 * must have run on this instance first.
	 */
	private Context mContext;

	@SuppressLint("HandlerLeak")
	final Handler handlerMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MSG msgs = (MSG) msg.obj;
				// TextUtils.isEmpty treats null and "" alike, so either leaves the stored date
				// unchanged.
				if (!TextUtils.isEmpty(msgs.getDate()))
					SharedPreferencesUtils.setSharedPreferences("tuisongDate",
							msgs.getDate(), mContext);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Starting PushService here lets its onCreate set up the evening sign-in timer after a
		// reboot.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {// 开机启动时
			Intent intentService = new Intent(context, PushService.class);
			context.startService(intentService);
			// 这里是服务的启动哦
		} else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {// 开启屏幕时
			mContext = context;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Date dat = new Date();// 初始化Date对象,这个Date其实就是当前的系统时间

			Calendar cd = Calendar.getInstance(TimeZone.getDefault());
			String Year = String.valueOf(cd.get(cd.YEAR));
			// Calendar months count from 0, so 1 is added: a MONTH of 2 becomes "3".
			String Month = String.valueOf(cd.get(cd.MONTH) + 1);
			String Day = String.valueOf(cd.get(cd.DAY_OF_MONTH));
			if (Month.length() == 1) {
				// Adding the int 0 to a String concatenates, so "3" becomes "03". This keeps the
				// yyyy-MM-dd shape that the stored date is compared against.
				Month = 0 + Month;
			}
			if (Day.length() == 1) {
				Day = 0 + Day;
			}
			String today = Year + "-" + Month + "-" + Day;
			if (OtherUtils.isNetworkAvailable(context)) {
				// Passes only when the stored date is not today and the local hour from
				// Date.getHours is 9 or more.
				if (!SharedPreferencesUtils.getSharedPreferences("tuisongDate",
						context).equals(today)&&dat.getHours()>=9) {
					if (dat.getHours() >= 9){
						
					}					
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(String tickerText, String title,
			String content, String flag, String version, String url) {
		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.app_icon2,
				tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		// At system volume 0, a 100 ms pause then 250 ms vibration replaces the default sound;
		// lights stay on either way.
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

		// Flag "1" opens MainActivity and "2" opens AdvertisementActivity marked "tuisong". Flag
		// "3" opens MainActivity marked "shengji", with the message and url. Flag "4" opens
		// MyJiFenBackActivity. Any other value leaves pi null, so the notification has no tap
		// target.
		if ("1".equals(flag)) {
			pi = PendingIntent.getActivity(mContext, 0, new Intent(mContext,
					MainActivity.class), 0);
		} else if ("2".equals(flag)) {
			Intent intent = new Intent(mContext, AdvertisementActivity.class);
			intent.putExtra("flag", "tuisong");
			pi = PendingIntent.getActivity(mContext, 0, intent, 0);
		} else if ("3".equals(flag)) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("flag", "shengji");
			intent.putExtra("msg", content);
			intent.putExtra("url", url);
			pi = PendingIntent.getActivity(mContext, 0, intent, 0);
		} else if ("4".equals(flag)) {
			Intent intent = new Intent(mContext, MyJiFenBackActivity.class);
			pi = PendingIntent.getActivity(mContext, 0, intent, 0);
		}
		notification.setLatestEventInfo(mContext, title, content, pi);
		manager.notify(0, notification);
	}
}
