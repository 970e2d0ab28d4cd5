/*
 * Shows the "nine" goods feed in two pull-to-refresh views, a grid and a list, which display the
 * same accumulated goodsList. Every fetch goes through DataUtils.getGoodsList, and the results
 * come back to mHandlerForGoods. That handler appends each page, records the total page count,
 * hands the whole list to both adapters and shows either the feed or the no-network panel. Paging
 * is driven by offset and mTotalPage from the last-item listeners, while refresh, retry and resume
 * reset to page 1. The static mLastRequestTime is stamped before every request and lets onResume
 * refetch stale data. Tapping an item opens BuyActivity with that item's URLs.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.adapter.JingXuanAdapter;
import com.android.manpianyi.adapter.JingXuanGridAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Suppresses the lint warning for the anonymous Handler below, which keeps a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class JiukaijiuActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "JiukaijiuActivity";
	private TabHost tabHost;
	private ImageView radioButton_shou;
	private ImageView radioButton_jiu;

	private TextView titleTv;
	private LinearLayout loading;
	private Button displayBtn;
	private Button backBtn;
	private Button button_gofirstLv;
	private Button button_gofirstGv;

	private PullToRefreshListView jingXuanLv;
	private RelativeLayout jingXuanLvLl;
	private RelativeLayout jingXuanGvLl;
	private PullToRefreshGridView jingXuanGv;
	/**
	 * Tracks which container the header button last made visible; it starts true to match the
	 * list-style icon that initialView puts on the button.
	 */
	private boolean isGridShow = true;
	private RelativeLayout noNetRl;
	private JingXuanAdapter jingXuanAdapter;
	private JingXuanGridAdapter jingXuanGridAdapter;

	/**
	 * One-based number of the last page requested. Refresh, retry and resume reset it to 1, and
	 * the last-item listeners increment it.
	 */
	private int offset = 1;
	/**
	 * Single backing list passed to both adapters; each page from the handler is appended to the
	 * end.
	 */
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();

	private ImageFetcher imageFetcher;

	private String uid;
	private String sys;

	private long backTime;
	private String device_token;
	/**
	 * Static, so it is shared by every instance of this activity; onResume reads it to decide
	 * whether to refetch.
	 */
	private static long mLastRequestTime = 0;

	/**
	 * Total page count taken from msg.arg1 of the last successful response; it bounds offset
	 * during paging.
	 */
	private int mTotalPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiukuaijiu);
		// Device model and OS release joined without a separator, sent with every goods request.
		sys = Build.MODEL + Build.VERSION.RELEASE;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "thumbs");
		// Lets the memory cache for the "thumbs" image cache use half of its allowed share.
		cacheParams.setMemCacheSizePercent(0.5f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);

		uid = SharedPreferencesUtils.getSharedPreferences("uid", this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		device_token = app.getDeviceId_2();
		// initialView must run first because it creates the views and adapters that
		// mHandlerForGoods touches when the response arrives.
		initialView();
		initialData();
		Log.e(TAG, "deviceid----" +device_token);
	}

	private void setListener() {
		jingXuanGv
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {

				goodsList.clear();
				initialData();
		}
		});
		jingXuanGv
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
          // Shows the "all loaded" toast only when more than 3000 ms have passed since the last
          // request.
          long time = System.currentTimeMillis()-mLastRequestTime;
          if(time>3000){
        	  Toast.makeText(JiukaijiuActivity.this, "已加载全部", Toast.LENGTH_SHORT).show();
          }
		}
		});
	}

	@Override
	protected void onResume() {
		int size = goodsList.size();
		long timeInterval = System.currentTimeMillis()-mLastRequestTime;
		// The interval is measured from the last request by any instance. onCreate has just
		// stamped it, so the first resume after creation sees only the startup delay.
		if(timeInterval > Constants.FRESH_INTERVAL){
			Log.i(TAG, "tab switch fresh data");
			offset = 1;
			goodsList.clear();
			// Notifies both adapters right after the clear so neither view keeps drawing rows from
			// the emptied list.
			jingXuanAdapter.notifyDataSetChanged();
			jingXuanGridAdapter.notifyDataSetChanged();
			initialData();
			jingXuanGv.getRefreshableView().setSelection(1);
		}
		if (imageFetcher != null) {
			// Lets image loading run again after onPause told the fetcher to exit tasks early.
			imageFetcher.setExitTasksEarly(false);
		}
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (imageFetcher != null) {
			// Unpauses the fetcher's work and stops its tasks early, then flushes the cache so
			// images already loaded are written out before the activity goes to the background.
			imageFetcher.setPauseWork(false);
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			// Closes the image cache opened in onCreate, then clears the application's shared
			// value.
			imageFetcher.closeCache();
		}
		((ManPianYiApplication) getApplication()).setValue("");
	}

	private void initialData() {
		mLastRequestTime = System.currentTimeMillis();
		// Passes -1 as the page, unlike the refresh listeners, which pass offset. Callers clear
		// goodsList first because the handler appends to it.
		DataUtils.getGoodsList("nine", -1, -1, sys, mHandlerForGoods, device_token, uid);
	}

	public void initialView() {
		tabHost = app.getTabHost();
		radioButton_shou = app.getRadioButton_shou();
		radioButton_jiu = app.getRadioButton_jiu();
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_jiukuaijiu));

		loading = (LinearLayout) findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		displayBtn = (Button) findViewById(R.id.btn_header_right);
		displayBtn.setVisibility(View.VISIBLE);
		// Colour 0 is fully transparent ARGB, so any button text is hidden and only the background
		// drawable shows.
		displayBtn.setTextColor(ColorStateList.valueOf(0));
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
				50, 50);
		nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nextParams.setMargins(0, 20, 20, 0);
		displayBtn.setLayoutParams(nextParams);
		displayBtn
				.setBackgroundResource(R.drawable.top_bar_zhanshi_lie_selector);
		displayBtn.setOnClickListener(this);

		backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);

		button_gofirstLv = (Button) findViewById(R.id.btn_gofirstlv);
		button_gofirstGv = (Button) findViewById(R.id.btn_gofirstgv);

		// jingxuan
		jingXuanLvLl = (RelativeLayout) findViewById(R.id.lv_jingxuan);
		jingXuanLv = (PullToRefreshListView) findViewById(R.id.lv_jingxuan_list);
		// Pull-down on the list resets to page 1, empties the list and requests the first page
		// with an explicit offset.
		jingXuanLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				offset = 1;
				goodsList.clear();
				jingXuanAdapter.notifyDataSetChanged();
				jingXuanGridAdapter.notifyDataSetChanged();
				mLastRequestTime = System.currentTimeMillis();
				DataUtils.getGoodsList("nine", offset, -1, sys, mHandlerForGoods, device_token, uid);
			}
		});
		jingXuanLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// offset is incremented before the bound check, so it keeps growing past the end.
				// For example, with mTotalPage 3 and offset 3, scrolling to the end gives 4 > 3,
				// which only logs; the next refresh resets it.
				offset += 1;
				if(offset > mTotalPage){
					Log.i(TAG, "have reache last page");
				} else {
					mLastRequestTime = System.currentTimeMillis();
					DataUtils.getGoodsList("nine", offset, -1, sys,
							mHandlerForGoods, device_token, uid);
				}
			}
		});
		jingXuanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view's pull-to-refresh header shifts positions by one
				Intent intent = new Intent(JiukaijiuActivity.this,
						BuyActivity.class);
				intent.putExtra("title", titleTv.getText().toString());
				// position - 1 maps the list view's position to the goodsList index, because the
				// header takes slot 0.
				intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position-1).getIspg());
				// The uid is appended straight onto the mobile URL with no separator, whereas
				// showDialog appends it as "&u=".
				intent.putExtra(
						"mobileUrl",
						goodsList.get(position-1).getMobileurl()
								+ SharedPreferencesUtils
										.getSharedPreferences("uid",
												JiukaijiuActivity.this));
				intent.putExtra("tab", "2");
				intent.putExtra("url", goodsList.get(position-1).getUrl());
				startActivity(intent);
			}
		});
		jingXuanAdapter = new JingXuanAdapter(this, app, jingXuanLv, button_gofirstLv);
		jingXuanAdapter.setImageFetcher(imageFetcher);
		// Removes the list's dividers.
		jingXuanLv.getRefreshableView().setDividerHeight(0);
		jingXuanLv.setAdapter(jingXuanAdapter);

		jingXuanGvLl = (RelativeLayout) findViewById(R.id.gv_jingxuan);
		jingXuanGv = (PullToRefreshGridView) findViewById(R.id.gv_jingxuan_grid);
		// Only pull-down refreshes the grid. The pull-up callback is left empty because more pages
		// load through the last-item listener.
		jingXuanGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		jingXuanGv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						offset = 1;
						goodsList.clear();
						jingXuanAdapter.notifyDataSetChanged();
						jingXuanGridAdapter.notifyDataSetChanged();
						mLastRequestTime = System.currentTimeMillis();
						DataUtils.getGoodsList("nine", offset, -1, sys,
								mHandlerForGoods, device_token, uid);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
					}
				});

		jingXuanGv
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						offset += 1;
						if(offset > mTotalPage){
							Log.i(TAG, "have reache last page");
						} else {
							mLastRequestTime = System.currentTimeMillis();
							DataUtils.getGoodsList("nine", offset, -1, sys,
									mHandlerForGoods, device_token, uid);
						}
					}
				});
		jingXuanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					Intent intent = new Intent(JiukaijiuActivity.this,
							BuyActivity.class);
					intent.putExtra("title",
							titleTv.getText().toString());
					// The grid has no header row, so position indexes goodsList directly.
					intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
					intent.putExtra(
							"mobileUrl",
							goodsList.get(position).getMobileurl()
									+ SharedPreferencesUtils
											.getSharedPreferences("uid",
													JiukaijiuActivity.this));
					intent.putExtra("url", goodsList.get(position).getUrl());
					// fall back to larger images when the small one is missing
					String imageUrl = goodsList.get(position).getImg160();
					if(TextUtils.isEmpty(imageUrl)){
						imageUrl = goodsList.get(position).getImg210();
					}
					if(TextUtils.isEmpty(imageUrl)){
						imageUrl = goodsList.get(position).getImg();
					}
					// Only the grid path sends an "image" extra; a list tap opens BuyActivity
					// without one.
					intent.putExtra("image", imageUrl);
					intent.putExtra("tab", "2");
					startActivity(intent);
				}
		});
		jingXuanGridAdapter = new JingXuanGridAdapter(this, app, jingXuanGv, imageFetcher, button_gofirstGv);
		jingXuanGv.setAdapter(jingXuanGridAdapter);
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity directly instead of running the default back handling.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
            finish();
			break;
		case R.id.btn_header_right:
			// Switching swaps which container is visible and sets the button icon to the other
			// layout. For example, from grid it shows the list and puts the grid-style icon on the
			// button.
			if (isGridShow) {
				isGridShow = false;
				displayBtn
						.setBackgroundResource(R.drawable.top_bar_zhanshi_grid_selector);
				jingXuanLvLl.setVisibility(View.VISIBLE);
				jingXuanGvLl.setVisibility(View.GONE);
			} else {
				isGridShow = true;
				displayBtn
						.setBackgroundResource(R.drawable.top_bar_zhanshi_lie_selector);
				jingXuanLvLl.setVisibility(View.GONE);
				jingXuanGvLl.setVisibility(View.VISIBLE);
			}			
			break;
		case R.id.btn_retry_net:
			// Retry restarts from page 1 and clears old items before refetching, but it does not
			// show the loading view again.
			offset = 1;
			goodsList.clear();
			initialData();
			break;
		default:
			break;
		}
	}

	// type 1: position comes from the list view and includes its header
	private void showDialog(final int type, final int position) {
		// Login prompt. The negative button opens BuyActivity with the bare mobile URL. The
		// positive button opens LoginActivity with flag "jingpin" and the uid appended as "&u=".
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("登录获得返利积分")
				.setNegativeButton("我知道了",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(JiukaijiuActivity.this,
										BuyActivity.class);
								intent.putExtra("title", titleTv.getText().toString());
								// With type 1, position comes from the list view and is shifted
								// down by one for its header; any other type uses position as is.
								if(1 == type){
								intent.putExtra(
										"mobileUrl",
										goodsList.get(position - 1).getMobileurl());
								} else {
									intent.putExtra(
											"mobileUrl",
											goodsList.get(position).getMobileurl());
								}
								startActivity(intent);
								dialog.dismiss();
							}
						})
				.setPositiveButton("马上登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(JiukaijiuActivity.this,
										LoginActivity.class);
								intent.putExtra("flag", "jingpin");
								intent.putExtra("title", titleTv.getText().toString());
								if(1 == type){
								intent
										.putExtra(
												"mobileUrl",
												goodsList.get(position - 1).getMobileurl()
														+ "&u="
														+ SharedPreferencesUtils
																.getSharedPreferences(
																		"uid",
																		JiukaijiuActivity.this));
								intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position-1).getIspg());
								} else {
									intent
									.putExtra(
											"mobileUrl",
											goodsList.get(position).getMobileurl()
													+ "&u="
													+ SharedPreferencesUtils
															.getSharedPreferences(
																	"uid",
																	JiukaijiuActivity.this));
								    intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
								}
								startActivity(intent);
								dialog.dismiss();
							}
						});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}

	/* run on ui thread! */
	private Handler mHandlerForGoods = new Handler() {
		public void handleMessage(Message msg) {
			// Hides the loading view for every message, whatever its type.
			loading.setVisibility(View.GONE);
			// what 0 means success: obj carries a LinkedList of goods, and arg1 carries the total
			// page count.
			if (msg.what == 0) {
				LinkedList<Goods> list = (LinkedList<Goods>)msg.obj;
				if(null!=list){
					mTotalPage = msg.arg1;
					Log.i(TAG, "total page  = "+mTotalPage);
					// Appends rather than replaces, so a page-1 request without a prior clear
					// would duplicate items.
					goodsList.addAll(list);
					// Passes the whole accumulated list, not just the new page, to
					// processFavoriteData along with the application's source favorite list.
					processFavoriteData(app.getSrcFavoriteList(), goodsList);
					jingXuanAdapter.setData(goodsList);
					jingXuanAdapter.notifyDataSetChanged();
					jingXuanGridAdapter.setData(goodsList);
					jingXuanGridAdapter.notifyDataSetChanged();
					// Ends the pull-to-refresh indicators on both views. This runs only inside the
					// non-null branch.
					jingXuanLv.onRefreshComplete();
					jingXuanGv.onRefreshComplete();
				}
					// For what 0, both feed views become visible and the no-network panel is
					// hidden, even when obj is null.
					jingXuanLv.setVisibility(View.VISIBLE);
					jingXuanGv.setVisibility(View.VISIBLE);
					noNetRl.setVisibility(View.GONE);
			}
			// what 2 means no network and hides both feeds. Any value other than 0 or 2 only hides
			// the loading view.
			if(2 == msg.what){//2--->no network
				noNetRl.setVisibility(View.VISIBLE);
				jingXuanLv.setVisibility(View.GONE);
				jingXuanGv.setVisibility(View.GONE);
			}
		}
	};
}
