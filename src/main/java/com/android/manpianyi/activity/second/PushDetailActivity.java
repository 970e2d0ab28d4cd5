/*
 * Shows a paged grid of goods for the push value passed in the "value" extra, 12 goods per
 * request. onCreate loads the first page through initData, and pull-down loads page 1 again. The
 * last-item listener loads the next page while offset stays within mTotalPage, and onResume
 * reloads from page 1 once the refresh interval has passed. Every request goes through
 * DataUtils.getDetailGoodsList and is answered in mHandlerForGoods, which records the page count,
 * appends the page to goodsList, and switches between the grid and the no-network panel. Tapping
 * an item opens BuyActivity with the push value and the mobile URL followed by the stored uid.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.adapter.JingXuanGridAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 推送商品详情页
 * 
 */
public class PushDetailActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "PushDetailActivity";
	private JingXuanGridAdapter adapter;
	private ImageFetcher imageFetcher;
	private Button backButton;
	private TextView titleTv;
	private LinearLayout loading;
	private PullToRefreshGridView pushDetailGv;
	private RelativeLayout noNetRl;
	private RelativeLayout pushDetailGvRl;
	private Button button_gofirstGv;
	// 请求服务器商品当前页面
	private int offset = 1;
	// 商品的总页面
	private int mTotalPage = 1;
	// 请求商品列表需要的参数
	private String value;
	private String sys;

	// 上次请求数据的时间
	private static long mLastRequestTime = 0;

	private ArrayList<Goods> goodsList = new ArrayList<Goods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushdetail);
		// 给应用加入缓存
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				PushDetailActivity.this, "thumbs");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取传递过来的value的值
		Intent intent = getIntent();
		// This is null if the extra is missing. It is passed unchanged to every request and on to
		// BuyActivity as pushID.
		value = intent.getStringExtra("value");
		Log.e(TAG, "--------value----" + value);
		initView();
		// initData stamps mLastRequestTime, so the onResume that follows right away normally finds
		// the interval not yet passed and does not request again.
		initData();

	}

	/**
	 * 超过刷新间隔时重新加载数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// mLastRequestTime is static and shared by all instances. Once FRESH_INTERVAL has passed,
		// the list is reloaded from page 1.
		long diff = System.currentTimeMillis() - mLastRequestTime;
		if (diff > Constants.FRESH_INTERVAL) {
			Log.i(TAG, "tab switch fresh data");
			// offset goes back to 1 and the list is emptied together, because the handler appends;
			// otherwise page 1 would be added after the pages already shown.
			offset = 1;
			goodsList.clear();
			adapter.notifyDataSetChanged();
			initData();
		}
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageFetcher != null) {
			// Flushes the image cache on each pause.
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
		ManPianYiApplication app = (ManPianYiApplication) getApplication();
		// Resets the application's shared value to an empty string, as PinpaituanActivity does.
		app.setValue("");
	}

	/**
	 * 加载当前页的网络数据获取商品
	 */
	private void initData() {
		mLastRequestTime = System.currentTimeMillis();
		// Sends the page that offset currently points at, with a page size of 12, so the retry
		// button requests that same page again.
		DataUtils.getDetailGoodsList(value, "andriod_moren", offset,
				12, sys, mHandlerForGoods);
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(R.string.tuisong);
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryButton = (Button) findViewById(R.id.btn_retry_net);
		retryButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// 不显示右边按钮
		Button button = (Button) findViewById(R.id.btn_header_right);
		button.setVisibility(View.INVISIBLE);
		button_gofirstGv = (Button) findViewById(R.id.btn_gofirstgv);
		pushDetailGvRl = (RelativeLayout) findViewById(R.id.rl_gv_pushdetail);
		pushDetailGv = (PullToRefreshGridView) findViewById(R.id.gv_pushdetail);
		// Only pull-down is enabled, so onPullUpToRefresh below stays empty; further pages come
		// from the last-item listener.
		pushDetailGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pushDetailGv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						offset = 1;
						goodsList.clear();
						adapter.notifyDataSetChanged();
						// The time is stamped here as well because this path calls DataUtils
						// directly instead of going through initData.
						mLastRequestTime = System.currentTimeMillis();
						// 重新加载第一页数据
						DataUtils.getDetailGoodsList(value,
								"andriod_moren", offset,
								12, sys,
								mHandlerForGoods);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
					}
				});

		pushDetailGv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

													@Override
													public void onLastItemVisible() {
														// offset is advanced before the check and not rolled
														// back here. Example: with mTotalPage 3, reaching
														// the end requests pages 2 and then 3; the next call
														// makes offset 4 and only logs, and later calls keep
														// raising it until a reload resets it.
														offset++;
														if (offset > mTotalPage) {
															Log.i(TAG,
																	"have reache last page");
														} else {
															mLastRequestTime = System
																	.currentTimeMillis();
															DataUtils.getDetailGoodsList(
																	value,
																	"andriod_moren",
																	offset,
																	12,
																	sys,
																	mHandlerForGoods);
														}
													}
												});
		pushDetailGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PushDetailActivity.this,
						BuyActivity.class);
				intent.putExtra("title", titleTv.getText().toString());
				intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position)
						.getIspg());
				// 对推送后的详情的点击加入登录状态
				intent.putExtra("mobileUrl", goodsList.get(position)
						.getMobileurl()
						+ SharedPreferencesUtils.getSharedPreferences("uid",
								PushDetailActivity.this));
				intent.putExtra("url", goodsList.get(position).getUrl());
				intent.putExtra("pushID", value);
				// 传递跳转到buyActivity的上个页面的商品图片的位置
				String imageUrl = goodsList.get(position)
						.getImg160();
				// Same fallback as the brand area: img160, then img210, then img, each step taken
				// when the previous value is null or empty.
				if(TextUtils.isEmpty(imageUrl)){
					imageUrl = goodsList.get(position)
							.getImg210();
				}
				if(TextUtils.isEmpty(imageUrl)){
					imageUrl = goodsList.get(position)
							.getImg();
				}
				intent.putExtra("image", imageUrl);
				intent.putExtra("tab", "8");
				startActivity(intent);
			}
		});
		// The go-to-first button is passed to the adapter rather than wired up in this class.
		adapter = new JingXuanGridAdapter(this, app, pushDetailGv, imageFetcher,
				button_gofirstGv);

		pushDetailGv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_retry_net:
			// Retry neither resets offset nor clears goodsList.
			initData();
			break;
		}

	}

	/**
	 * 处理商品列表请求的结果
	 */
	private Handler mHandlerForGoods = new Handler() {
		public void handleMessage(Message msg) {

			// The loading indicator is hidden and the pull-to-refresh completed for any message
			// code, whether or not the request succeeded.
			loading.setVisibility(View.GONE);
			pushDetailGv.onRefreshComplete();
			if (msg.what == 0) {
				LinkedList<Goods> gooList = (LinkedList<Goods>) msg.obj;
				if (gooList != null) {
					// The page count is taken from arg1 only when a list arrives. A null list
					// leaves mTotalPage and goodsList unchanged but still shows the grid.
					mTotalPage = msg.arg1;
					Log.i(TAG, "total page  = " + mTotalPage);
					goodsList.addAll((LinkedList<Goods>) msg.obj);
					// processFavoriteData receives the whole accumulated list, not just the new
					// page.
					processFavoriteData(app.getSrcFavoriteList(), goodsList);
					Log.e(TAG, "-----size------" + goodsList.size());
					adapter.setData(goodsList);
					adapter.notifyDataSetChanged();
				}
				pushDetailGvRl.setVisibility(View.VISIBLE);
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				// Code 2 shows the no-network panel. Codes other than 0 and 2 only end the loading
				// state.
				Log.e(TAG, "没网-------------");
				noNetRl.setVisibility(View.VISIBLE);
				pushDetailGvRl.setVisibility(View.GONE);
			}
		}
	};

}
