/*
 * Drives a password-reset screen: the user enters a phone number, asks for a verification code,
 * then submits the code with a new password typed twice. Both requests go out through DataUtils,
 * and each reply comes back as Message code 0, 1 or 2 to its own handler. A third handler runs a
 * one-second countdown on the verify button. All three handlers share the static MESSAGE_DU
 * counter, and a failure reply zeroes it so the button is freed early.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ResetActivity extends Activity implements View.OnClickListener {
	private Button verifyBtn;
	private EditText phoneEt, verifyEt, passwordEt, repasswordEt;
	/**
	 * Message code for a countdown tick; only mhandlerValidate posts and reads it.
	 */
	private static final int MESSAGE_INVALIDATE_TIME_WHAT = 9001;
	/**
	 * Seconds left before the verify button is re-enabled. It is static, so it outlives one
	 * instance, and each code request sets it back to 120.
	 */
	private static int MESSAGE_DU = 120;

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForMessage = new Handler() {
		// Handles the code-request reply. Code 0 shows a success toast and lets the countdown run
		// on. Codes 1 and 2 show msg.obj, or a failure or network-error string when it is null or
		// empty, and free the button at once.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Toast.makeText(ResetActivity.this,
						getResources().getString(R.string.reset_msg_success),
						Toast.LENGTH_SHORT).show();
			} else if (1 == msg.what) {
				String resMsg = (String) msg.obj;
				if (TextUtils.isEmpty(resMsg)) {
					resMsg = getResources().getString(
							R.string.reset_msg_failure);
				}
				Toast.makeText(ResetActivity.this, resMsg, Toast.LENGTH_SHORT)
						.show();
				// Zeroing the counter ends the countdown early: the pending tick takes it to -1
				// and queues one last tick, which finds it negative and queues nothing.
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);

			} else if (2 == msg.what) {
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
				String resMsg = (String) msg.obj;
				if (TextUtils.isEmpty(resMsg)) {
					resMsg = getResources().getString(R.string.net_error);
				}
				Toast.makeText(ResetActivity.this, resMsg, Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForReset = new Handler() {
		// Handles the reset reply. Code 0 confirms and closes the screen. Code 1 shows msg.obj, or
		// an empty toast, and leaves the countdown running. Code 2 shows the network-error string
		// and frees the verify button just as the code-request handler does.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Toast.makeText(ResetActivity.this,
						getResources().getString(R.string.reset_success),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (1 == msg.what) {
				String msgRes = (String) msg.obj;
				if (TextUtils.isEmpty(msgRes)) {
					msgRes = "";
				}
				Toast.makeText(ResetActivity.this, msgRes, Toast.LENGTH_SHORT)
						.show();
			} else if (2 == msg.what) {
				Toast.makeText(ResetActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();

				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);

			}
		};
	};
	/**
	 * Ticks once a second. A tick with a non-negative count decrements it, shows it and queues the
	 * next tick, and any message that then finds the count at or below zero re-enables the button.
	 * Trace from 1: the tick shows 0 and re-enables the button; the next tick moves the count to
	 * -1 and clears the text; the last one queues nothing.
	 */
	Handler mhandlerValidate = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == (MESSAGE_INVALIDATE_TIME_WHAT)) {
				if (MESSAGE_DU >= 0) {
					MESSAGE_DU = MESSAGE_DU - 1;
					verifyBtn.setText(MESSAGE_DU + " 秒");
					mhandlerValidate.sendEmptyMessageDelayed(
							MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				}
			}
			if (MESSAGE_DU <= 0) {
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		initialView();
		PushAgent.getInstance(this).onAppStart();

	}

	@Override
	protected void onResume() {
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

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none run against this activity after it is gone.
		mhandlerValidate.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.reset_password));
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		rightBtn.setVisibility(View.INVISIBLE);
		verifyBtn = (Button) findViewById(R.id.btn_reset_verify);
		verifyBtn.setOnClickListener(this);

		Button resetBtn = (Button) findViewById(R.id.btn_reg);
		resetBtn.setOnClickListener(this);

		phoneEt = (EditText) findViewById(R.id.et_reset_phone);
		verifyEt = (EditText) findViewById(R.id.et_reset_verify);
		passwordEt = (EditText) findViewById(R.id.et_reset_password);
		repasswordEt = (EditText) findViewById(R.id.et_reset_ensure);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset_verify:
			// An empty phone number stops here, before any network call or countdown starts.
			if (TextUtils.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				DataUtils.sendMessage("" + phoneEt.getText().toString(), 2,
						mHandlerForMessage);
				MESSAGE_DU = 120;
				// Removing queued ticks first keeps a single tick chain alive; two chains would
				// count down twice a second.
				mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
				verifyBtn.setText(MESSAGE_DU + "秒");
				mhandlerValidate.sendEmptyMessageDelayed(
						MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				// The button stays disabled until the countdown ends or a failure reply frees it,
				// so the code cannot be requested again meanwhile.
				verifyBtn.setEnabled(false);
				verifyBtn.setBackgroundResource(R.drawable.bg_button_gray);
			}
			break;

		case R.id.btn_reg:
			// Fields are checked in order and only the first problem is reported. The two
			// passwords must match exactly, case and spaces included, before resetPWD is called.
			if (TextUtils.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(verifyEt.getText().toString())) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_msg_empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passwordEt.getText().toString())) {
				Toast.makeText(
						this,
						getResources().getString(R.string.reset_password_empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(repasswordEt.getText().toString())) {
				Toast.makeText(this,
						getResources()
								.getString(R.string.reset_repassword_empty),
						Toast.LENGTH_SHORT).show();
			} else if (!passwordEt.getText().toString()
					.equals(repasswordEt.getText().toString())) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.reset_twopassword_error),
						Toast.LENGTH_SHORT).show();
			} else {
				DataUtils.resetPWD(phoneEt.getText().toString(), verifyEt
						.getText().toString(), passwordEt.getText().toString(),
						mHandlerForReset);
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		}

	}

}
