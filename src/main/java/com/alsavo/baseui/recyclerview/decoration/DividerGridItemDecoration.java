/*
 * Reserves gaps around RecyclerView grid items and paints a horizontal line below every laid-out
 * child, plus a vertical line to each child's right once setVDivider has been called. setHDivider
 * sets the shared paint and the height of the bottom gap. setVDivider builds a
 * MarginableGridVerticalDividerHelper, which binds itself to the ColumnStyle and has it precompute
 * how each column's gap is split into left and right offsets. getItemOffsets gets those offsets
 * through the helper, and onDraw draws into the space they leave, using one color and thickness
 * for every horizontal line.
 */
package com.alsavo.baseui.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v3.attribute.DDMargins;

/**
 * 用于列表布局为GridLayout时的分割线
 *
 * @see RecyclerView.LayoutManager
 * @see GridLayoutManager
 * @see StaggeredGridLayoutManager
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DividerGridItemDecorati";
    /**
     * Decides how the column gap is split; each setVDivider call rebinds it to a newly created
     * helper.
     */
    private ColumnStyle mColumnStyle;
    /**
     * Guards every use of mVerticalDividerHelper, which stays null until setVDivider runs.
     */
    private boolean hasVerticalDivider = false;
    private Paint mPaint;
    private int mHDividerHeight;
    private int mHDividerColor;
    private int mVerticalDividerWidth;
    private int mVerticalDividerTopMargin;
    private int mVerticalDividerBottomMargin;
    @NonNull
    private DDMargins mHDividerMargins = DDMargins.EMPTY;
    /**
     * Reused for every line so that drawing allocates nothing per child.
     */
    private Rect mTempRect = new Rect();
    private MarginableGridVerticalDividerHelper mVerticalDividerHelper;

    public DividerGridItemDecoration(Context context, ColumnStyle columnStyle) {
        this.mColumnStyle = columnStyle;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // With STROKE and a stroke width equal to the divider height, drawLine paints a band as
        // thick as the divider.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The paint is configured here, so every item's horizontal line shares this color and
     * thickness; each item's bottom gap becomes top margin + height + bottom margin.
     */
    public void setHDivider(int color, int height, DDMargins margins) {
        this.mHDividerColor = color;
        this.mHDividerHeight = height;
        this.mHDividerMargins = margins == null ? DDMargins.EMPTY : margins;
        mPaint.setStrokeWidth(mHDividerHeight);
        mPaint.setColor(mHDividerColor);
    }

    /**
     * The top and bottom margins only trim the vertical line, while the left and right margins go
     * into the helper and widen the column gap. Creating the helper makes the ColumnStyle compute
     * its offsets at once, so the style passed to the constructor must already be the one wanted.
     */
    public void setVDivider(int color, int dividerWidth, DDMargins margins) {
        if (margins == null) {
            margins = DDMargins.EMPTY;
        }
        mVerticalDividerHelper = new MarginableGridVerticalDividerHelper(mColumnStyle, new MarginableGridVerticalDividerHelper.DividerInfo.Builder().color(color).size(dividerWidth)
                .leftMargin(margins.getLeft()).rightMargin(margins.getRight()).build());

        this.mVerticalDividerWidth = dividerWidth;
        this.mVerticalDividerTopMargin = margins.getTop();
        this.mVerticalDividerBottomMargin = margins.getBottom();
        // Set only after the helper exists, so onDraw and getItemOffsets never reach a null
        // helper.
        hasVerticalDivider = true;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        if (hasVerticalDivider()) {
            drawVertical(c, parent);
        }
    }

    private boolean hasVerticalDivider() {
        return hasVerticalDivider;
    }

    /**
     * Each visible child's line runs from its left edge plus the left margin to its right edge
     * minus the right margin. It sits at child bottom + top margin + half the height, e.g. bottom
     * 100, top margin 4, height 2 gives y = 105, a stroke covering 104..106 inside the reserved
     * gap.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int left = mHDividerMargins.getLeft();
            int right = mHDividerMargins.getRight();
            int top = mHDividerMargins.getTop();
            int bottom = mHDividerHeight;

            left += child.getLeft();
            right = child.getRight() - right;
            // Half the height is added because a stroke is centred on its line; without it the
            // band would start above the top margin.
            top += child.getBottom() + bottom / 2;
            bottom = top;

            mTempRect.set(left, top, right, bottom);

            c.drawLine(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom, mPaint);
        }
    }

    /**
     * The line spans the child's height, starting top margin below its top. A positive bottom
     * margin pulls the end up, while a zero or negative one subtracts the margin and then adds the
     * divider width, e.g. bottom 200 with width 2 ends at 202 for margin 0 and at 197 for margin
     * 3.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int top = child.getTop();
            int bottom = child.getBottom();
            bottom = bottom - mVerticalDividerBottomMargin + (mVerticalDividerBottomMargin > 0 ? 0 : mVerticalDividerWidth);
            top += mVerticalDividerTopMargin;

            // The helper picks the x position and skips children whose column reserves no right
            // offset.
            mVerticalDividerHelper.drawVerticalDivider(c, child, parent, top, bottom);
        }
    }

    /**
     * T      [                                    ]
     * I      [          ] [          ] [          ]
     * I      [          ] [          ] [          ]
     * M      [          ] [          ] [          ]
     * P
     * o      [          ] [          ] [          ]
     * s      [          ] [          ] [          ]
     * i      [          ] [          ] [          ]
     * t      [          ] [          ] [          ]
     * i        <------>    <------>    <------>
     * o        left           center       right
     * n
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position is only used for the debug log below.
        int position = parent.getChildAdapterPosition(view);
        DDLog.d(TAG, "getItemOffsets  position = ", position, "  child count = ", parent.getChildCount(), "  state count = ", state.getItemCount());
        int left = 0, right = 0;
        // Left and right come from the ColumnStyle through the helper and are truncated to int;
        // without a vertical divider both stay 0.
        if (hasVerticalDivider()) {
            left = (int) mVerticalDividerHelper.getLeftItemOffset(view, parent);
        }
        if (hasVerticalDivider()) {
            right = (int) mVerticalDividerHelper.getRightItemOffset(view, parent);
        }
        int top = mHDividerMargins.getTop();
        int bottom = mHDividerMargins.getBottom();
        // The top inset is always 0, and the whole horizontal band sits below the item, e.g. top
        // margin 4 + height 2 + bottom margin 3 reserves 9 pixels.
        bottom = top + bottom + mHDividerHeight;
        outRect.set(left, 0, right, bottom);
    }

    /**
     * view offset for unfixed column
     * mViewOffsets 仅用于列宽固定时
     */
    public static class UnFixedColumn extends ColumnStyle {
        /**
         * Full gap width: left margin + divider width + right margin, filled in when the helper is
         * created.
         */
        private float D;

        @Override
        void fillViewOffsets() {
            D = mVerticalDividerHelper.mLeftMargin + mVerticalDividerHelper.mVerticalDividerWidth + mVerticalDividerHelper.mRightMargin;
        }

        @Override
        float getLeftItemOffset(View itemView, RecyclerView parent) {
            // Every item keeps the whole gap on its right and none on its left, so the last column
            // also reserves space and gets a line drawn.
            return 0;
        }

        @Override
        float getRightItemOffset(View itemView, RecyclerView parent) {
            return D;
        }
    }

    /**
     * col style for every column has a fixed width
     */
    public static class FixedColumn extends ColumnStyle {
        /**
         * Must be at least the grid's span count, because span indexes are used directly as
         * indexes into mViewOffsets.
         */
        public final int count;
        /**
         * One entry per column, built by fillViewOffsets; it stays null until a helper is
         * attached.
         */
        private MarginableGridVerticalDividerHelper.ViewOffset[] mViewOffsets;

        public FixedColumn(int count) {
            this.count = count;
        }

        /**
         * view offset for fixed column GLM
         * 主要用于计算每个Item的分割线偏移量
         */
        @Override
        void fillViewOffsets() {
            // Every column reserves the same total, magicValue = D * (count - 1) / count, so all
            // columns lose equal width. The right offset of one column plus the left offset of the
            // next always sum to D. For D = 12 and count = 3, magicValue is 8 and the columns get
            // (0, 8), (4, 4), (8, 0), giving gaps of 8 + 4 and 4 + 8.
            float D = mVerticalDividerHelper.mLeftMargin + mVerticalDividerHelper.mVerticalDividerWidth + mVerticalDividerHelper.mRightMargin;
            float magicValue = D - D / count;
            mViewOffsets = new MarginableGridVerticalDividerHelper.ViewOffset[count];
            float currentLeftOffset = 0f;
            float currentRightOffset = magicValue;
            for (int i = 0; i < count; i++) {
                MarginableGridVerticalDividerHelper.ViewOffset viewOffset = new MarginableGridVerticalDividerHelper.ViewOffset();
                viewOffset.left = currentLeftOffset;
                viewOffset.right = currentRightOffset;
                mViewOffsets[i] = viewOffset;

                // The next column's left offset is the part of D this column's right offset did
                // not cover, and its right offset is what is left of magicValue.
                currentLeftOffset = D - currentRightOffset;
                currentRightOffset = magicValue - currentLeftOffset;
            }
        }

        @Override
        float getLeftItemOffset(View itemView, RecyclerView parent) {
            // The span index comes from a GridLayoutManager or StaggeredGridLayoutManager;
            // getSpanIndex throws for any other manager.
            int index = MarginableGridVerticalDividerHelper.getSpanIndex(itemView, parent);
            return mViewOffsets[index].left;
        }

        @Override
        float getRightItemOffset(View itemView, RecyclerView parent) {
            int index = MarginableGridVerticalDividerHelper.getSpanIndex(itemView, parent);
            return mViewOffsets[index].right;
        }
    }

    /**
     * The abstract methods are package-private, so implementations live in this package. The
     * helper field is assigned by the MarginableGridVerticalDividerHelper constructor before it
     * calls fillViewOffsets, and the offset getters read what fillViewOffsets built.
     */
    public static abstract class ColumnStyle {

        MarginableGridVerticalDividerHelper mVerticalDividerHelper;

        ColumnStyle() {
        }

        void setVerticalDividerHelper(MarginableGridVerticalDividerHelper helper) {
            // Called only from the helper's constructor, before fillViewOffsets runs.
            this.mVerticalDividerHelper = helper;
        }

        abstract void fillViewOffsets();

        abstract float getLeftItemOffset(View itemView, RecyclerView parent);

        abstract float getRightItemOffset(View itemView, RecyclerView parent);
    }
}
