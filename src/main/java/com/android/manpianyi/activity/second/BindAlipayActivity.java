/*
 * Binds an Alipay account for the user. The form holds a phone number prefilled from preferences
 * "mobile", an SMS code and the account, which are sent with the stored "uid" through
 * DataUtils.bindAlipay. Tapping the code button checks the phone and starts a 120-second countdown
 * on mhandlerValidate that disables the button, then asks DataUtils.sendMessage for a code.
 * mHandlerForMessage receives that result and, on failure, ends the countdown early by zeroing
 * MESSAGE_DU. mHandlerForBind receives the bind result; on success it stores the account under
 * "zhifubao" and closes the screen.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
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
import com.android.manpianyi.utils.SharedPreferencesUtils;

/**
 * @ClassName: BindAlipayActivity
 * @Description: 绑定支付宝
 * 
 */
public class BindAlipayActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * What-code for the countdown tick. removeMessages, sendEmptyMessageDelayed and the tick
	 * handler all match on it.
	 */
	private static final int MESSAGE_INVALIDATE_TIME_WHAT = 9001;
	/**
	 * Seconds left in the countdown. It is static, so the value belongs to the class rather than
	 * to one screen; each code request resets it to 120.
	 */
	private static int MESSAGE_DU = 120;
	private EditText alipayAccountEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_alipay);
		// Read before initialView, which copies the number into the phone field when it is
		// non-empty.
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile",
				this);
		initialView();
	}

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_bind_alipay));

		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button histroyBtn = (Button) findViewById(R.id.btn_header_right);
		histroyBtn.setVisibility(View.INVISIBLE);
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

	private Button verifyBtn;
	private EditText verifyEt;
	private EditText phoneEt;
	private String phoneNum;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_reg_verify:

			// A code is requested only when the trimmed number is exactly 11 characters long.
			if (TextUtils.isEmpty(phoneEt.getText().toString())
					|| phoneEt.getText().toString().trim().length() != 11) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// Resetting the count and removing any pending tick before scheduling a new one
				// keeps only one tick chain running.
				MESSAGE_DU = 120;
				verifyBtn.setText(MESSAGE_DU + "秒");
				mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
				mhandlerValidate.sendEmptyMessageDelayed(
						MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				verifyBtn.setEnabled(false);
				verifyBtn.setBackgroundResource(R.drawable.bg_button_gray);
				DataUtils.sendMessage(phoneEt.getText().toString(), 3,
						mHandlerForMessage);
			}
			break;
		case R.id.btn_commit:
			// Commit checks only that the phone and account are non-empty; the result of the bind
			// request arrives in mHandlerForBind.
			if (TextUtils.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else if ((TextUtils.isEmpty(alipayAccountEdt.getText()))) {
				Toast.makeText(this,
						getResources().getString(R.string.alipay_connot_null),
						Toast.LENGTH_SHORT).show();
			} else {
				DataUtils.bindAlipay(phoneEt.getText().toString(),
						SharedPreferencesUtils.getSharedPreferences("uid",
								this), verifyEt.getText().toString(),
						alipayAccountEdt.getText().toString(),
						mHandlerForBind);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForMessage = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// what 0 means the code was sent, 1 is a failure shown with the server text or a
			// fallback string, and 2 is a failure with no toast. Both failures set MESSAGE_DU to
			// 0, so the next pending tick restores the button and the chain stops one tick later.
			if (msg.what == 0) {
				Toast.makeText(
						BindAlipayActivity.this,
						getResources().getString(R.string.reset_msg_success),
						Toast.LENGTH_SHORT).show();
			} else if (1 == msg.what) {
				String resMsg = (String) msg.obj;
				if (TextUtils.isEmpty(resMsg)) {
					resMsg = getResources().getString(R.string.reset_msg_failure);
				}
				Toast.makeText(BindAlipayActivity.this, resMsg, Toast.LENGTH_SHORT)
						.show();
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.btn_bg);
			} else if (2 == msg.what) {
				String failTips = (String) msg.obj;
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("获取验证码");
				verifyBtn.setBackgroundResource(R.drawable.btn_bg);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForBind = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// The account is saved only after a success result, then the screen closes.
				SharedPreferencesUtils.setSharedPreferences("zhifubao",
						alipayAccountEdt.getText().toString(),
						BindAlipayActivity.this);
				String successTips = (String) msg.obj;
				Toast.makeText(BindAlipayActivity.this, successTips,
						Toast.LENGTH_SHORT).show();
				BindAlipayActivity.this.finish();
			} else if (1 == msg.what) {
				String FailTips = (String) msg.obj;
				Toast.makeText(BindAlipayActivity.this, FailTips,
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Passing null drops every pending message and callback of this handler, so no tick
		// touches verifyBtn after the screen is destroyed.
		mhandlerValidate.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	Handler mhandlerValidate = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MESSAGE_INVALIDATE_TIME_WHAT:
				// Each tick decrements the count and reschedules itself while the count is at
				// least 0. From 1 it shows "0 秒" and reschedules, and the check below re-enables
				// the button; the next tick takes the count to -1 and does not reschedule. The
				// case has no break, so it falls into default, which only breaks.
				if (MESSAGE_DU >= 0) {
					MESSAGE_DU--;
					verifyBtn.setText(MESSAGE_DU + " 秒");
					mhandlerValidate.sendEmptyMessageDelayed(
							MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				}

			default:
				break;
			}

			// This check runs on every message, so a count zeroed by a failure restores the button
			// on the next tick.
			if (MESSAGE_DU <= 0) {
				verifyBtn.setEnabled(true);
				verifyBtn.setText("获取验证码");
				verifyBtn.setBackgroundResource(R.drawable.btn_bg);
			}

		}
	};

}
