/*
 * Passes finger movement on this header to one listener in two forms: raw per-event deltas through
 * onMove, and GestureDetector scroll and fling callbacks. Touches still reach child views, because
 * dispatch always continues down the normal LinearLayout path. The view also reports size changes
 * and keeps an adjustable extra top padding.
 */
package com.alsavo.page.modules.detail.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 详情分栏页的头部容器：把落在头部上的手势（移动、滚动、快速滑动）转给监听者，
 * 并报告自身尺寸变化。头部随内容滚动时由页面 offsetTopAndBottom 移动，getOffsetTop 给出当前上移后的位置。
 */
public class LinearLayoutScrollerView extends LinearLayout {

    public interface OnScrollerListener {
        boolean onMove(float distanceX, float distanceY);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnScrollerListener mScrollerListener;
    private OnSizeChangeListener mSizeChangeListener;
    private GestureDetector mGestureDetector;
    private float mLastX;
    private float mLastY;
    /**
     * The extra top padding currently included in the real padding. It is kept so the next
     * setPaddingOffsetTop can subtract it.
     */
    private int mPaddingOffsetTop;

    public LinearLayoutScrollerView(Context context) {
        super(context);
        init(context);
    }

    public LinearLayoutScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return mScrollerListener != null && mScrollerListener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return mScrollerListener != null && mScrollerListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public void setOnScrollerListener(OnScrollerListener listener) {
        mScrollerListener = listener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    /**
     * 顶部内边距额外加上 offset（页面画在导航栏下时为导航栏高度）
     */
    public void setPaddingOffsetTop(int offset) {
        // Replaces the old offset instead of adding to it. With base padding 10, an offset of 50
        // gives 60; a later offset of 30 gives 60 - 50 + 30 = 40, not 90.
        int top = getPaddingTop() - mPaddingOffsetTop + offset;
        mPaddingOffsetTop = offset;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    /**
     * 头部当前的上边位置（随内容滚动上移后为负）
     */
    public float getOffsetTop() {
        return getTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so deltas stay correct while the page moves this
                // view with offsetTopAndBottom. View-local coordinates would shift along with the
                // view.
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollerListener != null) {
                    // The delta is measured from the previous event, not from the down event, and
                    // the listener's return value is ignored.
                    mScrollerListener.onMove(ev.getRawX() - mLastX, ev.getRawY() - mLastY);
                }
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            default:
                break;
        }
        // Every event goes to the detector, whose result is ignored, and then to normal dispatch.
        // A listener returning true therefore never keeps the event from child views.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
