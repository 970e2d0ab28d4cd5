package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.DataUtils;

public class ScanResultWebActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "ScanResultWebActivity";
	private WebView mWebView;
	private Button button_shuaxin, button_qianjin, button_houtui;
	/**
	 * Text from the "scan" extra: either a page address loaded as is, or the value sent to
	 * getScanInfo when type is "2".
	 */
	private String mUrl = "";
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_web);
		mUrl = getIntent().getStringExtra("scan");
		type = getIntent().getStringExtra("type");
		// initView must run before initData, because initData and handerForSale both use mWebView,
		// which is only assigned in initView.
		initView();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_header_title)).setText("蛮便宜");
		Button backBtn = ((Button) findViewById(R.id.btn_header_left));
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btn_header_right))
				.setVisibility(View.INVISIBLE);

		button_shuaxin = (Button) findViewById(R.id.btn_web_shuaxin);
		button_shuaxin.setOnClickListener(this);
		button_qianjin = (Button) findViewById(R.id.btn_web_qianjin);
		button_qianjin.setOnClickListener(this);
		button_houtui = (Button) findViewById(R.id.btn_web_houtui);
		button_houtui.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "shouldOverrideUrlLoading  url  = " + url);
				// Returning true for every URL stops the WebView from navigating on its own. Each
				// ordinary link is reloaded into this same view, so it adds a history entry that
				// the back button can use.
				if (url.contains("taobao://") || url.contains("intent://")) {
					// 淘宝和 intent 链接不在此加载
				} else if (url.contains("http://download")) {
					// 如果是下载链接
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else {
					// 不是下载链接就直接加载
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after each page: the _2 images show that history exists in that direction
				// and the _1 images show that it does not. The buttons stay clickable either way,
				// and onClick checks the history again.
				if (mWebView.canGoBack()) {
					// 如果还是存在历史记录
					button_houtui.setBackgroundResource(R.drawable.dibu_fanhui_2);
				} else {
					button_houtui.setBackgroundResource(R.drawable.dibu_fanhui_1);
				}
				if (mWebView.canGoForward()) {
					button_qianjin.setBackgroundResource(R.drawable.dibu_qianjin_2);
				} else {
					button_qianjin.setBackgroundResource(R.drawable.dibu_qianjin_1);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	private void initData() {
		// When type is "2", the scanned text is sent to the server and nothing loads until the
		// handler receives a URL; for any other type mUrl is opened directly.
		if ("2".endsWith(type)) {
			DataUtils.getScanInfo(mUrl, "2",handerForSale);
		} else {
			mWebView.loadUrl(mUrl);
		}
	}

	/**
	 * A what of 0 carries the URL to open in obj, and DOM storage is switched on only for this
	 * page. Any other value only shows a toast telling the user to scan on the official site.
	 */
	Handler handerForSale = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String secondUrl = (String) msg.obj;
				Log.i(TAG, "server return url is " + secondUrl);
				mWebView.getSettings().setDomStorageEnabled(true);
				Log.e(TAG, secondUrl);
				mWebView.loadUrl(secondUrl);
				

			} else {
				Toast.makeText(ScanResultWebActivity.this,
						"获取数据失败，请在蛮便宜官方网站上扫描", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_web_shuaxin:
			mWebView.reload();
			break;
		case R.id.btn_web_qianjin:
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
			break;
		// Back and forward act only when the WebView has history in that direction, so a tap at
		// either end does nothing.
		case R.id.btn_web_houtui:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		}
	};
}
