/*
 * Style config for the search bar, read by Gson. Each field accepts a short key or a
 * search_-prefixed key. Absent fields stay null, and the search component then keeps its own
 * defaults for the hint text, hint colour and box colour.
 */
package com.alsavo.baseui.component.v3;

import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.attribute.DDColor;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索栏组件的样式: 提示文字及其颜色, 搜索框背景色
 */
public class DDStyleConfigSearch extends DDComponentStyle {
    @SerializedName(value = "placeholder", alternate = "search_placeholder")
    public String placeholder;
    @SerializedName(value = "placeholderColor", alternate = "search_placeholderColor")
    public DDColor placeholderColor;
    @SerializedName(value = "searchBg", alternate = "search_bgColor")
    public DDColor searchBg;
}
