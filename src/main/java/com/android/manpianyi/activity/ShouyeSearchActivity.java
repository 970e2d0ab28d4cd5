/*
 * Shows search results by loading the "searchurl" extra in a WebView with JavaScript and DOM
 * storage turned on. The WebViewClient handles every link: it loads ordinary URLs in the same view
 * and drops app-scheme ones. The back key steps through the WebView history before leaving the
 * screen.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;

/**
 * 首页搜索结果：在 WebView 中打开 "searchurl"
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShouyeSearchActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye_search_activity);
		// initHeader must come after setContentView because it looks up the header views.
		initHeader("搜索结果", this);

		webView = (WebView) findViewById(R.id.web_search);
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
				// Returning true for every URL means the WebView never passes a link elsewhere;
				// pages load only through the explicit loadUrl call above.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("searchurl"));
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
