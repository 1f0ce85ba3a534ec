/*
 * Adds horizontal item offsets under a StaggeredGridLayoutManager from a per-item RecyclerDivider,
 * produced by a DividerStrategy stored in the view's tag. The divider comes from that strategy
 * through a DividerBin builder, or else from one shared empty divider built on first use. Each
 * divider is handed back to DividerBin after its margins are read, except that shared fallback.
 * Items under any other layout manager get zero offsets.
 */
package com.alsavo.baseui.recyclerview.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alsavo.baseui.recyclerview.DividerBin;
import com.alsavo.baseui.recyclerview.DividerStrategy;
import com.alsavo.baseui.recyclerview.RecyclerDivider;

/**
 * @see android.support.v7.widget.StaggeredGridLayoutManager
 */

public class LeftRightMarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Built lazily by NULLDivider() and kept for the object's lifetime; recycleDividerObject never
     * passes it to DividerBin.
     */
    private RecyclerDivider NULLDivider;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        RecyclerDivider recyclerDivider = getRecyclerDivider(view);

        int left = 0, right = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams());
            // Full-span items get nothing. Span 0 gets the divider's left margin on its left, and
            // every other span, not only the last, gets its right margin on its right.
            if (!lp.isFullSpan()) {
                if (lp.getSpanIndex() == 0) {
                    left = recyclerDivider.getItemLeftMargin();
                } else {
                    right = recyclerDivider.getItemRightMargin();
                }
            }
        }
        outRect.set(left, 0, right, 0);

        // The margins have already been copied into left and right, so the divider can go back to
        // the pool here; it must not be used after this call.
        recycleDividerObject(recyclerDivider);
    }

    @NonNull
    private RecyclerDivider getRecyclerDivider(View view) {
        RecyclerDivider recyclerDivider;
        // The strategy's divider is returned only when both the tag and its result are non-null;
        // otherwise the shared fallback is used, so callers never see null.
        DividerStrategy dividerStrategy = getDividerStrategy(view);
        if (dividerStrategy != null) {
            recyclerDivider = dividerStrategy.provideDivider(DividerBin.produceDividerBuilder());
            if (recyclerDivider != null) {
                return recyclerDivider;
            }
        }
        recyclerDivider = NULLDivider();
        return recyclerDivider;
    }


    private DividerStrategy getDividerStrategy(View view) {
        // The tag under DividerStrategy.VIEW_TAG must be absent or a DividerStrategy, or this cast
        // throws ClassCastException.
        return (DividerStrategy) view.getTag(DividerStrategy.VIEW_TAG);
    }

    private RecyclerDivider NULLDivider() {
        if (NULLDivider == null) {
            NULLDivider = DividerBin.produceDividerBuilder().build();
        }
        return NULLDivider;
    }

    private void recycleDividerObject(RecyclerDivider recyclerDivider) {
        // 不是NULLDivider的项才需要被回收
        if (recyclerDivider != NULLDivider) {
            DividerBin.recycleDivider(recyclerDivider);
        }
    }
}
