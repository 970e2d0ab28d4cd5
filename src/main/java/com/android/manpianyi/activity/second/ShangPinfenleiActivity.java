/*
 * Shows the product categories as a row of navigation tabs above a swipeable pager, one page per
 * category. initData asks DataUtils for the category list, and the reply comes back to mHander,
 * which fills mGoodsCategoryList, refreshes the navigation fragment and builds the pager adapter.
 * The tabs and the pager follow each other: tapping a tab calls selector, which moves the pager,
 * and each page change re-highlights the tab and flings the tab strip. Category broadcasts jump to
 * fixed page indices, and one that arrives before the adapter exists is held in mAskedCategory and
 * replayed once the pages are set. Back actions return the application's shared TabHost to tab 0.
 */
package com.android.manpianyi.activity.second;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.second.ShangpinLeibie;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.MyLog;
import com.android.manpianyi.view.ContentViewPager;
import com.android.manpianyi.view.NavigationFragment;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分类
 */
public class ShangPinfenleiActivity extends FragmentActivity implements NavigationFragment.onSelectorNavigationListener,View.OnClickListener {

	private static final String TAG = "ShangPinfenleiActivity";
	private ViewPager viewPager;// 页卡内容

	/**
	 * Index of the page selected before the current one, starting at 0; onPageSelected compares it
	 * with the new index to pick the fling direction.
	 */
	private int lastItem;
	private ContentViewPager adapter;
	/**
	 * This and the other scroll metrics below are read again from the tab strip's scroll view on
	 * every page selection.
	 */
	private int scrollOffset;
	private int curScrollLoc;
	private TabHost tabHost;
	private ImageView radioButton_shou;
	private ImageView radioButton_jiu;
	private Button mBtnBack;
	private Button btn_right;
	private int ScrollExtent;
	private int ScrollRange; 
	/**
	 * The "type" intent extra; a value of "1" makes onBackPressed finish this activity.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shangpinfenlei);
		MyLog.i("ShangPinfenleiActivity", "OK");
		// initData starts the category request here, but the reply is handled through mHander,
		// which also uses viewPager and mNavigationFragment; both are assigned further down in
		// this method.
		initView();
		initData();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		viewPager = (ViewPager) findViewById(R.id.viewpager_infomation);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.BROAD_NANZHUANG);
		filter.addAction(Constants.BROAD_NVZHUANG);
		filter.addAction(Constants.BROAD_XIEBAO);
		filter.addAction(Constants.BROAD_QITA);
		filter.addAction(Constants.BROAD_JIAJU);
		filter.addAction(Constants.BROAD_MUYING);
		// Registered for six category actions and unregistered in onDestroy, so the receiver lives
		// exactly as long as the activity.
		registerReceiver(mResReceiver, filter);
		type = getIntent().getStringExtra("type");

		Log.e(TAG, "type的值为:--------------------"+type);
		mNavigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation);
		// The list is still empty here; mHander later fills this same list instance and passes it
		// in again.
		mNavigationFragment.setNavs(mGoodsCategoryList);
		mNavigationFragment.setOnSelectorNavigationListener(this);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "category");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		cacheParams.diskCacheEnabled = false;
		PushAgent.getInstance(this).onAppStart();


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {	
				// Every tab is reset to white with black text, and then only the selected one gets
				// bg_view and red text, so exactly one tab looks active. This requires getList()
				// to have an entry at every page index.
				for (int i = 0; i < mNavigationFragment.getList().size(); i++) {		
					mNavigationFragment.getList().get(i).setBackgroundColor(Color.WHITE);
					mNavigationFragment.getList().get(i).setTextColor(Color.BLACK);
				}
				mNavigationFragment.getList().get(arg0).setBackgroundResource(R.drawable.bg_view);
				mNavigationFragment.getList().get(arg0).setTextColor(Color.rgb(244, 52, 26));
				ScrollExtent = mNavigationFragment.getHorizontalScrollView().getScrollExtent();
				scrollOffset = mNavigationFragment.getHorizontalScrollView().getScrollOffset();
				curScrollLoc = mNavigationFragment.getHorizontalScrollView().getCurScrollLoc();
				ScrollRange= mNavigationFragment.getHorizontalScrollView().getScrollRange();
				//向右滑，快速滚动
				if (arg0 > lastItem) {
					mNavigationFragment.getHorizontalScrollView().fling(800);
				}
				//向左滑，快速滚动
				if (arg0 < lastItem) {
					mNavigationFragment.getHorizontalScrollView().fling(-800);
				} 
				lastItem = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setCurrentItem(0);
	}



	private NavigationFragment mNavigationFragment;


	/**
	 * The TabHost and the two tab icons come from the application object, so the changes made in
	 * the back handlers show up in the app's main tabs.
	 */
	private void initView() {
		tabHost = ((ManPianYiApplication) getApplication()).getTabHost();
		radioButton_shou = ((ManPianYiApplication) getApplication()).getRadioButton_shou();
		radioButton_jiu = ((ManPianYiApplication) getApplication()).getRadioButton_jiu();
		TextView tvTitle=(TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(R.string.title_shangpinfeilei);
		btn_right = (Button)findViewById(R.id.btn_header_right);
		btn_right.setVisibility(View.INVISIBLE);
		mBtnBack = (Button) findViewById(R.id.btn_header_left);
		String str =getIntent().getStringExtra("extra");
		// The back button is shown only when the "extra" extra is "fanhui", but its click listener
		// is attached in every case.
		if(str!=null&&str.equals("fanhui")){
			mBtnBack.setVisibility(View.VISIBLE);
		}
		mBtnBack.setBackgroundResource(R.drawable.top_bar_back_selector);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When the extra is "fanhui", the activity finishes; in every case tab 0 becomes current,
		// with the first icon pressed and the second normal. Because the method returns false for
		// every key, no key is reported as handled.
		if(keyCode==KeyEvent.KEYCODE_BACK ){		
			String str =getIntent().getStringExtra("extra");
			if(str!=null&&str.equals("fanhui")){
				mBtnBack.setVisibility(View.VISIBLE);
				finish();
			}
			tabHost.setCurrentTab(0);
			radioButton_shou.setImageResource(R.drawable.tabbar1_press);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
		}
		return false;
	}

	@Override
	public void onBackPressed(){
		// finish() does not return early, so the tab switch below runs whether or not the activity
		// was closed.
		if(type!=null && type.equals("1")){
			finish();
		}
		tabHost.setCurrentTab(0);
		radioButton_shou.setImageResource(R.drawable.tabbar1_press);
		radioButton_jiu.setImageResource(R.drawable.tabbar2);

	}

	private void initData(){
		DataUtils.getShangpinLiebie(mHander);
	}

	
	/**
	 * what 0 carries a LinkedList of categories in obj; what 2 shows the network error toast; any
	 * other value is ignored.
	 */
	private Handler mHander = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				LinkedList<ShangpinLeibie> temmpGoodsCategoryList = (LinkedList<ShangpinLeibie>) msg.obj;
				if(temmpGoodsCategoryList != null){
					// clear plus addAll keeps the same list instance that the navigation fragment
					// already holds. An empty reply clears it without refreshing the tabs or
					// setting an adapter.
					mGoodsCategoryList.clear();
					mGoodsCategoryList.addAll(temmpGoodsCategoryList);
					Log.e(TAG, "-1111--"+mGoodsCategoryList.size());
					if(mGoodsCategoryList.size() != 0){
						mNavigationFragment.setNavs(mGoodsCategoryList);
						mNavigationFragment.getNavigationAdapter().notifyDataSetChanged();
						// Adds one CategoryDetailFragment to list for each category, in the same
						// order, so page i shows category i.
						initViewPager(mGoodsCategoryList.size());
						adapter = new ContentViewPager(getSupportFragmentManager(),list);
						adapter.notifyDataSetChanged();
						viewPager.setAdapter(adapter);
						// With the adapter now set, onReceive takes its page-switching branch.
						// Clearing the field afterwards means a held broadcast is replayed only
						// once.
						if (mAskedCategory != null) {
							mResReceiver.onReceive(ShangPinfenleiActivity.this, mAskedCategory);
							mAskedCategory = null;
						}
					}
				}
			}else if(2 == msg.what){
				Toast.makeText(ShangPinfenleiActivity.this, ShangPinfenleiActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void selector(ShangpinLeibie shangpin, int position) {
		// Moving the pager to a different page also triggers onPageSelected, which sets the tab
		// backgrounds and the fling. Only text colors are set here.
		viewPager.setCurrentItem(position);
		for (int i = 0; i < mNavigationFragment.getList().size(); i++) {		
			mNavigationFragment.getList().get(i).setTextColor(Color.BLACK);
		}
		mNavigationFragment.getList().get(position).setTextColor(Color.rgb(244, 52, 26));
	}

	private ArrayList<ShangpinLeibie> mGoodsCategoryList=new ArrayList<ShangpinLeibie>();
	/**
	 * Page fragments handed to ContentViewPager; they are filled by initViewPager.
	 */
	List<Fragment> list = new ArrayList<Fragment>();
	private void initViewPager(int size){
		for(int i = 0;i < size; i++){
			Fragment fragmentNv = CategoryDetailFragment.instance(mGoodsCategoryList.get(i),this,(ManPianYiApplication) getApplication());
			list.add(fragmentNv);
		}
	}

	/** A category asked for before the pages were set; turned to once they are. */
	private Intent mAskedCategory;
	/**
	 * Each action maps to a fixed page index, whatever order the categories arrive in: NVZHUANG 0,
	 * NANZHUANG 1, XIEBAO 2, JIAJU 3, MUYING 5, QITA 9. For QITA the tab strip is also flung hard
	 * to the right.
	 */
	private BroadcastReceiver mResReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Before an adapter is set, only the latest intent is kept; an earlier held one is
			// overwritten.
			if (intent != null && viewPager.getAdapter() == null) {
				mAskedCategory = intent;
			} else if (intent != null) {
				String Action = intent.getAction();
				if (Constants.BROAD_NANZHUANG.equals(Action)) {
					viewPager.setCurrentItem(1);
				}else if (Constants.BROAD_NVZHUANG.equals(Action)) {
					viewPager.setCurrentItem(0);
				}else if (Constants.BROAD_XIEBAO.equals(Action)) {
					viewPager.setCurrentItem(2);
				}else if (Constants.BROAD_QITA.equals(Action)) {
					viewPager.setCurrentItem(9);
					mNavigationFragment.getHorizontalScrollView().fling(1800);
				}else if (Constants.BROAD_JIAJU.equals(Action)) {
					viewPager.setCurrentItem(3);
				}else if (Constants.BROAD_MUYING.equals(Action)) {
					viewPager.setCurrentItem(5);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			// finish() only schedules closing, so the tab switch below still runs.
			finish();
			tabHost.setCurrentTab(0);
			radioButton_shou.setImageResource(R.drawable.tabbar1_press);
			radioButton_jiu.setImageResource(R.drawable.tabbar2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// The analytics SDKs are paused before super.onPause and resumed after super.onResume.
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		/**解除广播*/
		unregisterReceiver(mResReceiver);
		super.onDestroy();
	}

}
