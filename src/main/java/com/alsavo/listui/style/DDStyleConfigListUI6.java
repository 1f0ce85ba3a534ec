/*
 * Gson fills cursorColor from either key spelling; when both are absent the field stays null.
 */
package com.alsavo.listui.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

/**
 * ListUI6（卡片翻页）样式；cursorColor 为翻页页码拖动条的滑块颜色
 */
public class DDStyleConfigListUI6 extends DDComponentItemStyle {
    @SerializedName(value = "cursorColor", alternate = "cursor_color")
    public DDColor cursorColor;
}
