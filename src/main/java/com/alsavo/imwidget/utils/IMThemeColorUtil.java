/*
 * Reads navigation bar theme values and supplies the IM screens with a background colour, a title
 * colour and a title size. Each value falls back to a default when the configuration is missing or
 * cannot be used.
 */
package com.alsavo.imwidget.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.utils.DDThemeColorUtils;

public class IMThemeColorUtil {

    /**
     * 处理底色
     */
    public static
    @ColorInt
    int themeColor() {
        DDConfigViewActionBar conf = DDThemeColorUtils.getNavBarConfig();
        // The nav bar background hex is parsed first; a null config or bg, or a parse exception,
        // falls back to the general theme color.
        if (null != conf && null != conf.bg) {
            try {
                return Color.parseColor(conf.bg.color.getHexColor());
            } catch (Exception e) {
                // ignore
            }
        }
        return DDThemeColorUtils.getThemeColor();
    }

    /**
     * 处理标题字体颜色
     */
    public static
    @ColorInt
    int titleColor() {
        // White is kept if anything in the lookup throws, including a null config or a null
        // titleTextColor.
        int titleColor = Color.WHITE;
        try {
            titleColor = DDThemeColorUtils.getNavBarConfig().titleTextColor.getColor();
        } catch (Exception e) {
            // ignore
        }
        return titleColor;
    }

    /**
     * 处理标题字体大小
     */
    public static int titleSize() {
        // 16 is kept when the config or its field access throws; the config's own value is
        // returned unchecked otherwise.
        int titleSize = 16;
        try {
            titleSize = DDThemeColorUtils.getNavBarConfig().titleTextSize;
        } catch (Exception e) {
            // ignore
        }
        return titleSize;
    }
}
