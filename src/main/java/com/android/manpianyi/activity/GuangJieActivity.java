/*
 * Shows a pull-to-refresh grid of goods categories loaded through DataUtils.getAllClass, and opens
 * GuangJieInfoActivity for a tapped category with its mycid and name. onCreate sets the cell size
 * and the image fetcher before calling initialView, because the adapter is built there from those
 * values. Replies reach mHandlerForGoodsType, which appends them to goodsTypeList. That same list
 * is the one the item click listener indexes into. onResume loads data only while the list is
 * empty, and the image cache is flushed on pause and closed on destroy.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.adapter.GuangJieGridAdapter;
import com.android.manpianyi.model.GoodsType;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

public class GuangJieActivity extends Activity implements View.OnClickListener {
	/**
	 * 中间的类别的gridview
	 */
	private PullToRefreshGridView guangJieGv;
	/**
	 * 中间的gridview的适配器
	 */
	private GuangJieGridAdapter guangJieGridAdapter;
	/**
	 * 显示类别列表
	 */
	private LinkedList<GoodsType> goodsTypeList = new LinkedList<GoodsType>();
	/**
	 * 加载动画
	 */
	private LinearLayout loading;
	/**
	 * 显示无网络
	 */
	private RelativeLayout noNetRl;
	/**
	 * 图片缓存
	 */
	private ImageFetcher imageFetcher;
	/**
	 * 图片宽高
	 */
	private int width;
	/**
	 * Always equal to width, so cells are square: on a 720-pixel-wide screen both are (int)(0.3 *
	 * 720) = 216.
	 */
	private int height;

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForGoodsType = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading.setVisibility(View.GONE);
			if (0 == msg.what) {
				// A null list still ends the refresh and hides the no-network panel, leaving the
				// grid as it was.
				if ((LinkedList<GoodsType>) msg.obj != null) {
					// Items are appended, not replaced, so any path that wants fresh data must
					// clear goodsTypeList before asking, as pull-down does.
					goodsTypeList
							.addAll((LinkedList<GoodsType>) msg.obj);
					guangJieGridAdapter.setData(goodsTypeList);
					guangJieGridAdapter.notifyDataSetChanged();
				}
				// The pull indicator is reset whenever a response arrives.
				guangJieGv.onRefreshComplete();
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				guangJieGv.onRefreshComplete();
				Toast.makeText(GuangJieActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
				noNetRl.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guangjie);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"thumbs");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = (int) (0.3 * dm.widthPixels);
		height = width;

		initialView();
	}

	@Override
	protected void onResume() {
		// Keeps a return from the detail screen from appending the categories a second time, while
		// still retrying on resume when an earlier load left the list empty.
		if (0 == goodsTypeList.size()) {
			initialData();
		}
		MobileProbe.onResume(this,null);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (imageFetcher!=null) {
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this,null);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher!=null) {
			imageFetcher.closeCache();
		}
	}

	/**
	 * 访问数据
	 */
	private void initialData() {
		// The reply always arrives through mHandlerForGoodsType, which is where the loading view
		// shown in initialView gets hidden.
		DataUtils.getAllClass(1, -1, mHandlerForGoodsType);
	}

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.guang_jie));
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		// Starts visible; only the handler hides it.
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
	
		guangJieGv = (PullToRefreshGridView) findViewById(R.id.gv_guangjie_grid);
		guangJieGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		guangJieGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Clearing first stops the handler's addAll from duplicating entries; the grid
				// stays empty until the reply comes.
				goodsTypeList.clear();
				guangJieGridAdapter.notifyDataSetChanged();
				DataUtils.getAllClass(1, -1, mHandlerForGoodsType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});
		// Needs the width, height and imageFetcher set in onCreate, so initialView must run after
		// them.
		guangJieGridAdapter = new GuangJieGridAdapter(this, width, height);
		guangJieGridAdapter.setImageFetcher(imageFetcher);
		guangJieGv.setAdapter(guangJieGridAdapter);
		guangJieGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GuangJieActivity.this,
						GuangJieInfoActivity.class);
				// position is used directly as an index into goodsTypeList, the list last passed
				// to the adapter.
				intent.putExtra("mycid", goodsTypeList.get(position).getMycid());
				intent.putExtra("name", goodsTypeList.get(position).getName());
				startActivity(intent);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_right:
			finish();
			break;
		case R.id.btn_retry_net:
			// Sends the same request again; any result is appended to the current list.
			initialData();
			break;
		default:
			break;
		}
	}
}
