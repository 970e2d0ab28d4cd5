/*
 * Shows a paged, pull-to-refresh grid of goods for one category. instance() puts the
 * ShangpinLeibie into the fragment's arguments and saves the app context and application in static
 * fields. onCreateView sets up the image fetcher and the views, then asks
 * DataUtils.getGoodsByCategoryType for the current page of 20 items; the reply is handled by
 * mHandlerForGoods. That handler appends each page to goodsList and keeps the total page count
 * from arg1. Pulling down clears the list and reloads from page 1, and scrolling to the last item
 * loads the next page. Tapping an item opens BuyActivity with the item's details.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.manpianyi.model.second.ShangpinLeibie;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
/**
 * 商品分类详情界面
 * 
 */
public class CategoryDetailFragment extends Fragment implements
		View.OnClickListener {

	private static final String TAG = "JiukaijiuActivity";
	private View view;
	private Button button_gofirstGv;
	private PullToRefreshGridView jingXuanGv;
	private TextView titleTv;
	/**
	 * Static field, so every instance shares it and each call to instance() overwrites it.
	 */
	private static Context context;
	private JingXuanGridAdapter jingXuanGridAdapter;
	private RelativeLayout noNetRl;

	private static ManPianYiApplication application;

	// 查询的页数
	private int page = 1;

	/**
	 * Collects every loaded page in order; the adapter is given this same list, and item clicks
	 * index into it by grid position.
	 */
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private ImageFetcher imageFetcher;
    private static String  KEY="key";
    private        LinearLayout loading;
    private        String mGoodsCategoryType;
    
    // 所有页数
   	private int mTotalPage = 1;
   	
   	/**
   	 * Builds a fragment whose arguments hold the category under KEY; initialView reads it back, so
   	 * the fragment must be created here.
   	 */
   	public static Fragment instance(ShangpinLeibie shangpin,Context context,ManPianYiApplication   app) {
   		 CategoryDetailFragment fragment=new CategoryDetailFragment();
   	 	Bundle bundle=new Bundle();
   	 	bundle.putSerializable(KEY, shangpin);
        fragment.setArguments(bundle);
        CategoryDetailFragment.context=context.getApplicationContext();
        application=app;
   		return fragment;
   	}
   	@Override
   	public View onCreateView(LayoutInflater inflater,
   			  ViewGroup container,
   			  Bundle savedInstanceState) {
   	 
  view =inflater.inflate(R.layout.layout_categorydetail, null);
	 ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
			 getActivity(), "thumbs");
	 cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of mem
	 imageFetcher = new ImageFetcher(getActivity(), 0);
	 imageFetcher.addImageCache(null, cacheParams);
   	  // 获取屏幕的分辨率
   	  DisplayMetrics dm = new DisplayMetrics();
   	 getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕分辨率到DisplayMetrics对象中
   	  int wpx = dm.widthPixels;
   	  int hpx = dm.heightPixels;
   	  Log.e(TAG, "屏幕的宽度" + wpx + "-------------------------"
   	         + "屏幕的高度" + hpx);
   	  // initialView must run before initData, because it sets mGoodsCategoryType and creates the
   	  // views and adapter that the reply handler uses.
   	  initialView();
   	  initData();
   	  return view;
   	}
   	

	private Handler mHandlerForGoods = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			// The loading indicator is hidden on any reply, success or failure.
			loading.setVisibility(View.GONE);
			if (msg.what == 0) {
				if ((LinkedList<Goods>) msg.obj != null) {
					Log.e(TAG, "重新加载成功");
					// arg1 carries the total number of pages, which the last-item listener checks
					// before asking for more.
					mTotalPage = msg.arg1;
					
			        Log.i(TAG, "total page  = " + mTotalPage);
					//把数据加到 alldata里面去
					goodsList.addAll((LinkedList<Goods>) msg.obj);
					// The full list is handed to the adapter again after each page, and the grid
					// is shown.
					jingXuanGridAdapter.setData(goodsList);
					jingXuanGridAdapter.notifyDataSetChanged();
					jingXuanGv.setVisibility(View.VISIBLE);

					jingXuanGv.onRefreshComplete();

				}
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				// On failure the grid is hidden and the no-network panel with its retry button is
				// shown.
				Log.e(TAG, "重新加载失败");
				jingXuanGv.setVisibility(View.GONE);
				noNetRl.setVisibility(View.VISIBLE);
				jingXuanGv.onRefreshComplete();

			}
		}
	};

	/**
	 * Requests the current page of the category at 20 items per page; the reply goes to
	 * mHandlerForGoods.
	 */
	private void initData() {
			// 按分类加载商品数据
		DataUtils.getGoodsByCategoryType(mGoodsCategoryType, page, 20, mHandlerForGoods);

	}

	public void initialView() {

		// The category's type name decides which goods are requested.
		ShangpinLeibie shangpin = (ShangpinLeibie) getArguments().getSerializable(KEY);
		mGoodsCategoryType = shangpin.getTypename();
		
		loading = (LinearLayout)view.findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) view.findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) view.findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		// 回到list的最上面
		button_gofirstGv = (Button) view.findViewById(R.id.btn_gofirstgv);

		jingXuanGv = (PullToRefreshGridView) view.findViewById(R.id.gv_jingxuan_grid);
		jingXuanGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 下拉刷新
		jingXuanGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// A refresh restarts from page 1 and empties the list first, so the reply replaces
				// the old data instead of adding to it.
				page = 1;
				
				goodsList.clear();
				jingXuanGridAdapter.setData(goodsList);
				jingXuanGridAdapter.notifyDataSetChanged();
				initData();
			
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			}

		});

		// 上拉加载更多
		jingXuanGv
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						
						// The page is increased before the check. With mTotalPage 3 and page 3, it
						// becomes 4, 4 > 3, and no request is sent, but page stays at 4.
						page++;
						if (page > mTotalPage)
						{
							Log.i(TAG, "have reach last page");
							return;
						}else 
						{
							initData();
						}

					}
				});

		jingXuanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				 // 调用详情界面
                Intent intent = new Intent(getActivity(),
                        BuyActivity.class);
                intent.putExtra(Constants.PRICE_HINT_TAG,  goodsList.get(
                                position).getIspg());
                // The uid from shared preferences is appended to the item's mobile URL.
                intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl()
                        + SharedPreferencesUtils.getSharedPreferences("uid", getActivity()));
                intent.putExtra("url", goodsList.get(position).getUrl());
				// The image is chosen in order of preference: img160, then img210 when that is
				// empty, then img.
				String imageUrl = goodsList.get(position).getImg160();
				if (TextUtils.isEmpty(imageUrl))
					imageUrl = goodsList.get(position).getImg210();
				if (TextUtils.isEmpty(imageUrl))
					imageUrl = goodsList.get(position).getImg();
                intent.putExtra("image", imageUrl);
                intent.putExtra("tab", "3");
                CategoryDetailFragment.this.startActivity(intent);
			}
		});

		// 配置 adapter
		jingXuanGridAdapter = new JingXuanGridAdapter(getActivity(),
				(ManPianYiApplication) getActivity().getApplication(), jingXuanGv,
				imageFetcher,button_gofirstGv);
		// The adapter also receives the grid and the back-to-top button.
		jingXuanGv.setAdapter(jingXuanGridAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry_net:
			// Retry requests the current page again without changing page or the list.
			initData();
			break;
		}
	}

	
}
