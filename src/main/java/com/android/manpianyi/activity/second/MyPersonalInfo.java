/*
 * Shows the user's bound phone number and Alipay account from shared preferences and opens a
 * binding screen for whichever is not yet bound. isBindPhone and isBindPay become true from a
 * non-empty stored value or from a successful result, and they stop the same binding from starting
 * twice. Results return through onActivityResult, keyed by REQUESTCODE_ALI and REQUESTCODE_PHONE.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BindPayActivity;
import com.android.manpianyi.utils.SharedPreferencesUtils;

public class MyPersonalInfo extends BaseActivity implements View.OnClickListener {

	private TextView textView_title;
	private Button button_left;
	private TextView textview_bindphone;
	private TextView textview_bindmail;
	private TextView textview_bindalipay;
	private RelativeLayout rl_bindPhone, rl_bindMail, rl_bindAlipay;
	/**
	 * Both flags start false and are only ever set to true, in initialView or onActivityResult;
	 * nothing here resets them.
	 */
	private boolean isBindPhone = false, isBindPay = false;
	private String phoneNum;
	private static final int REQUESTCODE_ALI = 1;
	private static final int REQUESTCODE_PHONE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfor);
		initialView();
	}

	public void initialView() {
		textView_title = (TextView) findViewById(R.id.tv_header_title);
		textView_title.setText("个人资料");
		textview_bindphone = (TextView) findViewById(R.id.textview_bindphone);
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile", this);
		SharedPreferencesUtils.getSharedPreferences("um_check", this);
		// TextUtils.isEmpty treats both null and "" as unbound, so either case shows 未绑定.
		if (!TextUtils.isEmpty(phoneNum)) {
			textview_bindphone.setText(phoneNum);
			isBindPhone = true;
		} else {
			textview_bindphone.setText("未绑定");
		}

		textview_bindmail = (TextView) findViewById(R.id.textview_bindmail);
		textview_bindalipay = (TextView) findViewById(R.id.textview_bindalipay);
		String aliString = SharedPreferencesUtils.getSharedPreferences(
				"zhifubao", this);
		if (!TextUtils.isEmpty(aliString)) {
			textview_bindalipay.setText(aliString);
			isBindPay = true;
		} else {
			textview_bindalipay.setText("未绑定");
		}
		button_left = (Button) findViewById(R.id.btn_header_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setBackgroundResource(R.drawable.top_bar_back_selector);
		button_left.setOnClickListener(this);

		Button button_right = (Button) findViewById(R.id.btn_header_right);
		button_right.setVisibility(View.INVISIBLE);

		rl_bindPhone = (RelativeLayout) findViewById(R.id.rl_bindphone);
		rl_bindPhone.setOnClickListener(this);
		rl_bindMail = (RelativeLayout) findViewById(R.id.rl_bindmail);
		rl_bindMail.setOnClickListener(this);
		rl_bindAlipay = (RelativeLayout) findViewById(R.id.rl_bindalipay);
		rl_bindAlipay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bindphone:
			if (isBindPhone) {
				Toast.makeText(this, "您已绑定过手机，不能重复绑定", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(this, BindPhoneActivity.class);
				startActivityForResult(intent, REQUESTCODE_PHONE);
			}
			break;
		case R.id.rl_bindmail:
			// Mail binding is not offered in the app; this row only shows a toast.
			Toast.makeText(this, "暂不支持绑定邮箱，请到官网进行绑定", Toast.LENGTH_SHORT)
			.show();
			break;
		case R.id.rl_bindalipay:
			if (isBindPay) {
				Toast.makeText(this, "您已绑定过支付宝，不能重复绑定", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(this, BindPayActivity.class);
				startActivityForResult(intent, REQUESTCODE_ALI);
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful Alipay binding also returns a phone number, which replaces the phone text.
		// This branch does not set isBindPhone.
		if (requestCode == REQUESTCODE_ALI && resultCode == RESULT_OK) {
			String aliAccount = data.getStringExtra("aliAccount");
			phoneNum = data.getStringExtra("phonenumber");
			isBindPay = true;
			textview_bindalipay.setText(aliAccount);
			textview_bindphone.setText(phoneNum);

		}
		// Only RESULT_OK replies are handled, so a cancelled binding leaves the labels and flags
		// unchanged.
		if (requestCode == REQUESTCODE_PHONE && resultCode == RESULT_OK) {
			String phoneString = data.getStringExtra("phonenumber");

			isBindPhone = true;
			textview_bindphone.setText(phoneString);
		}
	}
}
