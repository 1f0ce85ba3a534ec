/*
 * Gson-mapped settings for one action-bar button. Each SerializedName field accepts a camelCase
 * key or a snake_case alternate, and iconNor also reads a plain "icon" key. The size-like values
 * (iconWidth, iconHeight, iconRadius, space, margin and padding) are private raw values, read
 * through getters that pass them to getRealSize or getRealMargins from DDViewConfig. Colors,
 * images, text and uri are public and used as parsed.
 */
package com.alsavo.baseui.cmp.widget.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 导航条按钮的配置：图标（普通/按下，滑动后普通/按下）、标题与点击地址。
 * 尺寸是设计稿尺寸，经 getXxx 换算成像素。
 */
public class DDConfigViewMenuBtn extends DDViewConfig {
    /** 按钮样式：icon 只显示图标，text 只显示标题，其他为图标加标题 */
    public String style;

    /**
     * When one JSON object holds several of these names, Gson keeps the last one it reads.
     */
    @SerializedName(value = "iconNor", alternate = {"icon_nor", "icon"})
    public DDImageColor iconNor;
    @SerializedName(value = "iconPre", alternate = {"icon_pre"})
    public DDImageColor iconPre;
    @SerializedName(value = "iconSlideNor", alternate = {"icon_slide_nor"})
    public DDImageColor iconSlideNor;
    @SerializedName(value = "iconSlidePre", alternate = {"icon_slide_pre"})
    public DDImageColor iconSlidePre;
    /**
     * Kept as a float so fractional values survive parsing. The getter turns it into an int.
     */
    @SerializedName(value = "iconWidth", alternate = {"icon_width"})
    private float iconWidth;
    @SerializedName(value = "iconHeight", alternate = {"icon_height"})
    private float iconHeight;
    @SerializedName(value = "iconRadius", alternate = {"icon_radius"})
    private float iconRadius;

    private DDMargins margin;
    private DDMargins padding;
    /** 图标与标题的间距 */
    private float space;

    public String uri;

    @SerializedName(value = "titleText", alternate = {"title_text"})
    public String titleText;
    @SerializedName(value = "titleBg", alternate = {"title_bg"})
    public DDImageColor titleBg;
    @SerializedName(value = "titleIsBold", alternate = {"title_is_bold"})
    public boolean titleIsBold;
    @SerializedName(value = "titleNorColor", alternate = {"title_nor_color"})
    public DDColor titleNorColor;
    @SerializedName(value = "titlePreColor", alternate = {"title_pre_color"})
    public DDColor titlePreColor;
    @SerializedName(value = "titleSlideNorColor", alternate = {"title_slide_nor_color"})
    public DDColor titleSlideNorColor;
    @SerializedName(value = "titleSlidePreColor", alternate = {"title_slide_pre_color"})
    public DDColor titleSlidePreColor;
    /** 标题字号(sp) */
    @SerializedName(value = "titleSize", alternate = {"title_size"})
    public float titleSize;

    /**
     * A key missing from the JSON leaves the field at 0f before conversion.
     */
    public int getIconWidth() {
        return getRealSize(iconWidth);
    }

    public int getIconHeight() {
        return getRealSize(iconHeight);
    }

    public int getIconRadius() {
        return getRealSize(iconRadius);
    }

    /**
     * Returns the converted copy made by getRealMargins, not the parsed field.
     */
    public DDMargins getMargin() {
        return getRealMargins(margin);
    }

    public DDMargins getPadding() {
        return getRealMargins(padding);
    }

    public int getSpace() {
        return getRealSize(space);
    }
}
