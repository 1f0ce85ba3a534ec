/*
 * Shows a horizontally scrolling grid of side-slip cards. createLayoutManager casts the group
 * style to the side-slip config and builds a horizontal GridLayoutManager whose span count,
 * meaning rows here, is slipLineCount. Dividers are drawn only when the style sets a color and a
 * positive height. Each card is a DDComponentSideSlip that shares this config. setData lowers the
 * row count when there are fewer items than configured rows.
 */
package com.alsavo.component.sideslip;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alsavo.baseui.recyclerview.decoration.SlideGridItemDecoration;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.sideslip.style.DDComponentStyleConfigSideSlip;
import com.alsavo.listui.templets.DDAbsComponentRecyclerView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

@DDComponentValidator(name = "SideSlip")
public class DDComponentContainerSideSlip extends DDAbsComponentRecyclerView {

    /**
     * Set only in initStyleConfig, so createItemDecoration, onCreateViewHolder and setData depend
     * on createLayoutManager having run before them.
     */
    private DDComponentStyleConfigSideSlip mStyleConfigSideSlip;
    private GridLayoutManager mLayoutManager;

    public DDComponentContainerSideSlip(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigSideSlip styleConfig) {
        super(context, parent, styleConfig);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        initStyleConfig();
        // With HORIZONTAL orientation the span count is the number of rows, and items flow across
        // columns.
        mLayoutManager = new GridLayoutManager(mContext, mStyleConfigSideSlip.slipLineCount, RecyclerView.HORIZONTAL, false);
        return mLayoutManager;
    }

    private void initStyleConfig() {
        mStyleConfigSideSlip = (DDComponentStyleConfigSideSlip) itemGroupStyle;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        SlideGridItemDecoration itemDecoration = new SlideGridItemDecoration(mContext);
        // Without a color or with a height of 0 or less, the decoration is returned without any
        // dividers set.
        if (itemGroupStyle.dividerColor == null || mStyleConfigSideSlip.getDividerHeight() <= 0)
            return itemDecoration;
        DDMargins dividerMargin = mStyleConfigSideSlip.getDividerMargin();
        // Horizontal and vertical dividers get the same color, height and margin.
        itemDecoration.setHDivider(itemGroupStyle.dividerColor.getColor(), itemGroupStyle.getDividerHeight(), dividerMargin);
        itemDecoration.setVDivider(itemGroupStyle.dividerColor.getColor(), itemGroupStyle.getDividerHeight(), dividerMargin);
        return itemDecoration;
    }

    @Override
    public DDViewCmp onCreateViewHolder() {
        return new DDComponentSideSlip(mViewContext, this, mStyleConfigSideSlip);
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        // The adapter's count is read after super.setData has run.
        int count = rv_abs_recycler_root.getAdapter().getItemCount();
        // Example with slipLineCount 3: 2 items set the span to 2, so no row is left empty; a
        // count of 0, or of 3 or more, leaves the span as it is.
        if (count <= 0 || count >= mStyleConfigSideSlip.slipLineCount)
            return;
        mLayoutManager.setSpanCount(count);
    }
}
