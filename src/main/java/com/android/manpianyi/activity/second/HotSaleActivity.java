/*
 * Shows the hot-sale goods in a pull-to-refresh grid. Goods are fetched twelve per page through
 * DataUtils.getHotGoodsList, and each reply arrives on mHandlerForGoods, which appends the goods
 * to goodsList and pushes the list to HotSaleAdapter. Three paths request data: initData asks for
 * the current offset (on create, on a stale resume and from the retry button), a pull-down resets
 * to page 1 and clears the list, and reaching the last grid item asks for the next page while
 * offset stays within mTotalPage. Each request stamps mLastRequestTime, which onResume compares
 * against. The tab host and tab icons come from the application, so a back press switches tabs
 * instead of finishing.
 */
package com.android.manpianyi.activity.second;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.adapter.second.HotSaleAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 热卖商品
 */
public class HotSaleActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so the last-request time is shared by every instance and survives re-creation; the
	 * resume refresh check compares against it.
	 */
	private String TAG ="HotSaleActivity";
	private TabHost tabHost;
	private ImageView radioButton_shou;
	private ImageView radioButton_hot;
	
	private PullToRefreshGridView hotSaleGv;
	private RelativeLayout hotSaleGvRl;
	
	private TextView titleTv;
	private Button btn_right;
	
	private Button button_gofirstGv;
	
	private LinearLayout loading;
	private RelativeLayout noNetRl;
	
	/**
	 * Page number of the latest request, starting at 1; the load-more listener raises it, and the
	 * pull-down and stale-resume paths reset it to 1.
	 */
	private int offset = 1;
	
	/**
	 * Page count from message.arg1 of each successful reply; it stays 1 until the first reply, so
	 * a load-more before then goes from 1 to 2 and sends nothing.
	 */
	private int mTotalPage = 1;
	
	/**
	 * Holds every page received since the last reset; the adapter is given this same list.
	 */
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private HotSaleAdapter adapter;
	
	/** 图片下载器 */
	private ImageFetcher imageFetcher;
	
	private static long mLastRequestTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotsale);
		
		// 初始化图片缓存路径，变量
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"thumbs");
		// 设置内存缓存占据可用内存的百分比，是一个过度值，现在暂且写0.5
		cacheParams.setMemCacheSizePercent(0.5f);
		// The adapter loads its images through this fetcher, whose cache is flushed in onPause and
		// closed in onDestroy.
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// initView must run before initData because the reply handler and onResume use the
		// adapter, loading view and grid that initView assigns.
		initView();
		initData();
	}
	
	/**
	 * 得到Tab切换动作
	 */
	@Override
	protected void onResume() {
		super.onResume();
		long currentTime = System.currentTimeMillis();
		// Right after onCreate the gap is only the time since initData's request, so a fresh
		// launch does not refetch here; a return after more than FRESH_INTERVAL clears the list
		// and reloads page 1.
		if((currentTime - mLastRequestTime) > Constants.FRESH_INTERVAL){
			Log.i(TAG,"tab switch fresh data");
			offset = 1;
			goodsList.clear();
			adapter.notifyDataSetChanged();
			initData();
			hotSaleGv.getRefreshableView().setSelection(1);
			// Shows the hot tab's icon as pressed and the home tab's icon as normal.
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_hot.setImageResource(R.drawable.tabbar4_press);
		}
		MobileProbe.onResume(this, null);
		// 友盟的代码
		MobclickAgent.onResume(this);

		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if (imageFetcher != null) {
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
		((ManPianYiApplication) this.getApplication()).setValue("");
	}
	
	@Override    
	public void onBackPressed() {  
          
        // super is not called, so back never finishes this activity; it switches the shared tab
        // host to tab 0 and swaps the icons to match.
        tabHost.setCurrentTab(0);
        radioButton_shou.setImageResource(R.drawable.tabbar1_press);
		radioButton_hot.setImageResource(R.drawable.tabbar4);
	}  
	private void initData(){
		mLastRequestTime = System.currentTimeMillis();
		// Requests twelve goods for the current offset; the reply is handled by mHandlerForGoods.
		DataUtils.getHotGoodsList(null,offset,12, mHandlerForGoods);
	}

	private void initView() {
		btn_right = (Button)findViewById(R.id.btn_header_right);
		btn_right.setVisibility(View.INVISIBLE);
		tabHost = app.getTabHost();
		radioButton_shou = app.getRadioButton_shou();
		radioButton_hot = app.getRadioButton_jifen();
		titleTv = (TextView)findViewById(R.id.tv_header_title);
		titleTv.setText(R.string.hotsale);
		loading = (LinearLayout)findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout)findViewById(R.id.rl_no_network);
		Button retryBtn = (Button)findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		button_gofirstGv = (Button)findViewById(R.id.btn_gofirstgv);
	
		hotSaleGvRl = (RelativeLayout)findViewById(R.id.rl_gv_hotsale);
		hotSaleGv = (PullToRefreshGridView)findViewById(R.id.gv_hotsale);
		// Only pull-down is enabled, so onPullUpToRefresh stays empty and later pages come from
		// the last-item listener.
		hotSaleGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		hotSaleGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// A pull-down drops everything loaded and starts over from page 1.
				offset  = 1;
				goodsList.clear();
				adapter.notifyDataSetChanged();
				mLastRequestTime = System.currentTimeMillis();
				DataUtils.getHotGoodsList(null,offset,12, mHandlerForGoods);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
			}
		});
		hotSaleGv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// offset is raised before the check, so past the end it keeps growing: with
				// mTotalPage 3 and offset 3 the next call makes it 4, logs and sends nothing, and
				// later calls give 5, 6 and so on until a reset.
				offset += 1;
				if(offset > mTotalPage){
					Log.i(TAG,"have reache last page");
				}else{
					mLastRequestTime = System.currentTimeMillis();
					DataUtils.getHotGoodsList(null,offset, 12,mHandlerForGoods);
				}
			}
		});
		// Besides the app, the adapter gets the grid and the back-to-top button.
		adapter = new HotSaleAdapter(this,app,hotSaleGv,button_gofirstGv);
		adapter.setImageFetcher(imageFetcher);
		hotSaleGv.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_retry_net:
			initData();
			break;
		}
	}
	
	private Handler mHandlerForGoods = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {
			// Every reply, whatever its code, hides the spinner and ends any pull-down animation.
			loading.setVisibility(View.GONE);
			hotSaleGv.onRefreshComplete();
			if (message.what == 0) { // 访问成功
				if ((LinkedList<Goods>) message.obj != null) {
					// arg1 carries the total page count, which bounds load-more.
					mTotalPage = message.arg1;
					Log.i(TAG, "total page  = " + mTotalPage);
					goodsList.addAll((LinkedList<Goods>) message.obj);
					// New goods are appended after the earlier pages, and the whole list is run
					// through processFavoriteData with the app's favorite list before the adapter
					// redraws.
					processFavoriteData(app.getSrcFavoriteList(),goodsList);
					// 获取到数据后对页面进行取刷新
					Log.e(TAG, "-----size------"+goodsList.size());
					adapter.setData(goodsList);
					adapter.notifyDataSetChanged();
				}
				hotSaleGvRl.setVisibility(View.VISIBLE);
				noNetRl.setVisibility(View.GONE);
				
			} else if (2 == message.what) {
				Log.e(TAG, "没网-------------");
				noNetRl.setVisibility(View.VISIBLE);
				hotSaleGvRl.setVisibility(View.GONE);
			}
		}
	};
}
