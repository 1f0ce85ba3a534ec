/*
 * Style settings for the detail column tab strip, read from JSON that may use camelCase or
 * snake_case keys. Public fields are read as they stand. Height, spacing, image padding, border
 * and corner radius are private and reach callers only through getters that pass them through the
 * inherited getReal helpers. The color getters substitute defaults when a color is missing.
 */
package com.alsavo.page.modules.detail.tab.style;

import android.graphics.Color;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 详情分栏容器的分栏样式（DDConfigPageDetailColumn.controller）
 */
public class DDConfigPageDetailColumnController extends DDViewConfig {

    public DDImageColor bg;                     // 分栏背景
    /**
     * Gson reads the value name first and also accepts the alternate key, so a config may use
     * either spelling.
     */
    @SerializedName(value = "cursorType", alternate = "cursor_type")
    public int cursorType;                      // 指示器样式
    @SerializedName(value = "cursorColor", alternate = "cursor_color")
    public DDColor cursorColor;
    @SerializedName(value = "isSplit", alternate = "is_split")
    public boolean isSplit;                     // 是否均分
    @SerializedName(value = "textSize", alternate = "text_size")
    public int textSize;
    @SerializedName(value = "textColor", alternate = "text_color")
    public DDColor textColor;
    @SerializedName(value = "textNorColor", alternate = "text_nor_color")
    public DDColor textNorColor;
    @SerializedName(value = "textCurColor", alternate = "text_cur_color")
    public DDColor textCurColor;
    @SerializedName(value = "isTextEnlarged", alternate = "is_text_enlarged")
    public boolean isTextEnlarged;
    @SerializedName(value = "textEnlargedSize", alternate = "text_enlarged_size")
    public float textEnlargedSize;
    @SerializedName(value = "columnType", alternate = "column_type")
    public String columnType;                   // 标题显示类型：文字、图片、两者
    @SerializedName(value = "imageWHScale", alternate = "image_wh_scale")
    public float imageWHScale;

    private int height;
    private int space;
    @SerializedName(value = "imagePadding", alternate = "image_padding")
    private DDMargins imagePadding;
    @SerializedName(value = "itemBorder", alternate = "item_border")
    private DDBorder itemBorder;
    @SerializedName(value = "cornerRadius", alternate = "corner_radius")
    private int cornerRadius;

    /**
     * Raw config numbers never leave the class. Each int size getter returns the value after
     * getRealSize.
     */
    public int getHeight() {
        return getRealSize(height);
    }

    public int getSpace() {
        return getRealSize(space);
    }

    public DDMargins getImagePadding() {
        return getRealMargins(imagePadding);
    }

    public DDBorder getItemBorder() {
        return getRealBorder(itemBorder);
    }

    public int getCornerRadius() {
        return getRealSize(cornerRadius);
    }

    /**
     * A missing cursor color gives transparent, so no indicator color shows.
     */
    public int getCursorColor() {
        return cursorColor != null ? cursorColor.getColor() : Color.TRANSPARENT;
    }

    /**
     * 未单独配置 textColor 时取未选中颜色
     */
    public int getTextColor() {
        // Falls back in order: textColor, then textNorColor, then gray. With only textNorColor set
        // to red, this returns red.
        return textColor != null ? textColor.getColor() : getTextNorColor();
    }

    public int getTextNorColor() {
        return textNorColor != null ? textNorColor.getColor() : Color.GRAY;
    }

    /**
     * Selected text defaults to black and ignores textColor.
     */
    public int getTextCurColor() {
        return textCurColor != null ? textCurColor.getColor() : Color.BLACK;
    }
}
