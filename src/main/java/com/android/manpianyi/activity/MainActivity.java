/*
 * Runs the app's main screen as a TabActivity with five tabs, each an Intent to a second-level
 * activity, switched by four ImageViews in a custom bottom bar that swap between pressed and
 * normal drawables. onCreate sets up the update check, push state and image fetcher, then computes
 * the bar height before initialView uses it. It then calls pushActivity, which reads the
 * application object that initialView stores, so that order must hold. Tabs also change on bar
 * clicks, on receiver broadcasts and on an optional ad overlay, and onStop writes the reminder
 * lists to shared preferences.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.HotSaleActivity;
import com.android.manpianyi.activity.second.PersonaCenterActivity;
import com.android.manpianyi.activity.second.PinpaituanActivity;
import com.android.manpianyi.activity.second.ShangPinfenleiActivity;
import com.android.manpianyi.activity.second.ShouYeSecondActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.ActivityZT;
import com.android.manpianyi.model.MSG;
import com.android.manpianyi.model.ZTInfo;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.OtherUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends TabActivity implements View.OnClickListener {
	/** app实例 **/
	private ManPianYiApplication application;
	/**bitmap加载**/
	private ImageFetcher imageFetcher;
	/**
	 * Passed to the radioButton*Changed methods and incremented only when the tab-3 button is
	 * clicked.
	 */
	private int count = 0;
	/** 更新对象 */
	private UpdateManager updateManager;
	private TabHost mTabHost;
	/**
	 * Set when the user taps either ad-overlay control, so the delayed handler message does not
	 * hide the overlay or switch tabs a second time.
	 */
	private boolean isIn = false;
	private LocalActivityManager mLocalActivityManager;
	RadioButton mRadioBtn;
	/** 底部栏目 */
	private LinearLayout mRadioGroup;
	private FrameLayout fl_radiogroup;
	private RelativeLayout adShowRl;// 广告活动展示界面
	private ImageView radioButton_shou, radioButton_jiu, radioButton_jifen,
			radioButton_person,adShowIv;
	private Button adShowBt;// 广告活动

	/** 通知开关1为开，0为关 */
	private String notifySwitch;
	/**
	 * 上次退出的时间
	 */
	private long backTime = 0;
	private ActivityZT activityZT;
	private int height;
	private int width;

	private final String TAG = "MainActivity";

	/**
	 * Both reminder lists are serialized and stored under the keys "remind" and "lotteryremind"
	 * before super.onStop, so they are written each time the activity leaves the screen.
	 */
	@Override
	/*停止时保存提醒数据*/
	protected void onStop() {
		Log.i("", "mainActivity onStop  start save remind data");
		ManPianYiApplication app = (ManPianYiApplication) this
				.getApplication();
		String dataStr = DataUtils.saveRemindData(app.getSrcRemindList());
		/**保存每件商品的提醒*/
		SharedPreferencesUtils.setSharedPreferences("remind", dataStr, this);
		/**保存彩票的提醒*/
		String lotteryStr = DataUtils.saveRemindData(app.getSrcLotteryRmList());
		SharedPreferencesUtils.setSharedPreferences("lotteryremind", lotteryStr, this);
		super.onStop();
	}

	/**
	 * The steps run in this order: update check and push setup, image cache, upgrade check, bar
	 * height, receiver registration, initialView, then pushActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//不限制网络进行更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		 UmengUpdateAgent.update(this);
		// A stored "1" enables push and "0" disables it; any other value leaves the push agent's
		// state unchanged.
		notifySwitch = SharedPreferencesUtils.getSharedPreferences("istuisong",this);
		Log.e(TAG, "main中 notifySwitch的值"+notifySwitch);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		if (notifySwitch.equals("1")) {
			mPushAgent.enable();
		} else if (notifySwitch.equals("0")) {
			mPushAgent.disable();
		}

		/*默认刷新为首页*/
		count = 0;
		/**初始化imageFetcher**/
		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this,
				"thumbs");
		// Lets the memory cache use a quarter of the app's available heap for thumbnails.
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		backTime = 0;
		/**监听升级*/
		String flag = getIntent().getStringExtra("flag");
		// When an intent arrives flagged "shengji", it already carries the download url and
		// message, so the dialog is shown at once; otherwise DataUtils.shengji reports back
		// through mHandlerForShengJi.
		if ("shengji".equals(flag)) {
			updateUrl = getIntent().getStringExtra("url");
			showdialog2(getIntent().getStringExtra("msg"));
		} else {
			DataUtils.shengji(
					mHandlerForShengJi);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// The bottom bar is 2/15 of the screen width tall, using integer division: a 1080 px wide
		// screen gives 1080*2/15 = 144 px, and a 720 px one gives 96 px.
		height = width * 2 / 15;
		/**广播*/
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.BROAD_JIUKUAIJIU);
		filter.addAction(Constants.BROAD_PINPAITUAN);
		filter.addAction(Constants.BROAD_PERSONAL_CENTER);
		filter.addAction(Constants.BROAD_SHOUYE);
		// This receiver is unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mResReceiver, filter);
		
		
		// initialView must run before pushActivity, because it assigns the application field that
		// pushActivity reads.
		initialView();
		pushActivity();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * A null or empty application value opens tab 0. JIUKUAIJIU, PINPAITUAN and REXIAOPAIHANG open
	 * tabs 1, 2 and 3 and update the bar icons to match, while any other value leaves the current
	 * tab as it is.
	 */
	private void pushActivity() {
		String value = application.getValue();
		if (value == null||value.length()==0) {
			mTabHost.setCurrentTab(0);// 设置当前的标签页
		}else {
			if (value.equals(Constants.JIUKUAIJIU)) {
				mTabHost.setCurrentTab(1);// 设置当前的标签页
				radioButtonJiuChanged(count);
			}else if (value.equals(Constants.PINPAITUAN)) {
				mTabHost.setCurrentTab(2);// 设置当前的标签页
				radioButtonPinpaiChanged(count);
			}else if (value.equals(Constants.REXIAOPAIHANG)) {
				mTabHost.setCurrentTab(3);// 设置当前的标签页
				radioButtonHotChanged();
			}
		}
	}

	/**
	 * Reports the resume to both analytics SDKs before the superclass resumes.
	 */
	protected void onResume() {
		MobileProbe.onResume(this, null);
	    MobclickAgent.onResume(this);
	    super.onResume();
	}

	protected void onPause() {
		MobileProbe.onPause(this, null);
	    MobclickAgent.onPause(this);
		super.onPause();
	}
	/**
	 * Matches the registerReceiver call made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		/**解除广播*/
		unregisterReceiver(mResReceiver);
		super.onDestroy();
	}

	/**
	 * The positive button in showdialog2 downloads from this field, so it must be assigned before
	 * that dialog is shown: either from the intent extras or in mHandlerForShengJi.
	 */
	private String updateUrl;

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForShengJi = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// What code 0 carries is an MSG object. The dialog appears only when the server
			// version, as converted by loadClientVersion, is strictly greater than the installed
			// version name, so equal versions stay silent.
			if (msg.what == 0x000) {
				MSG message = (MSG) msg.obj;
				if (OtherUtils.loadClientVersion(message.getVersion()) > OtherUtils
						.loadClientVersion(OtherUtils.getVersionName(MainActivity.this))) {
					updateUrl = message.getUrl();
					Log.e(TAG, "下载地址-----------------" + updateUrl);
					showdialog2(message.getMsg());
				}
			} else if (0x002 == msg.what) {
				Toast.makeText(
						MainActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Each bar view is also handed to the application object so other code can reach the shared
	 * TabHost and buttons, and each bar button uses this activity as its click listener.
	 */
	private void initialView() {
		mTabHost = this.getTabHost();
		application = (ManPianYiApplication) getApplication();
		application.setTabHost(mTabHost);
		fl_radiogroup = (FrameLayout) findViewById(R.id.fl_radiogroup);
		application.setFl_radiogroup(fl_radiogroup);
		radioButton_shou = (ImageView) findViewById(R.id.radio_button0);
		application.setRadioButton_shou(radioButton_shou);
		radioButton_shou.setOnClickListener(this);
		radioButton_jiu = (ImageView) findViewById(R.id.radio_button1);
		application.setRadioButton_jiu(radioButton_jiu);
		radioButton_jiu.setOnClickListener(this);
		radioButton_jifen = (ImageView) findViewById(R.id.radio_button3);
		application.setRadioButton_jifen(radioButton_jifen);
		radioButton_jifen.setOnClickListener(this);
		radioButton_person = (ImageView) findViewById(R.id.radio_button4);
		radioButton_person.setOnClickListener(this);
		application.setRadioButton_jifen(radioButton_jifen);
		application.setRadioButton_person(radioButton_person);

		mLocalActivityManager = new LocalActivityManager(this, false);
		mRadioGroup = (LinearLayout) findViewById(R.id.main_radio);

		// The cast requires main_radio's parent to be a FrameLayout. The height computed in
		// onCreate is applied here.
		@SuppressWarnings("deprecation")
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRadioGroup
				.getLayoutParams();
		lp.height = height;
		mRadioGroup.setLayoutParams(lp);
		// The tab indicators are empty strings because the ImageViews form the visible bar. Tab
		// indices are 0 for ShouYeSecond, 1 for ShangPinfenlei, 2 for Pinpaituan, 3 for HotSale
		// and 4 for PersonaCenter.
		mTabHost.addTab(mTabHost
				.newTabSpec("1")
				.setIndicator("")
				.setContent(
						new Intent(this, ShouYeSecondActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("2")
				.setIndicator("")
				.setContent(
						new Intent(this,
								ShangPinfenleiActivity.class)));

		mTabHost.addTab(mTabHost
				.newTabSpec("3")
				.setIndicator("")
				.setContent(
						new Intent(this,
								PinpaituanActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("4")
				.setIndicator("")
				.setContent(
						new Intent(this,
								HotSaleActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("5")
				.setIndicator("")
				.setContent(
						new Intent(this,
								PersonaCenterActivity.class)));

		// On a switch to the listed tab ids, the local activity manager is paused and then
		// resumed.
		mTabHost
				.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

					@Override
					public void onTabChanged(String tabId) {
						if (null != activityZT) {
							if (tabId.equals("6")) {
								mLocalActivityManager
										.dispatchPause(isFinishing());
								mLocalActivityManager.dispatchResume();
							}
						}
						if (tabId.equals("5")) {
							mLocalActivityManager.dispatchPause(isFinishing());
							mLocalActivityManager.dispatchResume();
						}
						if (tabId.equals("1")) {
							mLocalActivityManager.dispatchPause(isFinishing());
							mLocalActivityManager.dispatchResume();
						}
					}
				});
		// The ad overlay is wired only when activityZT is set and the launching intent has
		// isBitmap equal to "1". The button returns to tab 0, and the image passes its own tab
		// index to setCurrentTab.
		if (activityZT != null
				&& "1".equals(getIntent().getStringExtra("isBitmap"))) {

			adShowRl = (RelativeLayout) findViewById(R.id.rl_ad_img);
			adShowIv = (ImageView) findViewById(R.id.iv_ad_img);
			adShowBt = (Button) findViewById(R.id.bt_ad_img);
			adShowBt.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isIn = true;
					adShowRl.setVisibility(View.GONE);
					mTabHost.setCurrentTab(0);// 设置当前的标签页
				}
			});
			adShowIv.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isIn = true;
					adShowRl.setVisibility(View.GONE);
					mTabHost.setCurrentTab(5);// 设置当前的标签页
				}
			});
			LinkedList<ZTInfo> ztinfoList = activityZT.getZtinfoList();
			if (ztinfoList != null && ztinfoList.size() > 0) {
				ZTInfo ztinfo = ztinfoList.get(0);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The image is chosen by screen width. At 720 px or more, img3 is used; from 480
				// px, img2; above 320 px, img; and at 320 px or less, nothing loads. For example,
				// a 540 px screen gets img2.
				if (dm.widthPixels >= 720) {
					imageFetcher.loadImage(ztinfo.getImg3(), adShowIv, null);
				} else if (dm.widthPixels >= 480) {
					imageFetcher.loadImage(ztinfo.getImg2(), adShowIv, null);
				} else if (dm.widthPixels > 320) {
					imageFetcher.loadImage(ztinfo.getImg(), adShowIv, null);
				}
			}
		}

		// After 4000 ms a daemon Timer posts message 1 to handler. The Timer thread cannot touch
		// views, so the view changes run on the handler's thread.
		if (activityZT != null
				&& "1".equals(getIntent().getStringExtra("isBitmap"))) {
			TimerTask timertask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
			Timer timer = new Timer(true);
			timer.schedule(timertask, 4000);// 4秒后执行
		}
	}

	/**
	 * Message 1 closes the ad overlay, returns to tab 0 and highlights the first bar icon, but
	 * only if the user has not already tapped the overlay.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (!isIn) {
					adShowRl.setVisibility(View.GONE);
					mTabHost.setCurrentTab(0);// 设置当前的标签页
					radioButton_shou.setImageResource(R.drawable.tabbar1_press);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The bar has no button for tab 2; that tab is reached through pushActivity or the broadcast
	 * receiver.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_button0:
			mTabHost.setCurrentTab(0);
			radioButtonShouChanged(count);
			break;
		case R.id.radio_button1:
			mTabHost.setCurrentTab(1);
			radioButtonJiuChanged(count);
			break;
		case R.id.radio_button3:
			mTabHost.setCurrentTab(3);
			radioButtonHotChanged();
			// This is the only place count changes.
			count++;
			break;
		case R.id.radio_button4:
			mTabHost.setCurrentTab(4);
			radioButtonPersonChanged(count);
			break;
		}
	}

	/**
	 * The negative button only dismisses the dialog. The positive button dismisses it, then
	 * creates an UpdateManager and starts the download from updateUrl.
	 */
	private void showdialog2(String msg) {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(
				MainActivity.this);
		customBuilder
				.setTitle("蛮便宜有新版本可升级")
				.setMessage(msg)
				.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})

				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								updateManager = new UpdateManager(
										MainActivity.this);
								updateManager.showDownloadDialog(updateUrl);
							}
						});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}
	/**
	 * radioButton进行回调切换图片
	 */
	private void radioButtonShouChanged(int count){
		// Both branches set the same drawables, so the result does not depend on count: the first
		// icon is pressed and the other three are normal.
		if (count==0) {
			radioButton_shou.setImageResource(R.drawable.tabbar1_press);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}else {
			radioButton_shou.setImageResource(R.drawable.tabbar1_press);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}
	
	}
	/**
	 * Marks the second bar icon as pressed and resets the other three, with the same images on
	 * either branch.
	 */
	private void radioButtonJiuChanged(int count){
		if (count==0) {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2_press);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}else {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2_press);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}
	}
	/**
	 * Every bar icon is set to its normal image on either branch, since tab 2 has no bar button of
	 * its own.
	 */
	private void radioButtonPinpaiChanged(int count){
		if (count==0) {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}else {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}
		
	}
	/**
	 * Shows the tab-3 button (radio_button3, stored as radioButton_jifen) as pressed.
	 */
	private void radioButtonHotChanged(){
		radioButton_shou.setImageResource(R.drawable.tabbar1);
		radioButton_jiu.setImageResource(R.drawable.tabbar2);
		radioButton_jifen.setImageResource(R.drawable.tabbar4_press);
		radioButton_person.setImageResource(R.drawable.tabbar5);
	}
	/**
	 * Marks the fourth bar icon as pressed on either branch.
	 */
	private void radioButtonPersonChanged(int count){
		if (count == 0) {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5_press);
		} else {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5_press);
		}
	
	}
	/**
	 * The receiver is registered for four actions in onCreate. Only BROAD_PINPAITUAN and
	 * BROAD_JIUKUAIJIU change the tab, to 2 and 1, each with its matching icon update.
	 */
	private BroadcastReceiver mResReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String broadcastName = intent.getAction();
				if (Constants.BROAD_PINPAITUAN.equals(broadcastName)) {
					mTabHost.setCurrentTab(2);
					radioButtonPinpaiChanged(count);
				}else if (Constants.BROAD_JIUKUAIJIU.equals(broadcastName)) {
					mTabHost.setCurrentTab(1);
					radioButtonJiuChanged(count);
				}else if (Constants.BROAD_PERSONAL_CENTER.equals(broadcastName)) {
					
				}else if (Constants.BROAD_SHOUYE.equals(broadcastName)) {
					
				}
			}
		}
	};
}
