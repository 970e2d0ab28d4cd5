/*
 * Runs a shake-to-win screen. An accelerometer listener detects a shake, resets the screen,
 * vibrates, plays a sound and posts message 100 to handlerForShake. That handler swaps the header
 * images and starts two requests: one for a goods item, whose reply comes back to the same
 * handler, and one for a points reward, whose reply goes to handlerForJifenbao. handlerForYaoyiyao
 * is registered with the application and passed to the share calls, and it shows an info dialog
 * for their replies. The sensor listener runs only between onResume and onPause.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.activity.ShareDialogActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.YaoyiYao;
import com.android.manpianyi.model.second.Jifenbao;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.ShareUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 摇一摇
 */
public class YaoyiyaoActivity extends BaseActivity implements OnClickListener {

	private TextView titleTv;
	private RelativeLayout mYaoyiyaoFor, mYaoyiyaoBack, mWaveContent,
			mWaveResult, rl_share_choose_mid;
	private Button mBtnShare, mBtnBack, but_share;
	private ImageView mImageGoodsImage; // 商品图片
	private TextView mTxtGoodsName; // 商品名称
	private TextView mTxtGoodsPrice; // 商品现价
	private TextView mTxtGoodsOldPrice;// 商品原价
	private TextView mTxtWaveResultInfo; // 积分宝信息
	private TextView mTvYaoyiyaoShuoming;
	private static final int SHAKE_INTERVAL = 1200;
	/**
	 * Holds the handler registration that onCreate sets and onDestroy clears.
	 */
	private ManPianYiApplication myApplication;

	private Goods mGoodsOfwave;
	private Dialog dialog;

	/**
	 * Receives message 0 carrying a YaoyiYao and shows its info text in a dialog. Other messages
	 * and a null payload are ignored.
	 */
	Handler handlerForYaoyiyao = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				YaoyiYao yaoyiyao = (YaoyiYao) msg.obj;
				if (yaoyiyao != null) {
					showYaoyiyaoDialog(yaoyiyao.getInfo());
				}
			}
		}
	};

	private SoundPool soundPool;
	private Vibrator vibrator;
	private long lastTime;
	private SensorManager mSensorManager;
	private ShakeListener mShakeListener;
	private boolean isView = false;
	private boolean isYaojiang = false;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yaoyiyao);
		// Allows up to 10 streams on the system audio stream. The shake listener plays sound id 1,
		// meaning the sound loaded on the next line.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.shake, 1);

		myApplication = (ManPianYiApplication) getApplication();
		// Lets other code post to this screen; onDestroy sets it back to null so the application
		// stops pointing at a destroyed activity.
		myApplication.setHandlerForYaoyiyao(handlerForYaoyiyao);
		uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
		rl_share_choose_mid = (RelativeLayout) findViewById(R.id.rl_share_choose);
		initView();
		setListener();
	}

	private void initView() {
		// The constructor already calls start(), so the sensor is listened to from creation,
		// before onResume calls start() again.
		mShakeListener = new ShakeListener(this);
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setText(getResources().getString(R.string.title_yaoyiyao));
		mYaoyiyaoFor = (RelativeLayout) findViewById(R.id.yaoyiyao_for);
		mYaoyiyaoBack = (RelativeLayout) findViewById(R.id.yaoyiyao_tupian);
		mWaveContent = (RelativeLayout) findViewById(R.id.yaoyiyao_content);
		mWaveResult = (RelativeLayout) findViewById(R.id.yaoyiyao_result);

		mWaveContent.setVisibility(View.VISIBLE);
		mWaveResult.setVisibility(View.GONE);

		mImageGoodsImage = (ImageView) findViewById(R.id.imageView_goodsimage);
		mTxtGoodsName = (TextView) findViewById(R.id.textView_name);
		mTxtGoodsPrice = (TextView) findViewById(R.id.textView_price);
		mTxtGoodsOldPrice = (TextView) findViewById(R.id.textView_old_price);
		// Adds the strike-through flag to the existing paint flags so the original price shows as
		// crossed out.
		mTxtGoodsOldPrice.setPaintFlags(mTxtGoodsOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mTxtWaveResultInfo = (TextView) findViewById(R.id.textView_yaoyiyao_result_info);
		mBtnShare = (Button) findViewById(R.id.button_fenxiang);
		mImageGoodsImage.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mYaoyiyaoBack.setVisibility(View.INVISIBLE);
		mYaoyiyaoFor.setVisibility(View.VISIBLE);

		mTvYaoyiyaoShuoming = (TextView) findViewById(R.id.yaoyiyao_shuoming);
		but_share = (Button) findViewById(R.id.yaoyiyao_share);
		but_share.setOnClickListener(this);
		// Uses the server-configured shake tip, falling back to the bundled string when it is null
		// or empty.
		String tips = app.getGlobalConfigData().getShake_tip();
		if (TextUtils.isEmpty(tips)){
			tips = getResources().getString(R.string.yaoyiyao_tips);
		}
		mTvYaoyiyaoShuoming.setText(tips);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		mBtnBack = (Button) findViewById(R.id.btn_header_left);

		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setBackgroundResource(R.drawable.yaoyiyao_back_selector);
		mBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YaoyiyaoActivity.this.finish();
			}
		});
	}

	/**
	 * Builds a one-button dialog whose button only dismisses it. Each call creates a new dialog,
	 * unlike showDialog, which reuses its field.
	 */
	private void showYaoyiyaoDialog(String yaoInfo) {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage(yaoInfo)
				.setNegativeButton("我知道了",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}

	/**
	 * Sends two independent requests. Goods come back to handlerForShake as message 0 or 1, and
	 * the points result comes back to handlerForJifenbao.
	 */
	private void initData() {
		DataUtils.getAdvanceGoods(null, "wave", "2.4.5", handlerForShake);
		DataUtils.getJifenbaoNew(uid, handlerForJifenbao);
	}

	private void setListener() {
	}

	/**
	 * Drives one shake cycle. Message 100 (posted 500 ms after a detected shake) shows the back
	 * image and fires the requests, then schedules 1001 for 500 ms later to restore the front
	 * image. Message 0 shows the goods result, and 1 only logs.
	 */
	Handler handlerForShake = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 100) { // 摇动后开始请求
				mYaoyiyaoBack.setVisibility(View.VISIBLE);
				mYaoyiyaoFor.setVisibility(View.INVISIBLE);
				Log.e("YaoyiyaoActivity", "执行1");
				initData();
				handlerForShake.sendEmptyMessageDelayed(1001, 500);
			} else if (msg.what == 1001) {
				mYaoyiyaoBack.setVisibility(View.INVISIBLE);
				mYaoyiyaoFor.setVisibility(View.VISIBLE);
				Log.e("YaoyiyaoActivity", "执行2");

			} else if (msg.what == 0) { // 接口请求成功
				// The result panel is shown before the list is checked, so an empty or null list
				// still reveals it with whatever the fields held before.
				mWaveContent.setVisibility(View.GONE);
				mWaveResult.setVisibility(View.VISIBLE);
				LinkedList<Goods> goodsList = (LinkedList<Goods>) msg.obj;
				Log.e("YaoyiyaoActivity", "执行3");
				if (goodsList != null && goodsList.size() > 0) {
					// Only the first goods entry is kept. It is also what a tap on the image
					// opens.
					mGoodsOfwave = goodsList.get(0);
					mTxtGoodsName.setText(mGoodsOfwave.getTitle());
					mTxtGoodsPrice.setText("￥" + mGoodsOfwave.getPrice());
					mTxtGoodsOldPrice.setText("￥" + mGoodsOfwave.getOldprice());
					imageFetcher.loadImage(mGoodsOfwave.getImg210(),
							mImageGoodsImage, null);
				}
			} else if (msg.what == 1) {
				Log.e("YaoyiyaoActivity", "失败");
			}
		};
	};

	Handler handlerForJifenbao = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// Shows the message from the points reply, and when its type is "1" also opens the
				// dialog that leads to binding an account.
				Jifenbao jifebao = (Jifenbao) msg.obj;
				mTxtWaveResultInfo.setText(jifebao.getMsg());
				if ("1".equals(jifebao.getType()))
					showDialog(jifebao.getMsg());
			}
		};
	};

	private void showDialog(String info) {
		// Guards against stacking dialogs: a new one is built only when none exists or the
		// previous one is no longer showing.
		if (dialog == null || !dialog.isShowing()) {
			MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
			customBuilder
					.setTitle("提示")
					.setMessage(
							info)
					.setNegativeButton("去绑定支付宝",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Dismisses before starting BindAlipayActivity so the dialog
									// does not stay over the screen when the user returns.
									dialog.dismiss();
									// 跳转绑定支付宝
									Intent intent = new Intent(
											YaoyiyaoActivity.this,
											BindAlipayActivity.class);
									startActivity(intent);
								}
							});
			customBuilder
					.setCloseButton(
							"x",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
			// Stored in the field so the isShowing check above can see it on the next call.
			dialog = customBuilder.create();
			dialog.show();
		}
	}

	@Override
	protected void onPause() {
		
		// Stops the sensor while paused so shakes in the background do not vibrate or send
		// requests.
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		mShakeListener.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the accelerometer listener that onPause removed.
		mShakeListener.start();
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded sound. It is nulled so a second release is skipped.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		myApplication.setHandlerForYaoyiyao(null);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yaoyiyao_share:
			RelativeLayout layout;
			// Opening the share panel binds fresh click listeners on every tap. Each platform
			// button first hides the panel, then calls yaoyiyaoShare with its own channel number
			// (1, 4 or 5), handlerForYaoyiyao for the reply, isYaojiang and the uid.
			rl_share_choose_mid.setVisibility(View.VISIBLE);
			isView = true;
			isView = true;
			Button button_cancel = (Button) findViewById(R.id.button_cancel);
			button_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rl_share_choose_mid.setVisibility(View.GONE);
				}
			});
			layout = (RelativeLayout) findViewById(R.id.lv_sina);
			Button btn_sina = (Button) findViewById(R.id.btn_sina);
			btn_sina.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rl_share_choose_mid.setVisibility(View.GONE);
					
					ShareUtils.yaoyiyaoShare(YaoyiyaoActivity.this,
							1, "好实惠","我用好实惠摇到了一个大红包，好开心，和我一起来摇一摇吧！"+"http://m.shop.example/appload.html", handlerForYaoyiyao, isYaojiang, uid);
				}
			});

			layout = (RelativeLayout) findViewById(R.id.lv_wechat);
			Button btn_wechat = (Button) findViewById(R.id.btn_wechat);
			btn_wechat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rl_share_choose_mid.setVisibility(View.GONE);
					
					ShareUtils.yaoyiyaoShare(YaoyiyaoActivity.this,
							4, "好实惠", "我用好实惠摇到了一个大红包，好开心，和我一起来摇一摇吧！"+"http://m.shop.example/appload.html", handlerForYaoyiyao, isYaojiang, uid);
				}
			});
			layout = (RelativeLayout) findViewById(R.id.lv_qq);

			layout = (RelativeLayout) findViewById(R.id.lv_friend);
			Button btn_friend = (Button) findViewById(R.id.btn_friend);
			btn_friend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rl_share_choose_mid.setVisibility(View.GONE);
					
					ShareUtils.yaoyiyaoShare(YaoyiyaoActivity.this,
							5, "好实惠", "我用好实惠摇到了一个大红包，好开心，和我一起来摇一摇吧！"+"http://m.shop.example/appload.html", handlerForYaoyiyao, isYaojiang, uid);
				}
			});
			break;
		case R.id.imageView_goodsimage: // 跳转商品购买页
			// Without a shaken goods item there is nothing to open, so the tap is ignored.
			if (mGoodsOfwave == null) {
				break;
			}
			Intent intent = new Intent(this, BuyActivity.class);
			intent.putExtra("title", titleTv.getText().toString());
			// The purchase URL gets the uid appended as an extra query parameter, read fresh from
			// preferences.
			intent.putExtra("mobileUrl", mGoodsOfwave.getMobileurl()
					+ "&uid="
					+ SharedPreferencesUtils.getSharedPreferences("uid", this));
			intent.putExtra(Constants.PRICE_HINT_TAG, mGoodsOfwave.getIspg());
			Log.e("YaoyiyaoActivity", "----" + mGoodsOfwave.getMobileurl());
			// Picks the first non-empty image: img160, then img210, then img.
			String imageUrl = mGoodsOfwave.getImg160();
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = mGoodsOfwave.getImg210();
			}
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = mGoodsOfwave.getImg();
			}
			intent.putExtra("image",imageUrl);
			startActivity(intent);
			break;

				case R.id.button_fenxiang: // 跳转分享活动
					// Opens the share activity with a fixed text and the yaoyiyao flag set,
					// sliding in from the bottom.
					String share = "摇动手机即可赚钱，快来好实惠免费摇奖赚钱吧！http://m.shop.example/appload.html";
					Intent intentInvite = new Intent(YaoyiyaoActivity.this,
							ShareDialogActivity.class);
					intentInvite.putExtra("share", share);
					intentInvite.putExtra("yaoyiyao", true);
					startActivity(intentInvite);
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
					break;
				default:
					break;
		}
	}
	
	
	
	/**
	 * Turns accelerometer readings into a speed figure and, above a threshold, starts a shake
	 * cycle. It shares lastTime, the views, vibrator, soundPool and handlerForShake with the
	 * activity.
	 */
	public class ShakeListener implements SensorEventListener {
		// 速度阈值，当摇晃速度达到这值后产生震动,数值越小，用户摇动的力度越小，越容易激活
		private static final int SPEED_SHRESHOLD = 4000;
		// 两次检测的时间间隔
		private static final int UPTATE_INTERVAL_TIME = 70;
		// 传感器管理器
		private SensorManager sensorManager;
		// 传感器
		private Sensor sensor;

		// 上下文
		private Context context;

		// 手机上一个位置时的加速度坐标
		private float lastX;
		/**
		 * Previous readings start at 0. The first event's interval is measured from time 0, so its
		 * speed is near zero and it only seeds these values.
		 */
		private float lastY;
		private float lastZ;
		// 上次检测时间
		private long lastUpdateTime;

		public ShakeListener(Context c) {
			// 获得监听对象
			context = c;
			start();
		}

		// 开始
		public void start() {
			// 获得传感器管理器
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			// Without a sensor manager or an accelerometer, nothing is registered and shaking
			// never triggers.
			if (sensorManager != null) {
				// 获得加速度传感器
				sensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}

			// 注册
			if (sensor != null) {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
		}

		// 停止检测
		public void stop() {
			// Unregisters this listener from every sensor it was registered for.
			sensorManager.unregisterListener(this);
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// 现在检测时间
			long currentUpdateTime = System.currentTimeMillis();
			// 两次检测的时间间隔
			long timeInterval = currentUpdateTime - lastUpdateTime;
			// 判断是否达到了检测时间间隔
			if (timeInterval < UPTATE_INTERVAL_TIME)
				return;
			// 现在的时间变成last时间
			lastUpdateTime = currentUpdateTime;

			// 获得x,y,z坐标
			float x = event.values[0];
			// values[0..2] are the accelerations along the device's x, y and z axes.
			float y = event.values[1];
			float z = event.values[2];

			// 获得x,y,z的变化值
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			// 将现在的坐标变成last坐标
			lastX = x;
			lastY = y;
			lastZ = z;
			// Speed is the length of the change vector divided by the elapsed milliseconds, times
			// 10000. For example, a change of 30 over 70 ms gives about 4286, which passes the
			// 4000 threshold, while 20 over 70 ms gives about 2857 and is ignored. Over 100 ms, a
			// change of at least 40 is needed.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ)
					/ timeInterval * 10000;
			// 达到速度阀值，发出提示
			if (speed >= SPEED_SHRESHOLD) {
				// lastTime is the activity's field, so triggers are at least 1200 ms apart however
				// many fast readings arrive.
				if (System.currentTimeMillis() - lastTime >= SHAKE_INTERVAL) { // 判断距离上次震动是否超过了1.2秒
					lastTime = System.currentTimeMillis();
					// Resets to the initial view so a repeat shake hides the previous result
					// before new data arrives.
					mWaveContent.setVisibility(View.VISIBLE);
					mWaveResult.setVisibility(View.GONE);
					mYaoyiyaoBack.setVisibility(View.INVISIBLE);
					mYaoyiyaoFor.setVisibility(View.VISIBLE);
					vibrator.vibrate(200); // 震动
					soundPool.play(1, 1, 1, 0, 0, 1); // 播放摇动音效

					// Delays the request by 500 ms, matching the later 500 ms delay before the
					// front image returns.
					handlerForShake.sendEmptyMessageDelayed(100, 500);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	}
}
