/*
 * Shows the same title-less share screen as the plain share dialog, but each of the four share
 * buttons calls ShareUtils.yaoyiyaoShare with the shared text, the "yaoyiyao" flag and a user id
 * taken from the launching intent. Share calls receive a handler taken from the application
 * object, while the activity's own myHandler only receives the delayed code 2 that every click
 * posts to close the screen 500 ms after the zoom-out starts. The lifecycle hooks report resume
 * and pause to two analytics agents, and onCreate records an app start with the push agent.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.ShareUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ShareYaoyiyaoActivity extends Activity implements View.OnClickListener {
	private Button btnSina;
	private Button btnqq;
	private Button btnWechat;
	private Button btnFriend;
	private Button btnCancel;
	private RelativeLayout bgRl;
	private RelativeLayout rl;
	private String shareContent;
	/**
	 * Read from the "uid" extra in onCreate, null when the extra is absent, and passed as the last
	 * argument of every yaoyiyaoShare call.
	 */
	private String uid;
	private boolean isYaojiang = false;

	private IWXAPI api;
	private ManPianYiApplication application;
	/**
	 * Set in onCreate and handed to ShareUtils by all four share buttons in place of myHandler.
	 */
	private Handler myHandler2;

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(
						ShareYaoyiyaoActivity.this,
						ShareYaoyiyaoActivity.this.getResources().getString(
								R.string.valid_fail), Toast.LENGTH_SHORT)
						.show();

			} else if (msg.what == 1) {
				Toast.makeText(
						ShareYaoyiyaoActivity.this,
						ShareYaoyiyaoActivity.this.getResources().getString(
								R.string.valid_success), Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 2) {
				finish();
			}

		}

	};

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_share);
		api = WXAPIFactory.createWXAPI(ShareYaoyiyaoActivity.this,
				Constants.WX_APP_ID);
		api.registerApp(Constants.WX_APP_ID);

		// myHandler2 comes from the running application object. Whatever ShareUtils sends
		// through it goes there, not to this activity.
		application = (ManPianYiApplication) getApplication();
		myHandler2 = application.getHandlerForYaoyiyao();
		shareContent = getIntent().getStringExtra("share");
		isYaojiang = getIntent().getBooleanExtra("yaoyiyao", false);
		uid = getIntent().getStringExtra("uid");
		// Needs the layout from setContentView for its lookups. It also starts the panel's
		// zoom-in, which onClick later reverses.
		initialView();
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	protected void onResume() {
		// The analytics resume calls run before super, while onPause makes the matching pause
		// calls after super, so each resume report is paired with a pause report.
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);

	}

	public void initialView() {

		bgRl = (RelativeLayout) findViewById(R.id.rl_share_choose_bg);
		// A background tap matches no case in onClick, so it skips sharing and only runs the
		// zoom-out and the delayed close.
		bgRl.setOnClickListener(this);
		rl = (RelativeLayout) findViewById(R.id.rl_share_choose_mid);
		Animation animation02 = AnimationUtils.loadAnimation(this,
				R.anim.zoomin);
		rl.startAnimation(animation02);

		btnSina = (Button) findViewById(R.id.btn_sina);
		btnSina.setOnClickListener(this);

		btnqq = (Button) findViewById(R.id.btn_qq);
		btnqq.setOnClickListener(this);

		btnWechat = (Button) findViewById(R.id.btn_wechat);
		btnWechat.setOnClickListener(this);

		btnFriend = (Button) findViewById(R.id.btn_friend);
		btnFriend.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_sina:
			// Codes 1, 4, 7 and 5 select what ShareUtils does for each button, and the title,
			// content, handler, flag and uid are identical across them.
			ShareUtils.yaoyiyaoShare(ShareYaoyiyaoActivity.this, 1, "蛮便宜",
					shareContent, myHandler2, isYaojiang, uid);

			break;

		case R.id.btn_wechat:
			ShareUtils.yaoyiyaoShare(ShareYaoyiyaoActivity.this, 4, "蛮便宜",
					shareContent, myHandler2, isYaojiang, uid);
			break;

		case R.id.btn_qq:
			ShareUtils.yaoyiyaoShare(ShareYaoyiyaoActivity.this, 7, "蛮便宜",
					shareContent, myHandler2, isYaojiang, uid);
			break;

		case R.id.btn_friend:
			ShareUtils.yaoyiyaoShare(ShareYaoyiyaoActivity.this, 5, "蛮便宜",
					shareContent, myHandler2, isYaojiang, uid);
			break;

		case R.id.button_cancel:
			// finish() is called at once, yet the zoom-out and the delayed code 2 below still run,
			// as for every other click.
			finish();
			break;

		}
		Animation animation02 = AnimationUtils.loadAnimation(this,
				R.anim.zoomout);
		rl.startAnimation(animation02);

		// close the dialog once the zoom-out animation has played
		Message msg = new Message();
		msg.what = 2;
		// Share buttons close the activity too, 500 ms after the tap, whatever ShareUtils reports
		// through myHandler2.
		myHandler.sendMessageDelayed(msg, 500);

	}

	private void tencentShare() {
	}

	private void doShareToQzone(Bundle params) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
