/*
 * Gives PullToRefreshBase a vertical FlipViewController built from the container's XML attributes.
 * It judges each end from the adapter and the selected page.
 */
package com.alsavo.baseui.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.alsavo.baseui.flip.FlipViewController;

/**
 * 翻页视图的拉动刷新: 在第一页下拉刷新, 在最后一页上拉加载更多
 */
public class PullToRefreshFlipViewPager extends PullToRefreshBase<FlipViewController> {

    public PullToRefreshFlipViewPager(Context context) {
        super(context);
    }

    public PullToRefreshFlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FlipViewController createRefreshableView(Context context, AttributeSet attrs) {
        FlipViewController flipView = new FlipViewController(context, attrs);
        // Sets the fixed id android.R.id.list, replacing any id taken from the shared attributes.
        flipView.setId(android.R.id.list);
        return flipView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        FlipViewController flipView = getRefreshableView();
        // No adapter counts as being at the start, so an empty view can still be pulled down;
        // otherwise only page 0 qualifies.
        return flipView.getAdapter() == null || flipView.getSelectedItemPosition() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        FlipViewController flipView = getRefreshableView();
        // With no adapter the end is never ready. With an empty adapter, getCount() - 1 is -1, so
        // only a pull from the start is possible. With one page, both ends are ready and the drag
        // direction decides.
        return flipView.getAdapter() != null && flipView.getSelectedItemPosition() == flipView.getAdapter().getCount() - 1;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
