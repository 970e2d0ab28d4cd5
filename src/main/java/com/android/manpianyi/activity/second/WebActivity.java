/*
 * Shows a web page: the title extra goes to the header and the url extra is loaded with JavaScript
 * enabled, and link clicks load in the same view. The back key steps back through the page history
 * before it closes the activity, and the header's left button closes it at once.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.manpianyi.R;

/**
 * 网页：按 "title" 显示标题，在 WebView 中打开 "url"
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web);
		// This activity is passed as the click listener, so taps on the header's left button
		// arrive in onClick.
		initHeader(getIntent().getStringExtra("title"), this);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// keep navigation inside this WebView
				view.loadUrl(url);
				// Returning true tells the WebView the load was already handled here.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
