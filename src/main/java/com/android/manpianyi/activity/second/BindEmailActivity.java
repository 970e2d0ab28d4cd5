/*
 * Screen for binding an email address, with a phone number prefilled from "mobile", an SMS code
 * and the address. The code button checks the phone, starts a 120-second countdown on
 * mhandlerValidate and calls DataUtils.sendMessage. That call's result lands in
 * mHandlerForMessage, which on failure zeroes MESSAGE_DU so the countdown ends early. The commit
 * branch shown here only validates the phone and email fields. mHandlerForBind stores the trimmed
 * email under "email" and finishes the screen whenever it receives a success message. MESSAGE_DU
 * and verifyBtn are shared by the click handler and the handlers, which all run on the main
 * thread.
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
import com.umeng.message.PushAgent;

/**
 * @ClassName: BindEmailActivity
 * @Description: 绑定邮箱
 * 
 */
public class BindEmailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * What-code for the countdown tick, shared by the click handler, mhandlerValidate and
	 * onDestroy.
	 */
	private static final int MESSAGE_INVALIDATE_TIME_WHAT = 9001;
	/**
	 * Seconds left in the countdown. It is static, so the value is per class; it is reset to 120
	 * on each request and set to 0 when a send fails.
	 */
	private static int MESSAGE_DU = 120;
	private String flag;
	private EditText emailAccountEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		PushAgent.getInstance(this).onAppStart();
		flag = getIntent().getStringExtra("flag");
		// Read before initialView, which prefills the phone field only when this value is
		// non-empty.
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile",
				this);
		initialView();
	}

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_bind_email));
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button histroyBtn = (Button) findViewById(R.id.btn_header_right);
		histroyBtn.setVisibility(View.INVISIBLE);
		verifyBtn = (Button) findViewById(R.id.email_btn_reg_verify);
		verifyBtn.setOnClickListener(this);
		Button regBtn = (Button) findViewById(R.id.email_btn_commit);
		regBtn.setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.email_et_reg_phone);
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneEt.setText(phoneNum);
		}
		verifyEt = (EditText) findViewById(R.id.email_et_reg_verify);
		emailAccountEdt = (EditText) findViewById(R.id.email_et_reg_email);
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
		case R.id.email_btn_reg_verify:

			// A code is requested only when the trimmed number is exactly 11 characters long;
			// anything else shows the phone toast.
			if (TextUtils.isEmpty(phoneEt.getText().toString())
					|| phoneEt.getText().toString().trim().length() != 11) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// Removing a pending tick before scheduling a new one leaves a single tick chain
				// running.
				MESSAGE_DU = 120;
				mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
				verifyBtn.setText(MESSAGE_DU + "秒");
				mhandlerValidate.sendEmptyMessageDelayed(
						MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				verifyBtn.setEnabled(false);
				verifyBtn.setBackgroundResource(R.drawable.bg_button_gray);
				DataUtils.sendMessage(phoneEt.getText().toString(), 1,
						mHandlerForMessage);
			}
			break;
		case R.id.email_btn_commit:
			// The phone is checked before the email, so with both fields empty only the phone
			// toast appears.
			if (TextUtils.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(this,
						getResources().getString(R.string.reset_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else if ((TextUtils.isEmpty(emailAccountEdt.getText()))) {
				Toast.makeText(this,
						getResources().getString(R.string.email_connot_null),
						Toast.LENGTH_SHORT).show();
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
			// fallback string, and 2 is a failure with no toast. Both failures zero the count and
			// restore the code-button image with empty text.
			if (msg.what == 0) {
				Toast.makeText(BindEmailActivity.this,
						getResources().getString(R.string.reset_msg_success),
						Toast.LENGTH_SHORT).show();
			} else if (1 == msg.what) {
				String resMsg = (String) msg.obj;
				if (TextUtils.isEmpty(resMsg)) {
					resMsg = getResources().getString(R.string.reset_msg_failure);
				}
				Toast.makeText(BindEmailActivity.this, resMsg, Toast.LENGTH_SHORT)
						.show();
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			} else if (2 == msg.what) {
				String failTips = (String) msg.obj;
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForBind = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				String successTips = (String) msg.obj;
				Toast.makeText(BindEmailActivity.this, successTips,
						Toast.LENGTH_SHORT).show();
				// The trimmed address is stored only on success, before the screen finishes.
				SharedPreferencesUtils.setSharedPreferences("email",
						emailAccountEdt.getText().toString().trim(), BindEmailActivity.this);
				BindEmailActivity.this.finish();
			} else if (1 == msg.what) {
				String FailTips = (String) msg.obj;
				Toast.makeText(BindEmailActivity.this, FailTips,
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Only the tick message is removed; any other pending messages of this handler are left.
		mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
		super.onDestroy();
	}

	Handler mhandlerValidate = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MESSAGE_INVALIDATE_TIME_WHAT:
				// Each tick decrements the count and reschedules itself while the count is at
				// least 0. From 1 it shows "0 秒", the check below restores the button, and the
				// next tick takes the count to -1 without rescheduling. The case falls through
				// into default, which only breaks.
				if (MESSAGE_DU >= 0) {
					MESSAGE_DU--;
					verifyBtn.setText(MESSAGE_DU + " 秒");
					mhandlerValidate.sendEmptyMessageDelayed(
							MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				}

			default:
				break;
			}

			// This runs on every message, so a count zeroed by a failed send restores the button
			// image on the next tick.
			if (MESSAGE_DU <= 0) {
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}

		}
	};

}
