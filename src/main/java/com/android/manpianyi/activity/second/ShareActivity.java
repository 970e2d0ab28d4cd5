/*
 * Shows a share chooser that zooms in and shares the text, URL and invitation code passed in the
 * intent extras. Weibo and QQ go through ShareUtils.shareFriend, while the WeChat chat and Moments
 * buttons build ShareSDK parameters with an app icon image. After any click, the panel zooms out
 * and message 2 is posted to myHandler, which finishes the activity 500 ms later.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.ShareUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 分享界面
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	private final String TAG="Buy_shareActivity";
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private RelativeLayout bgRl, rl;
	private Button btnSina, btnQQ, btnWechat, btnFriend, btnCancel; 
	/**
	 * Created and registered with Constants.WX_APP_ID in onCreate, before any button can be
	 * tapped.
	 */
	private IWXAPI api;
	private String shareContent;
	private String ShareUrl;
	private String yaoqingma;
	private String title;
	/**
	 * Read from the "yaoyiyao" extra, defaulting to false.
	 */
	private boolean isYaojiang=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_share);

		api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
		api.registerApp(Constants.WX_APP_ID);
		shareContent=getIntent().getStringExtra("share");
		ShareUrl=getIntent().getStringExtra("ShareUrl");
		yaoqingma=getIntent().getStringExtra("yaoqingma");
		Log.e(TAG, "分享-----"+shareContent+"-----");
		// The fixed title used by the Weibo, QQ and WeChat chat shares; the Moments share builds
		// its own.
		title="示例商城特卖，便宜有好货！";
		isYaojiang=this.getIntent().getBooleanExtra("yaoyiyao",false);
		initialView();
		PushAgent.getInstance(this).onAppStart();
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
	
	/**
	 * The background layout and all five buttons share this activity as click listener, so a tap
	 * on the dim background also reaches onClick.
	 */
	public void initialView() {
		bgRl = (RelativeLayout) findViewById(R.id.rl_share_choose_bg);
		bgRl.setOnClickListener(this);

		rl = (RelativeLayout) findViewById(R.id.rl_share_choose_mid);
		Animation animation02 = AnimationUtils.loadAnimation(this, R.anim.zoomin);     
		rl.startAnimation(animation02);

		btnSina = (Button) findViewById(R.id.btn_sina);
		btnSina.setOnClickListener(this);

		btnQQ = (Button) findViewById(R.id.btn_qq);
		btnQQ.setOnClickListener(this);

		btnWechat = (Button) findViewById(R.id.btn_wechat);
		btnWechat.setOnClickListener(this);

		btnFriend = (Button) findViewById(R.id.btn_friend);
		btnFriend.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh parameter set is built on every click; plat is assigned only in the two WeChat
		// branches.
		Platform.ShareParams sp = new Platform.ShareParams();
		Platform plat;
		switch (v.getId()) {
		case R.id.btn_sina:
			// The text is the content, the URL and the code joined with no separator; a missing
			// extra appears as "null" in the string.
			ShareUtils.shareFriend(this, 6,title, shareContent+ShareUrl+yaoqingma);
			break;
		case R.id.btn_wechat:
			sp.setTitle(title);
			sp.setText("注册邀请码："+yaoqingma+shareContent);
			sp.setShareType(1);
			// The invitation code is appended straight onto ShareUrl to form the link.
			sp.setUrl(ShareUrl+yaoqingma);
			Bitmap imageData = BitmapFactory.decodeResource(v.getResources(), R.drawable.app_icon2);
			sp.setImageData(imageData);
			plat = ShareSDK.getPlatform("Wechat");
			// 执行图文分享
			sp.setShareType(4);
			plat.share(sp);
			break;
		case R.id.btn_qq:
			ShareUtils.shareFriend(this, 7,title, shareContent+ShareUrl+yaoqingma);
			break;
		case R.id.btn_friend:
			sp.setTitle("推荐你一个省钱利器\n注册邀请码："+yaoqingma);
			sp.setShareType(1);
			// Moments links to this fixed page instead of ShareUrl; ShareUrl plus the code is only
			// logged.
			String url="http://m.shop.example/appload.html";
			sp.setUrl(url);
			Log.e(TAG, ShareUrl+yaoqingma);
			Bitmap imageData2 = BitmapFactory.decodeResource(v.getResources(), R.drawable.app_icon2);
			sp.setImageData(imageData2);
			plat = ShareSDK.getPlatform("WechatMoments");
			// 执行图文分享
			sp.setShareType(4);
			plat.share(sp);
			break;
		case R.id.button_cancel:
			// The lines after the switch still run after cancel, so the zoom-out and the delayed
			// message also happen.
			finish();
			break;
		}
		Animation animation02 = AnimationUtils.loadAnimation(this, R.anim.zoomout);     
		rl.startAnimation(animation02);
		Message msg = new Message();
		msg.what = 2;
		// Message 2 finishes the activity 500 ms after the zoom-out starts. The default branch
		// means even an unlisted id gets here.
		myHandler.sendMessageDelayed(msg, 500);
	}

	private void tencentShare(){
	}

	private void doShareToQzone (final Bundle params){
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Toast.makeText(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
			}else if(msg.what==2){
				finish();
			}
		}
	};
}
