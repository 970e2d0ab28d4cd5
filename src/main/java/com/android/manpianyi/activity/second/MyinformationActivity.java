/*
 * Shows the signed-in user's profile from values kept through SharedPreferencesUtils (name,
 * credit, mobile, email, Alipay account) and sends taps on its rows to other screens. onCreate
 * calls initialView, which binds the views, fills their texts and sets the three isBind flags from
 * whether each stored value is non-empty. onClick reads those flags to either show a toast or
 * start a bind screen for a result. onActivityResult then sets the matching flag and text when
 * that screen returns RESULT_OK. Logout finishes the screen, blanks the stored user keys through
 * clearCatche and clears app.getSrcFavoriteList().
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BindPayActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MyAddressActivity;
import com.android.manpianyi.activity.MyJiFenActivity;
import com.android.manpianyi.utils.SharedPreferencesUtils;

/**
 * 我的信息页
 */
public class MyinformationActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_gerenziliao, rl_wodejifen, rl_shouhuodizhi,
			rl_bindalipay, rl_bindmail;
	private RelativeLayout rl_bindphone;
	private Button imageView_shezhi;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each bind
	 * screen has its own value, so one screen's result cannot be taken for another's.
	 */
	private static final int REQUESTCODE_ALI = 1;
	private static final int REQUESTCODE_PHONE = 2;
	private static final int REQUESTCODE_EMAIL = 3;

	/**
	 * Set in initialView from the stored values and again after a RESULT_OK bind result; while a
	 * flag is true, tapping its row only shows a toast instead of opening the bind screen.
	 */
	private boolean isBindPhone = false;
	private boolean isBindEmail = false;
	private boolean isBindPay = false;

	private TextView tShouJi, tEmail, tZhiFuBao;
	private ImageView JianTouAlipay, JianTouEmail, JianTouPhone;

	// 用户中心
	private TextView textView_name, textView_jifen, textView_jifen2,
			textview_bindalipay, textview_bindphone;

	private String phoneNum, email, bindpay;

	private TextView textview_bindmail;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		// Must run after setContentView, because findViewById only finds views in the layout that
		// has already been inflated.
		initialView();
	}

	/**
	 * 绑定控件
	 */
	@SuppressWarnings("null")
	public void initialView() {
		rl_wodejifen = (RelativeLayout) findViewById(R.id.rl_wodejifen1);
		rl_wodejifen.setOnClickListener(this);
		rl_shouhuodizhi = (RelativeLayout) findViewById(R.id.rl_shouhuodizhi1);
		rl_shouhuodizhi.setOnClickListener(this);
		imageView_shezhi = (Button) findViewById(R.id.imageView_back);
		imageView_shezhi.setOnClickListener(this);

		rl_bindphone = (RelativeLayout) findViewById(R.id.rl_bindphone1);
		rl_bindphone.setOnClickListener(this);
		rl_bindmail = (RelativeLayout) findViewById(R.id.rl_bindmail1);
		rl_bindmail.setOnClickListener(this);
		rl_bindalipay = (RelativeLayout) findViewById(R.id.rl_bindalipay1);
		rl_bindalipay.setOnClickListener(this);

		JianTouAlipay = (ImageView) findViewById(R.id.imageView_alipay);
		JianTouEmail = (ImageView) findViewById(R.id.imageView_email);
		JianTouPhone = (ImageView) findViewById(R.id.imageView_phone);

		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_jifen = (TextView) findViewById(R.id.textView_jifen);

		tShouJi = (TextView) findViewById(R.id.textView_shouji);
		tZhiFuBao = (TextView) findViewById(R.id.textView_zhifubao);
		tEmail = (TextView) findViewById(R.id.textView_email);

		// The name prefers the stored nick and falls back to mobile only when nick is null; a nick
		// of "" (as written by clearCatche) is not null, so an empty name is shown rather than the
		// mobile.
		if (SharedPreferencesUtils.getSharedPreferences("nick", this) != null) {
			textView_name.setText(SharedPreferencesUtils
					.getSharedPreferences("nick", this));
		} else if (SharedPreferencesUtils.getSharedPreferences("mobile", this) != null) {
			textView_name.setText(SharedPreferencesUtils.getSharedPreferences(
					"mobile", this));
		}

		// 退出登录
		Button btnLogout = (Button) findViewById(R.id.button_logout1);
		// Logout is handled by this activity's onClick under the button_logout1 case.
		btnLogout.setOnClickListener(MyinformationActivity.this);

		textView_jifen.setText(SharedPreferencesUtils.getSharedPreferences(
				"credit", this));
		// 绑定手机
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile", this);

		// A phone counts as bound when the stored mobile has any characters; for example, after
		// clearCatche it is "" and the row shows the not-bound text.
		if (phoneNum.length() != 0) {
			tShouJi.setText(phoneNum);
			isBindPhone = true;
		} else {
			tShouJi.setText("未绑定");
		}

		textview_bindmail = (TextView) findViewById(R.id.textview_bindmail);
		// 绑定邮箱
		email = SharedPreferencesUtils.getSharedPreferences("email", this);

		// TextUtils.isEmpty treats both null and "" as not bound, so a missing key and a cleared
		// key give the same result.
		if (!TextUtils.isEmpty(email)) {
			tEmail.setText(email);
			isBindEmail = true;
		} else {
			tEmail.setText("未绑定");
		}

		// 绑定支付宝
		bindpay = SharedPreferencesUtils.getSharedPreferences("zhifubao", this);

		if (!TextUtils.isEmpty(bindpay)) {
			tZhiFuBao.setText(bindpay);
			isBindPay = true;
		} else {
			tZhiFuBao.setText("未绑定");
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onClick(final View v) {
		// uid is read again on every click rather than cached, so a login that finished after
		// onCreate is picked up here.
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.rl_wodejifen1:
			// With no uid the user goes to LoginActivity with a "flag" extra naming the requested
			// row; with a uid the target screen opens directly.
			if (TextUtils.isEmpty(uid)) {
				intent = new Intent(MyinformationActivity.this,
						LoginActivity.class);
				intent.putExtra("flag", "wodejifen");
				startActivity(intent);
			} else {
				intent = new Intent(MyinformationActivity.this,
						MyJiFenActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_shouhuodizhi1:
			if (TextUtils.isEmpty(uid)) {
				intent = new Intent(MyinformationActivity.this,
						LoginActivity.class);
				intent.putExtra("flag", "chakanshouhuodizhi");
				startActivity(intent);
			} else {
				intent = new Intent(MyinformationActivity.this,
						MyAddressActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_bindphone1:

			// The bind screens are started for a result so that onActivityResult can mark the row
			// bound without reading preferences again.
			if (isBindPhone) {
				Toast.makeText(MyinformationActivity.this, "您已绑定过手机，不能重复绑定",
						Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(MyinformationActivity.this,
						BindPhoneActivity.class);
				startActivityForResult(intent, REQUESTCODE_PHONE);
			}

			break;
		case R.id.rl_bindmail1:
			if (isBindEmail) {
				Toast.makeText(MyinformationActivity.this, "您的邮箱已绑定过，不能重复绑定",
						Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(MyinformationActivity.this,
						BindEmailActivity.class);
				startActivityForResult(intent, REQUESTCODE_EMAIL);
			}

			break;
		case R.id.rl_bindalipay1:
			if (isBindPay) {
				Toast.makeText(MyinformationActivity.this, "您已绑定过支付宝，不能重复绑定",
						Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(MyinformationActivity.this,
						BindPayActivity.class);
				startActivityForResult(intent, REQUESTCODE_ALI);
			}
			break;
		case R.id.button_logout1:
			// finish() only schedules the close, so clearCatche and the list clear below still run
			// in this same call.
			finish();
			clearCatche();
			app.getSrcFavoriteList().clear();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only RESULT_OK results with a known request code are handled, and data is only read in
		// that case. A successful Alipay result carries both aliAccount and phonenumber. Both are
		// shown and the phone arrow is hidden, but only isBindPay is set.
		if (requestCode == REQUESTCODE_ALI && resultCode == RESULT_OK) {
			String aliAccount = data.getStringExtra("aliAccount");
			phoneNum = data.getStringExtra("phonenumber");
			isBindPay = true;
			tShouJi.setText(phoneNum);
			tZhiFuBao.setText(aliAccount);
			JianTouPhone.setVisibility(View.GONE);
		}

		if (requestCode == REQUESTCODE_PHONE && resultCode == RESULT_OK) {
			// This local phoneNum shadows the field, so the field keeps the value loaded in
			// initialView.
			String phoneNum = data.getStringExtra("phonenumber");
			isBindPhone = true;
			tShouJi.setText(phoneNum);
			JianTouPhone.setVisibility(View.GONE);
		}

		if (requestCode == REQUESTCODE_EMAIL && resultCode == RESULT_OK) {
			String emailAccount = data.getStringExtra("emailAccount");
			isBindEmail = true;
			tEmail.setText(emailAccount);
			JianTouEmail.setVisibility(View.GONE);
		}
	}

	/**
	 * 清除本地缓存
	 */
	private void clearCatche() {

		// Keys are overwritten with "" rather than removed; later TextUtils.isEmpty checks, such
		// as the uid check in onClick, treat that as logged out or not bound.
		SharedPreferencesUtils.setSharedPreferences("uid", "", this);
		SharedPreferencesUtils.setSharedPreferences("mobile", "", this);
		SharedPreferencesUtils.setSharedPreferences("nick", "", this);
		SharedPreferencesUtils.setSharedPreferences("userlevel", "", this);
		SharedPreferencesUtils.setSharedPreferences("levelstr", "", this);
		SharedPreferencesUtils.setSharedPreferences("credit", "", this);
		SharedPreferencesUtils.setSharedPreferences("city", "", this);
		SharedPreferencesUtils.setSharedPreferences("taouser", "", this);
		SharedPreferencesUtils.setSharedPreferences("email", "", this);
		SharedPreferencesUtils.setSharedPreferences("taologin", "", this);
		SharedPreferencesUtils.setSharedPreferences("istuisong", "", this);
		SharedPreferencesUtils.setSharedPreferences("tuisongDate", "", this);
	}

}
