/*
 * Wraps a DDRecyclerView in a SwipeRefreshLayout and adds loading, empty and failure covers, at
 * most one of which is shown at a time; a single DataLoadListener drives all loading. Every
 * refresh request (swipe, refreshData, autoLoad, failure retry) ends in loadData(true). Reaching
 * the end of the list schedules mLoadMoreRunnable, which calls loadData(false). The caller sets
 * mCanLoadMore and may set mIsLoadingMore. The runnable also sets mIsLoadingMore, and updateCover,
 * showFailure and loadMoreComplete clear it. The caller reports each outcome through
 * refreshComplete, updateCover, showEmpty or showFailure.
 */
package com.alsavo.baseui.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DDRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.baseui.listview.CoverFrameLayout;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.zoomview.Zoomable;

/**
 * 带下拉刷新和 加载中 / 空 / 失败 覆盖层的 RecyclerView.
 * 刷新交给 DataLoadListener.onLoadData(this, true). 滚动停在最后一项且 getCanLoadMore() 而
 * !IsLoadingMore() 时加载更多 (onLoadData(this, false)); 页面自己的 LoadMoreScrollListener
 * (300ms 后检查) 先于这里 (LOAD_MORE_DELAY 后检查) 发起, 这里只在页面没有自己的监听时起作用.
 * 一次加载结束后调用 refreshComplete / updateCover, updateCover 也结束加载更多.
 */
public class RecyclerViewLayout extends CoverFrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    private DDRecyclerView mRecyclerView;
    private ProgressBar mLoadingView;
    private LinearLayout mEmptyView;
    private ImageView mEmptyImage;
    private TextView mFailureView;

    private DataLoadListener mDataLoadListener;
    /**
     * Off until the caller calls setCanLoadMore(true), so a fresh layout never asks for a further
     * page.
     */
    private boolean mCanLoadMore = false;
    /**
     * Guards against overlapping page requests. While it stays true, no further load-more starts.
     */
    private boolean mIsLoadingMore = false;
    private String mRefreshTime;
    private static final int LOAD_MORE_DELAY = 350;
    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecked when the delay ends, because the caller may have changed the flags in the
            // meantime. The flag is set before loadData so that a synchronous listener already
            // sees it.
            if (mCanLoadMore && !mIsLoadingMore && mDataLoadListener != null) {
                mIsLoadingMore = true;
                loadData(false);
            }
        }
    };

    public RecyclerViewLayout(Context context) {
        this(context, new DDLinearLayoutManager(context));
    }

    public RecyclerViewLayout(Context context, @NonNull RecyclerView.LayoutManager layoutManager) {
        super(context);
        init(context, layoutManager);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, new DDLinearLayoutManager(context));
    }

    private void init(Context context, RecyclerView.LayoutManager layoutManager) {
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = new DDRecyclerView(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // Drops any pending run first, so several idle events within 350 ms lead to a
                // single load.
                removeCallbacks(mLoadMoreRunnable);
                postDelayed(mLoadMoreRunnable, LOAD_MORE_DELAY);
            }
        });
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = addLoadingView(context);
        mEmptyImage = new ImageView(context);
        mEmptyView = addEmptyView(context, mEmptyImage);
        // Tapping the failure text retries like a first load, and shows the loading cover again if
        // the list is still empty.
        mFailureView = addTip(context, "加载失败，点击重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLoad();
            }
        });
        // Start with the list visible and every cover hidden.
        showCover(null);
    }

    /**
     * 只显示 cover (null 时只显示列表)
     */
    private void showCover(View cover) {
        mLoadingView.setVisibility(cover == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(cover == mEmptyView ? VISIBLE : GONE);
        mFailureView.setVisibility(cover == mFailureView ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the refresh layout and the list measured while a cover
        // is up.
        mRefreshLayout.setVisibility(cover == null ? VISIBLE : INVISIBLE);
    }

    @Override
    protected ViewGroup getPaddingTarget() {
        return mRecyclerView;
    }

    public DDRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * 所有项共用的水平分割线
     */
    public void setDivider(int color, int height) {
        // Each call adds one more decoration rather than replacing the previous one.
        RecyclerDivider divider = DividerBin.produceDividerBuilder()
                .horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder().color(color).height(height).build())
                .build();
        addItemDecoration(new com.alsavo.baseui.recyclerview.decoration.MarginableDividerDecoration(getContext(), divider));
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.mDataLoadListener = dataLoadListener;
    }

    public DataLoadListener getDataLoadListener() {
        return mDataLoadListener;
    }

    @SuppressWarnings("unchecked")
    private void loadData(boolean isRefresh) {
        // Without a listener nothing loads, and the covers and the refresh spinner stay as they
        // are.
        if (mDataLoadListener != null) {
            mDataLoadListener.onLoadData(this, isRefresh);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * 首次加载: 还没有数据时显示加载中, 然后在下一轮消息中加载第一页(调用者的构造此时已完成)
     */
    public void autoLoad() {
        // Only an empty list shows the loading cover. When data is already shown, the old items
        // stay visible during the reload.
        if (getItemCount() == 0) {
            showLoading();
        }
        post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    /**
     * 显示下拉刷新的进度并重新加载第一页
     */
    public void refreshData() {
        // When pull-to-refresh is disabled no spinner is shown, but the first page is still
        // requested.
        if (mRefreshLayout.isEnabled()) {
            mRefreshLayout.setRefreshing(true);
        }
        loadData(true);
    }

    public void refreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    public void loadMoreComplete() {
        mIsLoadingMore = false;
    }

    private int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // A missing adapter counts as 0 items, so updateCover then shows the empty cover.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * 一次加载结束: 按适配器当前的数据切换覆盖层, 没有数据显示空, 否则显示列表
     */
    public void updateCover() {
        mIsLoadingMore = false;
        if (getItemCount() == 0) {
            showEmpty();
        } else {
            showCover(null);
        }
    }

    public void showLoading() {
        showCover(mLoadingView);
    }

    public void showEmpty() {
        // Stops the spinner too, because an empty result may come from a swipe refresh.
        mRefreshLayout.setRefreshing(false);
        showCover(mEmptyView);
    }

    public void showFailure() {
        mRefreshLayout.setRefreshing(false);
        // Both in-progress states end, so the retry tap or the next scroll can start a new load.
        mIsLoadingMore = false;
        showCover(mFailureView);
    }

    public void setEmptyImage(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    public void updateRefreshTime(String time) {
        mRefreshTime = time;
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    public void setAllowRefresh(boolean allowRefresh) {
        // Same as setRefreshEnable.
        setRefreshEnable(allowRefresh);
    }

    public void setProgressBarColor(int color) {
        mLoadingView.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setThemeColor(int color) {
        mRefreshLayout.setColorSchemeColors(color);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    public boolean getCanLoadMore() {
        return mCanLoadMore;
    }

    /**
     * Lets the caller mark a load-more it started itself, which keeps the runnable from starting
     * another.
     */
    public void setIsLoadingMore(boolean isLoadingMore) {
        this.mIsLoadingMore = isLoadingMore;
    }

    public boolean IsLoadingMore() {
        return mIsLoadingMore;
    }

    /**
     * 第一个可见项的位置 (瀑布流取各列中最小的)
     */
    public int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int first = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // Spans with no visible item report NO_POSITION (-1), and they must be skipped or
                // -1 would always be the minimum. [-1, 4, 2] gives 2, and all -1 gives
                // NO_POSITION.
                if (position != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 列表的第一项 (可拉伸头部) 接收列表的触摸事件, 并通过列表回弹
     */
    public void setZoomTarget(Zoomable zoomable) {
        // The zoomable receives both the list's scroll callbacks and its touch events.
        mRecyclerView.setScrollListener(zoomable);
        mRecyclerView.setTouchEventListener(zoomable);
    }
}
