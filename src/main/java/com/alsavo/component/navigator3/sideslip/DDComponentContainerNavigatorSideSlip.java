/*
 * Hosts the side-slip navigator as a horizontal RecyclerView whose items are
 * DDComponentNavigatorSideSlip views, separated by a divider whose margin comes from the side-slip
 * style config. The style field is filled lazily from the inherited itemGroupStyle when the item
 * decoration is created. onCreateViewHolder passes that field on to each item, so items get a
 * non-null config only after createItemDecoration has run.
 */
package com.alsavo.component.navigator3.sideslip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.navigator3.sideslip.style.DDStyleConfigNavigatorSideSlip;
import com.alsavo.listui.itemdecoration.DividerLinearItemDecoration;
import com.alsavo.listui.templets.DDAbsComponentRecyclerView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDComponentContainerNavigatorSideSlip extends DDAbsComponentRecyclerView {

    /**
     * Stays null until initStyleConfig runs; it is never taken from the constructor argument.
     */
    private DDStyleConfigNavigatorSideSlip mStyleConfigNavigatorSideSlip;

    public DDComponentContainerNavigatorSideSlip(DDViewContext viewContext, DDViewGroup parent, DDStyleConfigNavigatorSideSlip viewConfig) {
        super(viewContext, parent, viewConfig);
    }

    @Override
    public DDViewCmp onCreateViewHolder() {
        return new DDComponentNavigatorSideSlip(mViewContext, this, mStyleConfigNavigatorSideSlip);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Must run first, because the divider margin on the next line is read from this config.
        initStyleConfig();
        // orientation 0: horizontal
        return new DividerLinearItemDecoration(mContext, 0, getDecorationDrawable(), mStyleConfigNavigatorSideSlip.getDividerMargin());
    }

    private void initStyleConfig() {
        // The null check makes repeated decoration creation reuse the first cast instead of
        // casting again.
        if (mStyleConfigNavigatorSideSlip == null) {
            mStyleConfigNavigatorSideSlip = (DDStyleConfigNavigatorSideSlip) itemGroupStyle;
        }
    }

}
