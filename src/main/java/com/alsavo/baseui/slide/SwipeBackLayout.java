/*
 * Wraps an activity's content so ViewDragHelper can drag it to the right from the left edge.
 * Capture starts only at that edge and only for the moved content view. On release the view
 * settles fully to the right or back to zero, and computeScroll drives the settle and finishes the
 * activity once it ends with finishing set. attachToActivity must be called before any drag, since
 * mContentView and mActivity stay null until then.
 */
package com.alsavo.baseui.slide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回: attachToActivity 把页面的内容放进本布局; 从屏幕左边缘向右拖动内容,
 * 超过宽度的 1/3 (或快速滑动) 松手时关闭页面, 否则弹回.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Example: on a layout 1080 px wide, the content must be released past 360 px to finish by
     * distance.
     */
    private static final float FINISH_RATIO = 1 / 3f;

    private final ViewDragHelper mDragHelper;
    private View mContentView;
    private Activity mActivity;
    private boolean mFinishing = false;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1 keeps ViewDragHelper's normal touch slop; only the left edge is tracked.
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 在 setContentView 前后都可调用: 把窗口 DecorView 的内容移到本布局中
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The decor's first child moves into this layout and this layout takes its place, so the
        // whole window content slides together.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the drag helper are swallowed, so a broken touch sequence drops the
        // gesture instead of crashing.
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            mDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Requests frames while the settle runs; once it ends, a finishing release closes the
        // activity with no exit animation, and the isFinishing check stops a second finish call.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (mFinishing && mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view is captured, and only when this pointer touched the left edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Left is clamped to 0..width, so the content cannot move past its start or beyond the
            // right edge; vertical position always stays 0.
            return Math.min(Math.max(left, 0), getWidth());
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mContentView != null) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Finishes when released past a third of the width or on a rightward fling faster than
            // eight times the helper's minimum velocity; a leftward fling has negative xvel and
            // never counts.
            boolean finish = releasedChild.getLeft() > getWidth() * FINISH_RATIO || xvel > mDragHelper.getMinVelocity() * 8;
            // Read by computeScroll, which finishes the activity once settling to the right edge
            // is done.
            mFinishing = finish;
            mDragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
