/*
 * Shows one gift from the launching Intent's extras and sends the redeem button either to login or
 * to the redeem-confirmation screen. onCreate inflates the layout, then initView copies the extras
 * "logo", "title", "jifen", "price", "level", "duihuanNo" and "yiduihuanNo" into views. onClick
 * later reads the same Intent again, so the next screen gets the same "lipinid", "title", "logo"
 * and "jifen" values. Login is judged only by whether the saved "uid" preference is empty.
 */
package com.android.manpianyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.utils.SharedPreferencesUtils;

/**
 * 礼品详情：显示积分兑换页传来的礼品；兑换需先登录，再到兑换确认页
 */
public class GiftDetailsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views in it.
		setContentView(R.layout.activity_gift_details);
		initView();
	}

	private void initView() {
		Intent data = getIntent();
		initHeader("礼品详情", this);

		ImageView logoIv = (ImageView) findViewById(R.id.iv_gift_details_logo);
		// The background stays behind whatever loadImage later puts into the view, so the slot is
		// not blank while the image loads.
		logoIv.setBackgroundResource(R.drawable.proxy1);
		imageFetcher.loadImage(data.getStringExtra("logo"), logoIv, null);
		((TextView) findViewById(R.id.tv_gift_details_name)).setText(data.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_gift_details_jifen)).setText(data.getStringExtra("jifen") + "积分");
		((TextView) findViewById(R.id.textView1)).setText("市场价：￥" + data.getStringExtra("price")
				+ "\n兑换等级：" + data.getStringExtra("level")
				+ "\n礼品总数：" + data.getStringExtra("duihuanNo")
				+ "\n已兑换：" + data.getStringExtra("yiduihuanNo"));
		Button duihuanBtn = (Button) findViewById(R.id.btn_gift_details_duihuan);
		duihuanBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// initHeader registered this activity as the back button's listener, so header back clicks
		// arrive here.
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_gift_details_duihuan:
			// 未登录先去登录，登录后由登录页转到兑换确认页
			Intent intent;
			if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("flag", "gift");
			} else {
				intent = new Intent(this, GiftDetailsEnsureActivity.class);
			}
			// Both branches attach the same four extras, so the confirmation screen receives the
			// gift id, title, logo and points whether it is reached directly or through login.
			// Extras missing from the launching Intent pass on as null.
			intent.putExtra("lipinid", getIntent().getStringExtra("lipinid"));
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("logo", getIntent().getStringExtra("logo"));
			intent.putExtra("jifen", getIntent().getStringExtra("jifen"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
