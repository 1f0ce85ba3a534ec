/*
 * Gives PullToRefreshBase a vertical VerticalViewPager built from the container's XML attributes.
 * It judges each end from the PagerAdapter and the current item.
 */
package com.alsavo.baseui.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.alsavo.baseui.container_viewpager.VerticalViewPager;

/**
 * 竖向 ViewPager 的拉动刷新: 在第一页下拉刷新, 在最后一页上拉加载更多
 */
public class PullToRefreshVerticalViewPager extends PullToRefreshBase<VerticalViewPager> {

    public PullToRefreshVerticalViewPager(Context context) {
        super(context);
    }

    public PullToRefreshVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected VerticalViewPager createRefreshableView(Context context, AttributeSet attrs) {
        VerticalViewPager viewPager = new VerticalViewPager(context, attrs);
        // Sets the fixed id android.R.id.list, replacing any id taken from the shared attributes.
        viewPager.setId(android.R.id.list);
        return viewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        VerticalViewPager pager = getRefreshableView();
        // No adapter counts as being at the start, so an empty pager can still be pulled down;
        // otherwise only item 0 qualifies.
        return pager.getAdapter() == null || pager.getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        VerticalViewPager pager = getRefreshableView();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the end is never ready. An empty adapter gives getCount() - 1 = -1,
        // which item 0 never equals. With one page, both ends are ready and the drag direction
        // decides.
        return adapter != null && pager.getCurrentItem() == adapter.getCount() - 1;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
