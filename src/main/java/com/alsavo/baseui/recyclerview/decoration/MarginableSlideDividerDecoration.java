/*
 * Draws a vertical line to the right of each visible child of a RecyclerView and reserves
 * horizontal room for it. setDivider stores the color and stroke width in the shared Paint and
 * copies the four margins into fields. getItemOffsets reads those fields to widen each item's
 * right edge, and onDraw reads them to place the line inside that gap. Until setDivider is called,
 * every width and margin field is zero, so the reserved offset is zero.
 */
package com.alsavo.baseui.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.commons.v3.attribute.DDMargins;

public class MarginableSlideDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    private int mVerticalDividerWidth;
    private int mVerticalDividerTopMargin;
    private int mVerticalDividerLeftMargin;
    private int mVerticalDividerRightMargin;
    private int mVerticalDividerBottomMargin;

    /**
     * The anti-aliased stroke Paint is shared by every line drawn; its color and width are only
     * set by setDivider.
     */
    public MarginableSlideDividerDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置分割线
     */
    public void setDivider(int dividerColor, int dividerWidth, @NonNull DDMargins dividerMargin) {
        mPaint.setColor(dividerColor);
        mPaint.setStrokeWidth(dividerWidth);

        mVerticalDividerWidth = dividerWidth;
        mVerticalDividerTopMargin = dividerMargin.getTop();
        mVerticalDividerLeftMargin = dividerMargin.getLeft();
        mVerticalDividerRightMargin = dividerMargin.getRight();
        mVerticalDividerBottomMargin = dividerMargin.getBottom();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!lastChild(child, parent)) {
                int top = child.getTop();
                int bottom = child.getBottom();
                int right = child.getRight();
                // The line's x is the child's right edge plus the left margin plus half the
                // stroke, because a STROKE line is centered on its coordinate; e.g. right 300,
                // left margin 4 and width 2 give x = 305, so the stroke covers 304 to 306.
                int left = right + mVerticalDividerLeftMargin + (mVerticalDividerWidth / 2);

                int startX = left;
                int startY = top + mVerticalDividerTopMargin;
                // The line is shortened at both ends, running from top + top margin down to bottom
                // - bottom margin.
                int stopY = bottom - mVerticalDividerBottomMargin;
                c.drawLine(startX, startY, startX, stopY, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The reserved width is left margin + stroke width + right margin, e.g. 4 + 2 + 4 = 10
        // pixels, leaving the right margin as a gap after the drawn line.
        int right = mVerticalDividerLeftMargin + mVerticalDividerWidth + mVerticalDividerRightMargin;
        if (lastChild(view, parent)) {
            right = 0;
        }
        outRect.set(0, 0, right, 0);
    }

    private boolean lastChild(View view, RecyclerView parent) {
        return false;
    }
}
