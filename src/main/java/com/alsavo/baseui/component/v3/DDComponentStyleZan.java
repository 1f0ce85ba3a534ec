/*
 * Style config for the praise count, read by Gson. Each field accepts a camel-case key or an
 * underscore key, and an absent size stays 0, which the component treats as unset.
 */
package com.alsavo.baseui.component.v3;

import com.alsavo.commons.v3.config.DDComponentStyle;
import com.alsavo.commons.v3.attribute.DDColor;
import com.google.gson.annotations.SerializedName;

/**
 * 点赞组件的样式: 赞数文字的颜色与大小
 */
public class DDComponentStyleZan extends DDComponentStyle {
    @SerializedName(value = "zanTextColor", alternate = "zan_textColor")
    public DDColor zanTextColor;
    @SerializedName(value = "zanTextSize", alternate = "zan_textSize")
    public int zanTextSize;
}
