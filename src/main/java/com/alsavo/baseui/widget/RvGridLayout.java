/*
 * Shows component beans in a grid RecyclerView and draws divider lines between the cells. Columns,
 * the divider style and the view-holder callback are stored first. init then builds the grid
 * layout manager, the divider decoration and an adapter whose binding passes each bean and its
 * position to the holder's component, and replaceData feeds items through that adapter. The
 * decoration reserves right and bottom space per cell and paints lines centred in that space.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.adapter.CmpRVAdapter;
import com.alsavo.commons.v2.bean.DDComponentBean;

import java.util.List;

public class RvGridLayout extends RecyclerView {
    private static final String                TAG                     = "RvGridLayout";

    private CmpRVAdapter.OnCreateViewHolderCallback mOnCreateViewHolderCallback;
    public static final int   DEFAULT_COLUMNS = 2;
    /**
     * Read when init builds the layout manager and again by the last-row test, so calling
     * setColumns after init leaves the two using different counts.
     */
    private int               mColumns        = DEFAULT_COLUMNS;
    private SHDivider mSHDivider;
    private Paint             mPaint;
    private CmpRVAdapter<DDComponentBean> mAdapter;
    private Context mContext;

    public RvGridLayout(Context context) {
        super(context);
        mContext = context;
    }

    public void setCreateViewHolderCallback(CmpRVAdapter.OnCreateViewHolderCallback createViewHolderCallback) {
        mOnCreateViewHolderCallback = createViewHolderCallback;
    }

    public void setColumns(int columns) {
        mColumns = columns;
    }

    public void setSHDivider(SHDivider SHDivider) {
        mSHDivider = SHDivider;
    }

    /**
     * Run only after setColumns, setSHDivider and setCreateViewHolderCallback, because their
     * values are read here; configDivider reads the divider's fields directly, so a divider must
     * be set first.
     */
    public void init(){
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mColumns);
        setLayoutManager(layoutManager);

        configDivider();
        mAdapter = new CmpRVAdapter<DDComponentBean>(getContext(),mOnCreateViewHolderCallback) {
            @Override
            public void convert(DDRViewHolder holder, DDComponentBean item, int position) {
                holder.getDDViewCmp().setData(position, item);
            }
        };
        setAdapter(mAdapter);
    }

    private void configDivider() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The stroke is as wide as the reserved gap, so a line centred in the gap fills it: a 4 px
        // divider drawn at right + 2 covers right to right + 4.
        mPaint.setStrokeWidth(mSHDivider.dividerHeight);
        mPaint.setColor(mSHDivider.color);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int childPosition = parent.getChildAdapterPosition(view);
                boolean skipLast = skipLast(parent.getAdapter().getItemCount(), childPosition,
                        mColumns);
                // Cells in the last row get no bottom space, and the last column or the last item
                // gets no right space; left and top stay zero.
                int bottom = skipLast ? 0 : mSHDivider.dividerHeight;
                int right = skipBorderIfGridLayoutManager(childPosition, parent) ? 0 : mSHDivider.dividerHeight;
                outRect.set(0, 0, right, bottom);
            }

            // ItemDecoration.onDraw paints before the item views are drawn, so the lines sit
            // beneath the items.
            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                drawVertical(c, parent);
                drawHorizontal(c, parent);
            }


        });
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            //不是最后一行 则都画下划线
            boolean skipLast = skipLast(parent.getAdapter().getItemCount(), childPosition, mColumns);
            if (!skipLast) {
                int top = child.getTop();
                int bottom = child.getBottom();
                int right = child.getRight();
                int left = child.getLeft();
                if (skipBorderIfGridLayoutManager(childPosition, parent))
                    //避免下划线画到RecyclerView的右边
                    right = right - mSHDivider.dividerHeight;

                // The horizontal line runs mid-gap below the cell, inset by the left and right
                // margins.
                c.drawLine(left + mSHDivider.leftMargin, bottom + mSHDivider.dividerHeight / 2, right - mSHDivider.rightMargin, bottom + mSHDivider.dividerHeight / 2, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int childPosition = parent.getChildAdapterPosition(child);
            if (!skipBorderIfGridLayoutManager(childPosition, parent)) {
                int top = child.getTop();
                int bottom = child.getBottom();
                int right = child.getRight();
                int left = child.getLeft();
                // The vertical line runs mid-gap right of the cell, inset by the top and bottom
                // margins.
                c.drawLine(right + mSHDivider.dividerHeight / 2, top + mSHDivider.topMargin, right + mSHDivider.dividerHeight / 2, bottom - mSHDivider.bottomMargin, mPaint);
            }
        }
    }

    private boolean skipBorderIfGridLayoutManager(int childPosition, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            //如果是最后一列或最后一个,则不需要绘制右边
            if (lookup.getSpanIndex(childPosition, spanCount) == spanCount - 1|| childPosition == parent.getAdapter().getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Finds last-row positions from counts alone, assuming one span per item: 7 items in 3 columns
     * leave remainder 1, so position 6 onward; 6 items leave 0, so positions 3 to 5.
     */
    private boolean skipLast(int childCount, int childPosition, int spanCount) {
        int decide = childCount % spanCount;
        if (childPosition >= (decide == 0 ? childCount - spanCount : childCount - decide)) {

            return true;
        }
        return false;
    }


    /**
     * Needs init to have run first, since the adapter is created there.
     */
    public void replaceData(@NonNull List<DDComponentBean> cmpItems) {
        mAdapter.replaceData(cmpItems);
    }


    /**
     * dividerHeight is both the line thickness and the reserved gap in both directions; the
     * margins shorten the lines at their ends.
     */
    public static class SHDivider {
        @ColorInt
        public int color         = Color.LTGRAY;
        public int leftMargin   = 0;
        public int rightMargin  = 0;
        public int topMargin    = 0;
        public int bottomMargin = 0;
        public int dividerHeight;

    }
}
