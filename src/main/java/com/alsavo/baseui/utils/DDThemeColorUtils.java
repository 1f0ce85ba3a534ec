/*
 * Reads the theme color and the global navbar style from DDConfig's static state. The navbar
 * background uses the configured bg drawable when there is one and falls back to a flat
 * theme-color drawable. The overloads that take a DDModule ignore it and delegate to the global
 * versions.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.config.DDPageStyleConfig;

/**
 * 主题色与全局导航栏样式，取自页面配置的全局样式（globalStyle）。
 */
public class DDThemeColorUtils {

    /**
     * 全局主题色，没有配置时为 0
     */
    public static int getThemeColor() {
        return DDConfig.getThemeColor();
    }

    /**
     * 模块的主题色：模块不单独配置主题色，用全局主题色
     */
    public static int getThemeColor(DDModule module) {
        return getThemeColor();
    }

    /**
     * 主题色做成的背景配置
     */
    public static DDImageColor getThemeColorCfg() {
        DDImageColor imageColor = new DDImageColor();
        // Only the color is set; every other field of the DDImageColor keeps its default.
        imageColor.color = new DDColor(getThemeColor());
        return imageColor;
    }

    public static DDPageStyleConfig getGlobalStyle() {
        // Null while the pages config has not been loaded.
        return DDConfig.mPagesConfig != null ? DDConfig.mPagesConfig.globalStyle : null;
    }

    /**
     * 全局导航栏配置，没有或不是导航栏配置时为 null
     */
    public static DDConfigViewActionBar getNavBarConfig() {
        DDPageStyleConfig globalStyle = getGlobalStyle();
        // The instanceof test also rejects a null navbar.
        if (globalStyle != null && globalStyle.navbar instanceof DDConfigViewActionBar) {
            return (DDConfigViewActionBar) globalStyle.navbar;
        }
        return null;
    }

    /**
     * 导航栏背景：配置了导航栏背景用它，否则为主题色
     */
    public static Drawable getNavbarBg(Context context) {
        DDConfigViewActionBar navBar = getNavBarConfig();
        if (navBar != null && navBar.bg != null) {
            // A configured bg that yields no drawable falls through to the theme color.
            Drawable drawable = navBar.bg.getDrawable(context);
            if (drawable != null) {
                return drawable;
            }
        }
        // If getThemeColor returns 0, this drawable is fully transparent.
        return new ColorDrawable(getThemeColor());
    }

    public static void setNavbarBg(Context context, View actionBar) {
        if (actionBar != null) {
            // A null view is ignored; the drawable is fetched again on every call.
            actionBar.setBackgroundDrawable(getNavbarBg(context));
        }
    }

    public static void setNavbarBg(Context context, DDModule module, View actionBar) {
        setNavbarBg(context, actionBar);
    }
}
