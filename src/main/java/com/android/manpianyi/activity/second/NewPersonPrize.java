/*
 * Lets a logged-in user claim a reward through DataUtils.getNewPersonScore and shows whether it
 * has been claimed. The claimed state is kept with app.setHaveGetScore and read with
 * app.isHaveGetScore in initView. A tap with no uid sends the user to LoginActivity and closes
 * this screen; otherwise the request is sent with handlerForScore. The handler's message code 0
 * marks the claim and opens a closing dialog, 1 shows the message's string, and 2 shows a network
 * toast.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

@SuppressLint("NewApi")
public class NewPersonPrize extends BaseActivity {
	private static final String TAG = "NewPersonPrize";
	private Button btnGetScore;
	private Button btnBack;
	private String uid;

	/**
	 * Created on the UI thread, so handleMessage runs there and can update btnGetScore and show
	 * dialogs.
	 */
	Handler handlerForScore = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 0) {
				Log.i(TAG, " lingqujifen  scuccess");
				btnGetScore.setBackgroundResource(R.drawable.jifen_yilingqu);
				// Recorded on app rather than in preferences; initView reads it back to show the
				// claimed image.
				app.setHaveGetScore(true);
				showConfirmDialog();
			} else if (1 == msg.what) {
				String resMessage = (String) msg.obj;
				Toast.makeText(NewPersonPrize.this, resMessage, Toast.LENGTH_SHORT).show();
				Log.i(TAG, " lingqujifen  failure");
			} else if (2 == msg.what) {
				String obj = (String) msg.obj;
				Toast.makeText(NewPersonPrize.this, "网络异常，请稍后再领取", Toast.LENGTH_SHORT).show();
				Log.i(TAG, " lingqujifen  failure   net error");
			}
		};
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_person);
		initView();
		initListener();
		// uid is loaded before any click can reach the listener set in initListener, because
		// listeners only fire after onCreate returns.
		uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
		initData();
	}

	private void initView() {
		btnGetScore = (Button) findViewById(R.id.button_get);
		btnBack = (Button) findViewById(R.id.button_back);
		if (app.isHaveGetScore()) {
			btnGetScore.setBackgroundResource(R.drawable.jifen_yilingqu);
		}
	}

	private void initListener() {
		btnGetScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// An empty uid passes flag "newperson" to LoginActivity and finishes this screen,
				// so the next visit reads uid again.
				if (TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(NewPersonPrize.this, LoginActivity.class);
					intent.putExtra("flag", "newperson");
					startActivity(intent);
					NewPersonPrize.this.finish();
				} else {
					DataUtils.getNewPersonScore(SharedPreferencesUtils.getSharedPreferences("uid", NewPersonPrize.this), handlerForScore);
				}
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NewPersonPrize.this.finish();
			}
		});
	}

	private void initData() {

	}

	private void showConfirmDialog() {
		// Both buttons finish the activity and cancel the dialog, so closing the dialog always
		// leaves this screen.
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
}
