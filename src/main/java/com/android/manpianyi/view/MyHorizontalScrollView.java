/*
 * Makes HorizontalScrollView's protected scroll metrics public so a navigation bar can work out
 * where to scroll; each getter forwards to one compute method or to getScrollX.
 */
package com.android.manpianyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 分类导航条的横向滚动视图，公开滚动范围和位置
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 可见部分的宽度 */
	public int getScrollExtent() {
		return computeHorizontalScrollExtent();
	}

	/** 已滚过的距离 */
	public int getScrollOffset() {
		return computeHorizontalScrollOffset();
	}

	/** 当前滚动位置 */
	public int getCurScrollLoc() {
		return getScrollX();
	}

	/** 内容的总宽度 */
	public int getScrollRange() {
		// The furthest scroll position is this range minus the extent.
		return computeHorizontalScrollRange();
	}
}
