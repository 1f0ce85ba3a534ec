/*
 * A RecyclerView whose height is capped in onMeasure by a value set at run time; setMaxHeight
 * stores the cap and asks for a new layout.
 */
package com.alsavo.view.poplayer.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度不超过 maxHeight 的 RecyclerView（maxHeight 为 0 时不限制）
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Without a new layout pass, the cap would wait for the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int limit = maxHeight;
            // An UNSPECIFIED parent gives no size, so the cap alone is used; otherwise the smaller
            // value wins, so a cap of 600 under a parent size of 400 gives 400.
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
                limit = Math.min(maxHeight, MeasureSpec.getSize(heightSpec));
            }
            // AT_MOST lets the list be shorter than the limit, even when the parent asked for an
            // exact height.
            heightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
