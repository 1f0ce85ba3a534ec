/*
 * ViewPager that advances one page on a main-thread Handler. startAutoScroll posts scrollTask,
 * which moves one page and reposts itself after interval while auto-scroll stays on;
 * stopAutoScroll removes it. Touch handling pauses scrolling on finger down and restarts it on up
 * or cancel, but only when the pause came from a touch.
 */
package com.alsavo.component.layout.component.view.slider.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：每隔 interval 毫秒翻到下一页；cycle 为 true 时最后一页之后回到第一页。
 * 手指按住时暂停，松开后继续。
 */
public class AutoScrollViewPager extends ViewPager {
	public static final long DEFAULT_INTERVAL = 3000;

	private long interval = DEFAULT_INTERVAL;
	private boolean isCycle = true;
	private boolean isAutoScroll;
	private boolean isStoppedByTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reads interval when reposting, so a setInterval call applies from the next tick.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Dropping any pending task first keeps repeated starts from stacking ticks.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// For example, with 3 pages and page 2 showing, next is 3, so with cycle on it jumps to 0
		// without animation; otherwise it stays put.
		if (next >= count) {
			if (isCycle) {
				setCurrentItem(0, false);
			}
			return;
		}
		setCurrentItem(next, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStoppedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
			isStoppedByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}
}
