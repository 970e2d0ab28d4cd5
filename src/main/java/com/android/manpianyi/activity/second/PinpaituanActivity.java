/*
 * Shows the brand-group screen: a pull-to-refresh list of brand shops filled from one asynchronous
 * request. onCreate sets up the image fetcher, reads the screen width and takes the tab host and
 * the two tab icons from the application. It then builds the views, requests the data and attaches
 * the listeners, in that order. DataUtils.getPinpaituanShopList answers through
 * mHandlerForShopDetail, which either appends shops to mPinpaiShoplList and passes that list to
 * the adapter, or shows the no-network panel. Pull-down refresh, the retry button, and onResume
 * once the refresh interval has passed all request again through initData, which stamps the shared
 * static request time.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.adapter.second.PinpaituanThirdAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.second.PinpaiShop;
import com.android.manpianyi.model.second.ShopLogo;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 品牌团界面
 * 
 */
public class PinpaituanActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PinpaituanActivity";
	// 上次请求数据的时间
	private static long mLastRequestTime = 0;
	private long backTime;
	private ImageFetcher imageFetcher;
	private LayoutInflater inflater;
	private ImageView imageView_dibu;
	private PullToRefreshListView mListViewShopDetail;
	/**
	 * Read only by clickImage, which opens the brand area for the entry at a given index.
	 */
	private ArrayList<ShopLogo> mShopLogoList = new ArrayList<ShopLogo>();
	private int width;
	private Button btn_back;
	private PinpaituanThirdAdapter mAdapter;
	private TabHost tabHost;
	private ImageView radioButton_shou;
	private ImageView radioButton_pinpai;
	private RelativeLayout mRelativeNoNetwork;
	//品牌商家
	private ArrayList<PinpaiShop> mPinpaiShoplList = new ArrayList<PinpaiShop>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pinpaituan);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "thumbs");
		// This screen's "thumbs" image cache may use half of the memory cache budget, more than
		// the 0.25 used by the brand area and push screens.
		cacheParams.setMemCacheSizePercent(0.5f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// The tab host and the two tab icons come from the application object so that onResume can
		// switch tabs and reset the home icon.
		ManPianYiApplication application = (ManPianYiApplication) getApplication();
		tabHost = application.getTabHost();
		radioButton_shou = application.getRadioButton_shou();
		radioButton_pinpai = application.getRadioButton_pinpai();
		// Order matters: initView creates mAdapter and mListViewShopDetail, which the handler and
		// setListener both use.
		initView();
		// initData stamps mLastRequestTime, so the onResume that follows right away normally finds
		// the interval not yet passed and does not request a second time.
		initData();
		setListener();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 底部图片按 697:39 的比例缩放
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, width * 39 / 697);
		mListViewShopDetail = (PullToRefreshListView) findViewById(R.id.listView_shop_detail);
		inflater = LayoutInflater.from(PinpaituanActivity.this);
		View footView = inflater.inflate(R.layout.pinpaituan_footview, null);
		imageView_dibu = (ImageView) footView
				.findViewById(R.id.pinpaituan_dibu);
		// With integer division, a 1080-pixel-wide screen gives a footer height of 1080 * 39 / 697
		// = 60 pixels (60.4 truncated).
		imageView_dibu.setLayoutParams(params);
		// 不显示第二页的右边按钮
		Button button = (Button) findViewById(R.id.btn_header_right);
		button.setVisibility(View.INVISIBLE);
		// 给listView增加底边
		ListView mListView = mListViewShopDetail.getRefreshableView();
		// The footer is added before the adapter is set further down, which ListView required
		// before Android 4.4.
		mListView.addFooterView(footView);
		footView.setEnabled(false);
		btn_back = (Button) findViewById(R.id.btn_header_left);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		// 设置当前页面的名字
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(PinpaituanActivity.this.getResources().getString(
				R.string.title_pinpaituan));
		mRelativeNoNetwork=(RelativeLayout) findViewById(R.id.rl_no_network);
		findViewById(R.id.btn_retry_net).setOnClickListener(this);
	
		// The adapter also receives the pull-to-refresh view and the screen width. Its data
		// arrives later through setData in the handler.
		mAdapter = new PinpaituanThirdAdapter(PinpaituanActivity.this,imageFetcher,app,width,mListViewShopDetail);
		mListViewShopDetail.setAdapter(mAdapter);
		
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The time is stamped before the request is sent, so the interval in onResume counts from
		// when the request went out, not from its reply.
		mLastRequestTime = System.currentTimeMillis();
		DataUtils.getPinpaituanShopList(mHandlerForShopDetail);
	}
	/**
	 * 监听
	 */
	private void setListener() {
		// 品牌商家列表刷新监听
		mListViewShopDetail
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The list is cleared first because the handler appends with addAll;
						// without this, a refresh would show every shop twice.
						mPinpaiShoplList.clear();
						mAdapter.notifyDataSetChanged();
						initData();
					}
				});
	}

	@Override
	protected void onPause() {
		if (imageFetcher != null) {
			// Flushes the image cache on each pause.
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新品牌商家数据
		long diff = System.currentTimeMillis() - mLastRequestTime;
		// mLastRequestTime is static, so the interval counts from the last request made by any
		// instance of this screen. A reload also switches the tab host to its own tab 2 and unsets
		// the home icon (the brands tab has no bottom-bar icon).
		if (diff > Constants.FRESH_INTERVAL) {
			Log.i(TAG, "tab switch fresh data");
			mPinpaiShoplList.clear();
			mAdapter.notifyDataSetChanged();
			initData();
			tabHost.setCurrentTab(2);
			radioButton_shou.setImageResource(R.drawable.tabbar1);
		}
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			// Closes the image cache that was opened in onCreate.
			imageFetcher.closeCache();
		}
		ManPianYiApplication app = (ManPianYiApplication) getApplication();
		// Resets the application's shared value to an empty string when this screen is destroyed.
		app.setValue("");
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_retry_net:
			// Retry requests again without clearing mPinpaiShoplList, so any shops already loaded
			// stay and the new ones are appended after them.
			initData();
			break;
		}
	}

	/**
	 * 处理图片的点击事件
	 * 
	 * @param index
	 *            图片的位置
	 */
	private void clickImage(int index) {
		// An index past the end of the list does nothing instead of throwing. Example: with 3
		// logos, index 3 is ignored, while index 2 opens the third brand.
		if (mShopLogoList.size() > (index)) {
			Intent intent = new Intent(this, PinpaizhuanquActivity.class);
			intent.putExtra("shopname", mShopLogoList.get(index).getName());
			intent.putExtra("shopcid", mShopLogoList.get(index).getZ_cid());
			// No "discount" extra is sent, so PinpaizhuanquActivity shows its 5折起 default. The
			// logo extra is an empty string.
			intent.putExtra("shoplog", "");
			startActivity(intent);
		}
	}

	Handler mHandlerForShopDetail = new Handler() {
		public void handleMessage(Message msg) {
			// The pull-to-refresh is completed for any message code, including failures, so the
			// spinner stops whatever the result.
			mListViewShopDetail.onRefreshComplete();
			// Code 0 is a loaded result and code 2 shows the no-network panel; any other code only
			// ends the refresh.
			if (msg.what == 0) {
				mListViewShopDetail.onRefreshComplete();
				mRelativeNoNetwork.setVisibility(View.GONE);
				LinkedList<PinpaiShop> list = (LinkedList<PinpaiShop>) msg.obj;
				// A null list skips the append, but the list is still made visible and the adapter
				// is rebound with whatever was loaded before.
				if(list!=null){
					mPinpaiShoplList.addAll((LinkedList<PinpaiShop>) msg.obj);
					// Each shop's goods are passed to processFavoriteData along with the
					// application's favorite list, including shops kept from earlier loads.
					for(int i =0;i<mPinpaiShoplList.size();i++){
						processFavoriteData(app.getSrcFavoriteList(), mPinpaiShoplList.get(i).getShopgoods());
					}
				}
				mListViewShopDetail.setVisibility(View.VISIBLE);
				mAdapter.setData(mPinpaiShoplList);
				mAdapter.notifyDataSetChanged();
			} else if (2 == msg.what) {
				mRelativeNoNetwork.setVisibility(View.VISIBLE);
				mListViewShopDetail.setVisibility(View.GONE);
			}
		}
	};
}
