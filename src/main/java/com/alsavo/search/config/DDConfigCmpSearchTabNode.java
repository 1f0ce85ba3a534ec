/*
 * Holds Gson-parsed styling for the search result tab strip, and each annotated field accepts
 * either a camelCase or a snake_case key. Public fields are read directly as stored, so their
 * sizes reach callers unconverted. Height, space, margins, item border and corner radius are
 * private and leave only through getters, which pass them through the inherited getRealSize,
 * getRealMargins or getRealBorder.
 */
package com.alsavo.search.config;

import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索结果页分栏（按模型分 tab）样式
 */
public class DDConfigCmpSearchTabNode extends DDViewConfig {

    public DDImageColor bg;                     // 分栏背景
    @SerializedName(value = "cursorType", alternate = "cursor_type")
    public int cursorType;                      // 指示器样式
    @SerializedName(value = "cursorColor", alternate = "cursor_color")
    public DDColor cursorColor;                 // 指示器颜色
    @SerializedName(value = "isSplit", alternate = "is_split")
    public boolean isSplit;                     // 是否均分
    @SerializedName(value = "textSize", alternate = "text_size")
    public int textSize;
    @SerializedName(value = "textNorColor", alternate = "text_nor_color")
    public DDColor textNorColor;
    @SerializedName(value = "textCurColor", alternate = "text_cur_color")
    public DDColor textCurColor;
    @SerializedName(value = "isTextEnlarged", alternate = "is_text_enlarged")
    public boolean isTextEnlarged;              // 选中文字是否放大
    @SerializedName(value = "textEnlargedSize", alternate = "text_enlarged_size")
    public int textEnlargedSize;

    /**
     * These are private so that callers get only converted values, through the getters below.
     */
    private int height;
    private int space;                          // 标签间距
    private DDMargins margin;
    @SerializedName(value = "itemBorder", alternate = "item_border")
    private DDBorder itemBorder;
    @SerializedName(value = "cornerRadius", alternate = "corner_radius")
    private int cornerRadius;

    public int getHeight() {
        return getRealSize(height);
    }

    public int getSpace() {
        return getRealSize(space);
    }

    public int getMarginLeft() {
        DDMargins margins = getRealMargins(margin);
        // A null from getRealMargins becomes 0, so callers can use the result without a check;
        // only the left and right margins are exposed here.
        return margins != null ? margins.getLeft() : 0;
    }

    public int getMarginRight() {
        DDMargins margins = getRealMargins(margin);
        return margins != null ? margins.getRight() : 0;
    }

    public DDBorder getItemBorder() {
        return getRealBorder(itemBorder);
    }

    public int getCornerRadius() {
        return getRealSize(cornerRadius);
    }
}
