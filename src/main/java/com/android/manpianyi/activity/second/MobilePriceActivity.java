/*
 * Shows a paged, pull-to-refresh list of goods under the title 手机专享, requested from
 * DataUtils.getMobilePrice with category inapp_3 and the device id. onCreate sets up an image
 * cache and the screen width, then calls initData before initView builds the views the handler
 * uses. handlerForMobilePrice appends each page to goodsList, adds a banner header once, applies
 * favourite data and hands the list to MobilePriceAdapter. Pull-down resets to page 1, and
 * reaching the last item advances offset until it passes mTotalPage.
 */
package com.android.manpianyi.activity.second;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.adapter.second.MobilePriceAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.FavoriteUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 *@Msg 手机专享的
 *
 * MobilePriceActivity
 */
public class MobilePriceActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "MobilePriceActivity";
	/**
	 * This activity's own fetcher, with a memory cache of 25% of app memory; it is given to the
	 * adapter in initView and again on each refresh, and its cache is closed in onDestroy.
	 */
	private ImageFetcher imageFetcher;
	private TextView titleTv;
	private Button backBtn,goFirstItemBtn;
	// 数据列表
	private PullToRefreshListView jingXuanListView;
	private MobilePriceAdapter jingXuanGridAdapter;
	// 布局
	private LinearLayout loading; // 加载状态
	private RelativeLayout noNetRl;	// 网络状态

    private int offset = 1;
    private int mTotalPage;
	private String device_token; //设备 ID

    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    
    /**
     * Display width in pixels, used for the banner size and passed to the adapter.
     */
    private int screenWidth;
    private ImageView imageView_banner;
    private LayoutInflater inflater;
    /**
     * Counts header insertions; addHeadView is called only while this is 0, so the banner is added
     * once per activity even across refreshes.
     */
    private int addCount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
        cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
       imageFetcher = new ImageFetcher(this,0);
        imageFetcher.addImageCache(null, cacheParams);
         DisplayMetrics dm = new DisplayMetrics();
    	 getWindowManager().getDefaultDisplay().getMetrics(dm);
    	 screenWidth = dm.widthPixels;
		// Read once here; every page request sends it.
		device_token = app.getDeviceId_2();
        initData();
        initView();
    }



	  /**
	  *加载数据
	  *
	  */
	 public void initData() {
		 Log.e(TAG, "加载数据");
	       DataUtils.getMobilePrice("inapp_3", offset, -1,"", handlerForMobilePrice,device_token);
	    }
	 
	 private void initView() {
			titleTv = (TextView) findViewById(R.id.tv_header_title);
			titleTv.setText("手机专享");

			loading = (LinearLayout)findViewById(R.id.ll_loading);
			loading.setVisibility(View.VISIBLE);

			noNetRl = (RelativeLayout)findViewById(R.id.rl_no_network);
			Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
			retryBtn.setOnClickListener(this);

			backBtn = (Button) findViewById(R.id.btn_header_left);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(this);
			Button rightBtn = (Button) findViewById(R.id.btn_header_right);
			rightBtn.setVisibility(View.INVISIBLE);

			goFirstItemBtn = (Button) findViewById(R.id.btn_gofirst);
			goFirstItemBtn.setOnClickListener(this);

			jingXuanListView = (PullToRefreshListView) findViewById(R.id.lv_jingxuan_list);

		jingXuanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Resets paging and empties the list before page 1 is requested, since the handler
				// appends.
				offset = 1;
				goodsList.clear();

				DataUtils.getMobilePrice("inapp_3", offset, -1,"", handlerForMobilePrice,device_token);
				jingXuanGridAdapter.setImageFetcher(imageFetcher);
				// Setting the adapter again does not add a second banner, because addCount is
				// already 1 after the first page.
				jingXuanListView.setAdapter(jingXuanGridAdapter);
			}

		});
		// Add an end-of-list listener
		jingXuanListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Example: with mTotalPage 2 and offset 2, the event sets offset 3, which
						// exceeds 2, so only a log line is written; offset keeps growing on later
						// events.
						offset++;
						if (offset > mTotalPage) {
							 Log.i(TAG, "have reache final page");
						} else {

							DataUtils.getMobilePrice("inapp_3", offset, -1,"", handlerForMobilePrice,device_token);

						}
					}
				});
		// Created after the listeners are registered; they use it only when their events fire
		// later.
		jingXuanGridAdapter = new MobilePriceAdapter(this,app,goFirstItemBtn, jingXuanListView,screenWidth);
		jingXuanGridAdapter.setImageFetcher(imageFetcher);
	}
	 
	  /**
	  * handler 进行ListView 更新
	  */
	 Handler handlerForMobilePrice= new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	// 隐藏进度条
	        	loading.setVisibility(View.GONE);
	        	// The refresh state is ended on every message, success or failure.
	        	jingXuanListView.onRefreshComplete();


	            if (msg.what == 0) {
	                if ((LinkedList<Goods>) msg.obj != null) {
	                    mTotalPage = msg.arg1;
	                    goodsList.addAll((LinkedList<Goods>) msg.obj);
	                    
	                    // The first non-null success adds the banner header, which also sets the
	                    // adapter on the list; later pages skip this.
	                    if (addCount == 0){
	                    	addHeadView();
	                    }
                        // Both helpers receive the app's favourite list and the whole accumulated
                        // list, not only the new page.
                        processFavoriteData( // 数据处理1
	                 			 app.getSrcFavoriteList(),
	                    		 goodsList);
	                    FavoriteUtil.setFavoriteFlag( // 数据处理2 ： 收藏标识
	                    			   app.getSrcFavoriteList(),
	                    			   goodsList);

	                    jingXuanGridAdapter.setData(goodsList);
	                    jingXuanGridAdapter.notifyDataSetChanged();
	                }
	                // The list is shown for what 0 even when the payload is null.
	                jingXuanListView.setVisibility(View.VISIBLE);
	                noNetRl.setVisibility(View.GONE);
	            } else if (2 == msg.what) {
	                noNetRl.setVisibility(View.VISIBLE);
	                jingXuanListView.setVisibility(View.GONE);
	            }
	        }

	    };
	    
	    private void addHeadView(){
	    	addCount ++;
	    	inflater = LayoutInflater.from(this);
	    	View headView = inflater.inflate(R.layout.activity_mobileprice_headview, null);
		    imageView_banner = (ImageView)headView.findViewById(R.id.imageview_banner);
		    RelativeLayout.LayoutParams paramBanner = new RelativeLayout.LayoutParams(
					 screenWidth, (int)(screenWidth/12.0) * 5);
		    imageView_banner.setLayoutParams(paramBanner);
		    imageView_banner.setScaleType(ImageView.ScaleType.FIT_XY);
	    	ListView mListView = jingXuanListView.getRefreshableView();
			// The header is added before setAdapter is called, because older ListView versions
			// reject headers added after an adapter is set.
			mListView.addHeaderView(headView);
			jingXuanListView.setAdapter(jingXuanGridAdapter);
	    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null){
			imageFetcher.closeCache();
		}
		((ManPianYiApplication)getApplication()).setValue("");
	} 
	    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
            // Retry requests the current offset without clearing goodsList, so its results are
            // appended to the list already loaded.
            case R.id.btn_retry_net:
                initData();
                break;
		default:
			break;
		}
	} 

}
