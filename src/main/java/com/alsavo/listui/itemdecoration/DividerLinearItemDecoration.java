/*
 * getItemOffsets reserves space after each item except the last, and onDraw paints the divider
 * into that space. Both use the same position test and the same size(), so the painted strip
 * matches the gap. The gap is on the right for HORIZONTAL and at the bottom otherwise.
 */
package com.alsavo.listui.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsavo.commons.v3.attribute.DDMargins;

/**
 * 线性列表的分隔线：在相邻两项之间画 divider（最后一项后不画）。
 * orientation 0 为横向（竖线，宽为 drawable 的固有宽度），1 为纵向（横线，高为固有高度）；
 * margins 在分隔线两端留白。
 */
public class DividerLinearItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation value other than HORIZONTAL is treated as vertical.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final Drawable divider;
    private final DDMargins margins;

    public DividerLinearItemDecoration(Context context, int orientation, Drawable divider, DDMargins margins) {
        this.orientation = orientation;
        this.divider = divider;
        // Null margins become a default DDMargins, so onDraw reads them without null checks.
        this.margins = margins != null ? margins : new DDMargins();
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        // A drawable with no intrinsic size reports -1, which max clamps to 0, so there is no gap
        // and nothing is drawn.
        int s = orientation == HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        return Math.max(s, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // count - 1 excludes the last item. With an empty adapter, count is 0 and every position
        // fails. A view without an adapter position (-1) also gets no offset.
        if (position < 0 || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, size(), 0);
        } else {
            outRect.set(0, 0, 0, size());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        if (divider == null || size == 0) {
            return;
        }
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            if (orientation == HORIZONTAL) {
                int left = child.getRight();
                // The strip starts at the child's right edge, inside the offset reserved for it,
                // and the margins shorten it at the top and bottom.
                divider.setBounds(left, child.getTop() + margins.getTop(), left + size, child.getBottom() - margins.getBottom());
            } else {
                int top = child.getBottom();
                divider.setBounds(child.getLeft() + margins.getLeft(), top, child.getRight() - margins.getRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
