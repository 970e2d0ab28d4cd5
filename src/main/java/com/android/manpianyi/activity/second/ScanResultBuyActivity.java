/*
 * Shows one scanned goods item with a buy link, plus a grid of further goods, both fetched in the
 * background. onCreate reads the "scan" extra and the screen width, builds the views, then
 * initData starts two requests whose replies arrive on handerForSale and mHandlerForGoods.
 * processData fills the detail views from mGoods once the first reply lands. Taps on the picture,
 * the badge, the heart and the share button all go through onClick, which ignores every tap until
 * mGoods is set. Adding a favorite updates the app-wide list and sends a request whose reply is
 * discarded.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.adapter.second.SaomiaobuyAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.android.manpianyi.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ScanResultBuyActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Scanned content from the "scan" extra, handed unchanged to getScanBuyInfo; it stays "" only
	 * until onCreate overwrites it.
	 */
	private String mUrl = "";
	/**
	 * Null until handerForSale gets a what == 0 reply; onClick and processData both check for
	 * null.
	 */
	private Goods mGoods ;
	private ImageView mImageIcon;
	private TextView mTextPrice;
	private TextView mTextName;
	private TextView mTextOldPrice;
	private ImageView mImgeRemind;
	private ImageView is_tianmao, is_new, is_like;
	private Button but_share ;
	private String mobleUrl;
	private int width;
	private MyGridView mygridView;
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private SaomiaobuyAdapter adapter;
	private LinearLayout loading;
	/**
	 * offset and type are sent with the grid request; mTotalPage is only overwritten from the
	 * reply's arg1 and logged.
	 */
	private int offset = 1;
	private int mTotalPage = 1;
	private int type = 1;
	private  static final String TAG = "ScanResultBuyActivity";
	private static final String TIME_TAG = "Time";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_remind);
		mUrl = getIntent().getStringExtra("scan");
		DisplayMetrics dm = new DisplayMetrics();
		// The width must be read before initView, which sizes the picture from it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// initView has to run before initData, because both reply handlers write to the views it
		// looks up.
		initView();
		initData();
	}
	
	private void initView(){
		mImageIcon = (ImageView) findViewById(R.id.imageView1);
		mImageIcon.setFocusable(true);
		mImageIcon.setFocusableInTouchMode(true);
		mImageIcon.requestFocus();
		// The picture is nearly square, width by width minus 12; on a 720 px wide screen that is
		// 720 by 708.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width-12);
		mImageIcon.setPadding(10,10,10,0);
		mImageIcon.setLayoutParams(params);
		mImageIcon.setOnClickListener(this);
		
		mTextPrice = (TextView) findViewById(R.id.textView_price);
		mTextName = (TextView) findViewById(R.id.textView_name);
		mTextOldPrice = (TextView) findViewById(R.id.textView_old_price );
		// OR-ing the flag strikes through the old price while keeping any paint flags already set.
		mTextOldPrice.setPaintFlags(mTextOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		mImgeRemind = (ImageView) findViewById(R.id.imageview_remind);
		mImgeRemind.setOnClickListener(this);
		
		is_tianmao  = (ImageView) findViewById(R.id.imageView_Tianmao);
		is_new  = (ImageView) findViewById(R.id.imageView_isnew);
		is_like  = (ImageView) findViewById(R.id.imageView_like);
		is_like.setOnClickListener(this);

     	TextView tv_title = (TextView)findViewById(R.id.tv_header_title);
     	tv_title.setText(R.string.title_scan_buy);
	    
		but_share = (Button) findViewById(R.id.btn_header_right);
		but_share.setVisibility(View.VISIBLE);
		// Resource 0 clears the button background so only the share text shows.
		but_share.setBackgroundResource(0);
		but_share.setText("分享");
		but_share.setOnClickListener(this);
		
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		mygridView = (MyGridView)findViewById(R.id.mygridView);
		loading = (LinearLayout)findViewById(R.id.ll_loading);
		// The spinner stays visible until mHandlerForGoods hides it, whatever reply arrives.
		loading .setVisibility(View.VISIBLE);
		adapter = new SaomiaobuyAdapter(this,app,mygridView);
		adapter.setImageFetcher(imageFetcher);
		mygridView.setAdapter(adapter);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData(){
   	 	// The two requests are independent, so the grid may fill before or after the scanned item.
   	 	DataUtils.getScanBuyInfo(mUrl, "2",handerForSale);
   	 	DataUtils.getScanGoodsList(type, offset,12,mHandlerForGoods);
	}
	
	/**
	 * A what == 0 reply carries the Goods; any other code shows a failure toast and leaves mGoods
	 * null, so taps stay inert.
	 */
	private Handler handerForSale = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mGoods = (Goods) msg.obj;
				processData();
			}else {
				Toast.makeText(ScanResultBuyActivity.this, "获取数据失败，请在蛮便宜官方网站上扫描", Toast.LENGTH_SHORT).show();
				
			}
		}
	};
     
     private void processData(){
 		Log.i(TIME_TAG, "加载数据的时间"+System.currentTimeMillis());

 		if (mGoods != null) {
 			// Istmall "2" shows the Tmall badge, "1" or "" shows the Taobao badge; any other value
 			// leaves the badge as the layout set it.
 			if (mGoods.getIstmall().equals("2")) {
 				mImgeRemind.setVisibility(View.VISIBLE);
 				mImgeRemind.setImageResource(R.drawable.remind_tianmao);
 			} else if (mGoods.getIstmall().equals("1")) {
 				mImgeRemind.setVisibility(View.VISIBLE);
 				mImgeRemind.setImageResource(R.drawable.remind_taobao);
 			}else if (mGoods.getIstmall().equals("")) {
 				mImgeRemind.setVisibility(View.VISIBLE);
 				mImgeRemind.setImageResource(R.drawable.remind_taobao);
 			}
 			
             mTextName.setText(""+mGoods.getTitle());
             mTextPrice.setText(mGoods.getPrice());
             mTextOldPrice.setText("原价： ￥"+mGoods.getOldprice());
             // Is_today "1" hides the new marker; otherwise it keeps its layout visibility.
             if (mGoods.getIs_today().equals("1")) {
             	is_new.setVisibility(View.GONE);
     			
     		}
     		if (mGoods.getIstmall().equals("2")) {
     			is_tianmao.setVisibility(View.GONE);
     		}
     		
     		
     		String uid = SharedPreferencesUtils.getSharedPreferences(
 					"uid", ScanResultBuyActivity.this);
     		// The heart is filled only when the goods is flagged favorite and a non-empty uid is
     		// stored.
     		if (mGoods.isFavorite()&&!TextUtils.isEmpty(uid)) {
     			is_like
     					.setImageResource(R.drawable.favorite_yes);
     		}else{
     			is_like
     					.setImageResource(R.drawable.favorite_no);
     		}
     		
     		Log.e(TAG, mGoods.getTitle()+""+mGoods.getPrice()+""+mGoods.getOldprice());
     		// The large picture is fetched last, through the imageFetcher shared with the grid
     		// adapter.
     		imageFetcher.loadImage(mGoods.getBigimg(), mImageIcon, null);
 		}
     }

     

	@Override
	public void onClick(View view) {
		// Nothing to act on until the scanned goods have been loaded
		if (mGoods == null) {
			return;
		}
		switch(view.getId()){
		case R.id.imageView1:
			Intent buyIntent = new Intent(this,BuyActivity.class);
     		// The stored uid is appended directly to the goods' mobile URL; tab "6" and the plain
     		// URL go to BuyActivity too.
     		buyIntent.putExtra("mobileUrl", mGoods.getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", ScanResultBuyActivity.this));
     		buyIntent.putExtra("tab", "6");
     		buyIntent.putExtra("url", mGoods.getUrl());
     		startActivity(buyIntent);
			break;
		// The badge opens the same purchase screen as the picture.
		case R.id.imageview_remind:
			Intent buyINtent1 = new Intent(this,BuyActivity.class);
			buyINtent1.putExtra("mobileUrl", mGoods.getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", ScanResultBuyActivity.this));
			buyINtent1.putExtra("tab", "6");
			buyINtent1.putExtra("url", mGoods.getUrl());
			startActivity(buyINtent1);
			break;
		case R.id.imageView_like:
			// The heart is filled before any check, so it stays filled even when the tap ends at
			// the login screen.
			is_like
					.setImageResource(R.drawable.favorite_yes);
				if (mGoods.isFavorite()) {
					Toast.makeText(this, R.string.was_favorite,
							Toast.LENGTH_SHORT).show();
				} else {
					String uid = SharedPreferencesUtils.getSharedPreferences(
							"uid", this);
					if (!TextUtils.isEmpty(uid)) {
						// The goods is added locally before the server request; setFavorite(true)
						// then makes a second tap show the already-favorite toast instead.
						app.addFavorite(mGoods);
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD,
								uid, mGoods.getNumid(),
								handleForFavorite);
						Toast.makeText(this, R.string.add_favorite,
								Toast.LENGTH_SHORT).show();
						mGoods.setFavorite(true);
					} else {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
					}
				}
			break;
		case R.id.btn_header_right:
			// Sharing passes the goods page URL and the small image URL, not the large one.
			Intent intentShare = new Intent(this, Buy_shareActivity.class);
	      	 intentShare.putExtra("share", mGoods.getUrl());
			String imageUrl = mGoods.getImg();
			intentShare.putExtra("image", imageUrl);
			startActivity(intentShare);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			break;
		}
	}
	
	
/**
 * Every reply hides the spinner. On what == 0 the page is appended to goodsList, so later replies
 * add to it. Each item is marked against the app's favorite list and the adapter is refreshed. On
 * what == 2, the no-network case, the grid is hidden. Other codes change nothing else.
 */
private Handler mHandlerForGoods = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			loading.setVisibility(View.GONE);
			if (msg.what == 0) {
				LinkedList<Goods> tmp = (LinkedList<Goods>) msg.obj ;
				if (tmp != null) {
					mTotalPage = msg.arg1;
					Log.i(TAG, "total page  = "+mTotalPage);
					goodsList.addAll(tmp);
					processFavoriteData(app.getSrcFavoriteList(), goodsList);
					Log.e(TAG, "-----size------"+goodsList.size());
					adapter.setData(goodsList);
					adapter.notifyDataSetChanged();
					
				}
				mygridView.setVisibility(View.VISIBLE);
			} else if (2 == msg.what) {
				// No network
				Log.e(TAG, "没网-------------");
				mygridView.setVisibility(View.GONE);
				return;
			}
		}
	};
	
	// The result of adding a favorite is not used
	Handler handleForFavorite = new Handler(){
		public void handleMessage(Message msg) {
			
		}
    };
	
}
