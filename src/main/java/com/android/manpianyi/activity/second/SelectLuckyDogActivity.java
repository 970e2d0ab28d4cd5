/*
 * Paged, pull-to-refresh list of lottery goods that opens a detail screen for the tapped item.
 * Page numbers start at 1. onCreate sets up the image cache and loads page 1, pulling down clears
 * the list and reloads page 1, and reaching the last row requests the next page while offset is
 * within mTotalPage. Every response reaches mHandlerForGoods, which either appends the page to
 * goodsList and updates the page total from msg.arg1, or shows the no-network panel. The header's
 * right button opens the user's own lottery list, or the login screen when no uid is stored.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.adapter.second.LotteryListAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelectLuckyDogActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "SelectLuckyDogActivity";
	private TextView titleTv;
	private Button but_back;
	private PullToRefreshListView jingXuanLv;
	private LotteryListAdapter jingXuanAdapter;
	private ImageFetcher imageFetcher;
	private int screenWidth;
	private Button displayBtn;
	private Button btn_retry_net;
	private RelativeLayout noNetRl;
	private LinearLayout loading;
	private RelativeLayout jingXuanLvLl;
	/**
	 * Stays 1 until the first response, so no further page is requested before the server reports
	 * the real total.
	 */
	private int mTotalPage = 1;
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	/**
	 * Current 1-based page number; only a refresh or a retry sets it back to 1.
	 */
	private int offset = 1;
	/**
	 * Static, so it is shared by every instance of this screen; it is set to the current time
	 * before each refresh or next-page request.
	 */
	private static long mLastRequestTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lucky);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "thumbs");
		// The thumbnail memory cache is sized as a fraction, here half.
		cacheParams.setMemCacheSizePercent(0.5f);
		imageFetcher = new ImageFetcher(SelectLuckyDogActivity.this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels is handed to the adapter for laying out rows.
		screenWidth = dm.widthPixels;
		initView();
		initData();
	}

	private void initData() {
		DataUtils.getLotteryList(1, mHandlerForGoods);
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("0元抽奖");

		btn_retry_net = (Button) findViewById(R.id.btn_retry_net);
		btn_retry_net.setOnClickListener(this);
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);

		but_back = (Button) findViewById(R.id.btn_header_left);
		but_back.setVisibility(View.VISIBLE);
		but_back.setOnClickListener(this);

		displayBtn = ((Button) findViewById(R.id.btn_header_right));
		displayBtn.setVisibility(View.VISIBLE);
		displayBtn.setText("我的抽奖");
		displayBtn.setOnClickListener(this);

		jingXuanLvLl = (RelativeLayout) findViewById(R.id.lv_jingxuan);
		jingXuanLv = (PullToRefreshListView) findViewById(R.id.lv_jingxuan_list);
		jingXuanLv
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The list is cleared and the adapter notified before the request, so old
						// rows disappear at once and the response starts again from page 1.
						offset = 1;
						goodsList.clear();
						jingXuanAdapter.notifyDataSetChanged();
						mLastRequestTime = System.currentTimeMillis();
						DataUtils.getLotteryList(offset, mHandlerForGoods);
					}
				});
		
		jingXuanLv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: with mTotalPage 3, the next two visits move offset to 2 and 3 and
				// request each page. Later visits push it to 4 and beyond, and these only log.
				offset++;
				if(offset<=mTotalPage) {
					mLastRequestTime = System.currentTimeMillis();
					DataUtils.getLotteryList(offset, mHandlerForGoods);
				} else {
					Log.i(TAG,"have reache last page");
				}
			}
		});
		jingXuanLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(SelectLuckyDogActivity.this,
						LuckyDetailActivity.class);
				Log.e(TAG, "-----size" + arg2);
				// Positions are shifted by one because the pull-to-refresh list puts a header row
				// before the data, so position 1 is goodsList index 0.
				intent.putExtra("jid", goodsList.get(arg2 - 1).getJid());
				intent.putExtra("type", "1");
				Log.e(TAG, "jid----" + goodsList.get(arg2 - 1).getJid());
				startActivity(intent);
			}
		});
		jingXuanAdapter = new LotteryListAdapter(this, app, screenWidth);
		jingXuanAdapter.setImageFetcher(imageFetcher);
		jingXuanLv.getRefreshableView().setDividerHeight(0);
		jingXuanLv.setAdapter(jingXuanAdapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:	
			finish();
			break;
		case R.id.btn_retry_net:
			// Retry resets to page 1 and empties the list, so the next response rebuilds it from
			// scratch.
			offset = 1;
			goodsList.clear();
			initData();
			break;
		case R.id.btn_header_right:
			// A missing or empty uid is treated as logged out and sends the user to LoginActivity
			// with a flag naming this screen.
			if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(
					"uid", this))) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("flag", "selectluckydog");
				startActivity(intent);

			} else {
				Intent intent = new Intent(this, MySelectActivity.class);
				startActivity(intent);
			}
		}
	}

	// 获取商品信息的handler
	private Handler mHandlerForGoods = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any response hides the loading view and ends the pull-to-refresh animation, whatever
			// its what code.
			loading.setVisibility(View.GONE);
			jingXuanLv.onRefreshComplete();
			if (msg.what == 0) {
				// A null list still shows the list and hides the no-network panel, but it leaves
				// the data and the page total unchanged.
				LinkedList<Goods> goods = (LinkedList<Goods>) msg.obj;
				if (null != goods) {
					mTotalPage = msg.arg1;
					Log.i(TAG, "total page  = " + mTotalPage);
					goodsList.addAll(goods);
					// Favorite data is merged over the whole accumulated list on every page, and
					// that same list is then handed to the adapter.
					processFavoriteData(app.getSrcFavoriteList(), goodsList);
					jingXuanAdapter.setData(goodsList);
					jingXuanAdapter.notifyDataSetChanged();
				}
				jingXuanLv.setVisibility(View.VISIBLE);
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				noNetRl.setVisibility(View.VISIBLE);
				jingXuanLv.setVisibility(View.GONE);
			}
		}

	};
}
