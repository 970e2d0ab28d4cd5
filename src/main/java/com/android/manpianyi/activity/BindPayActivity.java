/*
 * Binds an Alipay account to the user. The user enters a phone number, prefilled from the saved
 * "mobile" preference, requests an SMS code, then submits phone, code and account together with
 * the saved uid. Requesting a code starts a 120-second countdown on the verify button:
 * mhandlerValidate reposts itself every second, and send failures reported to mHandlerForMessage
 * cut it short. The "flag" extra picks the binding call and the exit. "jifenbao" uses
 * bindJifenbaoPay and opens NewPersonJifenBaoActivity; any other value uses bindPay and returns
 * the account and phone to the caller.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.activity.second.NewPersonJifenBaoActivity;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;

public class BindPayActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEt;
	private EditText verifyEt;
	private EditText alipayAccountEdt;
	private Button verifyBtn;
	private String phoneNum;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_alipay);
		PushAgent.getInstance(this).onAppStart();
		flag = getIntent().getStringExtra("flag");
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile", this);
		initialView();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick, so the handler stops reposting and touching the button
		// once the screen is gone.
		mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
		super.onDestroy();
	}

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(this.getResources().getString(R.string.title_bind_alipay));
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button shareBtn = (Button) findViewById(R.id.btn_header_right);
		shareBtn.setVisibility(View.INVISIBLE);

		verifyBtn = (Button) findViewById(R.id.btn_reg_verify);
		verifyBtn.setOnClickListener(this);
		Button regBtn = (Button) findViewById(R.id.btn_commit);
		regBtn.setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.et_reg_phone);
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneEt.setText(phoneNum);
		}
		verifyEt = (EditText) findViewById(R.id.et_reg_verify);
		alipayAccountEdt = (EditText) findViewById(R.id.et_reg_alipay);
	}

	/**
	 * Seconds left on the code countdown. It is static, so every instance of this screen shares
	 * it; onClick resets it to 120 and send failures set it to 0.
	 */
	private static int MESSAGE_DU = 120;

	private static final int MESSAGE_INVALIDATE_TIME_WHAT = 9001;
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means the code was sent; the countdown keeps running.
			if (msg.what == 0) {
				Toast.makeText(
						BindPayActivity.this,
						BindPayActivity.this.getResources().getString(
								R.string.reset_msg_success),
						Toast.LENGTH_SHORT).show();
			} else if (1 == msg.what) {
				// On failure the server message is shown, or a default text when it is empty. The
				// countdown is zeroed and the button restored, so a new code can be requested at
				// once.
				String resMsg = (String) msg.obj;
				if (TextUtils.isEmpty(resMsg)) {
					resMsg = getResources().getString(
							R.string.reset_msg_failure);
				}
				Toast.makeText(BindPayActivity.this, resMsg, Toast.LENGTH_SHORT)
						.show();
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			} else if (2 == msg.what) {
				// what 2 restores the button the same way but shows no message.
				String obj = (String) msg.obj;
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}
		}
	};

	Handler mhandlerValidate = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_INVALIDATE_TIME_WHAT) {
				// Trace from 120: each tick lowers the count by one and reposts, so after n
				// seconds it reads 120-n. When a tick brings it to 0, the block below re-enables
				// the button. One more tick takes it to -1 and restores again, and the next tick
				// finds it below 0 and stops reposting.
				if (MESSAGE_DU >= 0) {
					MESSAGE_DU = MESSAGE_DU - 1;
					verifyBtn.setText(MESSAGE_DU + " 秒");
					mhandlerValidate.sendEmptyMessageDelayed(
							MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				}

			}

			// This runs for any message, so once the count is at or below zero every tick restores
			// the button.
			if (MESSAGE_DU <= 0) {
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForBind = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String successTips = (String) msg.obj;
				Toast.makeText(BindPayActivity.this, successTips,
						Toast.LENGTH_SHORT).show();
				// The account is saved trimmed under "zhifubao"; the result extra below carries
				// the untrimmed text.
				SharedPreferencesUtils.setSharedPreferences("zhifubao",
						alipayAccountEdt.getText().toString().trim(),
						BindPayActivity.this);
				if ("jifenbao".equals(flag)) {
					Intent intent = new Intent(BindPayActivity.this,
							NewPersonJifenBaoActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("aliAccount",
							alipayAccountEdt.getText().toString());
					intent.putExtra("phonenumber", phoneEt.getText().toString());
					// Result for a caller that started this screen for a result.
					setResult(RESULT_OK, intent);
				}
				finish();

			} else if (1 == msg.what) {
				// Failure shows the server text as given, with no fallback text.
				String FailTips = (String) msg.obj;
				Toast.makeText(BindPayActivity.this, FailTips,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_verify:
			// A code is requested only for an 11-character trimmed phone number; the emptiness
			// check uses the untrimmed text.
			if (TextUtils.isEmpty(phoneEt.getText().toString())
					|| phoneEt.getText().toString().trim().length() != 11) {
				Toast.makeText(
						BindPayActivity.this,
						BindPayActivity.this.getResources().getString(
								R.string.reset_phone_empty), Toast.LENGTH_SHORT)
						.show();

			} else {
				// restart the countdown for each new request
				BindPayActivity.MESSAGE_DU = 120;
				// Removing pending ticks first keeps a single chain. Without it, a second request
				// during a countdown would add another self-reposting tick, and the count would
				// fall by two each second.
				mhandlerValidate.removeMessages(BindPayActivity.MESSAGE_INVALIDATE_TIME_WHAT);
				verifyBtn.setText(BindPayActivity.MESSAGE_DU + "秒");
				mhandlerValidate.sendEmptyMessageDelayed(
						BindPayActivity.MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				// The button stays disabled until the count reaches zero or a send failure
				// arrives.
				verifyBtn.setEnabled(false);
				verifyBtn.setBackgroundResource(R.drawable.bg_button_gray);
				DataUtils.sendMessage(phoneEt.getText().toString(), 3, mHandlerForMessage);
			}
			break;
		case R.id.btn_commit:
			// Submit checks only that the phone and the account are present; phone length and the
			// code are not checked here and are sent as typed.
			if (TextUtils.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(
						BindPayActivity.this,
						BindPayActivity.this.getResources().getString(
								R.string.reset_phone_empty), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(alipayAccountEdt.getText())) {
				Toast.makeText(BindPayActivity.this, getResources().getString(R.string.alipay_connot_null), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if ("jifenbao".equals(flag)) {
				DataUtils.bindJifenbaoPay(phoneEt.getText().toString(), SharedPreferencesUtils.getSharedPreferences("uid", BindPayActivity.this), 
						verifyEt.getText().toString(), alipayAccountEdt.getText().toString(), mHandlerForBind);
			} else {
				DataUtils.bindPay(phoneEt.getText().toString(), SharedPreferencesUtils.getSharedPreferences("uid", BindPayActivity.this), 
						verifyEt.getText().toString(), alipayAccountEdt.getText().toString(), mHandlerForBind);
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		}
	}
}
