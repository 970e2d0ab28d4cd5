/*
 * Shows a web page whose address arrives in the "url" extra, with a loading view shown while each
 * page loads, and an image button that opens BuyActivity. The WebView has JavaScript enabled and
 * UTF-8 as its default text encoding.
 */
package com.android.manpianyi.activity.second;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;

public class WebYouhuijuan extends Activity implements View.OnClickListener {

	private ImageView img_go_dd;
	private WebView web_youhuijuan;
	private String url;
	private String TAG = "WebYouhuijuan";
	private LinearLayout loading;
	private ImageView img_shangpin;
	private String img_spinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_youhuijuan);
		initView();
		clickListener();
	}

	private void clickListener() {
		img_go_dd.setOnClickListener(this);
	}

	private void initView() {
		loading = (LinearLayout) findViewById(R.id.youhuiquan_loading);
		loading.setVisibility(View.VISIBLE);
		img_go_dd = (ImageView) findViewById(R.id.img_go_dd);
		img_shangpin = (ImageView) findViewById(R.id.img_shangpin);
		url = getIntent().getStringExtra("url");
		img_spinfo  =getIntent().getStringExtra("img319");
		web_youhuijuan = (WebView) findViewById(R.id.web_youhuijuan);
		web_youhuijuan.getSettings().setJavaScriptEnabled(true);
		web_youhuijuan.getSettings().setDefaultTextEncodingName("utf-8");
		// The loading view is shown at every page start, redirects included, and on every finish
		// it is hidden and the WebView made visible, so it follows the most recent load.
		web_youhuijuan.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(TAG, "onPageStarted  url  = " + url);
				super.onPageStarted(view, url, favicon);
				loading.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(TAG, "onPageFinished  url  = " + url);
				web_youhuijuan.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
		});
		// The load starts only after the client is set, so the first page already drives the
		// loading view.
		web_youhuijuan.loadUrl(url);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_go_dd:
			Intent intent = new Intent(WebYouhuijuan.this, BuyActivity.class);
			// The button passes the same fixed "mobileUrl" extra to BuyActivity whatever page is
			// loaded here.
			intent.putExtra("mobileUrl","http://out.deals.example/jump_url.php?url=aHR0cDovL3MuY2xpY2sudGFvYmFvLmNvbS90P2U9bSUzRDIlMjZzJTNEZGpKNGxBR0t6aWdjUWlwS3dRemVQT2VFRHJZVlZhNjRxdTFLMDJNc2hnNjNiTHFWNVVIZHFYMnNlVSUyRloxQVREdTZWdmhvOFpoOENVTSUyRno3TnQ4SUlGaW9rTUNSWTJrRFdabG1lMkF0dWc3cEt3JTJGN2dhTWMyN01sQ09VeXRaTkZnRTY5cFJESnJFb3h4Z1VFWm9VYSUyRjNLWktSNjlKV1V0ZEYzNnRhMWMzUTV4S21QbXBJS1pzQSUzRCUzRA==&id=2722929");
			startActivity(intent);

			break;

		}
	}

}
