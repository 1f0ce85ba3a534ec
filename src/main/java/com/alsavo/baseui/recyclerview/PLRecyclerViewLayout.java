/*
 * A RecyclerViewLayout that adds paged loading. setAdapter wraps the given adapter in
 * PLRecyclerViewViewAdapter, which appends a footer row, and a scroll listener asks the data load
 * listener for the next page. The loading flag, the canLoadMore flag and the footer's state are
 * kept in step through setLoadMoreState, setCanLoadMore and loadMoreComplete.
 */
package com.alsavo.baseui.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.alsavo.baseui.recyclerview.adapter.PLRecyclerViewViewAdapter;

public class PLRecyclerViewLayout extends RecyclerViewLayout {

    private PLRecyclerViewViewAdapter mPLRecyclerViewViewAdapter;

    public static final int STATE_SUCCESS = 0;// 初始/成功状态
    public static final int STATE_LOADING = 1;// 加载中
    public static final int STATE_ERROR = -1;// 加载失败

    public PLRecyclerViewLayout(Context context) {
        super(context);
        init();
    }

    public PLRecyclerViewLayout(Context context, @NonNull RecyclerView.LayoutManager layoutManager) {
        super(context, layoutManager);
        init();
    }

    public PLRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context,  attrs);
        init();
    }

    private void init() {
        getRecyclerView().addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // The check runs inside the delayed task, 300 ms after the scroll event. Several
                // loadMore calls in that window therefore start only one load: the first run sets
                // the loading flag and later runs see it.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getCanLoadMore() && !IsLoadingMore()) {
                            setIsLoadingMore(true);
                            //显示加载布局
                            setLoadMoreState(STATE_LOADING);
                            // Expects a data load listener to be set; false is passed as the
                            // second argument for this page request.
                            getDataLoadListener().onLoadData(PLRecyclerViewLayout.this, false);
                        }
                    }
                }, 300);
            }
        });
    }

    @Override
    public void updateCover() {
        super.updateCover();
        if (mPLRecyclerViewViewAdapter != null) {
            mPLRecyclerViewViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
        setIsLoadingMore(false);
    }

    /**
     * Any state other than STATE_LOADING, including STATE_ERROR, clears the loading flag, so the
     * next scroll to the end can try again.
     */
    public void setLoadMoreState(int state) {
        if (mPLRecyclerViewViewAdapter != null) {
            mPLRecyclerViewViewAdapter.setState(state);
        }
        if (state == STATE_LOADING) {
            setIsLoadingMore(true);
        } else {
            setIsLoadingMore(false);
        }
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        super.setCanLoadMore(canLoadMore);
        if (mPLRecyclerViewViewAdapter != null) {
            mPLRecyclerViewViewAdapter.setShowMore(canLoadMore);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is passed through unwrapped, and mPLRecyclerViewViewAdapter keeps the
        // wrapper from any earlier call.
        if (adapter != null) {
            mPLRecyclerViewViewAdapter = new PLRecyclerViewViewAdapter(getContext(), adapter);
            mPLRecyclerViewViewAdapter.setShowMore(getCanLoadMore());
            super.setAdapter(mPLRecyclerViewViewAdapter);
        } else {
            super.setAdapter(adapter);
        }

    }


}
