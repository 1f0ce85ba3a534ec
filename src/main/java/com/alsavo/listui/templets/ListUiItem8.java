/*
 * Configures a list item template that inflates from a fixed set of six layouts, sizes its cover
 * image on request, and places a configured floating widget over that image. It hooks into
 * DDBaseItemView through overrides, turning off the item root margin and leaving image parameter
 * setup empty.
 */
package com.alsavo.listui.templets;

import android.view.ViewGroup;

import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class ListUiItem8 extends DDBaseItemView {

    public ListUiItem8(DDViewContext viewContext, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(viewContext, parent, viewConfig);
    }

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{R.layout.new_item_2_8, R.layout.new_item_2_8, R.layout.new_item_2_8, R.layout.new_item_2_8, R.layout.new_item_2_1, R.layout.new_item_2_1};
    }

    @Override
    public void initImageParams() {

    }

    @Override
    public void initPicFloatExtend() {
        // Both the cover container and a configured float widget are required, or no widget is
        // built. The built component is attached to the cover and also kept in extend_cmps, and it
        // is skipped if it or its view is null.
        if (this.indexpic_layout != null) {
            if (componentItemStyle.indexpicFloatwidget != null) {
                // 悬浮在封面图上的控件
                DDViewCmp indexpicFloatCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, componentItemStyle.indexpicFloatwidget);
                if (indexpicFloatCmp != null && indexpicFloatCmp.getView() != null) {
                    indexpic_layout.addView(indexpicFloatCmp.getView());
                    extend_cmps.add(indexpicFloatCmp);
                }
            }
        }
    }

    public void setImageWidgetSize(float width, float height) {
        ViewGroup.LayoutParams layoutParam = iv_indexpic.getLayoutParams();
        // Math.round(x + 0.5f) equals floor(x + 1), so a width of 100.2 gives 101 and an exact
        // 100.0 also gives 101.
        layoutParam.width = Math.round(width + 0.5f);
        layoutParam.height = Math.round(height + 0.5f);
        iv_indexpic.setLayoutParams(layoutParam);
    }

    @Override
    protected boolean isNeedItemRootMargin() {
        return false;
    }
}
