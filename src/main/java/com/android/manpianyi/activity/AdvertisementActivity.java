/*
 * Shows a themed goods list: a banner image and title on top and a pull-to-refresh grid of goods
 * below, and a tap on a goods item opens BuyActivity with its links, price hint and best available
 * image. The data either arrives ready-made as a serialized ActivityZT extra or, when the "flag"
 * extra is "tuisong", comes from DataUtils.getZhuanti. Fetched results reach mHandlerForZT and are
 * appended to goodsList. goodsList is the one list the adapter shows and the click listener
 * indexes, so a grid position maps directly to a list entry.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.adapter.GuangJieInfoGridAdapter;
import com.android.manpianyi.model.ActivityZT;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.ZTInfo;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

public class AdvertisementActivity extends Activity implements View.OnClickListener {

	private ImageView adShowIv;
	private PullToRefreshGridView jingXuanGv;
	private GuangJieInfoGridAdapter guangJieInfoGridAdapter;
	private ImageFetcher imageFetcher;// 缓存
	private TextView titleTv;
	private String id;
	/**
	 * Cell size for the grid adapter; onCreate computes it before initialView builds the adapter
	 * with it.
	 */
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		PushAgent.getInstance(this).onAppStart();
		// 缓存参数配置
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "thumbs");

		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// mem class

		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		id = getIntent().getStringExtra("id");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each cell takes 48% of the screen width and a share of the screen height that grows as
		// the screen gets shorter: 1280 px tall gives (int)(1280*0.33)=422, 854 px gives
		// (int)(854*0.35)=298, and 800 px gives (int)(800*0.38)=304.
		width = (int) (dm.widthPixels * 0.48);
		if (dm.heightPixels > 900) {
			height = (int) (dm.heightPixels * 0.33);
		} else if (dm.heightPixels > 850) {
			height = (int) (dm.heightPixels * 0.35);
		} else if (dm.heightPixels > 500) {
			height = (int) (dm.heightPixels * 0.38);
		} else {
			height = (int) (dm.heightPixels * 0.42);
		}
		// initialView must run first, because initialData writes to titleTv, adShowIv and
		// guangJieInfoGridAdapter, which exist only after it.
		initialView();
		initialData();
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

		if (imageFetcher != null) {
			// Pending image cache writes are flushed each time the screen is left; onDestroy
			// closes the cache.
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
	}

	private void initialData() {
		if ("tuisong".equals(getIntent().getStringExtra("flag"))) {
			// Pushed entry: asks for the first page (start 0, count 20), and the grid fills only
			// when mHandlerForZT receives the result.
			DataUtils.getZhuanti(-1, offset, 20, mHandlerForZT);
		} else {
			ActivityZT activityZT = (ActivityZT) getIntent().getExtras()
					.getSerializable("ActivityZT");
			// goodsList is replaced by the extra's list, so the click listener and any later
			// handler appends use that same list.
			goodsList = activityZT.getGoodsList();
			LinkedList<ZTInfo> ztinfoList = activityZT.getZtinfoList();
			// Banner and title come only from the first ZTInfo; with none, both stay as laid out.
			if (null != ztinfoList && ztinfoList.size() > 0) {
				ZTInfo ztinfo = ztinfoList.get(0);
				titleTv.setText(ztinfo.getTitle());
				imageFetcher.loadImage(ztinfo.getBanner(), adShowIv, null);
			}
			guangJieInfoGridAdapter.setData(goodsList);
			guangJieInfoGridAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Page counter, not an item index: later requests start at offset*20, so offset 2 asks from
	 * item 40.
	 */
	private int offset=0;
	private LinkedList<Goods> goodsList=new LinkedList<Goods>();

	public void initialView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		adShowIv = (ImageView) findViewById(R.id.iv_ad_show);

		jingXuanGv = (PullToRefreshGridView) findViewById(R.id.gv_ad_grid);
		jingXuanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AdvertisementActivity.this,
						BuyActivity.class);
				
				intent.putExtra("title", titleTv
								.getText().toString());
				intent.putExtra("mobileUrl",
						goodsList.get(position)
								.getMobileurl());
				// The url extra is added only when the goods has one; BuyActivity passes it on to
				// the share screen.
				if (goodsList.get(position).getUrl() != null) {
					intent.putExtra("url", goodsList.get(position).getUrl());
				}
				intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position)
						.getIspg());
				// Takes the first non-empty of img160, img210 and img; if all three are empty,
				// whatever img holds is sent.
				String imageUrl = goodsList.get(position)
						.getImg160();
				if (TextUtils.isEmpty(imageUrl))
					imageUrl = goodsList.get(position)
							.getImg210();
				if (TextUtils.isEmpty(imageUrl))
					imageUrl = goodsList.get(position)
							.getImg();
				intent.putExtra("image", imageUrl);
				startActivity(intent);
			}
		});
		jingXuanGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-down restarts from page 0: the list is cleared and the grid redrawn empty
				// before the request, so the new results are not appended after the old ones.
				offset=0;
				goodsList.clear();
				guangJieInfoGridAdapter.notifyDataSetChanged();
				DataUtils.getZhuanti(-1, offset, 20,
						mHandlerForZT);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {

			}

		});

		jingXuanGv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// More goods load when the last item becomes visible, one page per call; the third
				// call sets offset to 3 and asks for 20 items from start 60.
				offset++;
				DataUtils.getZhuanti(-1, offset*20, 20,
						mHandlerForZT);
			}
		});
		guangJieInfoGridAdapter = new GuangJieInfoGridAdapter(this, width,
				height);
		guangJieInfoGridAdapter
				.setImageFetcher(imageFetcher);
		jingXuanGv.setAdapter(guangJieInfoGridAdapter);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForZT = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries an ActivityZT; any other value skips the data but still ends the
			// refresh animation below, so a failed load does not leave the spinner running.
			if (msg.what == 0) {
				ActivityZT activityZT = (ActivityZT) msg.obj;
				LinkedList<Goods> goodsTempList = activityZT.getGoodsList();
				LinkedList<ZTInfo> ztinfoList = activityZT.getZtinfoList();
				if (null != ztinfoList && ztinfoList.size() > 0) {
					ZTInfo ztinfo = ztinfoList.get(0);
					titleTv.setText(ztinfo.getTitle());
					imageFetcher.loadImage(ztinfo.getBanner(), adShowIv, null);
				}
				// Results are appended, so pages build up in order; setData hands the same list
				// back to the adapter.
				goodsList.addAll(goodsTempList);
				guangJieInfoGridAdapter.setData(goodsList);
				guangJieInfoGridAdapter.notifyDataSetChanged();
			}
			jingXuanGv.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		// The header left button returns to MainActivity and closes this screen.
		switch (v.getId()) {
		case R.id.btn_header_left:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
