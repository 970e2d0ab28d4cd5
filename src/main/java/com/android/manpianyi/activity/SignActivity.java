/*
 * Daily check-in screen that shows today's date, the consecutive-day count and the user's points,
 * and sends the check-in request. onCreate parses uid, builds the views and sends two requests
 * whose replies set the button state and the streak text. A successful check-in adds the awarded
 * points to the saved "credit" preference, updates the label, disables the button and requests the
 * streak count again.
 */
package com.android.manpianyi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 签到：显示今天的日期、连续签到天数和积分，点击签到送积分
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	private TextView lianxuTv, jifenTv;
	private Button signBtn;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		// Parsed before the two requests below, which both send it.
		uid = Integer.parseInt(SharedPreferencesUtils.getSharedPreferences("uid", this));
		initView();
		// Only this reply sets the button state. Until it arrives, the button keeps the state from
		// the layout.
		DataUtils.isQianDao(uid, mHandlerForIsQianDao);
		DataUtils.qianDaoLog(uid, mHandlerForLog);
	}

	private void initView() {
		initHeader("签到", this);

		// Year-month and day use the default locale. The weekday uses Locale.CHINA, so its name is
		// written in Chinese.
		Date today = new Date();
		((TextView) findViewById(R.id.tv_sign_nianyue)).setText(new SimpleDateFormat("yyyy年MM月").format(today));
		((TextView) findViewById(R.id.tv_sign_riqi)).setText(new SimpleDateFormat("dd").format(today));
		((TextView) findViewById(R.id.tv_sign_xingqi)).setText(new SimpleDateFormat("EEEE", Locale.CHINA).format(today));
		lianxuTv = (TextView) findViewById(R.id.tv_sign_lianxu);
		jifenTv = (TextView) findViewById(R.id.tv_sign_jifen);
		jifenTv.setText(SharedPreferencesUtils.getSharedPreferences("credit", this) + "积分");
		signBtn = (Button) findViewById(R.id.btn_sign_sign);
		signBtn.setOnClickListener(this);
	}

	/**
	 * Signed means the have_sign background and a disabled button; otherwise not_sign and
	 * clickable.
	 */
	private void setSigned(boolean signed) {
		signBtn.setBackgroundResource(signed ? R.drawable.have_sign : R.drawable.not_sign);
		signBtn.setEnabled(!signed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_sign_sign:
			DataUtils.qianDao(uid, mHandlerForQianDao);
			break;
		default:
			break;
		}
	}

	/**
	 * obj "1" 今天已签到
	 */
	private Handler mHandlerForIsQianDao = new Handler() {
		public void handleMessage(Message msg) {
			// Any reply other than what 0 with obj equal to "1", including errors, leaves the
			// button enabled.
			setSigned(msg.what == 0 && "1".equals(msg.obj));
		}
	};

	/**
	 * arg1 为连续签到天数
	 */
	private Handler mHandlerForLog = new Handler() {
		public void handleMessage(Message msg) {
			// A non-zero what leaves the old streak text in place.
			if (msg.what == 0) {
				lianxuTv.setText("已连续签到" + msg.arg1 + "天");
			}
		}
	};

	/**
	 * what 0 签到成功，arg1 为获得的积分；what 1 已签到过
	 */
	private Handler mHandlerForQianDao = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String credit = SharedPreferencesUtils.getSharedPreferences("credit", SignActivity.this);
				// For example, a saved "120" plus arg1 5 gives 125, which is saved back as "125".
				// An empty saved credit counts as 0.
				int total = msg.arg1 + (TextUtils.isEmpty(credit) ? 0 : Integer.parseInt(credit));
				SharedPreferencesUtils.setSharedPreferences("credit", String.valueOf(total), SignActivity.this);
				jifenTv.setText(total + "积分");
				Toast.makeText(SignActivity.this, "签到成功，获得" + msg.arg1 + "积分", Toast.LENGTH_SHORT).show();
				setSigned(true);
				// The streak is requested again because this check-in changed it.
				DataUtils.qianDaoLog(uid, mHandlerForLog);
			} else if (msg.what == 1) {
				Toast.makeText(SignActivity.this, "您今天已经签过到了", Toast.LENGTH_SHORT).show();
				// The server reports a check-in already made today, so the button is disabled just
				// as after a success.
				setSigned(true);
			} else {
				Toast.makeText(SignActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
