/*
 * Holds the sliding-menu container style as read from serialized config, and each annotated field
 * accepts either a camelCase or a snake_case key. Sizes and margins are stored raw and converted
 * by the inherited getRealSize and getRealMargins on every getter call, so callers get
 * ready-to-use values. The image and color getters supply fallbacks when a field is absent.
 * Drawables come back null, the divider and indicator are transparent, normal text is black, and
 * pressed text falls back to the normal text color.
 */
package com.alsavo.app.submodules.sliding.style;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.alsavo.base.context.DDApplication;
import com.google.gson.annotations.SerializedName;

/**
 * 侧滑菜单容器样式（DDConfigPageSubModuleSliding.controller）：菜单位置、宽度比例、动画、阴影，
 * 以及菜单列表与菜单项的外观。尺寸经 getRealSize / getRealMargins 换算。
 */
public class DDStyleConfigSlidingSubModule extends DDNComponentStyleConfig {

    @SerializedName(value = "slidingType", alternate = "sliding_type")
    public int slidingType;// 0 左侧 1 右侧 2 两侧
    @SerializedName(value = "slidingAnimation", alternate = "sliding_animation")
    public int slidingAnimation;// 滑动动画
    /**
     * The 0.8 scale defaults survive when the key is missing, because the implicit no-arg
     * constructor runs the field initializers before Gson fills in the keys that are present.
     */
    @SerializedName(value = "slidingLeftScale", alternate = "sliding_left_scale")
    public float slidingLeftScale = 0.8f;// 左侧菜单占屏宽比例
    @SerializedName(value = "slidingRightScale", alternate = "sliding_right_scale")
    public float slidingRightScale = 0.8f;// 右侧菜单占屏宽比例
    @SerializedName(value = "shadowEffect", alternate = "shadow_effect")
    public boolean shadowEffect;
    @SerializedName(value = "shadowAlpha", alternate = "shadow_alpha")
    public float shadowAlpha;
    /**
     * With no SerializedName annotation, bg, margin and padding are read only under their plain
     * field names.
     */
    private DDImageColor bg;// 菜单背景

    // 菜单列表
    @SerializedName(value = "listGravity", alternate = "list_gravity")
    public int listGravity;
    /**
     * A default of 1 gives a single menu item per row when the key is absent.
     */
    @SerializedName(value = "eachLineCount", alternate = "each_line_count")
    public int eachLineCount = 1;// 每行个数
    private DDMargins margin;
    private DDMargins padding;
    @SerializedName(value = "dividerSpace", alternate = "divider_space")
    private float dividerSpace;
    @SerializedName(value = "dividerBg", alternate = "divider_bg")
    private DDColor dividerBg;

    // 菜单项
    @SerializedName(value = "itemGravity", alternate = "item_gravity")
    public int itemGravity;
    @SerializedName(value = "layoutWHScale", alternate = "layout_wh_scale")
    public float layoutWHScale;// 菜单项高宽比
    @SerializedName(value = "menuPadding", alternate = "menu_padding")
    private DDMargins menuPadding;
    @SerializedName(value = "menuItemBg", alternate = "menu_item_bg")
    private DDImageColor menuItemBg;
    @SerializedName(value = "textIsVisiable", alternate = "text_is_visiable")
    public boolean textIsVisiable = true;
    @SerializedName(value = "textSize", alternate = "text_size")
    public int textSize;
    @SerializedName(value = "textNorBg", alternate = "text_nor_bg")
    private DDColor textNorBg;
    @SerializedName(value = "textPreBg", alternate = "text_pre_bg")
    private DDColor textPreBg;
    @SerializedName(value = "iconHeight", alternate = "icon_height")
    private float iconHeight;
    @SerializedName(value = "iconTextSpace", alternate = "icon_text_space")
    private float iconTextSpace;
    @SerializedName(value = "iconTextPosition", alternate = "icon_text_position")
    public int iconTextPosition;// 0 左图右文 1 上图下文 2 左文右图 3 上文下图
    @SerializedName(value = "indicatorStyle", alternate = "indicator_style")
    public String indicatorStyle = "";// left / right / bottom
    @SerializedName(value = "indicatorColor", alternate = "indicator_color")
    private DDColor indicatorColor;
    @SerializedName(value = "indicatorLength", alternate = "indicator_length")
    private float indicatorLength;

    /**
     * Builds the drawable from the application context on each call and returns null when no
     * background is configured, so the view must accept a missing background.
     */
    public Drawable getBg() {
        return bg != null ? bg.getDrawable(DDApplication.getApp()) : null;
    }

    public DDMargins getMargin() {
        return getRealMargins(margin);
    }

    public DDMargins getPadding() {
        return getRealMargins(padding);
    }

    /**
     * Nothing is cached; every call converts the raw value again, so a change in scaling shows up
     * on the next read.
     */
    public int getDividerSpace() {
        return getRealSize(dividerSpace);
    }

    public int getDividerBg() {
        return dividerBg != null ? dividerBg.getColor() : Color.TRANSPARENT;
    }

    public DDMargins getMenuPadding() {
        return getRealMargins(menuPadding);
    }

    public Drawable getMenuItemBg() {
        return menuItemBg != null ? menuItemBg.getDrawable(DDApplication.getApp()) : null;
    }

    /**
     * When neither text color is set, both the normal and the pressed text end up black.
     */
    public int getTextNorBg() {
        return textNorBg != null ? textNorBg.getColor() : Color.BLACK;
    }

    /**
     * Falls back through getTextNorBg, so only the normal color needs to be configured for both
     * states to match.
     */
    public int getTextPreBg() {
        return textPreBg != null ? textPreBg.getColor() : getTextNorBg();
    }

    public int getIconHeight() {
        return getRealSize(iconHeight);
    }

    public int getIconTextSpace() {
        return getRealSize(iconTextSpace);
    }

    public int getIndicatorColor() {
        return indicatorColor != null ? indicatorColor.getColor() : Color.TRANSPARENT;
    }

    public int getIndicatorLength() {
        return getRealSize(indicatorLength);
    }
}
