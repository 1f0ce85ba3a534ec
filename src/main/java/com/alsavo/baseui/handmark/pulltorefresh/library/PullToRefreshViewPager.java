/*
 * Gives PullToRefreshBase a horizontal PTRViewPager built from the container's XML attributes. It
 * judges each end from the PagerAdapter and the current item.
 */
package com.alsavo.baseui.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * 横向 ViewPager 的拉动刷新: 在第一页向右拉刷新, 在最后一页向左拉加载更多
 */
public class PullToRefreshViewPager extends PullToRefreshBase<PTRViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PTRViewPager createRefreshableView(Context context, AttributeSet attrs) {
        PTRViewPager viewPager = new PTRViewPager(context, attrs);
        // Sets the fixed id android.R.id.list, replacing any id taken from the shared attributes.
        viewPager.setId(android.R.id.list);
        return viewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        PTRViewPager pager = getRefreshableView();
        PagerAdapter adapter = pager.getAdapter();
        // No adapter counts as being at the start; otherwise only item 0 allows a pull to the
        // right.
        return adapter == null || pager.getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        PTRViewPager pager = getRefreshableView();
        PagerAdapter adapter = pager.getAdapter();
        // An empty adapter gives getCount() - 1 = -1, which the current item 0 never equals, so
        // only a pull from the start is possible there.
        return adapter != null && pager.getCurrentItem() == adapter.getCount() - 1;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }
}
