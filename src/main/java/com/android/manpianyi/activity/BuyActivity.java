/*
 * Shows a goods page from the "mobileUrl" extra in a WebView, with a toolbar for back, forward,
 * reload and share, a loading strip and an optional price hint banner. The WebView client keeps
 * ordinary links inside the view, hands download links to an outside app and drops app-scheme
 * links. After each page it updates the back and forward images from the history. The share button
 * passes the "url" and "image" extras to Buy_shareActivity, not the address being shown.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.Buy_shareActivity;
import com.android.manpianyi.utils.Constants;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("SetJavaScriptEnabled")
public class BuyActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "BuyActivity";

	private WebView webView;
	private RelativeLayout mRlPriceHint;
	private Button mBtnPrinceHintClose;
	private TextView mTVPriceHint;
	/**
	 * 淘宝返回
	 */
	private Button taoBao_fanhui;
	private LinearLayout loading;

	private ProgressDialog pd = null;

	private String url;

	private String info;
	private String tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_buy);
		PushAgent.getInstance(this).onAppStart();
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

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("蛮便宜-独家折扣");
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);

		backBtn.setOnClickListener(this);

		taoBao_fanhui = (Button) findViewById(R.id.taoBao_fanhui);
		taoBao_fanhui.setOnClickListener(this);
		/**
		 * 后退
		 */
		final Button houtuiBtn = (Button) findViewById(R.id.btn_buy_houtui);
		houtuiBtn.setOnClickListener(this);
		/**
		 * 前进
		 */
		final Button qianjinBtn = (Button) findViewById(R.id.btn_buy_qianjin);
		qianjinBtn.setOnClickListener(this);
		/**
		 * 刷新
		 */
		Button shuaxinBtn = (Button) findViewById(R.id.btn_buy_shuaxin);
		shuaxinBtn.setOnClickListener(this);
		/**
		 * 分享
		 */
		Button shareBtnB = (Button) findViewById(R.id.btn_buy_share);
		shareBtnB.setOnClickListener(this);
		loading = (LinearLayout) findViewById(R.id.buy_loading);
		// The loading strip starts visible and is hidden when the first page finishes.
		loading.setVisibility(View.VISIBLE);
		// 报价提示
		mRlPriceHint = (RelativeLayout) findViewById(R.id.rl_price_hint);
		mBtnPrinceHintClose = (Button) findViewById(R.id.btn_buy_close);
		mTVPriceHint = (TextView) findViewById(R.id.tv_buy_hint);
		mBtnPrinceHintClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRlPriceHint.setVisibility(View.GONE);
			}
		});
		// The hint comes from the goods' ispg value set by AdvertisementActivity. An empty or
		// missing hint hides the banner, and the close button hides it with nothing in this screen
		// showing it again.
		String princeHint = getIntent().getStringExtra(Constants.PRICE_HINT_TAG);
		if (!TextUtils.isEmpty(princeHint)){
			mTVPriceHint.setText(princeHint);
		} else {
			mRlPriceHint.setVisibility(View.GONE);
		}

		tab = getIntent().getStringExtra("tab");
		// A missing "tab" extra falls back to "7".
		if (tab == null) {
			tab = "7";
		}
		webView = (WebView) findViewById(R.id.webview);
		info = "&type=android&source=2.4.5&tab=" + tab + "&unino="
				+ "manpianyisaomiao" + "&refer="
				+ getIntent().getStringExtra("pushID");
		url = getIntent().getStringExtra("mobileUrl");
		Log.e("BuyActivity", "11111" + getIntent().getStringExtra("mobileUrl"));
		Log.e("BuyActivity", info);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if(url.contains("tmall://") || url.contains("taobao://") || url.contains("intent://"))
				{
					Log.i(TAG, "url.contains(http)    url = "+url);
					return true;
				}
				else if(!url.contains("http://download"))
				{
					view.loadUrl(url);
				}
				else
				{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
					return true;
			}	
			
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				Log.i(TAG, "onPageStarted  url  = "+url);
				super.onPageStarted(view, url, favicon);
				// Each new page shows the loading strip again until onPageFinished hides it.
				loading.setVisibility(View.VISIBLE);
			}
			
			
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				Log.i(TAG, "onPageFinished  url  = "+url);
				webView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				
				// Images ending in _1 are used when the move is possible and _2 when it is not.
				// They are set only here, so they reflect the history as of the last finished
				// page.
				if (webView.canGoBack()) {
					houtuiBtn.setBackgroundResource(R.drawable.dibu_fanhui_1);
				} else {
					houtuiBtn.setBackgroundResource(R.drawable.dibu_fanhui_2);
				}
				if (webView.canGoForward()) {
					qianjinBtn.setBackgroundResource(R.drawable.dibu_qianjin_1);
				} else {
					qianjinBtn.setBackgroundResource(R.drawable.dibu_qianjin_2);
				}
			}	
		});
		
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && url.startsWith("http://")) {
					BuyActivity.this.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}

		});
				
		webView.loadUrl(url);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 分享跳转
		 */
		case R.id.btn_buy_share:

			Intent intentShare = new Intent(BuyActivity.this,
					Buy_shareActivity.class);
			// Shares the "url" extra; AdvertisementActivity sets it only when the goods has one,
			// so it may be absent.
			intentShare.putExtra("share", getIntent().getStringExtra("url"));
			String imageUrl = getIntent().getStringExtra("image");
			intentShare.putExtra("image", imageUrl);
			startActivity(intentShare);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
			break;
		case R.id.btn_header_left:
			finish();
			break;
		// The Taobao return button and the header back button both just close this screen.
		case R.id.taoBao_fanhui:
			finish();
			break;

		case R.id.btn_buy_houtui:
			// Guarded by canGoBack, so on the first page the button does nothing.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.btn_buy_qianjin:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.btn_buy_shuaxin:
			// Reloads the current page; onPageStarted shows the loading strip again.
			webView.reload();
			break;
		}
	}

}
