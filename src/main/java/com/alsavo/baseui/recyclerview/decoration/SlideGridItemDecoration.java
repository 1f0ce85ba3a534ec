/*
 * Draws grid dividers for a RecyclerView laid out by GridLayoutManager: a horizontal line under
 * items and an optional vertical line to their right. setHDivider and setVDivider store colors,
 * sizes and margins. A single Paint is shared, so drawHorizontal and drawVertical each reset its
 * width and color before drawing. getItemOffsets reserves the same bands the lines are drawn into,
 * and both the offsets and the draw passes use isLastRow and isLastColumn with adapter positions
 * and state.getItemCount() to leave edge items bare. isLastRow throws when the layout manager is
 * not a GridLayoutManager, and getItemOffsets always calls it.
 */
package com.alsavo.baseui.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.attribute.DDMargins;

public class SlideGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DividerGridItemDecorati";
    private Paint mPaint;
    private int mHDividerHeight;
    private int mHDividerColor;
    private int mVDividerColor;
    /**
     * One Rect is reused for every line; it only carries the two endpoints passed to drawLine.
     */
    private Rect mTempRect;
    /**
     * Margins start as DDMargins.EMPTY, and the setters ignore a null argument, so these fields
     * are never null.
     */
    private @NonNull
    DDMargins mHDividerMargins = DDMargins.EMPTY;
    private @NonNull
    DDMargins mVDividerMargins = DDMargins.EMPTY;
    private int mVerticalDividerWidth;
    /**
     * This flag is only set by setVDivider. Until then onDraw skips the vertical pass, but
     * getItemOffsets still adds mVerticalDividerWidth, which is zero until set, plus the vertical
     * margins.
     */
    private boolean hasVerticalDivider = false;

    public SlideGridItemDecoration(Context context) {
        this.mTempRect = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setHDivider(int hDividerColor, int hDividerHeight, DDMargins hDividerMargin) {
        mHDividerColor = hDividerColor;
        mHDividerHeight = hDividerHeight;
        if (hDividerMargin != null) {
            mHDividerMargins = hDividerMargin;
        }
        // The Paint is configured here as well. drawHorizontal sets width and color again on every
        // pass because drawVertical changes them.
        mPaint.setStrokeWidth(mHDividerHeight);
        mPaint.setColor(mHDividerColor);
    }

    public void setVDivider(int dividerColor, int dividerWidth, DDMargins dividerMargin) {
        this.mVDividerColor = dividerColor;
        this.mVerticalDividerWidth = dividerWidth;
        if (dividerMargin != null) {
            mVDividerMargins = dividerMargin;
        }
        this.hasVerticalDivider = true;
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent, state);
        if (hasVerticalDivider()) {
            drawVertical(c, parent, state);
        }
    }

    private boolean hasVerticalDivider() {
        return hasVerticalDivider;
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mPaint.setStrokeWidth(mHDividerHeight);
        mPaint.setColor(mHDividerColor);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Items for which isLastColumn is true (the last span of a row or the final adapter
            // item) get no horizontal line. The same test zeroes their bottom offset.
            if (!isLastColumn(position, state.getItemCount(), parent)) {
                final int left = mHDividerMargins.getLeft();
                final int right = mHDividerMargins.getRight();
                final int topMargin = mHDividerMargins.getTop();
                final int bottomMargin = mHDividerHeight;
                int l = child.getLeft() + left;
                int r = child.getRight() - right;
                // The line sits below the child at bottom + top margin + half the height,
                // centering the stroke in the reserved band. E.g. bottom 200, top margin 6 and
                // height 4 give y = 208, covering 206 to 210. The left and right margins inset the
                // line's ends.
                int t = child.getBottom() + topMargin + bottomMargin / 2;
                int b = t;
                mTempRect.set(l, t, r, b);
                canvas.drawLine(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        mPaint.setStrokeWidth(mVerticalDividerWidth);
        mPaint.setColor(mVDividerColor);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Items that isLastRow reports get no vertical line, matching the zero right offset
            // given to them in getItemOffsets.
            if (!isLastRow(state.getItemCount(), position, parent)) {
                int top = child.getTop();
                int bottom = child.getBottom();
                // x is the right edge plus left margin plus half the width, so the stroke fills
                // the band that getItemOffsets reserves.
                int startX = child.getRight() + mVDividerMargins.getLeft() + (mVerticalDividerWidth / 2);
                int stopY = bottom - mVDividerMargins.getBottom();
                int startY = top + mVDividerMargins.getTop();
                mTempRect.set(startX, startY, startX, stopY);
                c.drawLine(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        DDLog.v(TAG, "getItemOffsets  position = ", position, "  child count = ", parent.getChildCount(), "  state count = ", state.getItemCount());
        // Right offset = width + left + right vertical margins, e.g. 2 + 5 + 5 = 12. Bottom offset
        // = top margin + height + bottom margin of the horizontal divider. Each is zeroed for
        // items the edge tests report.
        int right = mVerticalDividerWidth + mVDividerMargins.getLeft() + mVDividerMargins.getRight();
        if (isLastRow(state.getItemCount(), position, parent)) {
            right = 0;
        }
        int top = mHDividerMargins.getTop();
        int bottom = mHDividerMargins.getBottom();
        int totalHeight = top + mHDividerHeight + bottom;
        if (isLastColumn(position, state.getItemCount(), parent)) {
            totalHeight = 0;
        }
        outRect.set(0, 0, right, totalHeight);
        DDLog.d(TAG, "getItemOffsets  position = ", position, " outRect = ", outRect);
    }

    /**
     * whether position located in the list of last row
     */
    private boolean isLastRow(int timeLineItemCount, int childPosition, RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            throw new RuntimeException("only support GridLayoutManager");
        }
        // The test counts items, not spans, so SpanSizeLookup is not consulted here. lastRowCount
        // is the size of the final partial group of spanCount items. With 10 items and 3 spans it
        // is 1, so only position 9 returns true. With 9 items it is 0, and positions 6 to 8 return
        // true.
        final int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        int lastRowCount = timeLineItemCount % spanCount;
        if (lastRowCount == 0) {
            return childPosition >= timeLineItemCount - spanCount;
        } else {
            return childPosition >= timeLineItemCount - lastRowCount;
        }
    }

    private boolean isLastColumn(int itemPosition, int itemCount, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            // spanIndex comes from the SpanSizeLookup. The result is true when the item is in the
            // final span (e.g. index 2 of 3) or is the last adapter item. For other layout
            // managers it is false rather than throwing.
            int spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount);

            if (spanIndex == spanCount - 1 || itemPosition == itemCount - 1) {
                return true;
            }
        }
        return false;
    }
}
