/*
 * ViewPager that moves ahead one page per interval while auto scrolling is on. startAutoScroll
 * posts a delayed message, and each message scrolls once and then posts the next, so a single
 * message chain drives the timer. Detaching from the window removes the pending message. Attaching
 * restarts the chain only if startAutoScroll was called before.
 */
package com.android.manpianyi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 定时自动翻页的 ViewPager（首页 banner）
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;

	/** 翻页间隔，毫秒 */
	private long interval = 3000;
	/** 到最后一页后是否回到第一页 */
	private boolean isCycle = true;
	/** 是否已开启自动翻页 */
	private boolean isAutoScroll = false;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				scrollOnce();
				// Reposting from here keeps the timer running; the removeMessages calls in
				// startAutoScroll and onAttachedToWindow keep a second chain from starting.
				sendEmptyMessageDelayed(SCROLL_WHAT, interval);
			}
		};
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			handler.removeMessages(SCROLL_WHAT);
			handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}

	private void scrollOnce() {
		// With no adapter or only one page there is nothing to move to, but the chain keeps
		// ticking.
		if (getAdapter() == null || getAdapter().getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < getAdapter().getCount()) {
			setCurrentItem(next);
		} else if (isCycle) {
			// With 3 pages the order runs 0, 1, 2 and then back to 0; with isCycle false the pager
			// stays on page 2, and later ticks change nothing.
			setCurrentItem(0);
		}
	}
}
