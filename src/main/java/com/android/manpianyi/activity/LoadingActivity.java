/*
 * Splash screen that prepares app-wide services and then moves on to the next screen. It enables
 * push, sets up logging and an image cache, and stores the string of one launch extra on the
 * application. It starts PushService unless a preference has switched it off, and requests the
 * global configuration, whose handler saves the search URL and ConfigData. A background thread
 * then waits one second and opens the introduction on first launch, or MainActivity otherwise. The
 * handlers below it store a topic image bitmap, a special-image flag and downloaded image bytes
 * when they receive messages.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.activity.second.IntroduceActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.ActivityZT;
import com.android.manpianyi.model.ZTInfo;
import com.android.manpianyi.model.second.ConfigData;
import com.android.manpianyi.service.PushService;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.android.manpianyi.utils.WriteLog;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;
import java.util.Set;

import org.android.agoo.client.BaseRegistrar;

public class LoadingActivity extends BaseActivity{


	private static final Logger logger = LoggerFactory.getLogger(LoadingActivity.class);
	private String TAG = "LoadingActivity";
	private Context context;
	private ImageFetcher imageFetcher;
	private ActivityZT activityZT;
	/**
	 * keyl ends up holding the last key met while iterating the launch extras; value is the string
	 * stored under it.
	 */
	private String keyl,value;
	private static final String INTRODUCE_NO = "no";
	private static final String INTRODUCE_YES = "yes";
	private String img;
	private Bitmap bitmap;
	
	/**
	 * Receives the bitmap that ImageFetcher.loadImage produces in mHandlerForZT and keeps it in
	 * the bitmap field.
	 */
	@SuppressLint("HandlerLeak")
	final Handler bitmapHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			bitmap = (Bitmap)msg.obj;
			
			super.handleMessage(msg);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		
		context = this;
		PushAgent.getInstance(context).onAppStart();
		
        // 保证每次调用register时都能拿到deviceToken
	    PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.enable();
	    String device_token = BaseRegistrar.getRegistrationId(this);
	    Log.e("测试模式获取到d的device token ", "gggg--->>>>>>>>>" + device_token);		
		
	    // 配置日志系统
	    PropertyConfigurator.getConfigurator(LoadingActivity.this).configure();
	    logger.debug("这是debug信息");
	    
		// 初始化图片imagefetcher
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
				
		
		WriteLog wl = WriteLog.getInstance();
		wl.startLog();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			
		Set<String> keySet =	bundle.keySet();
		
		// Bundle key order is not defined, so with several extras the chosen key is arbitrary;
		// with a single extra, for example key msg holding abc, value becomes abc and is stored on
		// the application.
		for (String key : keySet) {
			keyl = key;
			
		}
			value = bundle.getString(keyl);
			ManPianYiApplication application = (ManPianYiApplication) getApplication();
			application.setValue(value);
			Log.e(TAG, "--------value----" +value);
		}
		app.setContext(this);
		String isOpenTis = SharedPreferencesUtils.getSharedPreferences("ISOPENTIPS", this);
		// The push service starts when the preference is unset, empty or open; any other stored
		// value, such as close, skips it.
		if (isOpenTis==null||isOpenTis.equals("open")||isOpenTis.equals("") ) {
			Intent mypushIntent = new Intent();
			mypushIntent.setClass(this, PushService.class);
			startService(mypushIntent);
		}
		// Runs asynchronously; the reply is handled by mHandlerForGlobal.
		DataUtils.getGlobalConfig(mHandlerForGlobal);
		
		startMainActivity();
		
	}
	/**
	 * Holds the splash for one second on a background thread. It then opens IntroduceActivity
	 * whenever the introduce_flag preference is not no, storing no so later launches go straight
	 * to MainActivity, and finishes this activity in either case.
	 */
	private void startMainActivity() {
		
		new Thread(){
			public void run() {
				try {
					sleep(1000);
					Intent intent = null;
					String introduceFlag = SharedPreferencesUtils.getSharedPreferences(
								"introduce_flag", LoadingActivity.this);
					Log.e(TAG, "introduceFlag" + introduceFlag);
					if(!INTRODUCE_NO.equals(introduceFlag)){
						intent = new Intent(LoadingActivity.this, IntroduceActivity.class);
						SharedPreferencesUtils.setSharedPreferences("introduce_flag", 
								INTRODUCE_NO, LoadingActivity.this);
					}else{
						intent = new Intent(LoadingActivity.this, MainActivity.class);
					}					
					LoadingActivity.this.startActivity(intent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		
		}.start();
	}
	/**
	 * For what 0, takes the ActivityZT in obj and starts loading the first topic's image into
	 * bitmapHandler, with the image chosen by screen width. After two seconds it opens
	 * MainActivity, attaching the ActivityZT as a serializable extra when one is known.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForZT = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				activityZT = (ActivityZT) msg.obj;
			}
			LinkedList<ZTInfo> ztinfoList = null;
			if (activityZT != null) {
				ztinfoList = activityZT.getZtinfoList();
			}
			
			if (ztinfoList != null && ztinfoList.size() > 0) {
				ZTInfo ztInfo = ztinfoList.get(0);
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				// Example: a 600-pixel-wide screen fails the 720 test and passes the 480 test, so
				// Img2 is loaded; widths of 320 or less load no image.
				if (dm.widthPixels >= 720) {
					// 高清大图
					imageFetcher.loadImage(ztInfo.getImg3(), new ImageView(LoadingActivity.this), bitmapHandler);
				} else if (dm.widthPixels >= 480) {
					// 高清	
					imageFetcher.loadImage(ztInfo.getImg2(), new ImageView(LoadingActivity.this), bitmapHandler);
				} else if (dm.widthPixels > 320) {
					imageFetcher.loadImage(ztInfo.getImg(), new ImageView(LoadingActivity.this), bitmapHandler);
				}
				
			}
			
			// start a new thread as timer
			new Thread(){
				public void run() {
					try {
						sleep(2000);
						Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
						if(null != activityZT){
							Bundle bundle = new Bundle();
							bundle.putSerializable("ActivityZT", activityZT);
							intent.putExtras(bundle);
						}
						
						LoadingActivity.this.startActivity(intent);
						finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				};
			
			}.start();
		}
	};

	
	
	
	
	/**
	 * On a successful config reply, stores the search box URL in preferences under the fixed key
	 * string shown and keeps the full ConfigData on the application for other screens.
	 */
	Handler mHandlerForGlobal = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if ((ConfigData)msg.obj != null) {					
					ManPianYiApplication app = (ManPianYiApplication) getApplication();
					SharedPreferencesUtils.setSharedPreferences("http://s8.taobao.com/search?q=#searchword#&pid=YOUR_TAOBAO_PID&unid=mpy", ((ConfigData)msg.obj).getSearch_box_url(), LoadingActivity.this);
					Log.e(TAG, "---" + ((ConfigData)msg.obj).getSearch_box_url());
					app.setGlobalConfigData((ConfigData)msg.obj);
				}
			}
		}
	};

	/**
	 * what 0 with a non-null image URL marks the special image as shown and starts downloading it;
	 * any other what marks it not shown, while what 0 with a null URL changes nothing.
	 */
	Handler mHandlerForSpecialPainting = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if ((String) msg.obj != null) {
					img = (String) msg.obj;
					SharedPreferencesUtils.setSharedPreferences(Constants.ISSHOWSPECIAL, Constants.SHOWSPECIAL, LoadingActivity.this);
					DataUtils.downloadImage(img, mHandlerForDownloadImage);
				}
			}else{
				SharedPreferencesUtils.setSharedPreferences(Constants.ISSHOWSPECIAL, Constants.NOTSHOWSPECIAL, LoadingActivity.this);
			}
		}

	};
	
	/**
	 * Keeps the downloaded image bytes on the application object when the download reports what 0.
	 */
	Handler mHandlerForDownloadImage = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			if(msg.what == 0){
				if((byte[])msg.obj !=null){
					byte[] b = (byte[]) msg.obj;	
					app.setImageByte(b);
					Log.e(TAG, "图片下载完成");
				}
			}
			
		};
	};
	
	/**
	 * Reports the session resume to both analytics SDKs before the superclass call; onPause
	 * mirrors this.
	 */
	@Override
	protected void onResume() {
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);	
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	
}
