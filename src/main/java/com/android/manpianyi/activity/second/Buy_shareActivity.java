/*
 * Shows a share sheet for a product. The product link arrives in the "share" extra and an optional
 * image URL in "image"; a fixed title and text are built from them. Each platform button hands
 * this data to ShareUtils.shareBuy with its own integer code. The image is fetched in the
 * background by DownLoadBuyImage, and its callback fills shareBitmap; until then shareBitmap stays
 * null and is passed as null. Every tap plays a zoom-out animation and finishes the activity 500
 * ms later through myHandler.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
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

import com.android.manpianyi.R;
import com.android.manpianyi.asyctask.DownLoadBuyImage;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.ShareUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 点击分享 显示分享平台
 */
public class Buy_shareActivity  extends Activity implements
        View.OnClickListener {

	private Button btnWechat, btnQQ, btnSina, btnCancel, btnFriend; //分享按钮
	private RelativeLayout rl;
	private RelativeLayout bgRl;
	private IWXAPI api; //微信分享的api
	private String shareContent;
	private String title;    
	private String url;
	private final String TAG="Buy_shareActivity";
	/**
	 * Filled by the image download callback; it stays null when no image URL was given or the
	 * download has not finished.
	 */
	private Bitmap shareBitmap;
	private String imageUrl;
	
	private boolean isYaojiang = false; //是否来自摇一摇
	
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(Buy_shareActivity.this,
						getResources().getString(R.string.share_fail),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Toast.makeText(Buy_shareActivity.this, getResources()
						.getString(R.string.share_success), Toast.LENGTH_SHORT)
						.show();
				
			} else if (msg.what == 2) {
				finish();
			}
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_share);
		//获取微信api
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // The WeChat API object is registered with the same app id it was created with.
        api.registerApp(Constants.WX_APP_ID);
        //获取分享内容
		shareContent = "我觉得这个宝贝还不错,你帮我参谋下呗!来自#蛮便宜#" + getIntent().getStringExtra("share");
		// The same "share" extra is both appended to the share text and used as the link.
		url = getIntent().getStringExtra("share");
		imageUrl = getIntent().getStringExtra("image");
		Log.e(TAG, "分享-----"+shareContent + "-----"+imageUrl);
		title = "蛮便宜网特卖，便宜有好货！"; //分享的标题
		isYaojiang = getIntent().getBooleanExtra("yaoyiyao", false);
		initialView();
		// 友盟推送统计应用启动
		PushAgent.getInstance(this).onAppStart();
		
		// The download runs only when the image URL is neither null nor empty.
		if (imageUrl!= null && !"".equals(imageUrl))
		{
			//下载图片，图片不为空的时候调用
			DownLoadBuyImage downLoadImage = new DownLoadBuyImage(new DownLoadBuyImage.CallBackBitmap() {

				@Override
				public void getBitmap(Bitmap currBitmap) {
					shareBitmap = currBitmap;
					
				}
			});
			
	    	downLoadImage.execute(imageUrl);
		}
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
		//点击背景关闭分享窗口       
		bgRl = (RelativeLayout) findViewById(R.id.rl_share_choose_bg);
		bgRl.setOnClickListener(this);
		rl = (RelativeLayout) findViewById(R.id.rl_share_choose_mid);
		Animation animation02 = AnimationUtils.loadAnimation(this,
				R.anim.zoomin);

		// The middle panel zooms in on open and zooms out in onClick before the activity finishes.
		rl.startAnimation(animation02);
		
		//新浪分享
		btnSina = (Button) findViewById(R.id.btn_sina);
		btnSina.setOnClickListener(this);
		//qq分享
		btnQQ = (Button) findViewById(R.id.btn_qq);
		btnQQ.setOnClickListener(this);
		//微信分享至好友
		btnWechat = (Button) findViewById(R.id.btn_wechat);
		btnWechat.setOnClickListener(this);
		//分享至朋友圈
		btnFriend = (Button) findViewById(R.id.btn_friend);
		btnFriend.setOnClickListener(this);
		//取消分享
		btnCancel = (Button) findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each platform button passes its own integer code to ShareUtils.shareBuy, together with
		// the same title, text, image URL, bitmap and link.
		switch (v.getId()) {
		case R.id.btn_sina:
			ShareUtils.shareBuy(this, 6,title, shareContent,
					imageUrl, shareBitmap,url);
			break;
		case R.id.btn_wechat:
			ShareUtils.shareBuy(this, 8,title, shareContent,
					imageUrl,shareBitmap,url);
			break;
		case R.id.btn_qq:
			ShareUtils.shareBuy(this, 7,title, shareContent,
					imageUrl,shareBitmap,url);
			break;
		case R.id.btn_friend:
			ShareUtils.shareBuy(this, 9,title, shareContent,
					imageUrl,shareBitmap,url);
			break;
			// Cancel finishes at once but still runs the animation and posts the delayed message
			// below.
			case R.id.button_cancel:
				Buy_shareActivity.this.finish();
			break;
		}
		// This runs for every click, including taps on the background layout, which no case
		// matches; those taps close the sheet through this path.
		Animation animation02 = AnimationUtils.loadAnimation(this,
				R.anim.zoomout);
		rl.startAnimation(animation02);
		Message msg = new Message();
		msg.what = 2;
		// The 500 ms delay lets the zoom-out animation play before message 2 finishes the
		// activity.
		myHandler.sendMessageDelayed(msg, 500);
	}

	private void tencentShare() {
     
	}

	private void doShareToQzone (final Bundle params) {
		
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
