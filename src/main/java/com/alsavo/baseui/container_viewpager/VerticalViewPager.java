/*
 * Turns ViewPager's horizontal paging into vertical paging. Touch coordinates are swapped, so an
 * upward drag looks like a leftward drag to ViewPager. The page transformer cancels the horizontal
 * slide and moves each page by its height instead. The scroll checks report vertical scrolling
 * only, based on the current page and the adapter's count.
 */
package com.alsavo.baseui.container_viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager: 页面按位置竖向排列, 触摸事件交换 x/y 后交给 ViewPager 处理.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 抵消 ViewPager 的横向位移, 改为按页高竖向位移
     */
    static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // Position 0.5 gives a translationX of minus half the width, which cancels the
                // pager's slide. It also gives a translationY of half the height, so the next page
                // sits halfway below.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * 把竖向的滑动换成 ViewPager 能识别的横向滑动
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Each axis is mapped in proportion: on a 1080x1920 view, a touch at y 960 becomes x
            // 540. Applying the swap twice restores the original point.
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // 还原坐标, 子控件收到原始事件
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * 竖向: 向上 (direction > 0) 时看是否还有下一页
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (getAdapter() == null) {
            return false;
        }
        // With three pages and page 2 shown, direction > 0 returns false and direction < 0 returns
        // true.
        return direction > 0 ? getCurrentItem() < getAdapter().getCount() - 1 : getCurrentItem() > 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
