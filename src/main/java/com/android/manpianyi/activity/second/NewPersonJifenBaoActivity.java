/*
 * Lets a user claim a one-time reward through DataUtils.getNewPersonJifenbao and records the claim
 * locally. onCreate binds the views and then reads uid and zhifubao once. A tap on the claim
 * button first checks for a login, then for a stored Alipay account, and only then sends the
 * request with handlerForScore. The handler maps message codes to outcomes: 0 stores "yes" under
 * Constants.ISGETJIFENBAO, changes the button image and shows a dialog whose buttons close the
 * screen; 1 shows the string the message carries; 2 shows a network-error toast.
 */
package com.android.manpianyi.activity.second;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BindPayActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

public class NewPersonJifenBaoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "NewPersonJifenBaoActivity";
	private Button btnGetScore;
	private Button btnBack;
	private String uid;
	private String zhifubao;

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates it, which here
	 * is the activity's UI thread. That lets handleMessage change btnGetScore directly.
	 */
	Handler handlerForScore = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 0) {
				Log.i(TAG, " lingqujifen  scuccess");
				btnGetScore.setBackgroundResource(R.drawable.jifen_yilingqu);
				// This stored "yes" is what initView checks on the next visit to show the claimed
				// image straight away.
				SharedPreferencesUtils.setSharedPreferences(Constants.ISGETJIFENBAO, "yes", NewPersonJifenBaoActivity.this);
				showConfirmDialog();
			} else if (1 == msg.what) {
				String resMessage = (String) msg.obj;
				Toast.makeText(NewPersonJifenBaoActivity.this, resMessage, Toast.LENGTH_SHORT).show();
				Log.i(TAG, " lingqujifen  failure");
			} else if (2 == msg.what) {
				String obj = (String) msg.obj;
				Toast.makeText(NewPersonJifenBaoActivity.this, "网络异常，请稍后再领取", Toast.LENGTH_SHORT).show();
				Log.i(TAG, " lingqujifen  failure   net error");
			}
		};
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenbao);
		initView();
		initListener();
		// Both values are read only here and are not refreshed when another screen returns, so
		// they are current only from the moment this instance is created.
		uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
		zhifubao = SharedPreferencesUtils.getSharedPreferences("zhifubao", this);
	}

	private void initView() {
		btnGetScore = (Button) findViewById(R.id.button_get);
		btnGetScore.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.button_back);
		// The null check comes first so equals is never called on a missing value; only the exact
		// string "yes" counts as claimed.
		if (SharedPreferencesUtils.getSharedPreferences(Constants.ISGETJIFENBAO, this) != null
				&& SharedPreferencesUtils.getSharedPreferences(Constants.ISGETJIFENBAO, this).equals("yes")) {
			btnGetScore.setBackgroundResource(R.drawable.jifen_yilingqu);
		}

	}

	private void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}

	/**
	 * Shown to a logged-in user with no stored Alipay account. The positive button opens
	 * BindPayActivity with flag "jifenbao"; both buttons dismiss the dialog.
	 */
	private void showJifenDialog() {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("您已领取成功，但尚未绑定支付宝")
				.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						Intent in = new Intent(NewPersonJifenBaoActivity.this, BindPayActivity.class);
						in.putExtra("flag", "jifenbao");
						startActivity(in);
						dialog.dismiss();
					}
				});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}

	private void showConfirmDialog() {
		// Both dialog buttons finish the activity and cancel the dialog, so any choice after a
		// successful claim leaves this screen.
		final Dialog dialog = new Dialog(this, R.style.TANCStyle);
		dialog.setContentView(R.layout.layout_jifen_dialog);
		Button btnLeft = (Button) dialog.findViewById(R.id.button_left);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
				dialog.cancel();
			}
		});
		Button btnRight = (Button) dialog.findViewById(R.id.button_right);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
				dialog.cancel();
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button_get:
			Log.e("NewPersonJifenBaoActivity", "按钮点击");
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(NewPersonJifenBaoActivity.this, LoginActivity.class);
				intent.putExtra("flag", "jifenbao");
				startActivity(intent);
				// Finishing here means a later visit creates a new instance whose onCreate reads
				// uid again.
				this.finish();
			} else if (TextUtils.isEmpty(zhifubao)) {
				showJifenDialog();
			} else {
				// uid is read again from preferences here rather than taken from the field.
				DataUtils.getNewPersonJifenbao(SharedPreferencesUtils.getSharedPreferences("uid", this), handlerForScore);
			}
			break;
		default:
			break;
		}
	}
}
