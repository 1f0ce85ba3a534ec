/*
 * Gson model for the empty-state placeholder, filled from camelCase or snake_case keys and read
 * only through getters. iconEnable and textEnable both default to false, so with no keys set
 * neither the icon nor the text is enabled.
 */
package com.alsavo.search.config;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索页无记录时的占位样式（图标 + 文字）。尺寸经 getRealSize 换算，文字大小原样返回。
 */
public class DDSearchPlaceHolderConfig extends DDNComponentStyleConfig {

    private DDImageColor bg;            // 背景
    @SerializedName(value = "iconEnable", alternate = "icon_enable")
    private boolean iconEnable;         // 是否显示图标
    private DDImageColor icon;          // 图标
    @SerializedName(value = "iconWidth", alternate = "icon_width")
    private int iconWidth;
    @SerializedName(value = "iconHeight", alternate = "icon_height")
    private int iconHeight;
    @SerializedName(value = "iconTextPadding", alternate = "icon_text_padding")
    private int iconTextPadding;        // 图标与文字间距
    @SerializedName(value = "textEnable", alternate = "text_enable")
    private boolean textEnable;         // 是否显示文字
    private String text;
    @SerializedName(value = "textSize", alternate = "text_size")
    private int textSize;
    @SerializedName(value = "textColor", alternate = "text_color")
    private DDColor textColor;

    /**
     * Returns null when unset; unlike the text color, the background and icon get no default.
     */
    public DDImageColor getBg() {
        return bg;
    }

    public boolean isIconEnable() {
        return iconEnable;
    }

    public DDImageColor getIcon() {
        return icon;
    }

    public int getIconWidth() {
        return getRealSize(iconWidth);
    }

    public int getIconHeight() {
        return getRealSize(iconHeight);
    }

    public int getIconTextPadding() {
        return getRealSize(iconTextPadding);
    }

    public boolean isTextEnable() {
        return textEnable;
    }

    public String getText() {
        // Returns null when unset; no fallback text is supplied.
        return text;
    }

    public int getTextSize() {
        // Returned raw, without the getRealSize conversion that the icon sizes get.
        return textSize;
    }

    /**
     * 未配置时为黑色，调用方直接取 getColor()。
     */
    public DDColor getTextColor() {
        // Builds a fresh default instance on each call, so callers that change it don't alter the
        // parsed config.
        return textColor != null ? textColor : new DDColor("#ff000000");
    }
}
