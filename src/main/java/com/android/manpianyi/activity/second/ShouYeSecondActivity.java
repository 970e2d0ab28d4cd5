/*
 * Drives the shop app's home tab: it loads the paged goods list into a pull-to-refresh list, then
 * builds a header row once from banner, shortcut-button and category data, and routes taps, push
 * values and search intents to other screens. Data arrives in a chain of handlers: the goods
 * handler appends a page and requests banner data, the banner handler copies it and requests
 * categories, and the category handler builds the header. The field addCount stops that chain from
 * building a second header. onResume reloads the list when the static request timestamp is older
 * than Constants.FRESH_INTERVAL, and onDestroy clears the application's push value so it is not
 * handled twice.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.JiFenDuiHuanActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.ShouyeSearchActivity;
import com.android.manpianyi.adapter.BannerPagerAdapter;
import com.android.manpianyi.adapter.second.JingXuanListViewAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.Image;
import com.android.manpianyi.model.ShouYeImage;
import com.android.manpianyi.model.YouhuiList;
import com.android.manpianyi.model.YouhuiParent;
import com.android.manpianyi.model.second.Focus;
import com.android.manpianyi.model.second.ShangpinLeibie;
import com.android.manpianyi.model.second.Sign;
import com.android.manpianyi.utils.AutoScrollViewPager;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.FavoriteUtil;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.android.agoo.client.BaseRegistrar;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ShouYeSecondActivity extends BaseActivity implements OnClickListener {
	
	private static final String TAG = "ShouYeSecondActivity";
    /**
     * 上次切换图片时间
     */
    private static long lastSwitchTime = 0l;
    /**
     * Time of the previous back press in milliseconds; starts at 0, so the first press always
     * falls outside the three-second window.
     */
    private long backTime;
    /**
     * 图片切换时间间隔
     */
    private static int switchInterval = 2000;
    private static final String BROWSE = "browse";
    private static final String QIANDAO = "qiandao";
    private static int index = 0;
    private String keyl,sys, value , device_token;
	private LayoutInflater inflater;
	private PullToRefreshListView jingXuanListView;
	private JingXuanListViewAdapter jingXuanGridAdapter;
	
	private LinearLayout linear_header;
	private TextView left_money;
	/**
	 * Static, so it is shared by every instance of this activity; initialData and the list
	 * listeners set it, and onResume compares against it to decide whether to reload.
	 */
	private static long mLastRequestTime = 0;
	private int screenWidth; // 屏幕宽度
	/**
	 * Page number for pull-up paging; refresh and the onResume reload reset it to 1, and
	 * onLastItemVisible advances it.
	 */
	private int offset = 1;
	private int count = 0;
    private int page = 1;

    private ArrayList<String> dateList = new ArrayList<String>();
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private ArrayList<Focus> focusList = new ArrayList<Focus>();
    private ArrayList<Image> imageList = new ArrayList<Image>();
    private ShouYeImage shouYeImage;//首页图片数据
	private Button btn_search;
	private ImageFetcher imageFetcher;
	private String uid;
    private Button goFirstItemBtn;
   

    

	/**
	 * Page count reported by the server in msg.arg1 of each goods message; paging stops requesting
	 * once offset passes it.
	 */
	private int mTotalPage = 1;// 总页数	
	private RelativeLayout noNetRl;
	private ImageView displayBtn;
	private FrameLayout editTextSearch;
	private FrameLayout fl_search;
	private BitmapUtils bitmapUtils; 
	private ImageView radioButton_shou, radioButton_jiu, radioButton_jifen,
			radioButton_person, radioButton_pinpai;
	/**
	 * Value written to the "introduce_flag" preference once the C-position entry has been handled,
	 * so that block runs only on the first header build.
	 */
	private String INTRODUCE_NO = "no";
	private Button backBtn;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private BannerPagerAdapter bannerPagerAdapter;
	/**
	 * Number of times addHeadView has run; handlerForFocus only refreshes banner and button data
	 * while it is 0, which keeps the header from being built again.
	 */
	private int addCount = 0;
	private AutoScrollViewPager vp_banner;
	private LinearLayout loading;//加载动画；
	//自定义类别
	private TextView tv_nvzhuang,tv_nanzhuang,tv_xiebao,tv_others,tv_jiaju, tv_shuma;
	
	private Class classType = null;
    
    private LinearLayout layout_headBar;
    /**
     * Category entries from the server; the category handler reads indexes 0, 1, 2, 3, 5 and 9, so
     * the list needs at least ten entries.
     */
    private ArrayList<ShangpinLeibie> mGoodsCategoryList = new ArrayList<ShangpinLeibie>();
	
    /**
     * what 0 empties dateList and what 2 shows the network-error toast; other codes are ignored.
     */
    private Handler mHandlerForQianDao = new Handler(){
    	@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				dateList.clear();
			}else if(2 == msg.what){
				Toast.makeText(ShouYeSecondActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}
    	
    };
	
	/**
	 * Last link of the load chain: it receives the category list requested by handlerForFocus and
	 * is the only caller of addHeadView in the code shown.
	 */
	Handler mHanderForCategory = new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				LinkedList<ShangpinLeibie> goodsTypeList = (LinkedList<ShangpinLeibie>) msg.obj;
				
				// On a null list, or on what 2 below, the header is never built, so the banner,
				// shortcut buttons and category labels do not appear.
				if(goodsTypeList != null){
					mGoodsCategoryList.clear();
					mGoodsCategoryList.addAll(goodsTypeList);
					// addHeadView must run before the setText calls below, because it is the code
					// that assigns the tv_ fields; without it they would still be null.
					addHeadView();
					// Labels are picked by fixed position: for example the server's sixth entry
					// (index 5) labels tv_shuma, and the tenth (index 9) labels the "other" view.
					tv_nvzhuang.setText(mGoodsCategoryList.get(0).getName());
					tv_nanzhuang.setText(mGoodsCategoryList.get(1).getName());
					tv_xiebao.setText(mGoodsCategoryList.get(2).getName());
					tv_jiaju.setText(mGoodsCategoryList.get(3).getName());
					tv_shuma.setText(mGoodsCategoryList.get(5).getName());
					tv_others.setText(mGoodsCategoryList.get(9).getName());
				}else {
					layout_headBar.setVisibility(View.GONE);
				}
			}else if(2 == msg.what){
				layout_headBar.setVisibility(View.GONE);
			}
		}
	};
		
	/**
	 * Receives each page of goods from DataUtils.getGoodsList. It hides the loading view and ends
	 * the pull-to-refresh spinner whatever the result code is.
	 */
	private Handler mHandlerForGoods = new Handler() {
			
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				loading.setVisibility(View.GONE);
				jingXuanListView.onRefreshComplete(); 
				if (msg.what == 0) {
					
					Object obj = msg.obj;
					
					if (obj != null) {
						
						// arg1 carries the total page count; a later page response overwrites it,
						// so paging follows the newest value.
						mTotalPage = msg.arg1;
						
						Log.i(TAG, "shouye  total page  = "+mTotalPage);
						
						// Pages are appended rather than replaced, so refresh and reload must
						// clear goodsList before they request page 1.
						goodsList.addAll((LinkedList<Goods>) msg.obj);
						// Favorite flags are recalculated over the whole accumulated list against
						// the application's favorite list, so items loaded earlier are marked
						// again on every page.
						ShouYeSecondActivity.this.processFavoriteData(ShouYeSecondActivity.this.app.getSrcFavoriteList(), goodsList);
						FavoriteUtil.setFavoriteFlag(app.getSrcFavoriteList(), goodsList);
						jingXuanGridAdapter.setData(goodsList);
						// The banner request is sent after every successful page, but
						// handlerForFocus ignores the result once the header exists.
						DataUtils.getFocusImage(handlerForFocus, device_token);
						jingXuanGridAdapter.notifyDataSetChanged();
					}
					
					
					
					// Reached for any what 0 message, even one with a null obj, so the error
					// layout is hidden without new data being added.
					noNetRl.setVisibility(View.GONE);
					jingXuanListView.setVisibility(View.VISIBLE);
					
				}else if (2 == msg.what) {
					// what 2 swaps the list for the no-network layout; its retry button calls
					// initialData again.
					noNetRl.setVisibility(View.VISIBLE);
					jingXuanListView.setVisibility(View.GONE);
				}  
			};
		};
	
    /**
     * Second link of the load chain: it copies the banner goods and button images and asks
     * DataUtils for categories, but only before the first header build.
     */
    Handler handlerForFocus = new Handler(){
    	public void handleMessage(android.os.Message msg) {
			if(msg.what == 0 ){
				shouYeImage = (ShouYeImage) msg.obj;
				// Once addHeadView has raised addCount, later banner responses only replace
				// shouYeImage, so the header keeps its first data.
				if(addCount == 0){
					focusList.clear();
					imageList.clear();
					focusList.addAll(shouYeImage.getGoodsList());
					imageList.addAll(shouYeImage.getImageList());
					DataUtils.getShangpinLiebie(mHanderForCategory);
					}
				
			}
		};
	};
	
	
	
	/*
	 * 查看今日是否签到
	 */
	Handler handerForSignInfo = new Handler(){
		// Result of the everydaySign call made in onResume for a logged-in user; any code other
		// than 0 is only logged.
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				Sign signInfo = (Sign) msg.obj;
				if("yes".equals(signInfo.getIsqiandao())){
					
				}
				
			}else {
				Log.e(TAG, "获取签到信息失败");
			}
		};
	};

	/**
	 * Sends a single GET with xUtils HttpUtils and parses the reply with Gson into YouhuiParent;
	 * the failure callback does nothing.
	 */
	private void getYouhui(){
		
		HttpUtils httpUtils = new HttpUtils();
		String url = "http://api.shop.example/api/mpy/v3/alllist.php?&type=index&uid=000000&page=2&pwd=YOUR_PASSWORD_HASH&channel=manpianyisaomiao&deviceId=YOUR_DEVICE_ID&version=2.4.3&appname=manpianyi&market=android&brand=smartisan&version.release=4.4.2";
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson gson = new Gson();
				// parent.getData().getList() is read with no null checks, so a body that does not
				// match the YouhuiParent shape fails inside this callback.
				YouhuiParent  parent = gson.fromJson(arg0.result, YouhuiParent.class);
				ArrayList<YouhuiList> yList  = parent.getData().getList();
				for(int i=0;i<yList.size();i++){
					yList.get(i).getPublicCoupons();					
				}
			}
		});
	}

	/**
	 * The order matters: initialData sends the goods request before initialView creates the
	 * adapter, which works as long as results arrive as messages on the main looper, after
	 * onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shouye_second);
		bitmapUtils = new BitmapUtils(this);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		// The memory cache of the image fetcher takes a quarter of the app's memory; onPause
		// flushes the cache and onDestroy closes it.
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		// Device model followed by the OS release, concatenated with nothing in between; it is
		// sent with every goods request.
		sys = Build.MODEL + Build.VERSION.RELEASE;
		uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.e(TAG, "宽------------" + screenWidth);
		// The push registration id is kept on the application and passed with the goods and banner
		// requests.
		device_token = BaseRegistrar.getRegistrationId(this);
		app.setDeviceId(device_token);
		Log.e(TAG, "设备号--------------" + device_token);
		editTextSearch = (FrameLayout) this
				.findViewById(R.id.edittext_search);
		
		Button btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		editTextSearch.setOnClickListener(this);
		initialData();// 初始化数据
		initialView();// 初始化视图
		pushDifferentActivity();
		// Runs after the goods request has already started; for a search intent it opens the
		// search screen and finishes this activity.
		searchWay();//搜索逻辑
		//加载友惠数据；
		getYouhui();
	}

	/**
	 * Only acts when the activity was started with ACTION_SEARCH; any other launch passes through.
	 */
	private void searchWay() {
		Intent intent = this.getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            
            // The server-provided search box URL is only logged; the URL built below is used in
            // its place.
            String uu=app.getGlobalConfigData().getSearch_box_url();
            Log.e(TAG, "服务器获得地址:-      -----------------------"+uu);
            
            String startyurl="http://ai.m.taobao.com/search.html?back=true&q="; 
            String afteryurl="&pid=YOUR_TAOBAO_PID&unid=YOUR_UNID&ttid=YOUR_TTID";
            StringBuffer  url=new StringBuffer();
            url.append(startyurl);
            // Uri.encode escapes the query, so for example "red shoes" becomes "red%20shoes"
            // before the fixed suffix is appended.
            url.append(Uri.encode(query));
            url.append(afteryurl);
            Intent 	intent1 = new Intent(this,ShouyeSearchActivity.class);
            intent1.putExtra("searchurl", url.toString());
            startActivity(intent1);
            // Finishing removes this home instance from the back stack, so Back from the search
            // screen does not come back to it.
            this.finish();
            
        }
		
	}
	

	/**
	 * Each resume sends the daily sign request for a logged-in user, and reloads the list when the
	 * last request is older than Constants.FRESH_INTERVAL.
	 */
	@Override
	protected void onResume() {
		int length = goodsList.size();
		// 初始化签到数据
        final String uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
        if(!TextUtils.isEmpty(uid)){
			DataUtils.everydaySign(BROWSE, uid, handerForSignInfo);
		}
        
        
        // Just after onCreate the difference is near zero, because initialData has only just set
        // mLastRequestTime, so the first resume does not load twice.
        long diff = System.currentTimeMillis() - mLastRequestTime;
        if (diff > Constants.FRESH_INTERVAL) {
        	Log.i(TAG, "tab switch fresh data");
        	offset = 1;
        	goodsList.clear();
        	jingXuanGridAdapter.notifyDataSetChanged();
        	initialData();
        	// Selection 1 moves the list past position 0, which PullToRefreshListView keeps for
        	// its own header.
        	jingXuanListView.getRefreshableView().setSelection(1);
        }
        
        MobileProbe.onResume(this, null);
        //友盟统计
        MobclickAgent.onResume(this);
        super.onResume();
	}
	
	 /**
     * 退出
     */
    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms close the app; for example presses at t=0 and t=2500 finish,
        // while presses at t=0 and t=3500 only show the hint again.
        if (System.currentTimeMillis() - backTime < 3 * 1000) {
            this.finish();
        } else {
            Toast.makeText(this, R.string.exist_hint, Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, including the one that finishes, so each press starts a new
        // three-second window.
        backTime = System.currentTimeMillis();
    }

	@Override
	public void onPause() {
		super.onPause();
		if (imageFetcher != null) {
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this, null);
		//友盟统计
		MobclickAgent.onPause(this);
		 Log.e(TAG, "onpause-------执行");
	}
	
	@Override
	public void onDestroy() {
		// The application value is cleared so pushDifferentActivity in a later instance does not
		// act on the same push value again.
		super.onDestroy();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
		((ManPianYiApplication) getApplication()).setValue("");
	}

	private void initialData() {
		// Stamping the time here also throttles the reload check in onResume.
		mLastRequestTime = System.currentTimeMillis();
		Log.i(TAG, "system info = " + sys);
		// 获取商品列表
		DataUtils.getGoodsList("index", -1, -1, sys, mHandlerForGoods,device_token,uid);
	}

	/**
	 * The bottom tab images are owned by the application and are only recoloured here. The list
	 * listeners and adapter are created here, so this must run before onResume.
	 */
	public void initialView() {
		radioButton_jiu = app.getRadioButton_jiu();
		radioButton_jifen = app.getRadioButton_jifen();
		radioButton_person = app.getRadioButton_person();
		radioButton_pinpai = app.getRadioButton_pinpai();
		radioButton_shou = app.getRadioButton_shou();
		loading = (LinearLayout) this.findViewById(R.id.ll_loading);
		// Shown until the first goods message arrives; the goods handler hides it on success and
		// on failure.
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) this.findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) this.findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		displayBtn = (ImageView) this.findViewById(R.id.btn_header_right);
		displayBtn.setOnClickListener(this);
		// 搜索
		Button btn_search = (Button) this.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		// 直达头部
		goFirstItemBtn = (Button) this.findViewById(R.id.btn_gofirst);
		goFirstItemBtn.setOnClickListener(this);
		// 精选
		jingXuanListView = (PullToRefreshListView) findViewById(R.id.lv_jingxuan_list);
		jingXuanListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A refresh restarts paging at page 1 and empties the list first, because the
				// goods handler appends.
				offset = 1;
				goodsList.clear();
				
				mLastRequestTime=System.currentTimeMillis();
				Log.e(TAG, "--addCount---"+addCount);
				DataUtils.getGoodsList("index", offset, -1, sys,
						mHandlerForGoods, device_token, uid);
				// Setting the adapter again keeps the header view added by addHeadView, since only
				// the adapter is replaced.
				jingXuanGridAdapter.setImageFetcher(imageFetcher);
				jingXuanListView.setAdapter(jingXuanGridAdapter);
				
			}
			
		});
		jingXuanListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// offset goes up even past the last page; for example with mTotalPage 3 it
				// requests pages 2 and 3, then reaches 4 and only logs, and keeps climbing until a
				// refresh resets it.
				offset++;
				
				if (offset > mTotalPage) {
					Log.i(TAG, "have reache final page");
				}else {
					mLastRequestTime=System.currentTimeMillis();
					
					DataUtils.getGoodsList("index", offset, -1, sys,
							mHandlerForGoods, device_token, uid);
				}
			}
		});
		// The adapter is handed the go-to-top button and the list view, so the adapter itself can
		// act on them.
		jingXuanGridAdapter = new JingXuanListViewAdapter(this,app,goFirstItemBtn,jingXuanListView,screenWidth);
		jingXuanGridAdapter.setImageFetcher(imageFetcher);

	}

	 /**
     * 页面按钮 点击跳转到不同的页面
     */
    @Override
    public void onClick(View v) {
    	// count is never changed in this class, so it is always 0 here. Each category tap
    	// switches to tab 1 (so its receiver is registered), broadcasts its action and
    	// highlights the jiu tab image.
    	switch (v.getId()) {
		// Each category case differs only in the broadcast action; tv_shuma sends
		// Constants.BROAD_MUYING.
		case R.id.tv_nanzhuang:
		app.getTabHost().setCurrentTab(1);
		Intent it = new Intent(Constants.BROAD_NANZHUANG);
        sendBroadcast(it);
		radioButtonJiuChanged(count);
			break;
		case R.id.tv_nvzhuang:
			
			app.getTabHost().setCurrentTab(1);
			Intent it2 = new Intent(Constants.BROAD_NVZHUANG);
	        sendBroadcast(it2);
			radioButtonJiuChanged(count);
			
			break;
		case R.id.tv_xiebao:
			app.getTabHost().setCurrentTab(1);
			Intent it5 = new Intent(Constants.BROAD_XIEBAO);
	        sendBroadcast(it5);
			radioButtonJiuChanged(count);
			break;
		case R.id.tv_jiaju:
			app.getTabHost().setCurrentTab(1);
			Intent it3 = new Intent(Constants.BROAD_JIAJU);
	        sendBroadcast(it3);
			radioButtonJiuChanged(count);
			break;
		case R.id.tv_shuma:
			app.getTabHost().setCurrentTab(1);
			Intent it6 = new Intent(Constants.BROAD_MUYING);
	        sendBroadcast(it6);
			radioButtonJiuChanged(count);
			break;
		
		case R.id.tv_qita:
			app.getTabHost().setCurrentTab(1);
			Intent it4 = new Intent(Constants.BROAD_QITA);
	        sendBroadcast(it4);
			radioButtonJiuChanged(count);
			
			break;

		// Opens the scanner screen directly, without checking login.
		case R.id.btn_header_right:
			Intent intent2 =new Intent(this,MipcaActivityCapture.class);
			startActivity(intent2);
			break;
		// Calls the platform search dialog; the query comes back to this activity as an
		// ACTION_SEARCH intent, which searchWay handles.
		case R.id.edittext_search:
			ShouYeSecondActivity.this.onSearchRequested();
			break;
		// Sends the goods request again without clearing goodsList, so any data already loaded
		// stays in place.
		case R.id.btn_retry_net:
			initialData();
			break;
		}
    }
    
    //头部视图处理
    private void addHeadView() {

		// Raised first, so that banner messages handled after this point no longer refresh
		// focusList and imageList.
		addCount++;
		inflater = LayoutInflater.from(this);
		View headView = inflater.inflate(R.layout.headview_shouyesecond,
				null);
		
		 
		tv_nanzhuang = (TextView) headView.findViewById(R.id.tv_nanzhuang);
		tv_nanzhuang.setOnClickListener(this);
		tv_nvzhuang = (TextView) headView.findViewById(R.id.tv_nvzhuang);
		tv_nvzhuang.setOnClickListener(this);
		tv_xiebao = (TextView) headView.findViewById(R.id.tv_xiebao);
		tv_xiebao.setOnClickListener(this);
		tv_others = (TextView) headView.findViewById(R.id.tv_qita);
		tv_others.setOnClickListener(this);
		tv_jiaju = (TextView) headView.findViewById(R.id.tv_jiaju);
		tv_jiaju.setOnClickListener(this);
		tv_shuma = (TextView) headView.findViewById(R.id.tv_shuma);
		tv_shuma.setOnClickListener(this);
		
		vp_banner = (AutoScrollViewPager) headView.findViewById(R.id.vp_banner);
		// Banner height is the screen width times 7/24, using integer division: a 720 px screen
		// gives 720/24=30, times 7 is 210 px; 1080 px gives 315 px.
		LayoutParams paramBanner = 
				new LayoutParams(screenWidth,screenWidth/24*7);
		vp_banner.setLayoutParams(paramBanner);
		
		
		Log.e(TAG, focusList.size()+"------------");
		// One full-bleed ImageView per focus entry; imageViews is appended to and never cleared,
		// which is safe only while the header is built once.
		for (int i = 0; i < focusList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageFetcher.loadImage(focusList.get(i).getImages1(), imageView, null);
			imageViews.add(imageView);
		}
		bannerPagerAdapter = new BannerPagerAdapter(imageViews,focusList,this);
        // Auto-scroll switches pages every 3000 ms and wraps from the last page back to the first.
        vp_banner.setInterval(3000);
        vp_banner.setCycle(true);
        vp_banner.startAutoScroll();
        vp_banner.setAdapter(bannerPagerAdapter);
        bannerPagerAdapter.notifyDataSetChanged();
		LinearLayout layoutFour = (LinearLayout) headView.findViewById(R.id.shouye_fourbutton);
		LinearLayout layoutFive = (LinearLayout) headView.findViewById(R.id.shouye_fivebutton);

		/* 设置按钮宽和高 */
		LayoutParams paramShake = new LayoutParams(screenWidth / 4, screenWidth*2/9);
		
		// Row sizes at 720 px width: the four top buttons are 180x160 (width/4 by width*2/9), the
		// first lower button is 240x240, and the other four are 240x120.
		LayoutParams paramShake1 = new LayoutParams(screenWidth / 3, screenWidth /3);
		LayoutParams paramShake2 = new LayoutParams(screenWidth / 3, screenWidth /6);

		
		/*填充第一行的四个按钮数据*/

		 /* 初始化控件 */
		 ImageView mBtnOne = (ImageView) layoutFour.findViewById(R.id.yaoyiyao);
		 mBtnOne.setLayoutParams(paramShake);
		 mBtnOne.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnTwo = (ImageView) layoutFour.findViewById(R.id.saoyisao);
		 mBtnTwo.setLayoutParams(paramShake);
		 mBtnTwo.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnThere = (ImageView) layoutFour.findViewById(R.id.yugao);
		 mBtnThere.setLayoutParams(paramShake);
		 mBtnThere.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnFour = (ImageView) layoutFour.findViewById(R.id.gengduo);
		 mBtnFour.setLayoutParams(paramShake);
		 mBtnFour.setScaleType(ScaleType.FIT_XY);

		 /*第二行的五个按钮*/
		 ImageView mBtnBone = (ImageView) layoutFive.findViewById(R.id.shouye_b1);
		 mBtnBone.setLayoutParams(paramShake1);
		 mBtnBone.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnBtwo = (ImageView) layoutFive.findViewById(R.id.shouye_b2);
		 mBtnBtwo.setLayoutParams(paramShake2);
		 mBtnBtwo.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnBthree = (ImageView) layoutFive.findViewById(R.id.shouye_b3);
		 mBtnBthree.setLayoutParams(paramShake2);
		 mBtnBthree.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnBfour = (ImageView) layoutFive.findViewById(R.id.shouye_b4);
		 mBtnBfour.setLayoutParams(paramShake2);
		 mBtnBfour.setScaleType(ScaleType.FIT_XY);
		 
		 ImageView mBtnBfive = (ImageView) layoutFive.findViewById(R.id.shouye_b5);
		 mBtnBfive.setLayoutParams(paramShake2);
		 mBtnBfive.setScaleType(ScaleType.FIT_XY);
		 
		 // Button data is matched to imageList by fixed index: 0-3 for positions A1-A4 and 4-8 for
		 // B1-B5, so at least nine entries are needed. A button whose position does not match
		 // keeps no image and no click listener.
		 final String leiMingA1;
		 // A1 and B1-B5 call equals on the position itself, so a null position throws here; A2-A4
		 // put the literal first, so a null position just skips that button.
		 if (imageList.get(0).getPosition().equals("A1")) {
			  leiMingA1 = imageList.get(0).getActivity();
			String imageUrlA1 = imageList.get(0).getImage();
			try {
				// Each successful Class.forName overwrites classType; the click listeners do not
				// use it and pass the class name string to shouyeButton.
				classType = Class.forName(leiMingA1);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			imageFetcher.loadImage(imageUrlA1, mBtnOne, null);
			mBtnOne.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingA1);
				}
			});
		}
		 final String leiMingA2;
		if (new String("A2").equals(imageList.get(1).getPosition())) {
			 leiMingA2 = imageList.get(1).getActivity();
			String imageUrlA2 = imageList.get(1).getImage();
 			imageFetcher.loadImage(imageUrlA2, mBtnTwo, null);
			try {
				classType = Class.forName(leiMingA2);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			mBtnTwo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingA2);
				}
			});
		}
		 final String leiMingA3;
		if (new String("A3").equals(imageList.get(2).getPosition())) {
			 leiMingA3 = imageList.get(2).getActivity();
			String imageUrlA3 = imageList.get(2).getImage();
			imageFetcher.loadImage(imageUrlA3, mBtnThere, null);
			try {
				classType = Class.forName(leiMingA3);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			mBtnThere.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingA3);
				}
			});
		}
		 final String leiMingA4;
		if (new String("A4").equals(imageList.get(3).getPosition())) {
			 leiMingA4 =imageList.get(3).getActivity();
			String imageUrlA4 = imageList.get(3).getImage();
			imageFetcher.loadImage(imageUrlA4, mBtnFour, null);
			try {
				classType = Class.forName(leiMingA4);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			mBtnFour.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingA4);
				}
			});
		}
		 final String leiMingB1;
		 if (imageList.get(4).getPosition().equals("B1")) {
			  leiMingB1 = imageList.get(4).getActivity();
			 String imageUrlB1 = imageList.get(4).getImage();
			 try {
				 classType = Class.forName(leiMingB1);
			 } catch (ClassNotFoundException e1) {
				 e1.printStackTrace();
			 }
			 Log.e(TAG, "B1的地址"+imageUrlB1);
			 // The lower row loads its images through xUtils BitmapUtils, while the banner and the
			 // top row use imageFetcher.
			 bitmapUtils.display(mBtnBone, imageUrlB1);
			 
			 mBtnBone.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View arg0) {
					 shouyeButton(leiMingB1);
				 }
			 });
		 }
		 final String leiMingB2;
		if (imageList.get(5).getPosition().equals("B2")) {
			 leiMingB2 = imageList.get(5).getActivity();
			String imageUrlB2 = imageList.get(5).getImage();
			try {
				classType = Class.forName(leiMingB2);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			bitmapUtils.display(mBtnBtwo, imageUrlB2);
			mBtnBtwo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingB2);
				}
			});
		}
		 final String leiMingB3;
		if (imageList.get(6).getPosition().equals("B3")) {
			 leiMingB3 = imageList.get(6).getActivity();
			String imageUrlB3 = imageList.get(6).getImage();
			try {
				classType = Class.forName(leiMingB3);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			bitmapUtils.display(mBtnBthree, imageUrlB3);
			mBtnBthree.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingB3);
				}
			});
		}
		 final String leiMingB4;
		if (imageList.get(7).getPosition().equals("B4")) {
			 leiMingB4 = imageList.get(7).getActivity();
			String imageUrlB4 = imageList.get(7).getImage();
			try {
				classType = Class.forName(leiMingB4);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			bitmapUtils.display(mBtnBfour, imageUrlB4);
			mBtnBfour.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingB4);
				}
			});
		}
		 final String leiMingB5;
		if (imageList.get(8).getPosition().equals("B5")) {
			 leiMingB5 =imageList.get(8).getActivity();
			String imageUrlB5 = imageList.get(8).getImage();
			try {
				classType = Class.forName(leiMingB5);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			bitmapUtils.display(mBtnBfive, imageUrlB5);
			Log.e(TAG, "B5的地址是："+imageUrlB5);
			mBtnBfive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shouyeButton(leiMingB5);
				}
			});
			// The tenth entry (index 9) is read only when B5 matched, and it must have position
			// "C" for the introduce-flag handling to run.
			if (imageList.get(9).getPosition().equals("C")) {
				
				
				String introduceFlag = SharedPreferencesUtils.getSharedPreferences("introduce_flag", this);
				
				
				if (!INTRODUCE_NO.equals(introduceFlag) ) {
					if(imageList.get(9).getActivity().equals("jifen")) {
					} else if (imageList.get(9).getActivity().equals("jifenbao")) {

					}

					// After this write the flag equals INTRODUCE_NO, so this block is skipped on
					// every later build.
					SharedPreferencesUtils.setSharedPreferences("introduce_flag", INTRODUCE_NO, this);
				}
				
			}
		}
		
		// The header goes onto the inner ListView, and the adapter is set again afterwards.
		ListView mListView = jingXuanListView.getRefreshableView();
		mListView.addHeaderView(headView);
		jingXuanListView.setAdapter(jingXuanGridAdapter);
    }
    
    /**
     * 按钮点击跳转的方法
     * @param className
     */
    private void shouyeButton(String className) {
 		 // Maps a class name from the server's button data to a fixed activity; a name that
 		 // matches no branch does nothing.
 		 if(className.equals("com.android.manpianyi.activity.second.YaoyiyaoActivity")){
    	  	 if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
	    		 Intent intent = new Intent(this,LoginActivity.class);
	    		 intent.putExtra("flag", "yaoyiyao");
	    		 startActivity(intent);
		      }else {
		    	  Intent intent = new Intent(this,YaoyiyaoActivity.class);
		    	  startActivity(intent);
		      }
		 }else if(className.equals("com.android.manpianyi.activity.second.JiukaijiuActivity")){
			 Intent intent = new Intent(this,JiukaijiuActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.PinpaituanActivity")){
			 Intent intent = new Intent(this,PinpaituanActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.HotSaleActivity")){
			 // Hot sale is a tab of the host rather than a separate screen: it switches to tab 3
			 // and highlights the jifen tab image.
			 app.getTabHost().setCurrentTab(3);
			 radioButtonHotChanged();
		 }else if(className.equals("com.android.manpianyi.activity.second.MipcaActivityCapture")){
			 Intent intent = new Intent(this,MipcaActivityCapture.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.MingriyugaoActivity")){
			 Intent intent = new Intent(this,MingriyugaoActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.ShangPinfenleiActivity")){
			 Intent intent = new Intent(this,ShangPinfenleiActivity.class);
              intent.putExtra("extra", "fanhui");
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.SelectLuckyDogActivity")){
			 Intent intent = new Intent(this,SelectLuckyDogActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.NewPersonPrize")){
			 Intent intent = new Intent(this,NewPersonPrize.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.NewPersonJifenBaoActivity")){
			 Intent intent = new Intent(this,NewPersonJifenBaoActivity.class);
			 startActivity(intent);
		 }	else if(className.equals("com.android.manpianyi.activity.second.SpecialDetailActivity")){
			 Intent intent = new Intent(this,SpecialDetailActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.TuesdayActivity")){
			 Intent intent = new Intent(this,TuesdayActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.MobilePriceActivity")){
			 Intent intent = new Intent(this,MobilePriceActivity.class);
			 startActivity(intent);
		 }else if(className.equals("com.android.manpianyi.activity.second.LuckyDetailActivity")){
			// The jid is read from imageList entry 4, whichever button was tapped; if param is not
			// valid JSON or has no "jid", jid stays null and is still sent.
			String param = imageList.get(4).getParam();
			String jid = null;
			try {
				JSONObject jsonObject = new JSONObject(param);
				jid = jsonObject.getString("jid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent=new Intent(this,LuckyDetailActivity.class);
			 intent.putExtra("jid",jid);
			 intent.putExtra("type","1"); 
			startActivity(intent);
		 }else if (className.equals("com.android.manpianyi.activity.second.EveryDaySignActivity")){
			// The sign and shake screens need a uid in preferences; without one, login is opened
			// with a flag naming the target.
			if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))) {
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("flag", "meiriqiandao");
				startActivity(intent);
			}else {
				Intent intent = new Intent(this,EveryDaySignActivity.class);
				startActivity(intent);
			}
		 }
    }
	
	/**
	 * 推送跳转商品详情和提醒
	 */
	private void pushDifferentActivity() {
		// Reads the push value stored on the application; null or empty means there is no push to
		// route.
		value  = app.getValue(); // get reference from application
		if (value == null || value.length() == 0) {}
		else if (value.equals(Constants.YAOYIYAO)) {
			// The login-gated targets share one pattern: with no stored uid, LoginActivity gets a
			// "flag" extra naming the target, otherwise the target opens directly.
			if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
				//判断用户是否登陆，没有登陆则调整到登陆界面
	   		 Intent intent = new Intent(this,LoginActivity.class);
	   		 intent.putExtra("flag", "yaoyiyao");
	   		 startActivity(intent);
				}else {
					Intent in = new Intent(this, YaoyiyaoActivity.class);
					startActivity(in);
				}
		}else if (value.equals(Constants.QIANDAO)) { //每日签到
			if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
				Intent intent = new Intent(this,LoginActivity.class);
	    		 intent.putExtra("flag", "meiriqiandao");
	    		 startActivity(intent);
		      }else {
		    	  Intent in = new Intent(this, EveryDaySignActivity.class);
					startActivity(in);
		      }
		}
		else if(value.equals(Constants.YUGAO)) {
			Intent intent = new Intent(this,MingriyugaoActivity.class);
			startActivity(intent);
		}
		else if(value.equals(Constants.KAIQIANGTIXING)) { //开抢提醒
			if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
				 Intent intent = new Intent(this,LoginActivity.class);
	    		 intent.putExtra("flag", "kaimaitixing");
	    		 startActivity(intent);
		      }else {
		    	  Intent in = new Intent(this, KaimaiRemindActivity.class);
					startActivity(in);
		      }
		}else if(value.equals(Constants.YAOQINGHAOYOU)) {
			if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
				//判断用户是否登陆，没有登陆则调整到登陆界面
	   		 Intent intent = new Intent(this,LoginActivity.class);
	   		 intent.putExtra("flag", "yaoqinghaoyou");
	   		 startActivity(intent);
				}else {
					//判断用户是否登陆，已登陆则调整到邀请好友界面
					Intent in = new Intent(this, YaoqinghaoyouActivity.class);
					startActivity(in);
				} 
			
		}else if(value.equals(Constants.JIFENDUIHUAN)) {
			Intent in = new Intent(this,JiFenDuiHuanActivity.class);
			startActivity(in);
		}else if(value.equals(Constants.PINPAIZHUANQU)) { // 品牌转区
			Intent in = new Intent(this, PinpaizhuanquActivity.class);
			startActivity(in);
		}else if(value.equals(Constants.ZHUANTI)) { // 专题
			Intent in = new Intent(this, SpecialDetailActivity.class);
			startActivity(in);
		}else if(value.equals(Constants.LINGYUANCHOUJIANG)) { // 零元抽奖
			Intent in = new Intent(this, SelectLuckyDogActivity.class);
			startActivity(in);
		}else if(value.equals(Constants.TUESDAY)) {
			Intent in = new Intent(this, TuesdayActivity.class);
			startActivity(in);
		}else if(value.equals(Constants.MOBILEPRICE)) {
			Intent in = new Intent(this, MobilePriceActivity.class);
			startActivity(in);
		}else if(!value.equals(Constants.JIUKUAIJIU)
				&& !value.equals(Constants.PINPAITUAN)
				&& !value.equals(Constants.REXIAOPAIHANG)) { // 纯数字则跳转到商品详情页面

			// Values other than the three excluded constants open the push detail screen only when
			// they are all digits; for example "10086" opens it and "abc" is ignored.
			if( isNumeric(value)) {
				Log.e(TAG, "-----detail"+value);
				
				Intent intent = new Intent(this, PushDetailActivity.class);
				intent.putExtra("value", value);
				startActivity(intent);
			}
			
		}

	}

	/**
	 * The pattern allows zero or more digits and matches() needs the whole string to fit, so "123"
	 * passes, "12a" fails and "" passes; empty values never reach here.
	 */
	private boolean isNumeric(String str){ 
	   Pattern pattern = Pattern.compile("[0-9]*"); 
	   return pattern.matcher(str).matches();    
	} 
	
	    /**
	     * Both branches set the same images, so the result does not depend on count: the home
	     * image is pressed and the others are normal.
	     */
	    private void radioButtonShouChanged(int count) {
	    	if(count == 0){
	    	radioButton_shou.setImageResource(R.drawable.tabbar1_press);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
	    	}else {
	    		radioButton_shou.setImageResource(R.drawable.tabbar1_press);
				radioButton_jiu.setImageResource(R.drawable.tabbar2);
				radioButton_jifen.setImageResource(R.drawable.tabbar4);
				radioButton_person.setImageResource(R.drawable.tabbar5);
			}
		}
		/**
		 * Both branches set the same images: the jiu tab is pressed and the home, jifen and person
		 * tabs are normal.
		 */
		private void radioButtonJiuChanged(int count) {
			if(count == 0){
				radioButton_shou.setImageResource(R.drawable.tabbar1);
				radioButton_jiu.setImageResource(R.drawable.tabbar2_press);
				radioButton_jifen.setImageResource(R.drawable.tabbar4);
				radioButton_person.setImageResource(R.drawable.tabbar5);
			} else {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2_press);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
			}
		}
		private void radioButtonPinpaiChanged(int count) {
			if(count == 0){
				radioButton_shou.setImageResource(R.drawable.tabbar1);
				radioButton_jiu.setImageResource(R.drawable.tabbar2);
				radioButton_jifen.setImageResource(R.drawable.tabbar4);
				radioButton_person.setImageResource(R.drawable.tabbar5);
				
			} else {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4);
			radioButton_person.setImageResource(R.drawable.tabbar5);
			}
		}
		/**
		 * Used for the hot-sale shortcut; it shows the jifen tab image as pressed to match
		 * switching to tab 3.
		 */
		private void radioButtonHotChanged() {
			radioButton_shou.setImageResource(R.drawable.tabbar1);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			radioButton_jifen.setImageResource(R.drawable.tabbar4_press);
			radioButton_person.setImageResource(R.drawable.tabbar5);
		}

		

			// 无论点击位置如何，始终返回 true，即按下时总是隐藏输入法
			private boolean isShouldHideInput(View v, MotionEvent event) {
				// Only an EditText reaches the bounds test, and both of its outcomes return true,
				// so any non-null view gets true.
				if ((v != null) && (v instanceof EditText)) {
					int[] l = { 0, 0 };
					v.getLocationInWindow(l);
					int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
							+ v.getWidth();
					if (event.getX() > left && event.getX() < right
							&& event.getY() > top && event.getY() < bottom) {
						return true;
					} else {
						return true;
					}
				}
				return true;
			}

			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// On each finger-down while some view has focus, the keyboard is hidden before the
				// event reaches the normal touch handling.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					View v = getCurrentFocus();
					if (v != null && isShouldHideInput(v, ev)) {
						hideSoftInput(v.getWindowToken());
					}
				}
				return super.dispatchTouchEvent(ev);
			}

			/**
			 * A null token means the view is not attached to a window, so there is nothing to
			 * hide.
			 */
			private void hideSoftInput(IBinder token) {
				if (token != null) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly,
					// and hides it if it appeared implicitly.
					im.hideSoftInputFromWindow(token,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
				
}
