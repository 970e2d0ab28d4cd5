/*
 * Shows one lottery entry and lets the user act on it. initData asks DataUtils for the entry, by
 * jid and uid when type is "1" or by scanResult when type is "3". The reply comes back to mHandle:
 * what 0 carries a ChouJiang that fills the views, and what 2 shows the no-network panel. After a
 * good reply a TimeCount thread counts time down and posts each label change through mHandler.
 * onClick switches between the detail and record tabs and runs the main button, which depends on
 * the entry's status.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.adapter.second.ChouJiangJiLuAdapter;
import com.android.manpianyi.model.ChouJiang;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

public class LuckyDetailActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG="JiukaijiuActivity";
	private Button btn_header_left;
	private Button choujiang_detail_but;
	private ImageView choujiang_detail_imageView;
	private TextView choujiang_dettail_name;
	private TextView choujiang_peoples_textView;
	private TextView choujiang_kaijiangtime_textView;
	private TextView choujiang_shengyu_time;
	private TextView tv_header_title;
	private WebView choujiang_webView;
	private TextView tv_over_yunqiwang,tv_over_choujiangtime,tv_over_choujiangNumber,tv_choujiang_huodongtime;
	private TextView tv_shangping_detail,tv_shangping_detail2;
	private TextView tv_shangping_jilu,tv_shangping_jilu2;
	private TextView tv_shangping_guize,tv_shangping_guize2;
	private TextView tv_choujiang_shangyu;
	private RelativeLayout rel_quanbu,rel_shangping_detail,rel_shangping_jilu,rel_shangping_guize,rel_choujiangzhong,rel_choujiangOver;
	private ListView lv_choujiang_jilu;
	private String content;
	/**
	 * type starts as "1" but onCreate replaces it with the intent extra, which may be null; uid is
	 * filled in initView from shared preferences.
	 */
	private String uid,jid,type="1",scanResult;
	private ChouJiang chouJiang;
	/**
	 * width is the screen width in pixels, set in onCreate before initView uses it; time is the
	 * remaining seconds, decremented by the TimeCount thread and read on the UI thread.
	 */
	private int width,time,status;
	private ChouJiangJiLuAdapter chouJiangJiLuAdapter;
	private LinearLayout loading;
	private RelativeLayout noNetRl;
	/**
	 * Written in onDestroy and read by the TimeCount thread, so volatile makes the stop visible
	 * across threads.
	 */
	private volatile boolean destroyed;
	/**
	 * Receives the DataUtils reply on the main thread, so every view here can be changed directly.
	 */
	private Handler mHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				loading.setVisibility(View.GONE);
				chouJiang=(ChouJiang) msg.obj;
				// A null or empty info list clears chouJiang, so the main button does nothing; the
				// loading view is already hidden, so the screen keeps its layout defaults.
				if(chouJiang.getInfoList()==null||chouJiang.getInfoList().isEmpty()){
					chouJiang=null;
					return;
				}
				if(chouJiang.getInfoList()!=null){
				choujiang_dettail_name.setText("【0元抽奖】"+chouJiang.getInfoList().get(0).getTitle());
				imageFetcher.loadImage(chouJiang.getInfoList().get(0).getImg390x256(), choujiang_detail_imageView, null);
				choujiang_peoples_textView.setText("已有"+chouJiang.getInfoList().get(0).getPartakeNum()+"人参与抽奖");
				content=chouJiang.getInfoList().get(0).getContent();
				choujiang_webView.loadUrl(content);
				}
				// Status picks the button image and the countdown label: "1" and "3" share one
				// label and "2" has another, and all three show the running panel with the
				// activity and draw dates.
				if(chouJiang.getInfoList().get(0).getStatus().equals("1")){
					rel_choujiangzhong.setVisibility(View.VISIBLE);
					rel_choujiangOver.setVisibility(View.GONE);
					tv_choujiang_shangyu.setText("开抢剩余：");
					choujiang_detail_but.setBackgroundResource(R.drawable.choujiangshezhi_selector);
					tv_choujiang_huodongtime.setText("活动日期："+chouJiang.getInfoList().get(0).getStarttime()+"至"+chouJiang.getInfoList().get(0).getEndtime());
					choujiang_kaijiangtime_textView.setText("开奖日期："+chouJiang.getInfoList().get(0).getBegintime());
				} else if(chouJiang.getInfoList().get(0).getStatus().equals("2")){
					 choujiang_detail_but.setBackgroundResource(R.drawable.woyaochoujiang_selector);
					rel_choujiangzhong.setVisibility(View.VISIBLE);
					rel_choujiangOver.setVisibility(View.GONE);
					tv_choujiang_shangyu.setText("开奖剩余：");
					tv_choujiang_huodongtime.setText("活动日期："+chouJiang.getInfoList().get(0).getStarttime()+"至"+chouJiang.getInfoList().get(0).getEndtime());
					choujiang_kaijiangtime_textView.setText("开奖日期："+chouJiang.getInfoList().get(0).getBegintime());
				} else if(chouJiang.getInfoList().get(0).getStatus().equals("3")){//开奖提醒
					choujiang_detail_but.setBackgroundResource(R.drawable.choujiang_kaijiangtixing_selector);
					rel_choujiangzhong.setVisibility(View.VISIBLE);
					rel_choujiangOver.setVisibility(View.GONE);
					tv_choujiang_shangyu.setText("开抢剩余：");
					tv_choujiang_huodongtime.setText("活动日期："+chouJiang.getInfoList().get(0).getStarttime()+"至"+chouJiang.getInfoList().get(0).getEndtime());
					choujiang_kaijiangtime_textView.setText("开奖日期："+chouJiang.getInfoList().get(0).getBegintime());
				} else if(chouJiang.getInfoList().get(0).getStatus().equals("4")){
					choujiang_detail_but.setBackgroundResource(R.drawable.choujiangjieshu_selector);
					// The winner panel replaces the running panel only when the winner list is
					// non-empty; otherwise status "4" changes just the button image.
					if(chouJiang.getWinerList().size()!=0){//抽奖结束
						rel_choujiangzhong.setVisibility(View.GONE);
						rel_choujiangOver.setVisibility(View.VISIBLE);
						tv_choujiang_shangyu.setText("");
						tv_over_yunqiwang.setText(chouJiang.getWinerList().get(0).getNick());
						tv_over_choujiangtime.setText(chouJiang.getWinerList().get(0).getInserttime());
						tv_over_choujiangNumber.setText(chouJiang.getWinerList().get(0).getWincode());					
					}
				}
				// The record list gets its adapter only when the user has codes, so an empty list
				// leaves the ListView without one.
				if(chouJiang.getUserCodeList().size()!=0){
					chouJiangJiLuAdapter.setUserCodeList(chouJiang.getUserCodeList());
					Log.i(TAG,""+chouJiang.getUserCodeList().size());
					lv_choujiang_jilu.setAdapter(chouJiangJiLuAdapter);
				}
				time=chouJiang.getInfoList().get(0).getOvertime();
				noNetRl.setVisibility(View.GONE);
				rel_quanbu.setVisibility(View.VISIBLE);
				// Each successful reply starts its own countdown thread from the freshly loaded
				// time.
				new Thread(new TimeCount()).start();
				// For statuses "1" and "3" the button may already be covered by a saved reminder,
				// so processData checks.
				if(chouJiang.getInfoList().get(0).getStatus().equals("1")||chouJiang.getInfoList().get(0).getStatus().equals("3")){
					processData();
				}
				Log.i(TAG, time+"");
			} else if(2==msg.what){
				noNetRl.setVisibility(View.VISIBLE);
				rel_quanbu.setVisibility(View.GONE);
			}
		}
		// 已设置过提醒的抽奖，按钮显示为已设置并禁用
		private void processData() {
			for(int i=0,size=app.getSrcLotteryRmList().size();i<size;i++){
				if(TextUtils.equals(TextUtils.isEmpty(jid)?chouJiang.getInfoList().get(0).getJid():jid, app.getSrcLotteryRmList().get(i).getJid())){
					choujiang_detail_but.setBackgroundResource(R.drawable.choujiangyishezhi_selector);
					choujiang_detail_but.setEnabled(false);
				}
			}

		}
	};
	/**
	 * Runs countdown updates on the main thread; onDestroy clears its queue.
	 */
	private Handler mHandler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choujiang_detail);
		
		final DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
	    ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
        // Set memory cache to 25% of mem class
        cacheParams.setMemCacheSizePercent(0.25f);
        // The image options set here apply to loads made through imageFetcher, including the
        // banner load in mHandle.
        imageFetcher= new ImageFetcher(this, 0);
        imageFetcher.addImageCache( null, cacheParams);
		
		// These extras decide which request initData sends and are passed on to LoginActivity if
		// login is needed.
		jid=getIntent().getStringExtra("jid");
		type=getIntent().getStringExtra("type");
		scanResult=getIntent().getStringExtra("scanResult");
		Log.e(TAG, "   type"+type);
		// initView must run first: it reads uid, creates the adapter and finds the views that the
		// reply fills.
		initView();
		initData();
		
	}
	private void initData() {
		// Any type other than "1" or "3", including null, sends no request, so the loading view
		// stays visible.
		if(type!=null&&type.equals("1"))
		DataUtils.getChouJiangDetail(jid, uid, mHandle);
		else if("3".equals(type)){//扫一扫
			DataUtils.getChouJiangDetailTwo(scanResult, mHandle);
		}
	}
	private void initView() {
		chouJiangJiLuAdapter=new ChouJiangJiLuAdapter(this);
		loading=(LinearLayout)findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout)findViewById(R.id.rl_no_network);  
        Button retryBtn = (Button)findViewById(R.id.btn_retry_net);
        retryBtn.setOnClickListener(this);
		rel_quanbu=(RelativeLayout)findViewById(R.id.rel_quanbu);
		choujiang_detail_imageView=(ImageView)findViewById(R.id.choujiang_detail_imageView);
		Log.e(TAG, "wid----"+width+"hei----"+(int)(width/390.0*256));
		// Height keeps the 390x256 ratio of the image: for width 1080, 1080/390.0*256 = 708.9,
		// cast to 708 pixels.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,(int)(width/390.0*256));
		choujiang_detail_imageView.setPadding(10, 10, 10, 0);
		choujiang_detail_imageView.setLayoutParams(params);
		choujiang_dettail_name = (TextView)findViewById(R.id.choujiang_dettail_name);
		choujiang_peoples_textView = (TextView)findViewById(R.id.tv_choujiang_peoples);
		tv_choujiang_shangyu = (TextView)findViewById(R.id.tv_choujiang_shangyu); 
		tv_choujiang_huodongtime = (TextView)findViewById(R.id.tv_choujiang_huodongtime);
		choujiang_kaijiangtime_textView = (TextView)findViewById(R.id.choujiang_kaijiangtime_textView);  
		choujiang_shengyu_time = (TextView)findViewById(R.id.choujiang_shengyu_time); 
		choujiang_detail_but = (Button)findViewById(R.id.choujiang_detail_but);
		choujiang_webView = (WebView)findViewById(R.id.choujiang_webView);  
		// The content URL from the reply is loaded into this WebView with JavaScript enabled.
		choujiang_webView.getSettings().setJavaScriptEnabled(true);
		choujiang_webView.getSettings().setDefaultTextEncodingName("utf-8");
		choujiang_detail_but.setOnClickListener(this);
		
		btn_header_left = (Button)findViewById(R.id.btn_header_left);
		btn_header_left.setVisibility(View.VISIBLE);
		btn_header_left.setBackgroundResource(R.drawable.top_bar_back_selector);
		btn_header_left.setOnClickListener(this);
		Button btn_right= (Button)findViewById(R.id.btn_header_right);
		btn_right.setVisibility(View.INVISIBLE);
		tv_header_title = (TextView)findViewById(R.id.tv_header_title); 
		tv_header_title.setText("奖品详情");
		// An empty uid means no stored login; onClick then sends status "2" users to
		// LoginActivity.
		uid=SharedPreferencesUtils.getSharedPreferences("uid", LuckyDetailActivity.this);
		tv_over_yunqiwang = (TextView)findViewById(R.id.tv_over_yunqiwang);
		tv_over_choujiangtime = (TextView)findViewById(R.id.tv_over_choujiangtime);
		tv_over_choujiangNumber = (TextView)findViewById(R.id.tv_over_choujiangNumber);
		rel_shangping_detail = (RelativeLayout)findViewById(R.id.choujiangshangping_detail);//商品详情
		rel_shangping_jilu = (RelativeLayout)findViewById(R.id.choujiangdetail_jilu);
		rel_choujiangzhong = (RelativeLayout)findViewById(R.id.rel_choujiangzhong);  
		rel_choujiangOver = (RelativeLayout)findViewById(R.id.rel_choujiangOver);  
		tv_shangping_detail = (TextView)findViewById(R.id.tv_shangping_detail);  
		tv_shangping_detail.setTextColor(Color.RED);
		tv_shangping_detail.setOnClickListener(this);
		tv_shangping_jilu = (TextView)findViewById(R.id.tv_shangping_jilu);   
		tv_shangping_jilu.setOnClickListener(this);
		
		tv_shangping_detail2 = (TextView)findViewById(R.id.tv_shangping_detail2);  
		tv_shangping_jilu2 = (TextView)findViewById(R.id.tv_shangping_jilu2); 
		
		lv_choujiang_jilu = (ListView)findViewById(R.id.lv_choujiang_jilu);   
		
	}

	@Override
    public void onPause() {
        super.onPause();
        if (imageFetcher != null) {
            imageFetcher.flushCache();
        }
        MobileProbe.onPause(this,null);
		MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the queue is cleared, so TimeCount stops looping and its final
		// post is skipped.
		destroyed=true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shangping_detail: //商品详情
			tv_shangping_detail.setTextColor(Color.RED);
			tv_shangping_jilu.setTextColor(Color.BLACK);
			rel_shangping_detail.setVisibility(View.VISIBLE);
			rel_shangping_jilu.setVisibility(View.GONE);
			tv_shangping_detail2.setBackgroundColor(Color.RED);
			tv_shangping_jilu2.setBackgroundColor(Color.WHITE);
			break;
		
		case R.id.tv_shangping_jilu://抽奖记录
			tv_shangping_detail.setTextColor(Color.BLACK);
			tv_shangping_jilu.setTextColor(Color.RED);
			rel_shangping_detail.setVisibility(View.GONE);
			rel_shangping_jilu.setVisibility(View.VISIBLE);
			tv_shangping_detail2.setBackgroundColor(Color.WHITE);
			tv_shangping_jilu2.setBackgroundColor(Color.RED);
			break;
		case R.id.choujiang_detail_but:
			Log.i(TAG, status+"    1111");
			// chouJiang stays null until a reply with a non-empty info list arrives, so early taps
			// are ignored.
			if(chouJiang==null){
				break;
			}
			if(chouJiang.getInfoList().get(0).getStatus().equals("4")){
				Toast.makeText(LuckyDetailActivity.this, "不好意思活动已结束", Toast.LENGTH_LONG).show();
			} else if(chouJiang.getInfoList().get(0).getStatus().equals("1")){//设置提醒
				Goods lottery = chouJiang.getInfoList().get(0);
				Log.e(TAG, lottery.toString()+"------"+jid);	
				// On the scan path the intent has no jid, so the fetched one is used and kept for
				// later matching.
				if(jid==null||jid.equals("")){
					jid=chouJiang.getInfoList().get(0).getJid();
				}
				lottery.setJid(jid);
				// Stores the entry as a reminder and schedules an alarm for it, then shows the set
				// state without disabling the button.
				app.addLottery(lottery);
				app.setAlarm2(lottery,2, jid);
				choujiang_detail_but.setBackgroundResource(R.drawable.choujiangyishezhi_selector);
				Toast.makeText(LuckyDetailActivity.this, "已设置过提醒", Toast.LENGTH_LONG).show();
			} else if(chouJiang.getInfoList().get(0).getStatus().equals("2")){
				if(!TextUtils.isEmpty(uid)){
					Intent intent=new Intent(LuckyDetailActivity.this, MessageCommitActivity.class);
					intent.putExtra("choujiang", chouJiang.getInfoList().get(0));
					startActivity(intent);
				} else{
					// Forwards the same jid, type and scanResult extras that onCreate reads, and
					// finishes this screen first.
					Intent intent=new Intent(LuckyDetailActivity.this, LoginActivity.class);
					intent.putExtra("flag", "choujiangDetail");
					intent.putExtra("jid", jid);
					intent.putExtra("type", type);
					intent.putExtra("scanResult", scanResult);
					finish();
					startActivity(intent);
				}
			} else if(chouJiang.getInfoList().get(0).getStatus().equals("3")){//开奖提醒
				Goods lottery = chouJiang.getInfoList().get(0);
				lottery.setJid(chouJiang.getInfoList().get(0).getJid());
				app.addLottery(lottery);
				app.setAlarm2(lottery,2, chouJiang.getInfoList().get(0).getJid());
				choujiang_detail_but.setBackgroundResource(R.drawable.choujiangyishezhi_selector);
				Toast.makeText(LuckyDetailActivity.this, "已设置过提醒", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_retry_net:
			// Sends the same request again with the current type, jid, uid and scanResult.
			initData();
			break;
		default:
			break;
		}
	}
	/**
	 * Splits seconds into days, hours, minutes and seconds, for example 90061 gives 1 day (86400),
	 * 1 hour (3600), 1 minute and 1 second; zero gives all zeros and any negative value gives the
	 * expired text.
	 */
	public static String getInterval(int time/*秒*/,int status){
		if(time>=0){//未过期
			long Day = time / (60 * 60 * 24);  
			long Hour = time % (60 * 60 * 24) / (60 * 60);  
			long Minute = time % (60 * 60 * 24)% (60 * 60)/ 60;  
			long Second = time % (60 * 60 * 24)% (60 * 60) % 60;  
			return Day+"天"+Hour+"小时"+Minute+"分"+Second+"秒";  
		} 
		else{//已过期
			return "已过期";
		}
	}
	
	/**
	 * Runs off the UI thread and touches views only through mHandler; each pass takes one from
	 * time and then sleeps 1000 ms.
	 */
	class TimeCount implements Runnable{  

    	@Override
		public void run() {
    		 while (time>0&&!destroyed){
    			 time--; 
    			// The posted Runnable reads time when it runs, not when it is posted, so it shows
    			// the current value.
    			mHandler.post(new Runnable() {
					public void run() {
						 choujiang_shengyu_time.setText(getInterval(time,status));  
					}
				});
  			    try {
  			    Thread.sleep(1000);
  			    } catch (InterruptedException e) {
  			    e.printStackTrace();
  			    }
    		 }
    		 	if(!destroyed) mHandler.post(new Runnable() {
					public void run() {
    		 		choujiang_shengyu_time.setText("活动已结束啦！抽奖要趁早哦~~"); 
				}
			});
		}  
  		}
  	}
