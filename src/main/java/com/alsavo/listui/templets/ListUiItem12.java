/*
 * Card template with a shadowed bottom divider. The outer parent frame is made transparent and the
 * item root takes the item's normal color. When a divider color is set and the height is positive,
 * a shadow divider view is added to the parent frame at bottom center. Its side insets combine
 * divider and item margins, and the shadow applies only when the shadow effect and a shadow color
 * are both set.
 */
package com.alsavo.listui.templets;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.style.DDStyleConfigListUI12;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerShadowView;

/**
 * 列表的模板12，带阴影效果的模板
 */
public class ListUiItem12 extends ListUIItemCardBase {
    @InjectByName
    private FrameLayout frame_item_parent;

    private DDStyleConfigListUI12 style;

    public ListUiItem12(DDViewContext ddviewContext, DDViewGroup parent, DDStyleConfigListUI12 viewConfig) {
        super(ddviewContext, parent, viewConfig);
        // Assigned before setItemShadow, which reads style; the parent constructor has already
        // run.
        style = viewConfig;
        setItemShadow();
    }

    private void setItemShadow() {
        frame_item_parent.setBackgroundColor(Color.TRANSPARENT);
        frame_item_root.setBackgroundColor(style.getItemNorColor());
        int dividerHeight = style.getDividerHeight();
        if (style.dividerColor != null && dividerHeight > 0) {
            DDDividerShadowView bottomLine = new DDDividerShadowView(mContext);
            bottomLine.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DDMargins dividerMArgin = style.getDividerMargin();
            DDMargins itemMargin = style.getItemMargin();

            // Example: divider margin left 12 and item margin left 16 give 28; a null divider
            // margin gives 0 even if an item margin exists.
            float paddingLeft = dividerMArgin == null ? 0 : (float)(dividerMArgin.getLeft() + (itemMargin == null ? 0 : itemMargin.getLeft()));
            bottomLine.setPaddingLeft(paddingLeft);
            float paddingRight = dividerMArgin == null ? 0 : (float)(dividerMArgin.getRight() + (itemMargin == null ? 0 : itemMargin.getRight()));
            bottomLine.setPaddingRight(paddingRight);

            // A bottom inset of 10 units, converted by DDScreenUtils.getRealSize.
            bottomLine.setPaddingBottom(DDScreenUtils.getRealSize(10, false));
            bottomLine.setDividerHeight(dividerHeight);
            // The divider color has its alpha scaled by 0.8.
            bottomLine.setDividerColor(style.dividerColor.getScaleAlphaColor(0.8f));
            frame_item_parent.addView(bottomLine);
            if (style.dividerShadowEffect && style.dividerShadowColor != null) {
                bottomLine.setShadow(style.getDividerShadowRadius(), style.getDividerVOffset(), style.getDividerHOffset(),
                        style.dividerShadowDirection, style.dividerShadowColor.getColor());
            }
            // addView without params gives the view default FrameLayout params, so this cast
            // matches the frame_item_parent it was added to.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLine.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottomLine.setLayoutParams(params);
        }
    }
}
