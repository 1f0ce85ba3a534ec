/*
 * A flexbox container that can paint an outline (border, corner, shadow) under its children and
 * can be filled from a RecyclerView adapter. The constructor uses reflection to put its own
 * DDFlexboxHelper into the parent's private mFlexboxHelper field, which lets setMaxLines limit the
 * number of lines. Adapter data reaches the layout only through the observer's onChanged:
 * setAdapter registers the observer and calls notifyDataSetChanged. onChanged then rebinds, trims
 * or adds child views until the child count equals the item count. The range callbacks are empty,
 * so only full data-set change notifications update the views.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alsavo.base.reflect.DDReflect;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;
import com.google.android.flexbox.DDFlexboxHelper;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局容器
 */

public class DDFlexBoxLayout extends FlexboxLayout implements IOutlineView {
    private DDViewOutlineHelper outlineHelper;
    /**
     * Created during field initialisation, before the constructor body runs, so the reflection
     * call below always has an instance to inject.
     */
    private DDFlexboxHelper mDDFlexboxHelper = new DDFlexboxHelper(this);

    public DDFlexBoxLayout(Context context) {
        // Delegates with null attributes, so the injection below also runs for views created in
        // code.
        this(context, null);
    }

    public DDFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run after super so that it replaces the parent's helper; the string must match the
        // parent's private field name exactly.
        DDReflect.on(this).set("mFlexboxHelper", mDDFlexboxHelper);
    }

    /**
     * Values below 1 throw; valid values are passed to the injected helper.
     */
    public void setMaxLines(int maxLine) {
        if (maxLine < 1) {
            throw new IllegalArgumentException("maxLines can't be smaller than 1 , now maxLines is " + maxLine);
        }
        mDDFlexboxHelper.setMaxLines(maxLine);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is painted before the children, so children draw on top of it.
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(border, corner, shadow, target);
    }

    private FlexBoxLayoutDataObserver mDataObserver;

    /**
     * Unregisters the observer from the previous adapter before registering it on the new one, so
     * old adapter changes no longer reach this layout. The adapter must be non-null.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mDataObserver == null) {
            mDataObserver = new FlexBoxLayoutDataObserver();
        } else if (mDataObserver.mAdapter != null) {
            mDataObserver.mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mDataObserver.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        // Triggers onChanged right away so the current items appear without waiting for the
        // adapter to change.
        adapter.notifyDataSetChanged();
    }

    private class FlexBoxLayoutDataObserver extends RecyclerView.AdapterDataObserver {

        private RecyclerView.Adapter mAdapter;

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onChanged() {
            // For example, 5 items and 3 children: 3 views are rebound and 2 are added. With 2
            // items and 4 children: 2 are rebound and 2 are removed.
            int count = mAdapter.getItemCount();
            int childViewCount = DDFlexBoxLayout.this.getChildCount();
            //把子View的数量个数数据项的数量保持一致
            updateExistChildView(count, childViewCount);
            removeUnnecessaryChildView(count, childViewCount);
            addMoreChildView(count, childViewCount);
        }

        private void updateExistChildView(int count, int childViewCount) {
            int minCount = childViewCount > count ? count : childViewCount;
            for (int index = 0; index < minCount; index++) {
                // Each existing child is thrown away and replaced by a view from a newly created
                // holder; no views are reused.
                RecyclerView.ViewHolder viewHolder = mAdapter.onCreateViewHolder(DDFlexBoxLayout.this, mAdapter.getItemViewType(index));
                mAdapter.bindViewHolder(viewHolder, index);
                DDFlexBoxLayout.this.removeViewAt(index);
                DDFlexBoxLayout.this.addView(viewHolder.itemView, index);
            }
        }

        private void removeUnnecessaryChildView(int count, int childCount) {
            if (childCount > count) {
                List<View> removeViewList = new ArrayList<>();
                // Collects the extra children first and removes them afterwards, because removing
                // while indexing would shift the later children down.
                for (int index = count; index < childCount; index++) {
                    removeViewList.add(DDFlexBoxLayout.this.getChildAt(index));
                }
                if (!removeViewList.isEmpty()) {
                    for (View childView : removeViewList) {
                        DDFlexBoxLayout.this.removeView(childView);
                    }
                }
            }
        }

        private void addMoreChildView(int count, int childCount) {
            if (count > childCount) {
                for (int index = childCount; index < count; index++) {
                    RecyclerView.ViewHolder viewHolder = mAdapter.onCreateViewHolder(DDFlexBoxLayout.this, mAdapter.getItemViewType(index));
                    mAdapter.bindViewHolder(viewHolder, index);
                    // Adds at the end in index order, so child i matches adapter position i.
                    DDFlexBoxLayout.this.addView(viewHolder.itemView);
                }
            }
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.mAdapter = adapter;
        }
    }
}
