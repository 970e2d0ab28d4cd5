/*
 * Lists the goods of one category, named by the "mycid" and "name" extras, in a pull-to-refresh
 * grid. The grid loads 20 items per page and can be re-sorted by default, price or sales order.
 * offset, curOrder and goodsList are shared state: each request passes curOrder and
 * mHandlerForGoods to DataUtils.getList, and the handler appends each reply to goodsList. Each
 * reset clears the list and offset before asking again. Tapping an item opens BuyActivity, or
 * first shows a login prompt.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.adapter.GuangJieInfoGridAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

public class GuangJieInfoActivity extends Activity implements View.OnClickListener {

	private GuangJieInfoGridAdapter guangJieInfoGridAdapter;
	private PullToRefreshGridView guangJieInfoGv;
	/**
	 * 默认TextView
	 */
	private TextView defaultTv;
	/**
	 * 默认下面的背景条
	 */
	private ImageView defaultLine;
	/**
	 * 价钱TextView
	 */
	private TextView priceTv;
	/**
	 * 价钱下面的背景条
	 */
	private ImageView priceLine;
	/**
	 * 销量TextView
	 */
	private TextView xiaoLiangTv;
	/**
	 * 销量下面的背景条
	 */
	private ImageView xiaoLiangLine;
	private LinearLayout loading;
	private RelativeLayout noNetRl;
	private ImageFetcher imageFetcher;
	private TextView titleTv;
	/**
	 * 图片宽高
	 */
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guangjie_info);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"thumbs");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 720-pixel-wide screen gives (int)(0.48 * 720) = 345.
		width = (int) (0.48 * dm.widthPixels);
		// Height is chosen by screen-height bands. 1280 takes the first band and gives (int)(0.33
		// * 1280) = 422. 854 gives (int)(0.34 * 854) = 290, 800 gives 304, and 480 falls to the
		// last band, (int)(0.39 * 480) = 187.
		if (dm.heightPixels > 900)
			height = (int) (0.33 * dm.heightPixels);
		else if (dm.heightPixels > 850) {
			height = (int) (0.34 * dm.heightPixels);
		} else if (dm.heightPixels > 500) {
			height = (int) (0.38 * dm.heightPixels);
		} else {
			height = (int) (0.39 * dm.heightPixels);
		}

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// curOrder is still null here, so the first page uses the default order. The handler works
		// on loading, the grid and the adapter, which initialView assigns.
		initialData();
		initialView();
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
	protected void onResume() {
		MobileProbe.onResume(this,null);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher!=null) {
			imageFetcher.closeCache();
		}
	}
	/**
	 * A page index, not an item index: initialData and the last-item listener multiply it by 20,
	 * so offset 2 asks for items starting at 40.
	 */
	private int offset = 0;
	/**
	 * Holds every page loaded so far in the current order; item clicks index into it by grid
	 * position.
	 */
	private LinkedList<Goods> goodsList = new LinkedList<Goods>();
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForGoods = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loading.setVisibility(View.GONE);
				if ((LinkedList<Goods>) msg.obj != null) {
					// Each page of 20 is appended after the previous ones, so scrolling builds one
					// growing list.
					goodsList.addAll((LinkedList<Goods>) msg.obj);
					guangJieInfoGridAdapter.setData(goodsList);
					guangJieInfoGridAdapter.notifyDataSetChanged();
				}
				guangJieInfoGv.onRefreshComplete();
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				Toast.makeText(GuangJieInfoActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
				noNetRl.setVisibility(View.VISIBLE);
				guangJieInfoGv.onRefreshComplete();
			}
		}
	};

	private void initialData() {
		// The "mycid" extra must be a numeric string, since Integer.parseInt throws otherwise. The
		// request reuses the current offset, so a retry after a failed next page asks for that
		// same page again.
		DataUtils.getList(1, offset * 20, 20, Integer.parseInt(getIntent()
				.getStringExtra("mycid")), curOrder, mHandlerForGoods);
	}

	public void initialView() {

		titleTv = (TextView) findViewById(R.id.tv_header_title);
		// The title text is also sent on as the "title" extra to BuyActivity and LoginActivity.
		titleTv.setText("逛街-" + getIntent().getStringExtra("name"));
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		guangJieInfoGv = (PullToRefreshGridView) findViewById(R.id.gv_guangjie_info_grid);
		guangJieInfoGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		guangJieInfoGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// offset is reset to 0 before the request, so passing offset here equals offset *
				// 20.
				offset = 0;
				goodsList.clear();
				guangJieInfoGridAdapter.setData(goodsList);
				guangJieInfoGridAdapter.notifyDataSetChanged();
				DataUtils.getList(1, offset, 20, Integer
						.parseInt(getIntent().getStringExtra("mycid")), curOrder,
						mHandlerForGoods);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});
		guangJieInfoGv
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Incremented before asking: after the first page, offset goes from 0 to 1
						// and the request starts at item 20.
						offset = offset + 1;
						DataUtils.getList(1, offset * 20, 20, Integer
								.parseInt(getIntent().getStringExtra("mycid")),
								curOrder, mHandlerForGoods);
					}
				});
		
		guangJieInfoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The prompt appears only when no uid is stored and isfanli is not "0". A null
				// isfanli also counts as not "0", so it triggers the prompt too.
				if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", GuangJieInfoActivity.this))&&!"0".equals(goodsList.get(position).getIsfanli())) {
					showADialog(position);
				}else{
					Intent intent = new Intent(GuangJieInfoActivity.this,
							BuyActivity.class);
					intent.putExtra("title", titleTv.getText().toString());
					intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
					// The stored uid value is appended straight onto the mobile link.
					intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid", GuangJieInfoActivity.this));
					intent.putExtra("url", goodsList.get(position).getUrl());
					// Image fallback order: img160, then img210, then img. Each is taken only when
					// the one before is empty.
					String imageUrl = goodsList.get(position).getImg160();
					if (TextUtils.isEmpty(imageUrl)) {
						imageUrl = goodsList.get(position).getImg210();
					}
					if (TextUtils.isEmpty(imageUrl)) {
						imageUrl = goodsList.get(position).getImg();
					}
					intent.putExtra("image", imageUrl);
					startActivity(intent);
				}
				
			}
		});
		guangJieInfoGridAdapter = new GuangJieInfoGridAdapter(this, width, height);
		guangJieInfoGridAdapter.setImageFetcher(imageFetcher);
		guangJieInfoGv.setAdapter(guangJieInfoGridAdapter);
		defaultTv = (TextView) findViewById(R.id.tv_guangjie_info_default);
		defaultTv.setOnClickListener(this);
		priceTv = (TextView) findViewById(R.id.tv_guangjie_info_price);
		priceTv.setOnClickListener(this);
		xiaoLiangTv = (TextView) findViewById(R.id.tv_guangjie_info_xiaoliang);
		xiaoLiangTv.setOnClickListener(this);
		defaultLine = (ImageView) findViewById(R.id.iv_guangjie_info_default);
		priceLine = (ImageView) findViewById(R.id.iv_guangjie_info_price);
		xiaoLiangLine = (ImageView) findViewById(R.id.iv_guangjie_info_xiaoliang);
	}

	/**
	 * 1 means the default tab, 2 price and 3 sales. Each tab case reloads only when its number
	 * differs, so tapping the active tab does nothing.
	 */
	private int chooseId = 1;

	/**
	 * null means the default order. The value is kept so that paging and pull-down use the same
	 * order as the selected tab.
	 */
	private String curOrder;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guangjie_info_default:
			// Each tab switch does the same steps: move the underline, show loading, reset offset,
			// clear the list and notify the adapter. Only then does it request the first page in
			// the new order.
			if (chooseId != 1) {
				chooseId = 1;
				defaultLine.setVisibility(View.VISIBLE);
				priceLine.setVisibility(View.INVISIBLE);
				xiaoLiangLine.setVisibility(View.INVISIBLE);
				// 重新加载数据
				loading.setVisibility(View.VISIBLE);
				offset = 0;
				goodsList.clear();
				guangJieInfoGridAdapter.setData(goodsList);
				guangJieInfoGridAdapter.notifyDataSetChanged();
				// Resetting to null keeps later pages and pull-down in default order after
				// switching back from another tab.
				curOrder = null;
				DataUtils.getList(1, offset, 20, Integer.parseInt(getIntent()
						.getStringExtra("mycid")), null, mHandlerForGoods);
			}
			break;

		case R.id.tv_guangjie_info_price:
			if (chooseId != 2) {
				chooseId = 2;
				defaultLine.setVisibility(View.INVISIBLE);
				priceLine.setVisibility(View.VISIBLE);
				xiaoLiangLine.setVisibility(View.INVISIBLE);
				// 重新加载数据
				loading.setVisibility(View.VISIBLE);
				offset = 0;
				goodsList.clear();
				guangJieInfoGridAdapter.setData(goodsList);
				guangJieInfoGridAdapter.notifyDataSetChanged();
				// The same string is stored and passed, so pages fetched later keep price order.
				curOrder = "price asc";
				DataUtils.getList(1, offset, 20, Integer.parseInt(getIntent()
						.getStringExtra("mycid")), "price asc", mHandlerForGoods);
			}
			break;

		case R.id.tv_guangjie_info_xiaoliang:
			if (chooseId != 3) {
				chooseId = 3;
				defaultLine.setVisibility(View.INVISIBLE);
				priceLine.setVisibility(View.INVISIBLE);
				xiaoLiangLine.setVisibility(View.VISIBLE);
				loading.setVisibility(View.VISIBLE);
				offset = 0;
				goodsList.clear();
				guangJieInfoGridAdapter.setData(goodsList);
				guangJieInfoGridAdapter.notifyDataSetChanged();
				// Later pages and pull-down reuse "buy1 desc" from curOrder.
				curOrder = "buy1 desc";
				DataUtils.getList(1, offset, 20, Integer.parseInt(getIntent()
						.getStringExtra("mycid")), "buy1 desc", mHandlerForGoods);
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_retry_net:
			// Repeats the last request with the current offset and curOrder.
			initialData();
			break;
		default:
			break;
		}
	}
	/**
	 * 显示提示登陆Dialog
	 */
	private void showADialog(final int position) {
		// The negative button opens BuyActivity with the item's link, url, price hint and image,
		// without adding a uid. The positive button opens LoginActivity with flag "guangjie".
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(
				GuangJieInfoActivity.this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("登录获得返利积分")
				.setNegativeButton("我知道了",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(GuangJieInfoActivity.this,
										BuyActivity.class);
								intent.putExtra("title", titleTv.getText().toString());
								// Unlike the direct path, no uid is added to the mobile link here.
								intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl());
								intent.putExtra("url", goodsList.get(position).getUrl());
								intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
								String imageUrl = goodsList.get(position).getImg160();
								if (TextUtils.isEmpty(imageUrl)) {
									imageUrl = goodsList.get(position).getImg210();
								}
								if (TextUtils.isEmpty(imageUrl)) {
									imageUrl = goodsList.get(position).getImg();
								}
								intent.putExtra("image", imageUrl);
								startActivity(intent);
								dialog.dismiss();
							}
						})
				.setPositiveButton("马上登录",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(GuangJieInfoActivity.this,
										LoginActivity.class);
								intent.putExtra("flag","guangjie");
								intent.putExtra("title", titleTv.getText().toString());
								// The stored uid is added as a "&u=" parameter. No url or image
								// extras are passed on this path.
								intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl()+"&u="+SharedPreferencesUtils.getSharedPreferences("uid", GuangJieInfoActivity.this));
								intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
								startActivity(intent);
								dialog.dismiss();
							}
						});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}
	
}
