/*
 * Shows a paged grid of gifts that can be redeemed with points, and a button that starts joining a
 * group through an external app. DataUtils.getLiPin fetches gifts 20 per page and posts each
 * result to mHandlerForLiPin, which appends them to lipinList and refreshes the adapter, or shows
 * a no-network panel on error. Pull-down refresh, and onResume after the refresh interval, reset
 * page to 1 and clear the list first; reaching the last visible item asks for the next page until
 * mTotalPage. A separate HTTP request fills sList, which the join button reads. Tapping a gift
 * opens GiftDetailsActivity with that gift's fields as extras.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.android.manpianyi.adapter.JiFenGridAdapter;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.LiPin;
import com.android.manpianyi.model.second.Parent;
import com.android.manpianyi.model.second.SignList;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class JiFenDuiHuanActivity extends Activity implements View.OnClickListener{

	private static String TAG = "JiFenDuiHuanActivity";
	
	/**
	 * Static, so the time of the last gift request outlives this activity instance; onResume
	 * compares it against Constants.FRESH_INTERVAL to decide whether to reload from page one.
	 */
	private static long mLastRequestTime = 0;
	
	private Button button_back;
	
	private LinearLayout mLayoutListView, mLayoutGridVeiw;
	private PullToRefreshGridView jiFenGv;
	private Button mBtnRight;
	private Button mBtnJIFenBao;
	private ImageFetcher imageFetcher;
	private JiFenGridAdapter jiFenGridAdapter;
	private LinearLayout loading;
	private ManPianYiApplication app;
	private RelativeLayout noNetRl;
	
	/**
	 * 1-based number of the most recent page requested; set back to 1 by pull-to-refresh and by
	 * onResume after the interval, and raised by one each time the last grid item becomes visible.
	 */
	private int page = 1;
	
	// 显示多个礼品的集合
	private LinkedList<LiPin> lipinList = new LinkedList<LiPin>();

	private boolean isGridShow = true;	
	
	/**
	 * Receives each DataUtils.getLiPin result: what 0 carries a LinkedList of gifts in obj and the
	 * total page count in arg1, and what 2 signals a network error; any other code only hides the
	 * loading views.
	 */
	private Handler mHandlerForLiPin = new Handler(){
		public void handleMessage(Message msg) {
			// Every reply ends up here, so the spinner and the pull-to-refresh animation are
			// stopped whatever the outcome.
			loading.setVisibility(View.GONE);
			jiFenGv.onRefreshComplete();
			if (msg.what == 0) {
				if ((LinkedList<LiPin>) msg.obj != null) {
					mTotalPage = msg.arg1;
					Log.i(TAG, "total = " + mTotalPage);
					// Appends rather than replaces, because pages arrive one at a time; the paths
					// that restart from page one clear lipinList before requesting.
					lipinList.addAll((LinkedList<LiPin>) msg.obj);
					jiFenGridAdapter.setData(lipinList);
					jiFenGv.setVisibility(View.VISIBLE);
					jiFenGridAdapter.notifyDataSetChanged();
				}
				noNetRl.setVisibility(View.GONE);
			}else if(2 == msg.what){
				Toast.makeText(JiFenDuiHuanActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				noNetRl.setVisibility(View.VISIBLE);
				jiFenGv.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenduihuan);
		
		// 初始化图片imagefetcher
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		PushAgent.getInstance(this).onAppStart();
		
		// initialData stamps mLastRequestTime here, so the onResume that follows at once sees an
		// interval near zero and does not request page one a second time.
		initialData();
		initialView();
		// Runs alongside the gift request; the join button does nothing until this reply has
		// filled sList.
		getJoinQ();
	}

	
	@Override
	protected void onResume() {
		int size = lipinList.size();
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - mLastRequestTime;
		// Example: if Constants.FRESH_INTERVAL were 60000 and the user came back after 90 seconds,
		// the list would be cleared and page 1 fetched again; after 30 seconds the current list
		// would be kept.
		if (interval > Constants.FRESH_INTERVAL) {
			Log.i(TAG, "tab switch fresh data");
			page = 1;
			lipinList.clear();
			// The adapter is notified right after clearing so the grid stops showing rows for
			// items no longer in lipinList.
			jiFenGridAdapter.notifyDataSetChanged();
			initialData();
		}
		
		super.onResume();
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes pending cached images out each time the activity leaves the foreground.
		if (imageFetcher != null) {
			imageFetcher.flushCache();
		}
		
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
	}

	/**
	 * Closes the image cache opened in onCreate and resets the application-wide value, which
	 * LoadingActivity fills from launch extras, to an empty string.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
		
		((ManPianYiApplication)getApplication()).setValue("");
	}

	/**
	 * Requests the current page of all gifts, 20 per page, with results posted to
	 * mHandlerForLiPin, and stamps the time onResume checks. It does not clear lipinList, so a
	 * retry re-requests the current page and appends to what is already shown.
	 */
	private void initialData(){
		mLastRequestTime = System.currentTimeMillis();
		DataUtils.getLiPin(-1, "all", page, 20, mHandlerForLiPin);
		
	}

	public void initialView(){
		TextView  titleTv = (TextView)findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.dui_huan));
		
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		// Stays visible until the first handler message arrives and hides it.
		loading.setVisibility(View.VISIBLE);
		
		noNetRl = (RelativeLayout)findViewById(R.id.rl_no_network);
		Button retryBtn = (Button)findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		
		mLayoutGridVeiw = (LinearLayout) findViewById(R.id.layout_grid);
		
		mBtnRight = (Button)findViewById(R.id.btn_header_right);
		mBtnRight.setVisibility(View.GONE);
		mBtnRight.setBackgroundResource(R.drawable.top_bar_zhanshi_lie_selector);
		mBtnRight.setOnClickListener(this);
		
		//返回按钮
		button_back = (Button)findViewById(R.id.btn_header_left);
		button_back.setVisibility(View.VISIBLE);
		button_back.setBackgroundResource(R.drawable.top_bar_back_selector);
		button_back.setOnClickListener(this);
		
		// 加入qq群
		mBtnJIFenBao = (Button)findViewById(R.id.jifen_jifenbao);
		mBtnJIFenBao.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 群信息在网络请求返回前为空
				if (sList != null && !sList.isEmpty()) {
					// Only the first entry of the group list is used.
					joinQQGroup(sList.get(0).getType_uri());
				}
			}
		});
				
		jiFenGv = (PullToRefreshGridView) findViewById(R.id.gv_jingxuan_grid);


		jiFenGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<GridView> refreshView) {
			
				// Pull-down restarts from page one: the list is cleared and the adapter notified
				// before the request, so the new page replaces the old data instead of extending
				// it.
				page = 1;
				lipinList.clear();
				jiFenGridAdapter.notifyDataSetChanged();
				mLastRequestTime = System.currentTimeMillis();
				DataUtils.getLiPin(-1, "all", page, 20, mHandlerForLiPin);
			}
			
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
			}
		});
		
		jiFenGv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				// page stops at mTotalPage; once it is reached, every trigger returns without a
				// request.
				if(page >= mTotalPage){
					Log.i(TAG, "have reach last page");
					return;
				}
				// Example: with mTotalPage 3, successive last-item events request pages 2 and 3,
				// then stop. Because mTotalPage starts at 1, no further page is requested until a
				// reply has set the real total.
				++ page;
				mLastRequestTime = System.currentTimeMillis();
				DataUtils.getLiPin(-1, "all", page, 20, mHandlerForLiPin);
			}
		});
		
		// The adapter gets the shared ImageFetcher, so thumbnails use the memory cache sized in
		// onCreate.
		jiFenGridAdapter = new JiFenGridAdapter(this, app);
		jiFenGridAdapter.setmImageFetcher(imageFetcher);
		jiFenGv.setAdapter(jiFenGridAdapter);
		
		jiFenGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes lipinList directly; the handler gives this same list to the
				// adapter's setData, so grid positions and list indexes match.
				Intent intent = new Intent(JiFenDuiHuanActivity.this, GiftDetailsActivity.class);
				intent.putExtra("lipinid", lipinList.get(position).getLipinid());
				intent.putExtra("title", lipinList.get(position).getTitle());
				intent.putExtra("logo", lipinList.get(position).getImg_210());
				intent.putExtra("jifen", lipinList.get(position).getNeedscore());
				intent.putExtra("level", lipinList.get(position).getLevelstr());
				intent.putExtra("price", lipinList.get(position).getPrice());
				intent.putExtra("duihuanNo", lipinList.get(position).getAllnum());
				intent.putExtra("yiduihuanNo", lipinList.get(position).getDuihuannum());
				JiFenDuiHuanActivity.this.startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Total page count from arg1 of the last successful reply; caps paging in onLastItemVisible.
	 */
	private int mTotalPage = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
				if(true == isGridShow){
					isGridShow = true;
					mBtnRight.setBackgroundResource(R.drawable.top_bar_zhanshi_grid_selector);
					mLayoutListView.setVisibility(View.GONE);
					mLayoutGridVeiw.setVisibility(View.VISIBLE);
					jiFenGridAdapter.notifyDataSetChanged();
				}else{
					isGridShow = false;
					mBtnRight.setBackgroundResource(R.drawable.top_bar_zhanshi_lie_selector);
					mLayoutGridVeiw.setVisibility(View.GONE);
					mLayoutListView.setVisibility(View.VISIBLE);
					jiFenGridAdapter.notifyDataSetChanged();
				}
			break;
		// Retries with the current page number and without clearing the list.
		case R.id.btn_retry_net:
			initialData();
			break;
		default:
			break;
		}
	}

	//加入qq群
	ArrayList<SignList> sList;
	/**
	 * Fetches the global configuration with a GET and keeps its sign list in sList. On failure
	 * nothing is set, so sList stays null and the join button stays inert.
	 */
	public void getJoinQ(){
		HttpUtils utils = new HttpUtils();
		String url = "http://api.shop.example/api/mpy/v3/global.php?&pwd=YOUR_API_PASSWORD&version=2.4.1";
			utils.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Gson gson = new Gson();
					Parent parent= gson.fromJson(result.result, Parent.class);
					// Reads the sign list from the data.global object of the parsed reply.
					sList = parent.getData().getGlobal().getSignlist();
				}
			});
	}
	/****************
	 * 发起添加群流程，呼起手Q客户端申请加群
	 * 
	 * @param key
	 *            加群的key（实际使用sList中第一项的地址）
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败    
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		    // The URI from the first list entry is handed to the system, which starts whatever
		    // installed app handles its scheme.
		    intent.setData(Uri.parse(sList.get(0).getType_uri()));
		    		// 此Flag可根据具体产品需要自定义     
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    boolean retValue = false;
		    // If no installed app can handle the URI, startActivity throws and the method returns
		    // false.
		    try {
		    	startActivity(intent);   
		    	retValue = true; 
		    } catch (Exception e) { 
		    	retValue = false; 
		    }	    
		    return retValue;
	}	
	
}
