/*
 * Card template that, once the card base is built, adds a bottom divider to the item root. The
 * divider is added only when a divider color is set and the divider height is above 0. Its left
 * and right divider margins become horizontal padding, and it spans the full width at the bottom.
 */
package com.alsavo.listui.templets;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

/**
 * 列表的模板11，带底部分隔线的模板
 */
public class ListUiItem11 extends ListUIItemCardBase {

    public ListUiItem11(DDViewContext ddviewContext, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(ddviewContext, parent, viewConfig);
        // Runs after the parent constructor, so componentItemStyle and frame_item_root are ready.
        setItemDivider();
    }

    private void setItemDivider(){
        int dividerHeight = componentItemStyle.getDividerHeight();
        // A null color or a zero or negative height adds no divider.
        if(componentItemStyle.dividerColor != null && dividerHeight > 0){
            final DDListDividerView dividerView = new DDListDividerView(mContext, null);
            DDMargins dividerMargin = componentItemStyle.getDividerMargin();
            if (dividerMargin != null) {
                int ml = dividerMargin.getLeft();
                int mr = dividerMargin.getRight();
                // 1. 设置左右的 margin 其它不需要设置
                dividerView.setPadding(ml, 0, mr, 0);
            }
            if(componentItemStyle.dividerColor != null) {
                dividerView.setBackgroundColor(componentItemStyle.getDividerColor());
            }
            // Full width and exactly dividerHeight tall, pinned to the bottom of the root frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
            lp.gravity = Gravity.BOTTOM;
            frame_item_root.addView(dividerView, lp);
        }
    }
}
