/*
 * Lays items out horizontally and snaps to one item at a time with PagerSnapHelper. mCurrentItem
 * tracks the current page and changes in two ways. setCurrentItem and initCurrentItem set it at
 * once. onScrollStateChanged, when scrolling stops, reads the snapped view's position and reports
 * it if it differs.
 */
package com.alsavo.baseui.recycleviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用 RecyclerView 做的横向翻页: 每次停在一页上, 停下时通过 OnPageChangeListener 通知当前页.
 */
public class DDRecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Starts at 0 without notifying; only changePage updates it.
     */
    private int mCurrentItem = 0;

    public DDRecyclerViewPager(Context context) {
        this(context, null);
    }

    public DDRecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 平滑滚动到第 position 页
     */
    public void setCurrentItem(int position) {
        smoothScrollToPosition(position);
        // The page is reported before the scroll ends. When the scroll settles, the snapped
        // position already equals mCurrentItem, so the listener is not called a second time.
        changePage(position);
    }

    /**
     * 直接定位到第 position 页, 没有动画
     */
    public void initCurrentItem(int position) {
        scrollToPosition(position);
        changePage(position);
    }

    private void changePage(int position) {
        mCurrentItem = position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            // findSnapView returns null when there are no laid-out children; then nothing is
            // reported.
            View snapView = mSnapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                int position = getLayoutManager().getPosition(snapView);
                if (position != NO_POSITION && position != mCurrentItem) {
                    changePage(position);
                }
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageChange(int position);
    }
}
