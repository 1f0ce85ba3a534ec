/*
 * A vertical LinearLayout that builds its rows from the adapter only when setGridAdapter is
 * called. Column and divider setters do not rebuild anything, so they take effect only on the next
 * setGridAdapter. Each row is a horizontal LinearLayout with weightSum equal to the column count
 * and items of width 0 and weight 1, so a short last row keeps the same column widths. Dividers go
 * only between rows, never before the first or after the last.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 按列数排列 Adapter 各项的宫格：每行等分宽度，行与行之间有带外边距的分割线。
 */
public class DDCustomGridLayout extends LinearLayout {

    public interface GridLayoutAdapter {
        View getView(ViewGroup parent, int index);

        int getCount();
    }

    private int columnsCount;
    private int dividerColor;
    private int dividerHeight;
    private int dividerMarginLeft;
    private int dividerMarginTop;
    private int dividerMarginRight;
    private int dividerMarginBottom;
    private GridLayoutAdapter gridAdapter;

    /**
     * @param columnsCount 列数，小于 1 时按 1 列
     */
    public DDCustomGridLayout(Context context, int columnsCount) {
        super(context);
        setOrientation(VERTICAL);
        // Stored as given; values below 1 are treated as 1 only when the rows are built.
        this.columnsCount = columnsCount;
    }

    public void setColumnsCount(int columnsCount) {
        this.columnsCount = columnsCount;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerMarginLeft(int margin) {
        this.dividerMarginLeft = margin;
    }

    public void setDividerMarginTop(int margin) {
        this.dividerMarginTop = margin;
    }

    public void setDividerMarginRight(int margin) {
        this.dividerMarginRight = margin;
    }

    public void setDividerMarginBottom(int margin) {
        this.dividerMarginBottom = margin;
    }

    public void setGridAdapter(GridLayoutAdapter adapter) {
        this.gridAdapter = adapter;
        // Rebuilds at once, so set columns and divider values before calling this.
        layoutItems();
    }

    private void layoutItems() {
        // Clears previously built rows; a null adapter leaves the grid empty.
        removeAllViews();
        if (gridAdapter == null) {
            return;
        }
        int columns = Math.max(1, columnsCount);
        int count = gridAdapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts every `columns` items: 7 items in 3 columns start rows at 0, 3 and
            // 6, giving rows of 3, 3 and 1 with dividers before the second and third.
            if (i % columns == 0) {
                // With the default dividerHeight of 0, no divider views are added.
                if (row != null && dividerHeight > 0) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(dividerColor);
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
                    lp.setMargins(dividerMarginLeft, dividerMarginTop, dividerMarginRight, dividerMarginBottom);
                    addView(divider, lp);
                }
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // The weight sum keeps a partial row from stretching: the single item in a last
                // row of 3 columns takes one third of the width.
                row.setWeightSum(columns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The row is passed as parent; a null item is skipped, so later items in that row move
            // left and the empty space ends up at the end.
            View item = gridAdapter.getView(row, i);
            if (item != null) {
                // Detaches a view that already has a parent, since addView throws
                // IllegalStateException for a view that is still attached elsewhere.
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }
}
