/*
 * Pages through a fixed list of prepared views. Each view is added to the container when its page
 * is created and removed by position when it is destroyed. The view itself is the page's key
 * object, which isViewFromObject compares by identity. A tap on the last page opens MainActivity
 * and finishes the host activity.
 */
package com.android.manpianyi.adapter.second;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.manpianyi.activity.MainActivity;

import java.util.List;

/**
 * 导航页：每页一张图，点击最后一页进入主界面
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// Only the last index gets the listener; with a single view, that one page is also the
		// last.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, MainActivity.class));
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
