/*
 * Shows a discount product page in a WebView, loading the URL passed in the "wapUrl" extra, with a
 * toolbar to go back, go forward, reload and share. It also offers a close-able price hint banner,
 * shown only when the launching intent supplies one. Every link tap goes through
 * shouldOverrideUrlLoading, and each page load toggles the loading panel and swaps the back and
 * forward button images. onCreate builds the whole screen through initialView before the first
 * page load, and onClick then drives the WebView and opens the order and share screens.
 */
package com.android.manpianyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.Buy_shareActivity;
import com.android.manpianyi.activity.second.XiaDanWeb;
import com.android.manpianyi.utils.Constants;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BuyYouHuiActvity extends Activity implements OnClickListener{
	
	private static final String TAG = "BuyActivity";
	
	private WebView webView;
	private LinearLayout loading;
	private Button taoBao_fanhui;
	private ProgressDialog pd=null;
	
	private String tab;
	private String info;
	private String url; 
	
	private RelativeLayout mRlPriceHint;
	private Button mBtnPrinceHintClose;
	private TextView mTVPriceHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this order must stay.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_buy_z);
		PushAgent.getInstance(this).onAppStart();
		initialView();
	}
	@Override
	protected void onResume() {
		// The two analytics SDKs get matching resume and pause calls, so a paired call in onPause
		// is needed for each one here.
		MobileProbe.onResume(this,  null);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this,  null);
		MobclickAgent.onPause(this);
	}
	public void initialView(){
		((TextView)findViewById(R.id.tv_header_title)).setText("蛮便宜-独家折扣");
		Button backBtn  = (Button)findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		taoBao_fanhui=(Button)findViewById(R.id.taoBao_fanhui);
		taoBao_fanhui.setOnClickListener(this);
		
		final Button houtuiBtn = (Button) findViewById(R.id.btn_buy_houtui);
		houtuiBtn.setOnClickListener(this);
		final Button qianjinBtn = (Button) findViewById(R.id.btn_buy_qianjin);
		qianjinBtn.setOnClickListener(this);
		Button shuaxinBtn = (Button) findViewById(R.id.btn_buy_shuaxin);
		shuaxinBtn.setOnClickListener(this);
		Button shareBtn = (Button) findViewById(R.id.btn_buy_share);
		shareBtn.setOnClickListener(this);
		
		// Captured as final so the anonymous order listener can read it, and forwarded under the
		// key "mobleUrl", exactly as spelled, which XiaDanWeb must read back.
		final String mobileUrl = getIntent().getStringExtra("mobileUrl");
		
		Button XiaDanBtn=(Button) findViewById(R.id.Btn_xiadan);
		XiaDanBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent=new Intent(BuyYouHuiActvity.this,XiaDanWeb.class);
				intent.putExtra("mobleUrl", mobileUrl);
				startActivity(intent);
			}
		});
		loading = (LinearLayout) findViewById(R.id.buy_loading);
		// Stays visible until the first onPageFinished hides it.
		loading.setVisibility(View.VISIBLE);
		
		mRlPriceHint = (RelativeLayout) findViewById(R.id.rl_price_hint);
		mBtnPrinceHintClose = (Button) findViewById(R.id.btn_buy_close);
		mTVPriceHint = (TextView) findViewById(R.id.tv_buy_hint);
		
		mBtnPrinceHintClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRlPriceHint.setVisibility(View.GONE);
			}
		});
		String princeHint = getIntent().getStringExtra(Constants.PRICE_HINT_TAG);
		// A null or empty hint hides the banner entirely, and a non-empty one keeps it visible
		// until the close button sets it GONE.
		if (!TextUtils.isEmpty(princeHint)) {
			mTVPriceHint.setText(princeHint);
		}else {
			mRlPriceHint.setVisibility(View.GONE);
		}
		tab = getIntent().getStringExtra("tab");
		// With no "tab" extra the query uses tab 7.
		if (tab==null) {
			tab="7";
		}
		
		webView = (WebView)findViewById(R.id.webview);
		// String concatenation turns a missing "pushID" extra into the literal text "null" in this
		// query, for example "...&refer=null".
		info="&type=android&source=2.4.5&tab="+tab+"&unino=manpianyisaomiao&refer="+getIntent().getStringExtra("pushID");
		url = getIntent().getStringExtra("wapUrl");
		Log.e(TAG, "某某wapUrl"+getIntent().getStringExtra("wapUrl"));
		Log.e(TAG, info);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);//将图片调整到合适的大小
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 淘宝、天猫及 intent 协议的链接不做处理
				if (url.contains("tmall://")||url.contains("taobao://")||url.contains("intent://")) {
					Log.i(TAG, "url.contains(http)    url = "+url);
				}else {
					if (!url.contains("http://download")) {
						view.loadUrl(url);
					}else {
						Intent i = new Intent("android.intent.action.VIEW");  
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				}
            	return true;  
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	Log.i(TAG, "onPageStarted  url  = "+url);
            	super.onPageStarted(view, url, favicon);
            	// Shown again on every navigation, including redirects, and hidden in
            	// onPageFinished.
            	loading.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	Log.i(TAG, "onPageFinished  url  = "+url);
            	webView.setVisibility(View.VISIBLE);
            	loading.setVisibility(View.GONE);
            	// The _1 images mark a usable direction and the _2 images a disabled one, and they
            	// are refreshed only when a page finishes loading.
            	if (webView.canGoBack()) {
            		houtuiBtn.setBackgroundResource(R.drawable.dibu_fanhui_1);
    			}else {
    				houtuiBtn.setBackgroundResource(R.drawable.dibu_fanhui_2);
    			}
            	
            	if (webView.canGoForward()) {
            		qianjinBtn.setBackgroundResource(R.drawable.dibu_qianjin_1);
    			}else {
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
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	            }
	        }  
	    });  
		// Loaded last, so the client and download listener above already handle the first page.
		webView.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taoBao_fanhui:
			this.finish();
			break;
		case R.id.btn_buy_houtui:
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
			webView.reload();
			break;
		case R.id.btn_buy_share:
			Intent intentShare = new Intent(this, Buy_shareActivity.class);
			// Shares the "url" and "image" extras from the launching intent, not the page
			// currently shown.
			intentShare.putExtra("share", getIntent().getStringExtra("url"));
			String imageUrl = getIntent().getStringExtra("image");
			intentShare.putExtra("image", imageUrl);
			startActivity(intentShare);
			overridePendingTransition(R.anim.slide_in_from_bottom,  R.anim.slide_out_to_bottom);
			break;
		case R.id.btn_header_left:
			// Without a break this falls into default, which only breaks.
			this.finish();
			default:
			break;
			
		}
	}

}
