/*
 * Hosts a purchase page inside a WebView. The activity reads the "mobleUrl" extra, configures the
 * WebView, loads that address, and then routes page links, downloads and navigation. Link clicks
 * pass through the WebViewClient, which keeps ordinary pages in the same view, hands download
 * links to an external viewer and drops app-scheme links. The header buttons and the hardware back
 * key share the WebView's history, stepping back through it before closing the activity.
 */
package com.android.manpianyi.activity.second;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.manpianyi.R;

public class XiaDanWeb extends Activity implements View.OnClickListener{
	private Button mQianJin;
	private Button mHouTui;
	private Button mShuaXin;
	private String info;
	private String tab;
	private Button mTaoBaoFanHui;
	private WebView mWeb;
	private LinearLayout loading;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature must be requested before setContentView, otherwise the window
		// rejects the request with an exception.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.quxiadan_web);
		initView();
	}
	private void initView() {
		
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		mQianJin = (Button) findViewById(R.id.Btn_buy_qianjin);
		mQianJin.setOnClickListener(this);
		mHouTui = (Button) findViewById(R.id.Btn_buy_houtui);
		mHouTui.setOnClickListener(this);
		mShuaXin = (Button) findViewById(R.id.Btn_buy_shuaxin);
		mShuaXin.setOnClickListener(this);
		mTaoBaoFanHui = (Button) findViewById(R.id.TaoBao_fanhui);
		mTaoBaoFanHui.setOnClickListener(this);
		String url = getIntent().getStringExtra("mobleUrl");
		Log.e("url", "雒"+ url);
		mWeb = (WebView) findViewById(R.id.xiadan_web);
		 mWeb.getSettings().setDefaultTextEncodingName("utf-8");
		mWeb.getSettings().setJavaScriptEnabled(true);

		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// App-scheme links (Tmall, Taobao, intents) are swallowed
				if (url.contains("tmall://") || url.contains("taobao://") || url.contains("intent://")) {
					return true;
				} else if (!url.contains("http://download")) {
					view.loadUrl(url);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
				// Every branch returns true, so the WebView never loads a clicked URL on its own;
				// each load above is explicit.
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Each finished page sets the WebView visible. Before the first page finishes, the
				// view keeps whatever visibility the layout gave it.
				mWeb.setVisibility(View.VISIBLE);
			}
			
		});
		mWeb.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && url.startsWith("http://")) {

					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
			});
			mWeb.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first. After loading pages A, B and C, two presses
		// return to A and a third finishes the activity. Returning true consumes the key, so the
		// default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWeb.canGoBack()) {
				mWeb.goBack();
			} else {
				finish();
			}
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
		case R.id.TaoBao_fanhui:
			finish();
			break;
		// Uses the same back-or-close rule as the hardware back key.
		case R.id.Btn_buy_houtui:
			if (mWeb.canGoBack()) {
				mWeb.goBack();
			}else {
				finish();
			}
			
			break;
		case R.id.Btn_buy_qianjin:
			// Does nothing when there is no later history entry.
			if (mWeb.canGoForward()) {
				mWeb.goForward();
			}
			break;
		case R.id.Btn_buy_shuaxin:
			mWeb.reload();
			break;
		default:
			break;
		}
	}
}
