/*
 * Shows one special topic as a pull-to-refresh list of goods with a banner header, loading its
 * items one page at a time. onCreate prepares an image fetcher with a memory cache and reads the
 * screen width, asks for page offset, then binds the views. Every reply comes back to
 * handlerForSpecialTopic, which appends the page to goodsList, adds the banner once, marks
 * reminder and favorite state and refreshes the adapter. Pulling down resets offset to 1 and
 * clears the list, and reaching the last row asks for the next page while offset stays within
 * mTotalPage.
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
import com.android.manpianyi.adapter.second.SpecialAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.SpecialModel;
import com.android.manpianyi.model.second.SpecialTopicBanner;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.FavoriteUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 专题详情
 */

public class SpecialDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private LayoutInflater inflater;
    private ImageFetcher imageFetcher;
    private PullToRefreshListView jingXuanListView;
    private SpecialAdapter jingXuanGridAdapter;// listView Adapter
    /**
     * One-based page number sent with each request. A pull-down resets it to 1 and each last-row
     * event raises it by one.
     */
    private int offset = 1;// 召唤数据起始值
    private Button backBtn;// 返回按钮
    /**
     * mTotalPage is the page count from the latest successful reply's arg1. It stays 0 until one
     * arrives, so until then every last-row event skips the request.
     */
    private int mTotalPage, screenWidth;
    private ImageView imageView_banner;
    private Button goFirstItemBtn;// 返回顶部
    private LinearLayout loading;// 加载背景
    private TextView titleTv;// 标题文字
    /**
     * The handler checks this for zero, so the banner header is inflated on the first successful
     * page only and not again for later pages or refreshes.
     */
    private int addCount;
    private RelativeLayout noNetRl;// 没有网络
    private SpecialModel model;// 专题详情model
    private SpecialTopicBanner topicBanner;// banner 的 bean
    /**
     * Holds every page loaded since the last refresh. The handler appends each page and hands the
     * whole list to the adapter.
     */
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();// 商品列表--bean集合
    private static final String TAG = "SpecialDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shouye_second);

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                SpecialDetailActivity.this, "thumbs");
        // Lets the thumbnail memory cache use a quarter of the memory available to the app.
        cacheParams.setMemCacheSizePercent(0.25f);
        imageFetcher = new ImageFetcher(SpecialDetailActivity.this, 0);
        imageFetcher.addImageCache(null, cacheParams);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The request is sent before initView. The handler was created on the main thread, so a
        // reply queued to it runs only after onCreate returns and the views it touches are
        // assigned.
        initData();
        initView();
    }


    public void initData() {
        Log.e(TAG, "加载数据");
        DataUtils.getSpecilaTopicList(offset, handlerForSpecialTopic);// 专题
    }

    /**
     * msg.what 0 means data arrived, with the model in obj and the total page count in arg1. 2
     * means a network failure, and any other code only hides the loading view and ends the
     * refresh.
     */
    Handler handlerForSpecialTopic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.setVisibility(View.GONE);
            jingXuanListView.onRefreshComplete();
            if (msg.what == 0) {
                if (((SpecialModel) msg.obj) != null) {
                    mTotalPage = msg.arg1;// 总页数
                    model = (SpecialModel) msg.obj;// 专题详情model
                    // Appends rather than replaces, so pages build up until a pull-down clears the
                    // list.
                    goodsList.addAll(model.getLinkedList());// 商品列表--bean集合
                    topicBanner = model.getBanner();// banner 的 bean
                    titleTv.setText(topicBanner.getShorttitle());
                    if (addCount == 0) {// 头部只添加一次
                        addHeadView();
                    }

                    Log.e(TAG,"--size-zhuanti--"+goodsList.size());

                    // 处理提醒
                    processRemindData(app.getSrcRemindList(), goodsList);
                    // 处理收藏
                    processFavoriteData(app.getSrcFavoriteList(), goodsList);
                    // 设置收藏标记
                    FavoriteUtil.setFavoriteFlag(app.getSrcFavoriteList(),
                            goodsList);
                    // The adapter gets the whole accumulated list only after the reminder and
                    // favorite marks are applied.
                    jingXuanGridAdapter.setData(goodsList);
                    jingXuanGridAdapter.notifyDataSetChanged();
                }
                // Runs even when obj was null, so a successful empty reply still hides the
                // no-network view.
                jingXuanListView.setVisibility(View.VISIBLE);
                noNetRl.setVisibility(View.GONE);
            } else if (2 == msg.what) {// 网络异常 2
                noNetRl.setVisibility(View.VISIBLE);
                jingXuanListView.setVisibility(View.GONE);
            }
        }
    };


    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_header_title);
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

        // 下拉刷新
        jingXuanListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Restarts from page 1 and empties the list first, so the refreshed page
                        // is not appended after the old rows.
                        offset = 1;
                        goodsList.clear();
                        DataUtils.getSpecilaTopicList(offset, handlerForSpecialTopic);// 专题
                        jingXuanGridAdapter.setImageFetcher(imageFetcher);
                        jingXuanListView.setAdapter(jingXuanGridAdapter);
                    }
                });
        jingXuanListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Increments before the check. For example, with mTotalPage 3 and offset
                        // 3, offset becomes 4 and no request goes out, and later events keep
                        // incrementing without sending.
                        offset++;
                        if (offset > mTotalPage) {
                            Log.i(TAG, "have reache final page");
                        } else {
                            DataUtils.getSpecilaTopicList(offset,
                                    handlerForSpecialTopic);// 专题
                            // 每次上拉刷新
                        }
                    }
                });
        // The handler and addHeadView both use this adapter, so it must exist before the first
        // reply is handled.
        jingXuanGridAdapter = new SpecialAdapter(
                SpecialDetailActivity.this, app, goFirstItemBtn, jingXuanListView, screenWidth);
        jingXuanGridAdapter.setImageFetcher(imageFetcher);
    }

    /**
     * 添加banner
     */
    private void addHeadView() {
        addCount++;
        inflater = LayoutInflater.from(SpecialDetailActivity.this);
        View headView = inflater.inflate(R.layout.headview_specialdetail, null);
        Log.e(TAG,"screenWidth-----------"+screenWidth);
        // The banner is full width, and its height is three tenths of the width with the division
        // done first. A 1080 px screen gives 108 * 3 = 324 px, and a 1079 px screen gives 107 * 3
        // = 321 px.
        RelativeLayout.LayoutParams paramBanner = new RelativeLayout.LayoutParams(screenWidth, screenWidth /10 * 3);
        imageView_banner = (ImageView) headView.findViewById(R.id.imageview_banner);
        imageFetcher.loadImage(topicBanner.getBanner(), imageView_banner,null);
        imageView_banner.setLayoutParams(paramBanner);
        ListView mListView = jingXuanListView.getRefreshableView();
        mListView.addHeaderView(headView);
        // The list first gets its adapter here, right after the header is added.
        jingXuanListView.setAdapter(jingXuanGridAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageFetcher != null) {
            imageFetcher.closeCache();
        }

        ManPianYiApplication manPianYiApplication = (ManPianYiApplication) getApplication();
        manPianYiApplication.setValue("");
    }

    /**
     * 返回键回到首页
     */
    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whatever screen was below.
        Intent intent = new Intent(SpecialDetailActivity.this,
                MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_left:
                Intent intentMain = new Intent(SpecialDetailActivity.this,
                        MainActivity.class);
                startActivity(intentMain);
                finish();
                break;
            case R.id.btn_retry_net:
                // Retry resends the request for the current offset without resetting it or
                // clearing goodsList, and does not show the loading view again.
                initData();
                break;
        }
    }

}
