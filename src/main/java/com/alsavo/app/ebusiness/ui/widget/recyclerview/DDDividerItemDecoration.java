/*
 * Draws a divider after each visible RecyclerView item. getItemOffsets reserves mItemSize pixels
 * below or to the right of every item. onDraw paints a rectangle of that size into the reserved
 * space, across the parent's width or height inside its padding.
 */
package com.alsavo.app.ebusiness.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间的分割线：纵向列表(orientation 1)画在条目下方，横向(0)画在右侧；颜色和粗细可设
 */
public class DDDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    /**
     * Divider thickness in pixels, 1 by default. Both the offsets and the drawing use it.
     */
    private int mItemSize = 1;

    public DDDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }

    public void setItemSize(int itemSize) {
        mItemSize = itemSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 1 is treated as horizontal.
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children that are currently attached get a divider drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Starts after the child's bottom margin, so the divider fills the reserved
                // offset. Example: bottom 200, margin 10 and size 2 paint from 210 to 212.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mItemSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mItemSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
