/*
 * Builds a divider view for the sku popup from the sku style config, with an option to drop its
 * top margin.
 */
package com.alsavo.app.ebusiness.sku.util;

import android.content.Context;
import android.view.View;

import com.alsavo.app.ebusiness.sku.component.style.DDComponentStyleConfigSku;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.widget.v3.DDDividerLayout;

/**
 * sku中分割线的工具类
 */

public class DDDividerUtils {

    /**
     * @param context             当前操作上下文
     * @param styleConfigSku      sku的样式的数据
     */
    public static View getDividerView(Context context, DDComponentStyleConfigSku styleConfigSku) {
        // Defaults to keeping the top margin.
        return getDividerView(context, styleConfigSku, true);
    }

    /**
     * @param context             当前操作上下文
     * @param styleConfigSku      sku的样式的数据
     * @param isNeedMarginTop     是否需要上边距
     */
    public static View getDividerView(Context context, DDComponentStyleConfigSku styleConfigSku, boolean isNeedMarginTop) {
        DDDividerLayout dividerLayout = new DDDividerLayout(context);
        //设置高度
        if (styleConfigSku != null) {
            dividerLayout.setSize(-1, styleConfigSku.getDividerHeight());
            dividerLayout.setDividerBackgroundColor(styleConfigSku.dividerColor);
            //设置margin值
            DDMargins dividerMargin = styleConfigSku.getDividerMargin();
            if (dividerMargin != null) {
                if (!isNeedMarginTop) {
                    // A new margins object is built, so the config's own margins keep their top
                    // value; for example margins 16, 8, 16, 8 become 16, 0, 16, 8.
                    dividerMargin = new DDMargins(dividerMargin.getLeft(), 0.0F, dividerMargin.getRight(), dividerMargin.getBottom());
                }
                dividerLayout.setMargins(dividerMargin);
            }
        }

        return dividerLayout;
    }
}
