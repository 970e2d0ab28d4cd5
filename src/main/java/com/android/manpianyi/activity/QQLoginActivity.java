/*
 * Shows a web login page in a WebView and watches each URL it navigates to. A URL containing the
 * qq_user.php? marker is handed to DataUtils.qqLogin, which reports back through mHandlerForLogin.
 * On success the handler copies the returned User's fields into shared preferences, refreshes
 * global config and browse favourites through the app-level handlers, then opens a follow-up
 * screen chosen by the "flag" extra the activity was launched with. Every message the handler
 * receives ends in finish(), so the screen closes after one login attempt whatever the outcome,
 * while the back button returns to LoginActivity instead.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.activity.second.LotteryRemindActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MySelectActivity;
import com.android.manpianyi.activity.second.NewPersonJifenBaoActivity;
import com.android.manpianyi.activity.second.NewPersonPrize;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class QQLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "QQLoginActivity";
	private WebView webView;
	private LinearLayout loading;
	private boolean isSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao);
		isSuccess = false;
		initialView();
	}

	@Override
	protected void onResume() {
		// The analytics agents are told about resume before super.onResume(), and onPause reports
		// to them after super.onPause(), so the two calls bracket the visible period in mirror
		// order.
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

	public void initialView() {
		TextView headerTitle = (TextView) findViewById(R.id.tv_header_title);
		headerTitle.setText("QQ\u767b\u5f55");
		loading = (LinearLayout) findViewById(R.id.buy_loading);
		// The loading bar is visible before the first page starts; onPageFinished hides it and
		// onPageStarted shows it again for every later page.
		loading.setVisibility(View.VISIBLE);
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);

		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		// INVISIBLE rather than GONE keeps the hidden button's space in the header layout, so the
		// title stays where it would be with both buttons present.
		rightBtn.setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.webview);
		String url = "http://app.shop.example/api/qq_union.php";
		Log.e(TAG, url);
		// JavaScript and DOM storage are switched on before the first load;
		// shouldOverrideUrlLoading applies the same two settings again before each page it loads
		// itself.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				Log.i("qq", "~~~~~  url = " + url);
				if (url.contains("qq_user.php?")) {
					DataUtils.qqLogin(url, mHandlerForLogin);
				} else {
					view.getSettings().setJavaScriptEnabled(true);
					view.getSettings().setDomStorageEnabled(true);
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This is the same marker check as in shouldOverrideUrlLoading, so a page load
				// whose URL contains the marker also passes that URL to DataUtils.qqLogin.
				Log.i("qq", "~~~~~~ onPageStarted  url = " + url);
				if (url.contains("qq_user.php?")) {
					DataUtils.qqLogin(url, mHandlerForLogin);
				}
				loading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is hidden on every finished page, including ones that failed to load, so
				// it never stays on screen after a load ends.
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_header_left:
			intent = new Intent(QQLoginActivity.this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Global config is refreshed through the app's handler on every success, even when
				// obj holds no User.
				DataUtils.getGlobalConfig(app.mHandlerForGlobal);
				User user = (User) msg.obj;
				if (user != null) {
					// Each User field is copied under its own key. taologin is always written as
					// "1" rather than taken from the User.
					SharedPreferencesUtils.setSharedPreferences("uid",
							user.getUid(), QQLoginActivity.this);
					// Requests browse favourites for the new uid, with the reply going to the
					// application's handlerForFavorite rather than to this activity.
					DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER,
							user.getUid(), null, app.handlerForFavorite);
					SharedPreferencesUtils.setSharedPreferences("mobile",
							user.getUsermobile(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("nick",
							user.getNick(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("userlevel",
							user.getUserlevel(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("levelstr",
							user.getLevelstr(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("credit",
							user.getCredit(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("invitecode",
							user.getInvitecode(), QQLoginActivity.this);

					SharedPreferencesUtils.setSharedPreferences("taologin", "1",
							QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("taouser",
							user.getTaouser(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("email",
							user.getEmail(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("um_check",
							user.getUm_check(), QQLoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("zhifubao",
							user.getZhifubao(), QQLoginActivity.this);

					// The launching Intent's flag picks the next screen. Three flags open
					// TaoBaoActivity with different titles, two open MySelectActivity, and
					// choujiangDetail forwards its jid, type and scanResult extras. With no flag
					// or an unmatched one, no screen starts and only the toast and finish()
					// follow.
					if ("chadingdan".equals(getIntent().getStringExtra("flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								TaoBaoActivity.class);
						intent.putExtra("title", "\u67e5\u8ba2\u5355");
						startActivity(intent);
					} else if ("newperson".equals(getIntent().getStringExtra(
							"flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								NewPersonPrize.class);
						startActivity(intent);
					} else if ("gouwuche".equals(getIntent().getStringExtra(
							"flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								TaoBaoActivity.class);
						intent.putExtra("title", "\u8d2d\u7269\u8f66");
						startActivity(intent);
					} else if ("chawuliu".equals(getIntent().getStringExtra(
							"flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								TaoBaoActivity.class);
						intent.putExtra("title", "\u67e5\u7269\u6d41");
						startActivity(intent);
					} else if ("selectluckydog".equals(getIntent()
							.getStringExtra("flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								MySelectActivity.class);
						startActivity(intent);
					} else if ("choujiangDetail".equals(getIntent()
							.getStringExtra("flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								LuckyDetailActivity.class);
						intent.putExtra("jid", getIntent()
								.getStringExtra("jid"));
						intent.putExtra("type", getIntent().getStringExtra(
								"type"));
						intent.putExtra("scanResult", getIntent()
								.getStringExtra("scanResult"));
						startActivity(intent);
					} else if ("kaijiangtixing".equals(getIntent()
							.getStringExtra("flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								LotteryRemindActivity.class);
						startActivity(intent);
					} else if ("wodechoujiang".equals(getIntent()
							.getStringExtra("flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								MySelectActivity.class);
						startActivity(intent);
					} else if ("jifenbao".equals(getIntent().getStringExtra(
							"flag"))) {
						Intent intent = new Intent(QQLoginActivity.this,
								NewPersonJifenBaoActivity.class);
						startActivity(intent);
					}
				}
				// The success toast shows whether or not obj held a User.
				Toast.makeText(
						QQLoginActivity.this,
						QQLoginActivity.this.getResources().getString(
								R.string.login_success), Toast.LENGTH_SHORT)
						.show();
			} else if (1 == msg.what) {
				Toast.makeText(
						QQLoginActivity.this,
						QQLoginActivity.this.getResources().getString(
								R.string.login_failure), Toast.LENGTH_SHORT)
						.show();
			} else if (2 == msg.what) {
				Toast.makeText(QQLoginActivity.this,
						QQLoginActivity.this.getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
			// finish() runs for every message, so the activity closes after success and after each
			// failure toast alike.
			finish();
		}
	};
}
