/*
 * Shows a paged list of goods under a fixed banner header that also features one giveaway item,
 * filled from replies that DataUtils.ganenTuesday delivers to handlerForTuesday. onCreate prepares
 * an image fetcher and the screen width, requests page offset, then builds the views.
 * Pull-to-refresh restarts at page 1, and reaching the last row asks for the next page while
 * offset stays within mTotalPage. Each successful reply appends goods to goodsList and stores the
 * reply in model; the first success also builds the header from it, and a what of 2 swaps the list
 * for the no-network panel. The back key and the header back button both open MainActivity and
 * finish this screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.adapter.second.TuesdayAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.SpecialTopicBanner;
import com.android.manpianyi.model.second.ZhuantiModel;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.FavoriteUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class TuesdayActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater		inflater;
	private PullToRefreshListView	jingXuanListView;
	private TuesdayAdapter		jingXuanGridAdapter;
	private RelativeLayout		noNetRl, rl_lingyuan;
	private LinearLayout		loading;
	private Button				backBtn, goFirstItemBtn;
	private TextView			titleTv;
	/**
	 * 1-based page number sent to DataUtils.ganenTuesday; reset to 1 on pull-to-refresh and raised
	 * by one each time the last row becomes visible.
	 */
	private int					offset		= 1;
	/**
	 * Accumulates goods across pages and is passed to the adapter after every successful reply; it
	 * is emptied only on pull-to-refresh.
	 */
	private ArrayList<Goods>	goodsList	= new ArrayList<Goods>();
	private ImageFetcher		imageFetcher;
	private int					screenWidth;
	private ImageView			imageView_banner;
	/**
	 * The handler calls addHeadView only while this is 0, so the header is added once per activity
	 * even across refreshes.
	 */
	private int					addCount;
	private ManPianYiApplication	app;
	private SpecialTopicBanner	topicBanner;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shouye_second);
		app = (ManPianYiApplication) getApplication();
		// Thumbnails are cached under the "thumbs" name, with the memory cache set to 25 percent.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width sizes the header banner and is also passed to the adapter.
		screenWidth = dm.widthPixels;//屏幕宽度	
		initData();
		initView();
	}


	public void initData() {	
		Log.e("TuesdayActivity", "加载数据");
		DataUtils.ganenTuesday(offset, handlerForTuesday);
	}


	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("巨惠星期二");
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		goFirstItemBtn = (Button) findViewById(R.id.btn_gofirst);
		goFirstItemBtn.setOnClickListener(this);
		jingXuanListView = (PullToRefreshListView) findViewById(R.id.lv_jingxuan_list);
		jingXuanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh restarts at page 1 and empties goodsList before the reply arrives, so
				// the new first page replaces the old rows instead of extending them; the adapter
				// is attached to the list again.
				offset = 1;
				goodsList.clear();
				DataUtils.ganenTuesday(offset, handlerForTuesday);
				jingXuanGridAdapter.setImageFetcher(imageFetcher);
				jingXuanListView.setAdapter(jingXuanGridAdapter);
			}
		});
		jingXuanListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The counter is raised before the check, so once it passes mTotalPage, which
				// comes from arg1 of the last reply, each further scroll to the end only logs.
				offset += 1;
				if (offset > mTotalPage) {
					Log.i(TAG, "have reache final page");
				} else {
					DataUtils.ganenTuesday(offset, handlerForTuesday);
				}
			}
		});
		// The adapter is created before any data arrives and is attached to the list only by
		// addHeadView or by a refresh.
		jingXuanGridAdapter = new TuesdayAdapter(TuesdayActivity.this, app, goFirstItemBtn, jingXuanListView, screenWidth);
		jingXuanGridAdapter.setImageFetcher(imageFetcher);
		
	}

	/**
	 * Header views and the featured giveaway item; onClick also reads lingyuanGoods to open its
	 * detail page.
	 */
	private TextView		tv_part_num,tv_goods_name,tv_time;
	private ImageView		iv_goods_icon,iv_status;
	private Goods			lingyuanGoods;


	/**
	 * Builds the list header from model, which must already hold the current reply; the handler
	 * stores it just before calling here. The square layout is chosen when the global image aspect
	 * ratio is "1:1", otherwise the default layout.
	 */
	private void addHeadView() {
		addCount++;
        inflater = LayoutInflater.from(TuesdayActivity.this);
	
        View headView;
		if (app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")) {
			headView = inflater.inflate(R.layout.activity_tuesday_headview_z, null);
		}
		else{
			headView = inflater.inflate(R.layout.activity_tuesday_headview, null);
		}
		Log.e("TuesdayActivity", "screenWidth--s---------"+screenWidth);
		imageView_banner =(ImageView)headView.findViewById(R.id.imageview_banner);
		// Banner height is the width divided by 48, truncated, then times 11: for a width of 1080,
		// 1080 / 48.0 = 22.5 truncates to 22, giving 242 pixels.
		RelativeLayout.LayoutParams paramBanner = new RelativeLayout.LayoutParams(screenWidth,
				(int) (screenWidth / 48.0) * 11);
		imageView_banner.setLayoutParams(paramBanner);
		imageView_banner.setScaleType(ImageView.ScaleType.FIT_XY);
		//赋值
		imageView_banner.setImageResource(R.drawable.ganen_tuesday);
		
		
		
		// model is the response the handler stored just before calling this. Its lingyuan list
		// may be missing or empty, in which case the header shows no goods.
		lingyuanGoods = model.getLingyuanlist() == null || model.getLingyuanlist().isEmpty() ? null : model.getLingyuanlist().get(0);
		
		iv_goods_icon = (ImageView) headView.findViewById(R.id.iv_jinxuan_logo);
		tv_goods_name = (TextView) headView.findViewById(R.id.textView_name);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		iv_status = (ImageView) headView.findViewById(R.id.imageView_status);
		// Without a featured item the header keeps the layout's own image and texts.
		if (lingyuanGoods != null) {
			imageFetcher.loadImage(lingyuanGoods.getImg(), iv_goods_icon,
					null);
			tv_goods_name.setText("【免费送】" + lingyuanGoods.getTitle());
			tv_time.setText("开抢时间:" + lingyuanGoods.getStarttime());
			
		// Statuses "1" to "4" each select their own drawable; any other value leaves the status
		// view as inflated.
		if ("1".equals(lingyuanGoods.getStatus())) {
			iv_status.setImageResource(R.drawable.chouqiang_kaiqiangtixiang);

		} else if ("2".equals(lingyuanGoods.getStatus())) {
			Log.e("TuesdayActivity", "111");
			iv_status.setBackgroundResource(R.drawable.iwantlottery);
			
		} else if ("3".equals(lingyuanGoods.getStatus())) {
			iv_status.setBackgroundResource(R.drawable.waitlottery);
		} else if ("4".equals(lingyuanGoods.getStatus())) {
			iv_status.setBackgroundResource(R.drawable.lotteryend);
		}
		}


		rl_lingyuan = (RelativeLayout) headView.findViewById(R.id.rl_lingyuan);
		rl_lingyuan.setOnClickListener(this);

		// The header goes on the wrapped ListView, and then the adapter is attached so the list
		// shows the header followed by the goods.
		ListView mListView = jingXuanListView.getRefreshableView();
		mListView.addHeaderView(headView);

		jingXuanListView.setAdapter(jingXuanGridAdapter);
	}

	/**
	 * Handles every data reply and always hides the loading view and ends any pull-to-refresh. A
	 * what of 0 with a non-null ZhuantiModel stores arg1 as the page count, appends that page's
	 * goods, builds the header on the first success, applies remind and favorite state to the
	 * whole list and pushes it to the adapter. A what of 2 shows the no-network panel instead of
	 * the list.
	 */
	Handler handlerForTuesday = new Handler() {

		public void handleMessage(Message msg) {
			loading.setVisibility(View.GONE);
			jingXuanListView.onRefreshComplete();
			if (msg.what == 0) {

				if ((ZhuantiModel) msg.obj != null) {
					mTotalPage = msg.arg1;
					model = (ZhuantiModel) msg.obj;
					goodsList.addAll(model.getGoodslist());

					if (addCount == 0) {
						addHeadView();
					}
					Log.e("TuesdayActivity", "--size-TuesdayActivity--"+goodsList.size());
					processRemindData(app.getSrcRemindList(), goodsList);
					processFavoriteData(app.getSrcFavoriteList(), goodsList);

					FavoriteUtil.setFavoriteFlag(app.getSrcFavoriteList(), goodsList);
					jingXuanGridAdapter.setData(goodsList);
					jingXuanGridAdapter.notifyDataSetChanged();
				}
				// A what of 0 counts as reachable even with a null payload, so the no-network
				// panel is hidden.
				jingXuanListView.setVisibility(View.VISIBLE);
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				noNetRl.setVisibility(View.VISIBLE);
				jingXuanListView.setVisibility(View.GONE);
			}
		}
	};


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
		((ManPianYiApplication) getApplication()).setValue("");
	}
	
    /**
     * Back does not return to the previous screen; it opens MainActivity and finishes this one,
     * the same as the header back button.
     */
    public void onBackPressed() {  
    	   Intent intent = new Intent(TuesdayActivity.this,MainActivity.class);
           startActivity(intent);
           finish(); 
  }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			// The featured item opens LuckyDetailActivity with type "1" and its jid; a tap does
			// nothing when the reply had no featured item.
			case R.id.rl_lingyuan:
				if (lingyuanGoods != null) {
					Intent intent = new Intent(TuesdayActivity.this,
							LuckyDetailActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("jid", lingyuanGoods.getJid());
					startActivity(intent);
				}
				break;
			case R.id.btn_header_left:
				Intent intentMain = new Intent(TuesdayActivity.this,MainActivity.class);
				startActivity(intentMain);
				finish();
				break;
			// Retry requests the current offset again, and the reply shows or hides the no-network
			// panel.
			case R.id.btn_retry_net:
				initData();
				break;
			default:
				break;
		}
	}

	private static final String	TAG	= "TuesdayActivity";
	/**
	 * Bound for last-row paging, taken from arg1 of each successful reply; model holds the latest
	 * reply and is read by addHeadView.
	 */
	private int					mTotalPage;
	private ZhuantiModel			model;

}
