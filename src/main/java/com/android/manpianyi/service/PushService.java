/*
 * Runs in the background to remind the user about the evening sign-in. onCreate starts a daemon
 * Timer that ticks every second and compares the clock with 19:30:00. On the tick that crosses it,
 * a missing "uid" preference posts a login reminder. A stored uid instead asks DataUtils for
 * today's sign status, with handerForSignInfo as the reply handler, which posts a sign-in reminder
 * if not yet signed. onDestroy stops the timer and starts the service again.
 */
package com.android.manpianyi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.second.EveryDaySignActivity;
import com.android.manpianyi.model.MSG;
import com.android.manpianyi.model.second.Sign;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
	/**
	 * Milliseconds: 5 * 60 * 1000 = 300000, five minutes; the B pair works out to twenty and two
	 * minutes.
	 */
	private static final int PERIODA = 5 * 60 * 1000;
	private static final int DELAYA = 5 * 60 * 1000;
	private static final int PERIODB = 20 * 60 * 1000;
	private static final int DELAYB = 2 * 60 * 1000;
	private static final String BROWSE = "browse";
	private String TAG = "PushService";
	private long time;
	/**
	 * Written by the timer thread on each tick and read on the next tick to detect the crossing.
	 */
	private String cuTime;
	private TelephonyManager tm;
	private TimerTask taskSign;
	private Timer timerSign;

	@SuppressLint("HandlerLeak")
	final Handler handlerMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MSG msgs = (MSG) msg.obj;
				// Flag "4" or an empty date leaves "tuisongDate" unchanged.
				if (!"4".equals(msgs.getFlag())) {
					if (!TextUtils.isEmpty(msgs.getDate())) {
						SharedPreferencesUtils.setSharedPreferences(
								"tuisongDate", msgs.getDate(),
								PushService.this);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate() {
		super.onCreate();
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// 每秒检查一次，到 19:30:00 时提醒签到
		taskSign = new TimerTask() {
			@Override
			public void run() {
				time = System.currentTimeMillis();
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String lastTime = cuTime;
				// Characters 11 to 19 of "yyyy-MM-dd HH:mm:ss" are the zero-padded 24-hour time,
				// so string order matches clock order. For example, "19:29:59" followed by
				// "19:30:00" fires. The first tick never fires because lastTime is still null.
				cuTime = df.format(Long.valueOf(time)).substring(11, 19);
				// The first tick at or after 19:30:00 fires, so a skipped second still reminds.
				if (lastTime != null && lastTime.compareTo("19:30:00") < 0 && cuTime.compareTo("19:30:00") >= 0) {
					String pid = SharedPreferencesUtils.getSharedPreferences(
							"uid", PushService.this);
					if (pid != null && !"".equals(pid)) {
						DataUtils.everydaySign(BROWSE, pid, handerForSignInfo);
					} else {
						showNotification(1);
					}
				} 
			}
		};
		timerSign = new Timer(true);
		timerSign.schedule(taskSign, 1 * 1000, 1 * 1000);
	}
	
	/**
	 * Built along with the service, so its messages run on the main thread. A what of 0 carries a
	 * Sign; any other what is logged as a failed sign-info fetch.
	 */
	Handler handerForSignInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Sign sign = (Sign) msg.obj;
				if ("yes".equals(sign.getIsqiandao())) {
					// Already signed in today; the next check comes tomorrow.
				} else {
					showNotification(2);
				}
				break;
			default:
				Log.e(TAG,"获取签到信息失败");
				break;
			}
		}
	};
	
	private void showNotification(int flag) {
		NotificationCompat.Builder builder = new NotificationCompat
				.Builder(this);
		builder.setContentTitle("登陆并签到，赢积分，换大礼");
		builder.setContentText("签到就能赚到积分哦，快去签到吧，大量宝贝等你兑换");
		builder.setSmallIcon(R.drawable.app_icon2);
		// Sound, vibration and lights all use system defaults, and auto-cancel removes the
		// notification once tapped.
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		
		switch (flag) {
		case 1:
			Intent intent1 = new Intent(this, LoginActivity.class);
			intent1.putExtra("flag", "jupianyi");
			// Both cases use request code 1 with FLAG_ONE_SHOT, so each pending intent can be sent
			// once.
			PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 1,
					intent1, PendingIntent.FLAG_ONE_SHOT);
			builder.setContentIntent(pendingIntent1);
			
			break;
		case 2:
			Intent intent2 = new Intent(this, EveryDaySignActivity.class);
			PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 1, intent2, PendingIntent.FLAG_ONE_SHOT);
			builder.setContentIntent(pendingIntent2);
			break;
		}
		NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// Id 0 matches the alarm receivers, so this reminder replaces any of theirs still showing.
		manager.notify(0, builder.build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the old timer thread before startService brings the service back, where
		// a new onCreate schedules a fresh timer.
		timerSign.cancel();
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		startService(intent);
	}
}
