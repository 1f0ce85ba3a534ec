/*
 * Keeps the community page config in static fields and turns it into the navbar, color and
 * background values the UI reads. saveConfig must run first, because every getter reads the
 * pageConfig and style it stores. When those are absent, the getters fall back to null, false or a
 * fixed color. saveConfig also forces the navbar title to size 17 and white, so getActionBarCfg
 * reflects those values. The two private converters map the v3 DDColor and DDImageColor into the
 * older com.alsavo.commons.config.DDColor.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.config.DDNavBar;
import com.alsavo.commons.config.DDTitleContent;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.zenbefen.android.factory.config.DDConfigCommunity;
import com.zenbefen.android.factory.config.DDConfigTabbar;

public class CommunityInitUtils {
    public static final String ACTION_UPDATEUI = "msg.action.updateUI";

    public static final boolean SHOW_PIC_BUTTON = true;
    public static final boolean SHOW_VIDEO_BUTTON = false;
    public static final boolean SHOW_AUDIO_BUTTON = false;
    private static DDConfigCommunity pageConfig;
    private static DDPageStyleConfig style;

    public static void saveConfig(DDViewConfig config) {
        // A null config passes the cast, but any other type than DDConfigCommunity throws
        // ClassCastException.
        pageConfig = (DDConfigCommunity) config;
        // Style is reset first, so saving a null config also clears the style left by an earlier
        // call.
        style = null;
        if (pageConfig != null) {
            style = (DDPageStyleConfig) pageConfig.style;
        }
        if (style != null && style.navbar != null) {
            DDConfigViewActionBar navbar = (DDConfigViewActionBar) style.navbar;
            // This writes into the stored navbar object itself, so every later getActionBarCfg
            // call sees size 17 and white.
            navbar.titleTextSize = 17;
            navbar.titleTextColor = new DDColor(Color.WHITE);
        }
    }

    /***
     * 获取头部tabbar配置
     *
     * @return
     */
    public static DDConfigTabbar getTabBarCfg() {
        if (pageConfig != null) {
            return (DDConfigTabbar) pageConfig.tabbar;
        }
        return null;
    }

    /***
     * 得到头部配置
     *
     * @return
     */
    public static DDNavBar getActionBarCfg() {
        // Returns null until saveConfig has stored a style that has a navbar.
        if (style != null && style.navbar != null) {
            DDConfigViewActionBar newCfg = (DDConfigViewActionBar) style.navbar;
            if (newCfg != null) {
                DDNavBar bar = new DDNavBar();
                bar.height = newCfg.getHeight();
                bar.isBlur = newCfg.isBlur;
                bar.textColor = parseColor2Color(newCfg.titleTextColor);
                bar.textSize = newCfg.titleTextSize;

                DDTitleContent title = new DDTitleContent();
                title.text = newCfg.titleText;

                if (newCfg.titleIsImage) {
                    title.drawable = newCfg.titleImage.image;
                }
                // Image height and width-to-height scale are copied even when the title is text
                // only.
                title.drawableHeight = newCfg.getTitleImageHeight();
                title.drawableWHScale = newCfg.titleImageWHScale;
                // An image background is written into the existing bar.bg object, while a color
                // background replaces bar.bg with a newly built DDColor.
                if (newCfg.bg.isImage()) {
                    bar.bg.drawable = newCfg.bg.image;
                    bar.bg.isRepeat = newCfg.bg.repeat;
                } else {
                    bar.bg = parseImageColor2Color(newCfg.bg);
                }
                return bar;
            }
        }
        return null;
    }

    public static int getMainColor() {
        if (style != null && style.themeColor != null) {
            return style.themeColor.getColor();
        }
        // Red is the fallback when no config or theme color has been saved.
        return Color.RED;
    }

    /**
     * 设置背景图
     */
    public static boolean setUiBg(Context context, View view) {
        if (style != null && style.bg != null) {
            DDImageColor bg = style.bg;
            if (bg != null) {
                // An image is used only when its string is non-empty; otherwise the color is
                // tried. The method returns true when it set a background and false when it left
                // the view untouched.
                if (bg.isImage() && !TextUtils.isEmpty(bg.image)) {
                    DDImageLoader.loadBgDrawable(context, bg.image, view);
                    return true;
                } else if (bg.color != null) {
                    view.setBackgroundColor(bg.color.getColor());
                    return true;
                }
            }
        }
        return false;
    }

    public static int getTabTextColorNor() {
        return Color.parseColor("#757575");
    }

    public static int getTabTextColorCur() {
        return Color.parseColor("#3d9ac6");
    }

    public static ColorStateList getTabTextColor() {
        int selectColor = Color.parseColor("#3d9ac6");
        int defaultColor = Color.parseColor("#757575");
        // The selected color follows the theme color when one is saved, else "#3d9ac6"; the
        // default color is always "#757575".
        if (style != null && style.themeColor != null) {
            selectColor = style.themeColor.getColor();
        }

        ColorStateList colorStateList = null;
        try {
            // ColorStateList takes the first state set that matches, so the empty set must come
            // last as the catch-all. Pressed or checked tabs get selectColor, and every other
            // state gets defaultColor.
            int[][] states = new int[3][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[]{android.R.attr.state_checked};
            states[2] = new int[]{};
            int[] colors = new int[]{selectColor, selectColor, defaultColor};
            colorStateList = new ColorStateList(states, colors);
        } catch (Exception e) {

        }
        return colorStateList;
    }


    // 新老DDColor转换
    private static com.alsavo.commons.config.DDColor parseColor2Color(DDColor color) {
        com.alsavo.commons.config.DDColor dd = null;
        if (color != null) {
            dd = new com.alsavo.commons.config.DDColor();
            // The color keeps the hex string and alpha from the v3 color.
            dd.aColor = color.getHexColor();
            dd.alpha = color.getAlpha();
            if (!TextUtils.isEmpty(dd.aColor)) {
                // Drops the first three characters of the hex string; for example, "#FF3D9AC6"
                // would give color "#3D9AC6".
                dd.color = "#" + dd.aColor.substring(3);
            }
        }
        return dd;
    }

    // 色彩图片操作
    private static com.alsavo.commons.config.DDColor parseImageColor2Color(DDImageColor imageColor) {
        // Null input gives null; input that is neither an image nor a color gives an empty
        // DDColor.
        com.alsavo.commons.config.DDColor dd = null;
        if (imageColor != null) {
            dd = new com.alsavo.commons.config.DDColor();
            if (imageColor.isImage()) {
                dd.drawable = imageColor.image;
                dd.isRepeat = imageColor.repeat;
            } else if (imageColor.color != null) {
                dd.aColor = imageColor.color.getHexColor();
                dd.alpha = imageColor.color.getAlpha();
                // Same three-character strip as parseColor2Color, applied to the image-color's
                // color.
                dd.color = "#" + dd.aColor.substring(3);
            }
        }
        return dd;
    }
}
