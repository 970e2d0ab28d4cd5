/*
 * Opens a shopping site's mobile order, cart or logistics page in a WebView, with the "title"
 * extra as the header. initialView uses the "tburl" extra when it is non-empty; otherwise it picks
 * a fixed page by title. The WebViewClient keeps navigation inside the view, drops app-scheme
 * links and shows the loading layout from each page start until that page finishes. The back key
 * steps through the WebView history first.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;

/**
 * 淘宝的订单、购物车、物流页面：按 "title"（查订单/购物车/查物流）打开，有 "tburl" 时打开该地址
 */
@SuppressLint("SetJavaScriptEnabled")
public class TaoBaoActivity extends BaseActivity implements View.OnClickListener {
	/** 淘宝手机版：订单列表 */
	private static final String URL_ORDER = "http://h5.m.taobao.com/mlapp/olist.html";
	/** 淘宝手机版：购物车 */
	private static final String URL_CART = "http://h5.m.taobao.com/mlapp/cart.html";
	/** 淘宝手机版：待收货订单（物流） */
	private static final String URL_LOGISTICS = "http://h5.m.taobao.com/mlapp/olist.html?tabCode=waitConfirm";

	private WebView webView;
	private LinearLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao);
		initialView();
	}

	public void initialView() {
		String title = getIntent().getStringExtra("title");
		initHeader(title, this);
		loading = (LinearLayout) findViewById(R.id.buy_loading);
		// The loading layout is shown before loading starts, so it covers the view until the first
		// onPageFinished.
		loading.setVisibility(View.VISIBLE);

		String url = getIntent().getStringExtra("tburl");
		// For example, title "查物流" with no tburl gives URL_LOGISTICS; an unknown or null title
		// gives URL_ORDER.
		if (TextUtils.isEmpty(url)) {
			if ("购物车".equals(title)) {
				url = URL_CART;
			} else if ("查物流".equals(title)) {
				url = URL_LOGISTICS;
			} else {
				url = URL_ORDER;
			}
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// App-scheme links (Tmall, Taobao, intents) are swallowed
				if (!url.contains("tmall://") && !url.contains("taobao://") && !url.contains("intent://")) {
					view.loadUrl(url);
				}
				// Returning true for every URL keeps all navigation going through the loadUrl call
				// above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Every navigation, redirects included, shows the loading layout again until
				// onPageFinished hides it.
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loading.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while history exists; otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
