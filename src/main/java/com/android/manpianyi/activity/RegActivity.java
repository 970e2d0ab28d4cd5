/*
 * Provides a registration form with two actions. The verification-code button starts a 120-second
 * countdown and asks DataUtils.sendMessage to send a code to an 11-character phone number; the
 * register button checks the fields in a fixed order before calling DataUtils.reg. Three handlers
 * link the asynchronous parts: mHandlerForMessage reports the code request and resets the button
 * on failure, mHandlerForReg saves the new user's fields and closes the screen on success, and
 * mhandlerValidate ticks the countdown once a second. The countdown value lives in the static
 * MESSAGE_DU, which the tick handler, the send button and the failure branches all read or reset.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

public class RegActivity extends Activity implements View.OnClickListener {
	/**
	 * This is the only message code mhandlerValidate posts, removes or reacts to with a decrement.
	 */
	private static final int MESSAGE_INVALIDATE_TIME_WHAT = 9001;
	private EditText phoneEt, verifyEt, passwordEt, repasswordEt, uerNameEdt,
			inviteCodeEdt;
	private Button verifyBtn;
	private CheckBox acceptCb;
	/**
	 * Seconds left on the verification countdown. Being static, it is shared by every instance of
	 * the activity; it is reset to 120 on each send and forced to 0 when the code request fails.
	 */
	private static int MESSAGE_DU = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initialView();
		// The push agent is told the app started each time this screen is created.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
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
		// Removing pending ticks here stops the self-reposting countdown, so mhandlerValidate does
		// not keep touching verifyBtn once the activity is destroyed.
		mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
		super.onDestroy();
	}

	public void initialView() {
		TextView headerTitle = (TextView) findViewById(R.id.tv_header_title);
		headerTitle.setText(getResources().getString(R.string.reg));
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		rightBtn.setVisibility(View.GONE);
		rightBtn.setTextColor(ColorStateList.valueOf(0x00000000));
		rightBtn.setBackgroundResource(R.drawable.top_shezhi);
		rightBtn.setOnClickListener(this);
		verifyBtn = (Button) findViewById(R.id.btn_reg_verify);
		verifyBtn.setOnClickListener(this);
		Button regBtn = (Button) findViewById(R.id.btn_reg);
		regBtn.setOnClickListener(this);
		TextView btn_rules = (TextView) findViewById(R.id.btn_rules);
		btn_rules.setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.et_reg_phone);
		verifyEt = (EditText) findViewById(R.id.et_reg_verify);
		passwordEt = (EditText) findViewById(R.id.et_reg_password);
		repasswordEt = (EditText) findViewById(R.id.et_reg_ensure);
		uerNameEdt = (EditText) findViewById(R.id.et_reg_username);
		inviteCodeEdt = (EditText) findViewById(R.id.et_reg_yaoqingma);
		acceptCb = (CheckBox) findViewById(R.id.cb_reg_accept);

		inviteCodeEdt = (EditText) findViewById(R.id.et_reg_invitecode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			// The soft keyboard is hidden before finish(). peekDecorView returns null when the
			// window has no decor yet, and in that case hiding is skipped.
			InputMethodManager inputmanger = null;
			View view0 = getWindow().peekDecorView();
			if (view0 != null) {
				inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view0.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.btn_header_right:
			Intent intent = new Intent(RegActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_reg_verify:
			// The phone number is accepted when it is non-empty and exactly 11 characters after
			// trimming; an 11-digit entry with surrounding spaces passes, while a 10-digit entry
			// gets the reset_phone_empty toast.
			if (!TextUtils.isEmpty(phoneEt.getText().toString())
					&& (phoneEt.getText().toString().trim().length() == 11)) {
				// The countdown restarts from 120 and any tick already queued is removed first, so
				// only one tick chain runs at a time.
				MESSAGE_DU = 120;
				verifyBtn.setText(MESSAGE_DU + "\u79d2");
				mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
				mhandlerValidate.sendEmptyMessageDelayed(
						MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				verifyBtn.setEnabled(false);
				verifyBtn.setBackgroundResource(R.drawable.bg_button_gray);
				DataUtils.sendMessage(phoneEt.getText().toString(),
						1, mHandlerForMessage);
			} else {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reset_phone_empty), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_rules:
			Intent intent_rules = new Intent(RegActivity.this,
					RulesActivity.class);
			intent_rules.putExtra("title",
					getResources().getString(R.string.reg_rules));
			startActivity(intent_rules);
			break;
		case R.id.btn_reg:
			// Checks run in this order and only the first failing one shows its toast: phone,
			// code, password, confirmation, matching passwords, user name, terms checkbox.
			// DataUtils.reg is called only when all of them pass, and its result arrives in
			// mHandlerForReg.
			if (TextUtils.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reset_phone_empty), Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(verifyEt.getText().toString())) {
				Toast.makeText(RegActivity.this,
						getResources().getString(R.string.reset_msg_empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passwordEt.getText().toString())) {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reset_password_empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(repasswordEt.getText().toString())) {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reset_repassword_empty),
						Toast.LENGTH_SHORT).show();
			} else if (!passwordEt.getText().toString()
					.equals(repasswordEt.getText().toString())) {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reset_twopassword_error),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(uerNameEdt.getText())) {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.user_name_connot_null),
						Toast.LENGTH_SHORT).show();
			} else if (!acceptCb.isChecked()) {
				Toast.makeText(RegActivity.this,
						getResources().getString(R.string.reg_accept),
						Toast.LENGTH_SHORT).show();
			} else {
				DataUtils.reg(phoneEt.getText().toString(), verifyEt.getText()
						.toString(), passwordEt.getText().toString(),
						passwordEt.getText().toString(), uerNameEdt.getText()
								.toString(), mHandlerForReg, inviteCodeEdt
								.getText().toString());
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reset_msg_success), Toast.LENGTH_SHORT)
						.show();
			} else if (1 == msg.what) {
				String message = (String) msg.obj;
				// A null obj also falls back to the default text, because TextUtils.isEmpty treats
				// null as empty.
				if (TextUtils.isEmpty(message)) {
					message = RegActivity.this.getResources().getString(
							R.string.reset_msg_failure);
				}
				Toast.makeText(RegActivity.this, message, Toast.LENGTH_SHORT)
						.show();
				// With MESSAGE_DU at 0, the next queued tick decrements it to -1 and posts one
				// more tick. Both ticks reset the button, and the second one posts nothing, which
				// ends the chain.
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			} else if (2 == msg.what) {
				String message = (String) msg.obj;
				if (TextUtils.isEmpty(message)) {
					message = RegActivity.this.getResources().getString(
							R.string.net_error);
				}
				Toast.makeText(RegActivity.this, message, Toast.LENGTH_SHORT)
						.show();
				MESSAGE_DU = 0;
				verifyBtn.setEnabled(true);
				verifyBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForReg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LinkedList<User> list = (LinkedList<User>) msg.obj;
				if (list != null && list.size() > 0) {
					// These are the same keys QQLoginActivity writes, except that invitecode and
					// taologin are not set here.
					SharedPreferencesUtils.setSharedPreferences("uid",
							list.get(0).getUid(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("mobile", list
							.get(0).getUsermobile(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("nick", list
							.get(0).getNick(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("userlevel",
							list.get(0).getUserlevel(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("levelstr",
							list.get(0).getLevelstr(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("credit", list
							.get(0).getCredit(), RegActivity.this);

					SharedPreferencesUtils.setSharedPreferences("taouser", list
							.get(0).getTaouser(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("email", list
							.get(0).getEmail(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("um_check",
							list.get(0).getUm_check(), RegActivity.this);
					SharedPreferencesUtils.setSharedPreferences("zhifubao",
							list.get(0).getZhifubao(), RegActivity.this);
				}
				Toast.makeText(
						RegActivity.this,
						RegActivity.this.getResources().getString(
								R.string.reg_success), Toast.LENGTH_SHORT)
						.show();
				finish();
			} else if (1 == msg.what) {
				// The exact server text "Mobile phone number is bound" is replaced by a localized
				// string; any other failure text is shown as it came.
				if ("Mobile phone number is bound".equals(msg.obj)) {
					Toast.makeText(
							RegActivity.this,
							getResources().getString(
									R.string.reg_phone_bound_failure),
							Toast.LENGTH_SHORT).show();
					return;
				}
				String message = (String) msg.obj;
				Toast.makeText(RegActivity.this, message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Countdown tick: while MESSAGE_DU is at least 0 it is decremented, shown on verifyBtn, and
	 * the next tick is scheduled one second later. Trace from 120: the 120th tick brings it to 0
	 * and resets the button, the 121st takes it to -1 and resets it again, and the 122nd finds -1,
	 * schedules nothing, and the chain stops.
	 */
	Handler mhandlerValidate = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MESSAGE_INVALIDATE_TIME_WHAT) {
				if (MESSAGE_DU >= 0) {
					MESSAGE_DU--;
					verifyBtn.setText(MESSAGE_DU + " \u79d2");
					mhandlerValidate.sendEmptyMessageDelayed(
							MESSAGE_INVALIDATE_TIME_WHAT, 1000);
				}
			}
			// This check sits outside the what test, so it runs for any message delivered to this
			// handler, and it re-enables the button once the count reaches 0 or below.
			if (MESSAGE_DU <= 0) {
				verifyBtn.setEnabled(true);
				verifyBtn.setText("");
				verifyBtn.setBackgroundResource(R.drawable.huoquyanzhenghaoma);
			}
		};
	};

}
