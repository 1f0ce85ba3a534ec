/*
 * A ViewPager subclass that adds no behaviour. PullToRefreshViewPager creates it as its horizontal
 * inner view, passing along the container's XML attributes.
 */
package com.alsavo.baseui.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * PullToRefreshViewPager 中可刷新的横向 ViewPager
 */
public class PTRViewPager extends ViewPager {
    public PTRViewPager(Context context) {
        super(context);
    }

    public PTRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
