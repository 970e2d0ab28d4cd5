/*
 * Opens the phone top-up page inside a WebView under a header whose only control is a back button
 * that finishes the activity.
 */
package com.android.manpianyi.activity.second;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

public class ShoujichongzhiActivity extends BaseActivity {

	private static final String TAG = "ShoujichongzhiActivity";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shoujichongzhi);
		initView();
		initData();
	}

	private WebView mWebView;
	private Button mBtnBack;
	/**
	 * The right header button is hidden, and the left one is always shown as a back button.
	 */
	private void initView() {
		mWebView = (WebView) findViewById(R.id.webView1);
		TextView tvTitle =(TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(this.getResources().getString(R.string.title_shoujihuafeichongzhi));
		Button mBtnRight = (Button) findViewById(R.id.btn_header_right);
		mBtnRight.setVisibility(View.INVISIBLE);
		mBtnBack = (Button) findViewById(R.id.btn_header_left);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setBackgroundResource(R.drawable.top_bar_back_selector);
		mBtnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();	
			}	
		});
	}

	private void initData() {
		// The URL comes from the global config held by the inherited app field and is loaded
		// unchanged.
		String string = app.getGlobalConfigData().getChongzhi_url();
		mWebView.loadUrl(string);
		Log.i(TAG, "chongzhi url = " + string);
	}
	
	
	
	/**
	 * Analytics SDKs are paused and resumed before the super calls.
	 */
	@Override
	protected void onPause() {
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
