/*
 * Runs a paged introduction. onCreate turns each of the four drawables in pics into a stretched
 * ImageView, hands the list to ViewPagerAdapter and listens for page changes. When a page is
 * selected, onPageSelected stores its index in currentIndex through setCurDot and logs it.
 */
package com.android.manpianyi.activity.second;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.manpianyi.R;
import com.android.manpianyi.adapter.second.ViewPagerAdapter;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页
 */
public class IntroduceActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/** 每个页面显示的图 */
	private static final int[] pics = { R.drawable.introduce_1,
			R.drawable.introduce_2, R.drawable.introduce_3,
			R.drawable.introduce_4 };
	/** 每个页面显示的图 */
	private static final int[] pic2s = { R.drawable.introduce_1,
			R.drawable.introduce_two, R.drawable.introduce_three,
			R.drawable.introduce_four };
	/** 底部小点 */
	private ImageView[] dots;
	/** 当的位置 */
	private int currentIndex;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 图片资源 */
	private List<View> views;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	
	private static final String TAG = "IntroduceActivity";
	
	private Button btn_qqun;
    private Tencent mTencent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_introduce);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽
		screenWidth = dm.widthPixels;
		views = new ArrayList<View>();
		// The same wrap-content params are shared by every page image.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// There is one page per entry in pics, in order; FIT_XY stretches each image to the view's
		// bounds regardless of aspect ratio.
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			iv.setImageResource(pics[i]);
			views.add(iv);
		}
		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views, this);
		vp.setAdapter(vpAdapter);
		// Registering this activity as the listener keeps currentIndex in step with the visible
		// page.
		vp.setOnPageChangeListener(this);
		vp.setOnClickListener(this);
		initDots();
	}

	/**
	 * 初始化控制小点
	 */
	private void initDots() {
	}

	/**
	 * 设置当前页
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		// Positions outside the pages are ignored: with four images only 0 to 3 move the pager, so
		// 4 or -1 returns at once.
		if (position < 0 || position >= pics.length) {
			return;
		}
		// 通过设置 容器对象的list里的位置，从而控制其显示的位置
		vp.setCurrentItem(position);
	}

	/**
	 * 设置控制小点位置
	 * 
	 * @param positon
	 */
	private void setCurDot(int positon) {
		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Logs the pager's scroll state (idle, dragging or settling) each time it changes.
		Log.i(TAG,"onPageScrollStateChanged  arg0 = "+arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		setCurDot(arg0);
		Log.i(TAG,"onPageSelected  arg0 = "+arg0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
