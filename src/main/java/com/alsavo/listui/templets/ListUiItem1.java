/*
 * List template 1 with four layouts that opts into tile height fill. modifyHeightParams stretches
 * extend_layout and its parent to MATCH_PARENT height, then adds the tile component's view filling
 * extend_layout in both directions.
 */
package com.alsavo.listui.templets;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

/**
 * 列表的模板1
 */
public class ListUiItem1 extends DDBaseItemView {
    public ListUiItem1(DDViewContext ddviewContext, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(ddviewContext, parent, viewConfig);
    }

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{
                R.layout.new_item_1_1,
                R.layout.new_item_1_2,
                R.layout.new_item_1_3,
                R.layout.new_item_1_4
        };
    }

    @Override
    public boolean isTileWidgetSupportHeightFill() {
        //用于自适应填充leftLayout的高度。
        //使得子控件可以充满可用高度。
        return true;
    }

    @Override
    public void modifyHeightParams(DDViewCmp tileCmp) {
        //用于自适应填充leftLayout的高度。
        //使得子控件可以充满可用高度。
        ViewGroup parent = (ViewGroup) extend_layout.getParent();
        // The parent must be a ViewGroup with layout params already set, or this throws.
        ViewGroup.LayoutParams lp_parent = parent.getLayoutParams();
        lp_parent.height = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams lp_extend_layout = extend_layout.getLayoutParams();
        lp_extend_layout.height = ViewGroup.LayoutParams.MATCH_PARENT;

        FrameLayout.LayoutParams lp_tileCmp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The tile view must not already have a parent, since Android throws IllegalStateException
        // when adding a child that has one.
        extend_layout.addView(tileCmp.getView(), lp_tileCmp);
    }
}
