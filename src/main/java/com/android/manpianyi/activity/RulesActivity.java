/*
 * Shows a web page in a WebView under a header whose title comes from the "title" extra. The same
 * extra chooses the page: it is compared with a set of string resources. Most matches load a URL
 * from the app's global config, and one loads a fixed address. A caller must pass one of those
 * resource strings exactly, or no page is requested.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

public class RulesActivity extends BaseActivity implements View.OnClickListener {
	private String title;

	/**
	 * initialData must run first, because initialView shows the title it reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		initialData();
		initialView();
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

	private void initialData() {
		// Null when the extra is absent; the header then shows no text and no branch below
		// matches.
		title = getIntent().getStringExtra("title");

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(title);
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		rightBtn.setVisibility(View.INVISIBLE);

		WebView webView = (WebView) findViewById(R.id.tv_rules);

		// The first matching title wins. Several titles share a URL: getScoreinfo_url serves two
		// of them and getXieyi_url serves three.
		if (getResources().getString(R.string.about)
				.equals(getIntent().getStringExtra("title"))) {// 關於
			webView.loadUrl(app.getGlobalConfigData().getAbout_url());
		} else if (getResources().getString(R.string.level)
				.equals(getIntent().getStringExtra("title"))) {// 等级
			webView.loadUrl("http://www.shop.example/mobile_help/about_our_2.html");
		} else if (getResources().getString(R.string.help)
				.equals(getIntent().getStringExtra("title"))) {// 帮助
			webView.loadUrl(app.getGlobalConfigData().getHelp_url());
		} else if (getResources().getString(R.string.jifen)
				.equals(getIntent().getStringExtra("title"))) {// 积分
			webView.loadUrl(app.getGlobalConfigData().getScoreinfo_url());
		} else if (getResources().getString(R.string.reg_rules)
				.equals(getIntent().getStringExtra("title"))) {// 注册协议
			webView.loadUrl(app.getGlobalConfigData().getXieyi_url());
		} else if (getResources().getString(R.string.title_jifenshuoming)
				.equals(getIntent().getStringExtra("title"))) {// 积分说明
			webView.loadUrl(app.getGlobalConfigData().getScoreinfo_url());
		} else if (getResources().getString(R.string.title_yonghuxieyi)
				.equals(getIntent().getStringExtra("title"))) {// 用户协议
			webView.loadUrl(app.getGlobalConfigData().getXieyi_url());
		} else if (getResources().getString(R.string.title_app_pingjia)
				.equals(getIntent().getStringExtra("title"))) {// 评价商城客户端
			webView.loadUrl(app.getGlobalConfigData().getXieyi_url());
		}
		// Enables JavaScript and makes UTF-8 the fallback encoding for pages that declare none.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// keep navigation inside this WebView
				view.loadUrl(url);
				// Returning true tells the WebView that the URL was handled here.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;

		default:
			break;
		}

	}

}
