/*
 * Pager adapter over a caller-supplied list of fragments: page i is fragments.get(i) and the page
 * count is the list's size.
 */
package com.android.manpianyi.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分类页的 ViewPager 适配器：每页一个 Fragment
 */
public class ContentViewPager extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public ContentViewPager(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
