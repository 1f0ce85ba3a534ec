/*
 * Stacks a top arrow, a menu body and a bottom arrow in a LinearLayout and keeps the arrows'
 * horizontal offsets in step with the menu. After inflation it measures itself and passes both
 * arrow widths to the menu. setArrowTopPosition and setArrowBottomPosition move an arrow by its
 * left margin and pass the same offset to the menu. Size changes go to a listener, which the
 * filter layer uses to resize its shadow copy.
 */
package com.alsavo.component.filter.pop.layer.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DDViewPopArrowMenu extends LinearLayout {
    private Paint mPaint;
    private DDArrowTopView mArrowTopView;
    private DDViewPopMenu mViewPopMenu;
    private DDArrowBottomView mArrowBottomView;

    public DDViewPopArrowMenu(Context context) {
        super(context);
        init();
    }

    public DDViewPopArrowMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DDViewPopArrowMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    /**
     * Does nothing if onFinishInflate found fewer than three children, since the arrow field then
     * stays null.
     */
    public void setArrowTopPosition(int left) {
        if (mArrowTopView != null) {
            LinearLayout.LayoutParams lps = (LayoutParams) mArrowTopView.getLayoutParams();
            if (lps != null) {
                lps.leftMargin = left;
                mArrowTopView.setLayoutParams(lps);
                mViewPopMenu.setArrowLeft(left);
            }
        }
    }

    public void setArrowBottomPosition(int left) {
        if (mArrowBottomView != null) {
            LinearLayout.LayoutParams lps = (LayoutParams) mArrowBottomView.getLayoutParams();
            if (lps != null) {
                lps.leftMargin = left;
                mArrowBottomView.setLayoutParams(lps);
                mViewPopMenu.setArrowBottomLeft(left);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must come in a fixed order: top arrow, menu, bottom arrow, or the casts fail.
        // Measuring first gives the arrows the widths passed on below.
        if (getChildCount() >= 3) {
            measure(0, 0);
            mArrowTopView = (DDArrowTopView) getChildAt(0);
            mViewPopMenu = (DDViewPopMenu) getChildAt(1);
            mArrowBottomView = (DDArrowBottomView) getChildAt(2);

            mViewPopMenu.setArrowWidth(mArrowTopView.getMeasuredWidth());
            mViewPopMenu.setArrowBottomWidth(mArrowBottomView.getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    OnMenuSizeChangedListener mOnMenuSizeChangedListener;

    /**
     * Runs after each size change, so the listener gets the new width and height along with the
     * previous ones.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnMenuSizeChangedListener != null) {
            mOnMenuSizeChangedListener.onMenuSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setOnMenuSizeChangedListener(OnMenuSizeChangedListener listener) {
        mOnMenuSizeChangedListener = listener;
    }
}
