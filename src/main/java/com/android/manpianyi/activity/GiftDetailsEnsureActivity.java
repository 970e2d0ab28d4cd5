/*
 * Confirms a gift redemption by showing the gift from the Intent extras, loading the user's
 * shipping details and submitting the redemption. onCreate parses uid from the saved preference,
 * and both the user-info request and the redeem request reuse it. onResume fetches user info every
 * time the screen comes to the front, so details edited on the address screen show up on return.
 * mHandlerForUserInfo sets hasAddress, which onClick checks before it calls DataUtils.duiHuan.
 * mHandlerForDuiHuan re-enables the button and finishes the screen on success.
 */
package com.android.manpianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.util.LinkedList;

/**
 * 兑换确认：礼品和收货地址，确认后用积分兑换；没有地址时先去填写（MyAddressActivity flag=duihuan）
 */
public class GiftDetailsEnsureActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameTv, addressTv, phoneTv;
	private Button duihuanBtn;
	/**
	 * Parsed once in onCreate from the saved "uid" string and shared by the user-info and redeem
	 * requests.
	 */
	private int uid;
	/**
	 * Starts false, so redeeming is refused until a user-info reply shows a non-empty real name,
	 * address and mobile.
	 */
	private boolean hasAddress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_details_ensure);
		// This must be set here because onResume runs after onCreate and sends uid in the first
		// user-info request.
		uid = Integer.parseInt(SharedPreferencesUtils.getSharedPreferences("uid", this));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从填写地址页回来时重新读取地址
		DataUtils.getUserInfo(uid, mHandlerForUserInfo);
	}

	private void initView() {
		initHeader("确认兑换", this);

		ImageView logoIv = (ImageView) findViewById(R.id.iv_gift_details_ensure_logo);
		logoIv.setBackgroundResource(R.drawable.proxy1);
		imageFetcher.loadImage(getIntent().getStringExtra("logo"), logoIv, null);
		((TextView) findViewById(R.id.tv_gift_details_ensure_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_gift_details_ensure_jifen)).setText(getIntent().getStringExtra("jifen") + "积分");
		nameTv = (TextView) findViewById(R.id.tv_gift_details_ensure_name);
		addressTv = (TextView) findViewById(R.id.tv_gift_details_ensure_address);
		phoneTv = (TextView) findViewById(R.id.tv_gift_details_ensure_phone);
		Button changeBtn = (Button) findViewById(R.id.btn_gift_details_ensure_change);
		changeBtn.setOnClickListener(this);
		duihuanBtn = (Button) findViewById(R.id.btn_gift_details_ensure_duihuan);
		duihuanBtn.setOnClickListener(this);
	}

	/**
	 * The "duihuan" flag tells the address screen where it was opened from. This screen stays
	 * open, so coming back triggers the reload in onResume.
	 */
	private void toAddress() {
		Intent intent = new Intent(this, MyAddressActivity.class);
		intent.putExtra("flag", "duihuan");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_gift_details_ensure_change:
			toAddress();
			break;
		case R.id.btn_gift_details_ensure_duihuan:
			// When no full address is known, the user gets a toast and the address screen, and no
			// request is sent.
			if (!hasAddress) {
				Toast.makeText(this, "请先填写收货地址", Toast.LENGTH_SHORT).show();
				toAddress();
				break;
			}
			// The button stays disabled until mHandlerForDuiHuan gets a reply, which blocks a
			// second request while one is pending. Every reply branch enables it again.
			duihuanBtn.setEnabled(false);
			// The gift id arrives as a string extra and is parsed to an int here.
			DataUtils.duiHuan(uid, Integer.parseInt(getIntent().getStringExtra("lipinid")), mHandlerForDuiHuan);
			break;
		default:
			break;
		}
	}

	/**
	 * what 0 带来 LinkedList<User>，显示收货人、地址和电话
	 */
	private Handler mHandlerForUserInfo = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LinkedList<User> userList = (LinkedList<User>) msg.obj;
				// Only the first user in the list is used. A null or empty list leaves the
				// previous text and hasAddress unchanged.
				if (userList != null && userList.size() > 0) {
					User user = userList.get(0);
					nameTv.setText(user.getRealname());
					addressTv.setText(user.getShouhuo_province() + " " + user.getShouhuo_city() + " "
							+ user.getShouhuo_address());
					phoneTv.setText(user.getMobile());
					// Province and city are not checked; only these three fields are. For example,
					// a real name "A" with an empty address gives false.
					hasAddress = !TextUtils.isEmpty(user.getRealname())
							&& !TextUtils.isEmpty(user.getShouhuo_address())
							&& !TextUtils.isEmpty(user.getMobile());
				}
			} else if (2 == msg.what) {
				// what 2 means a network error; any what value other than 0 and 2 is ignored.
				Toast.makeText(GiftDetailsEnsureActivity.this, getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * what 0 兑换成功，1 兑换失败（如积分不足），2 网络错误
	 */
	private Handler mHandlerForDuiHuan = new Handler() {
		public void handleMessage(Message msg) {
			// The button is re-enabled before the branch is chosen, so after a failure the user
			// can try again. On success, finish closes the screen anyway.
			duihuanBtn.setEnabled(true);
			if (msg.what == 0) {
				Toast.makeText(GiftDetailsEnsureActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (msg.what == 1) {
				Toast.makeText(GiftDetailsEnsureActivity.this, "兑换失败，请确认积分是否足够", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GiftDetailsEnsureActivity.this, getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
