/*
 * Reserves space for per-item divider lines and draws them, for RecyclerViews with a
 * LinearLayoutManager or a StaggeredGridLayoutManager. Each item's RecyclerDivider is either the
 * common divider passed to the constructor or one produced per call by a DividerStrategy in the
 * view's tag, falling back to a shared empty divider. getItemOffsets reserves a bottom band for a
 * horizontal divider and, in staggered grids, splits the vertical divider's band between
 * neighbouring spans; onDraw draws into those bands. Every divider fetched is passed to
 * recycleDividerObject on each path, and only strategy-produced ones go back to the DividerBin
 * pool.
 */
package com.alsavo.baseui.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.recyclerview.DividerBin;
import com.alsavo.baseui.recyclerview.DividerStrategy;
import com.alsavo.baseui.recyclerview.RecyclerDivider;

/**
 * provide dynamic ability
 * 1. provideDivider at runtime
 * 2. support item level divider config inspired by {@link DividerStrategy}
 *
 * @see RecyclerDivider
 */

public class MarginableDividerDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "MarginableDividerDecoration";
    /**
     * When non-null it is used for every item and belongs to this object, so it is never recycled.
     */
    private RecyclerDivider mCommonRecyclerDivider;
    private RecyclerDivider NULLDivider;
    private Rect mTempRect = new Rect();
    /**
     * Shared by all lines, so color and stroke width are set again before each line because
     * per-item dividers can differ.
     */
    private Paint mPaint;
    private boolean mUseCommonRecyclerDivider = false;
    private Context mContext;

    /**
     * A non-null divider turns on common mode for the object's lifetime; with null, as the
     * one-argument constructor passes, every item asks its DividerStrategy tag instead.
     */
    public MarginableDividerDecoration(Context context, RecyclerDivider recyclerDivider) {
        mContext = context;
        this.mCommonRecyclerDivider = recyclerDivider;
        if (mCommonRecyclerDivider != null) {
            this.mUseCommonRecyclerDivider = true;
        }
        initPaint();
    }

    public MarginableDividerDecoration(Context context) {
        this(context, null);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any manager that is not a LinearLayoutManager (GridLayoutManager, a subclass, counts as
        // linear) takes the staggered branch, so its items must carry
        // StaggeredGridLayoutManager.LayoutParams or the cast fails.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        RecyclerDivider recyclerDivider = getRecyclerDivider(view);

        int left = 0, right = 0, bottom = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            // Linear layouts only get a bottom band; without a horizontal divider the method
            // recycles and returns, leaving outRect as it was passed in.
            if (!supportHorizontalDivider(recyclerDivider)) {
                recycleDividerObject(recyclerDivider);
                return;
            }
            bottom = getBottomOffset(recyclerDivider);
        } else {
            // StaggeredGridLayoutManager
            StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams());
            lp.getViewLayoutPosition();
            if (supportVerticalDivider(recyclerDivider)) {
                int rightOffset = getRightOffset(recyclerDivider);
                // The vertical band is halved between neighbours: span 0 reserves half on its
                // right, and every other span reserves half on its left. Margins 4 and 4 with
                // width 2 give a band of 10, so 5 on each side; a band of 11 gives 5.5, truncated
                // to 5 per side.
                float off = rightOffset / 2f;
                if (!lp.isFullSpan()) { // 整行不支持分割线的绘制
                    if (lp.getSpanIndex() == 0) {
                        right = (int) off;
                    } else {
                        left = (int) off;
                    }
                }
            }
            if (supportHorizontalDivider(recyclerDivider)) {
                bottom = getBottomOffset(recyclerDivider);
            }
        }
        // The top inset is always 0; the horizontal band lies entirely below the item.
        outRect.set(left, 0, right, bottom);

        recycleDividerObject(recyclerDivider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Vertical lines are drawn only for staggered grids, matching the only branch of
        // getItemOffsets that reserves side offsets.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerDivider recyclerDivider = getRecyclerDivider(child);
            if (!supportHorizontalDivider(recyclerDivider)) {
                recycleDividerObject(recyclerDivider);
                continue;
            }

            // The decision to draw uses the same sum that getItemOffsets reserved.
            int bottomOffset = getBottomOffset(recyclerDivider);
            // no space reserved below the item, nothing to draw
            if (bottomOffset <= 0) {
                recycleDividerObject(recyclerDivider);
                continue;
            }

            int left = recyclerDivider.getHorizontalDivider().getLeftMargin();
            int right = recyclerDivider.getHorizontalDivider().getRightMargin();
            int top = recyclerDivider.getHorizontalDivider().getTopMargin();
            int height = recyclerDivider.getHorizontalDivider().getHeight();

            left += child.getLeft();
            right = child.getRight() - right;
            // Centred on top margin + half the height below the child, so the stroke fills the
            // band after the top margin, e.g. bottom 100, top margin 4, height 2 gives y = 105.
            top += child.getBottom() + height / 2;
            int bottom = top;

            mTempRect.set(left, top, right, bottom);
            mPaint.setColor(recyclerDivider.getHorizontalDivider().getColor());
            mPaint.setStrokeWidth(height);
            c.drawLine(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom, mPaint);
            recycleDividerObject(recyclerDivider);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerDivider recyclerDivider = getRecyclerDivider(child);
            if (!supportVerticalDivider(recyclerDivider)) {
                recycleDividerObject(recyclerDivider);
                continue;
            }

            StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams());
            // Only span-0 children draw, one line to their right; in a two-span grid that is the
            // line between the spans, while the left halves reserved by other spans get no line
            // from here.
            if (lp.getSpanIndex() != 0) {
                recycleDividerObject(recyclerDivider);
                continue;
            }

            int rightOffset = getRightOffset(recyclerDivider);
            if (rightOffset <= 0) {
                recycleDividerObject(recyclerDivider);
                continue;
            }

            int left = recyclerDivider.getVerticalDivider().getLeftMargin();
            int top = recyclerDivider.getVerticalDivider().getTopMargin();
            int bottom = recyclerDivider.getVerticalDivider().getBottomMargin();
            int width = recyclerDivider.getVerticalDivider().getWidth();

            top = child.getTop() + top;
            bottom = child.getBottom() - bottom;
            // With margins 4 and 4 and width 2 the line is centred 5 pixels right of span 0, the
            // middle of the 10-pixel band formed by both neighbours' halves.
            left = child.getRight() + left + width / 2;

            int right = left;

            mTempRect.set(left, top, right, bottom);
            mPaint.setColor(recyclerDivider.getVerticalDivider().getColor());
            mPaint.setStrokeWidth(width);
            c.drawLine(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom, mPaint);
            recycleDividerObject(recyclerDivider);
        }
    }

    private void recycleDividerObject(RecyclerDivider recyclerDivider) {
        // 不是NULLDivider的项才需要被回收 && NULLDivider 不允许被修改
        if (!mUseCommonRecyclerDivider && recyclerDivider != NULLDivider) {
            DividerBin.recycleDivider(recyclerDivider);
        }
    }

    private boolean supportVerticalDivider(RecyclerDivider recyclerDivider) {
        // A null vertical or horizontal part means the item gets no divider of that kind and no
        // space for it.
        return recyclerDivider.getVerticalDivider() != null;
    }

    private boolean supportHorizontalDivider(RecyclerDivider recyclerDivider) {
        return recyclerDivider.getHorizontalDivider() != null;
    }

    private int getRightOffset(RecyclerDivider recyclerDivider) {
        // The full vertical band, e.g. 4 + 2 + 4 = 10; getItemOffsets halves it and drawVertical
        // skips children whose band is not positive.
        return recyclerDivider.getVerticalDivider().getLeftMargin() + recyclerDivider.getVerticalDivider().getWidth()
                + recyclerDivider.getVerticalDivider().getRightMargin();
    }

    private int getBottomOffset(RecyclerDivider recyclerDivider) {
        // The full horizontal band below an item: top margin + height + bottom margin.
        return recyclerDivider.getHorizontalDivider().getTopMargin() + recyclerDivider.getHorizontalDivider().getHeight()
                + recyclerDivider.getHorizontalDivider().getBottomMargin();
    }

    private void logItemInfo(String checkTag, RecyclerDivider recyclerDivider) {
        // Logs the divider's debug tag at info level under the given check tag.
        DDLog.i(TAG, checkTag, " item info = ", recyclerDivider.getDebugTag());
    }

    @NonNull
    private RecyclerDivider getRecyclerDivider(View view) {
        RecyclerDivider recyclerDivider;
        // In common mode the tag is never read, and the same divider is returned for every view.
        if (mUseCommonRecyclerDivider) {
            recyclerDivider = mCommonRecyclerDivider;
        } else {
            DividerStrategy dividerStrategy = getDividerStrategy(view);
            if (dividerStrategy != null) {
                recyclerDivider = dividerStrategy.provideDivider(DividerBin.produceDividerBuilder());
                if (recyclerDivider != null) {
                    return recyclerDivider;
                }
            }
            recyclerDivider = NULLDivider();
        }
        return recyclerDivider;
    }

    private DividerStrategy getDividerStrategy(View view) {
        return (DividerStrategy) view.getTag(DividerStrategy.VIEW_TAG);
    }

    private RecyclerDivider NULLDivider() {
        if (NULLDivider == null) {
            NULLDivider = DividerBin.produceDividerBuilder().build();
        }
        return NULLDivider;
    }
}
