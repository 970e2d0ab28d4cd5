/*
 * Shows one scanned goods item and lets the user set a reminder for it, plus a grid of further
 * goods. onCreate reads the "scan" extra and the screen width, builds the views, attaches the
 * reminder listener and starts two requests. handerForSale stores the scanned Goods and
 * processData fills the views from it, including disabling the badge when the app already holds a
 * reminder with the same id. The heart and the share button go through onClick, which does nothing
 * until mGoods is set. mHandlerForGoods fills the grid.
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
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.adapter.second.SaomiaobuyAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.android.manpianyi.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ScanResultRemindActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Scanned content from the "scan" extra, passed to getScanInfo with the argument "1".
	 */
	private String mUrl = "";
	private Goods mGoods ;
	private ImageView mImageIcon;
	private TextView mTextPrice;
	private TextView mTextName;
	private TextView mTextOldPrice;
	private ImageView mImgeRemind;
	private ImageView is_tianmao, is_new, is_like;
	private Button but_share ;
	private int width;
	private SaomiaobuyAdapter adapter;
	private LinearLayout loading;
	private int offset = 1;
	/**
	 * mTotalPage is only overwritten from the grid reply's arg1 and logged; offset and type are
	 * sent with the grid request.
	 */
	private int mTotalPage = 1;
	private int type = 1;
	private MyGridView mygridView;
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private static final String TAG = "ScanResultRemindActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_remind);
		mUrl = getIntent().getStringExtra("scan");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		initView();
		// setListener needs mImgeRemind, so it must follow initView.
		setListener();
		initData();
	}
	
	private void initView(){
		mImageIcon = (ImageView) findViewById(R.id.imageView1);
		mImageIcon.setFocusable(true);
		mImageIcon.setFocusableInTouchMode(true);
		mImageIcon.requestFocus();
		// Nearly square picture: width by width minus 12, so a 1080 px screen gives 1080 by 1068.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width-12);
		mImageIcon.setLayoutParams(params);
		mImageIcon.setPadding(10,10,10,0);
		
		mTextPrice = (TextView) findViewById(R.id.textView_price);
		mTextName = (TextView) findViewById(R.id.textView_name);
		mTextOldPrice = (TextView) findViewById(R.id.textView_old_price );
		mTextOldPrice.setPaintFlags(mTextOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mImgeRemind = (ImageView) findViewById(R.id.imageview_remind);
		mImgeRemind.setVisibility(View.VISIBLE);
		// The badge starts visible as the set-reminder image, before any data arrives; the picture
		// gets no click listener on this screen.
		mImgeRemind.setImageResource(R.drawable.remind_shezhi);
		is_tianmao  = (ImageView) findViewById(R.id.imageView_Tianmao);
		is_new  = (ImageView) findViewById(R.id.imageView_isnew);
		is_like  = (ImageView) findViewById(R.id.imageView_like);
		is_like.setOnClickListener(this);

		
		TextView tv_title = (TextView)findViewById(R.id.tv_header_title);
		tv_title.setText(R.string.title_scan_result);
		
		but_share = (Button) findViewById(R.id.btn_header_right);
		but_share.setVisibility(View.VISIBLE);
		but_share.setBackgroundResource(0);
		but_share.setText("分享");
		but_share.setOnClickListener(this);
		
		
		mygridView = (MyGridView)findViewById(R.id.mygridView);
		loading = (LinearLayout)findViewById(R.id.ll_loading);
		loading .setVisibility(View.VISIBLE);
		adapter = new SaomiaobuyAdapter(this,app,mygridView);
		adapter.setImageFetcher(imageFetcher);
		mygridView.setAdapter(adapter);
		
    	Button backBtn = (Button)findViewById(R.id.btn_header_left);   	
    	backBtn.setVisibility(View.VISIBLE);
    	backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
    	backBtn.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			finish();
    		}
    	});

	}

	 private void setListener(){
	    	mImgeRemind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A reminder needs loaded goods and at least one of kqtime or starttime; a
					// goods with only a starttime still qualifies.
					if (mGoods!=null && (!TextUtils.isEmpty(mGoods.getKqtime())||!TextUtils.isEmpty(mGoods.getStarttime()))) {
						app.addRemind(mGoods);
						app.setAlarm(mGoods, 1);
						Toast.makeText(ScanResultRemindActivity.this, "设置成功，系统将提前五分钟通知您", Toast.LENGTH_SHORT).show();
						// Disabling the badge stops further taps from adding the same goods to the
						// reminder list again.
						mImgeRemind.setEnabled(false);
						mImgeRemind.setImageResource(R.drawable.remind_have);
					}else {
						Toast.makeText(ScanResultRemindActivity.this, "该商品无法提醒，请扫描其它商品", Toast.LENGTH_SHORT).show();
					}
				}
			});
	    }

		private void initData(){
	   		DataUtils.getScanInfo(mUrl,"1",handerForSale);
	   		// Both requests run independently, so either reply may arrive first.
	   		DataUtils.getScanGoodsList(type, offset,12,mHandlerForGoods);
		}

	/**
	 * A what == 0 reply carries the Goods; any other code only shows a toast, leaving mGoods null.
	 */
	Handler handerForSale = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mGoods = (Goods) msg.obj;
				processData();
			}else {
				Toast.makeText(ScanResultRemindActivity.this, "获取数据失败，请在蛮便宜官方网站上扫描", Toast.LENGTH_SHORT).show();
				
			}
		}
	};
     
     private void processData(){
 		
 		if (mGoods != null) {
             mTextName.setText(mGoods.getTitle());
             mTextPrice.setText(mGoods.getPrice());
             mTextOldPrice.setText("原价： ￥"+mGoods.getOldprice());
             // On this screen the markers start hidden and are switched on: is_today "1" shows the
             // new marker, istmall "1" the Tmall marker.
             if (mGoods.getIs_today().equals("1")) {
     			is_new.setVisibility(View.VISIBLE);
     		}
     		if (mGoods.getIstmall().equals("1")) {
     			is_tianmao.setVisibility(View.VISIBLE);
     		}
     		
     		String uid = SharedPreferencesUtils.getSharedPreferences(
 					"uid", ScanResultRemindActivity.this);
     		// The heart is filled only when the goods is a favorite and a non-empty uid is stored.
     		if (mGoods.isFavorite()&&!TextUtils.isEmpty(uid)) {
     			is_like
     					.setImageResource(R.drawable.favorite_yes);
     		}else{
     			is_like
     					.setImageResource(R.drawable.favorite_no);
     		}
     		
     		Log.e(TAG, mGoods.getTitle()+""+mGoods.getPrice()+""+mGoods.getOldprice());
     		
     		// Disable the remind button if this goods already has a reminder
             for (int i = 0; i < app.getSrcRemindList().size(); i++) {
     			// Goods are matched by getId against each stored reminder. Any match switches the
     			// badge to the already-set image and disables it. The loop checks every entry even
     			// after a match.
     			if (mGoods.getId().equals(app.getSrcRemindList().get(i).getId())) {
     				mImgeRemind.setImageResource(R.drawable.remind_have);
     				mImgeRemind.setEnabled(false);
     			}
     		}
     		
     		// The large picture is fetched through the imageFetcher shared with the grid adapter.
     		imageFetcher.loadImage(mGoods.getBigimg(), mImageIcon, null);
 		}
     }

     
     
	 // The result of adding a favorite is not used
	 Handler handleForFavorite = new Handler(){
			public void handleMessage(Message msg) {
				
			}
	    };
	@Override
	public void onClick(View view) {
		// Nothing to act on until the scanned goods have been loaded
		if (mGoods == null) {
			return;
		}
		switch(view.getId()){
		case R.id.imageView_like:
			// The heart is filled at once; if no uid is stored, it is reset to empty before the
			// login screen opens.
			is_like
					.setImageResource(R.drawable.favorite_yes);
				if (mGoods.isFavorite()) {
					Toast.makeText(this, R.string.was_favorite,
							Toast.LENGTH_SHORT).show();
				} else {
					String uid = SharedPreferencesUtils.getSharedPreferences(
							"uid", this);
					if (!TextUtils.isEmpty(uid)) {
						// The goods is added locally first; setFavorite(true) turns a second tap
						// into the already-favorite toast.
						app.addFavorite(mGoods);
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD,
								uid, mGoods.getNumid(),
								handleForFavorite);
						Toast.makeText(this, R.string.add_favorite,
								Toast.LENGTH_SHORT).show();
						mGoods.setFavorite(true);
					} else {
						is_like.setImageResource(R.drawable.favorite_no);
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
					}
				}
			
			break;
		case R.id.btn_header_right:
			// Sharing sends the goods page URL and the small image URL.
			Intent intentShare = new Intent(this, Buy_shareActivity.class);
	      	 intentShare.putExtra("share", mGoods.getUrl());
			String imageUrl = mGoods.getImg();
			intentShare.putExtra("image", imageUrl);
			startActivity(intentShare);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
			break;
		}
	}
	
	private Handler mHandlerForGoods = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// Every reply hides the spinner. On what == 0 the page is appended to goodsList,
				// marked against the app's favorites and pushed to the adapter. On what == 2, the
				// no-network case, the grid is hidden.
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
}
