/*
 * Shows a title-less share screen whose middle panel zooms in, and hands the text from the
 * launching intent to ShareUtils.share when one of four share buttons is tapped. Every click,
 * including a tap on the background, then plays a zoom-out on the panel and posts message code 2
 * to myHandler with a 500 ms delay, which finishes the activity. myHandler is also passed to
 * ShareUtils, so codes 0 and 1 posted through it show a failure or success toast. The lifecycle
 * hooks report resume and pause to two analytics agents, and onCreate records an app start with
 * the push agent.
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
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.ShareUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ShareDialogActivity extends Activity implements View.OnClickListener {
	private Button btnSina;
	private Button btnqq;
	private Button btnWechat;
	private Button btnFriend;
	private Button btnCancel;
	private RelativeLayout bgRl;
	private RelativeLayout rl;
	private String shareContent;
	/**
	 * Overwritten in onCreate from the "yaoyiyao" extra, which defaults to false, and forwarded
	 * unchanged to every ShareUtils.share call.
	 */
	private boolean isYaojiang = false;

	private IWXAPI api;

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(
						ShareDialogActivity.this,
						ShareDialogActivity.this.getResources().getString(
								R.string.valid_fail), Toast.LENGTH_SHORT)
						.show();

			} else if (msg.what == 1) {
				Toast.makeText(
						ShareDialogActivity.this,
						ShareDialogActivity.this.getResources().getString(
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
		api = WXAPIFactory.createWXAPI(ShareDialogActivity.this,
				Constants.WX_APP_ID);
		api.registerApp(Constants.WX_APP_ID);
		// getStringExtra returns null when the launching intent has no "share" extra, and that
		// null is then what each share button passes on.
		shareContent = getIntent().getStringExtra("share");
		isYaojiang = getIntent().getBooleanExtra("yaoyiyao", false);
		// Runs after setContentView because its findViewById lookups need the inflated layout.
		initialView();
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	protected void onResume() {
		// The analytics resume calls run before super here, while onPause makes the matching pause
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
		// The background's id matches no case in onClick, so tapping outside the panel skips
		// sharing and only runs the zoom-out and the delayed close.
		bgRl.setOnClickListener(this);
		rl = (RelativeLayout) findViewById(R.id.rl_share_choose_mid);
		// The zoom-in plays on the same panel that onClick later zooms out before the activity
		// closes.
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
			// The second argument selects what ShareUtils does: the four buttons pass 1, 4, 7 and
			// 5, and the title, content, handler and flag are the same for all of them.
			ShareUtils.share(ShareDialogActivity.this, 1, "蛮便宜", shareContent,
					myHandler, isYaojiang);

			break;

		case R.id.btn_wechat:
			ShareUtils.share(ShareDialogActivity.this, 4, "蛮便宜", shareContent,
					myHandler, isYaojiang);
			break;

		case R.id.btn_qq:
			ShareUtils.share(ShareDialogActivity.this, 7, "蛮便宜", shareContent,
					myHandler, isYaojiang);
			break;
		
		case R.id.btn_friend:
			ShareUtils.share(ShareDialogActivity.this, 5, "蛮便宜", shareContent,
					myHandler, isYaojiang);
			break;

		case R.id.button_cancel:
			// finish() is called at once here, yet the code after the switch still starts the
			// zoom-out and posts the delayed close message, as it does for every other branch.
			finish();
			break;

		}
		Animation animation02 = AnimationUtils.loadAnimation(this,
				R.anim.zoomout);
		rl.startAnimation(animation02);

		// close the dialog once the zoom-out animation has played
		Message msg = new Message();
		msg.what = 2;
		// The close is not limited to cancel: after a share button is tapped the activity also
		// ends 500 ms later through code 2.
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
