/*
 * Gson-mapped time-line style. The line color and icon positions are public raw values. Widths,
 * sizes and margins are private and read through getters that convert them with the inherited
 * getRealSize and getRealMargins.
 */
package com.alsavo.listui.style;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

/**
 * 时间轴列表样式：轴线、节点图标及其位置
 */
public class DDStyleConfigListUiTimeLine extends DDComponentItemStyle {

    @SerializedName(value = "lineColor", alternate = "line_color")
    public DDColor lineColor;// 轴线颜色
    @SerializedName(value = "iconHPosition", alternate = "icon_h_position")
    public int iconHPosition;// 节点水平位置
    @SerializedName(value = "iconVPosition", alternate = "icon_v_position")
    public int iconVPosition;// 节点垂直位置

    /**
     * Absent sizes stay 0 and still go through getRealSize in the getters.
     */
    @SerializedName(value = "lineWidth", alternate = "line_width")
    private float lineWidth;
    @SerializedName(value = "iconSize", alternate = "icon_size")
    private float iconSize;
    @SerializedName(value = "iconRadius", alternate = "icon_radius")
    private float iconRadius;
    @SerializedName(value = "iconPadding", alternate = "icon_padding")
    private DDMargins iconPadding;
    @SerializedName(value = "indicatorMargin", alternate = "indicator_margin")
    private DDMargins indicatorMargin;

    public int getLineWidth() {
        return getRealSize(lineWidth);
    }

    public int getIconSize() {
        return getRealSize(iconSize);
    }

    public int getIconRadius() {
        return getRealSize(iconRadius);
    }

    /**
     * 未配置时为全 0 的边距，调用方不判空
     */
    public DDMargins getIconPadding() {
        DDMargins margins = getRealMargins(iconPadding);
        return margins != null ? margins : new DDMargins();
    }

    /**
     * Same fallback as getIconPadding, so both margin getters always return a non-null DDMargins.
     */
    public DDMargins getIndicatorMargin() {
        DDMargins margins = getRealMargins(indicatorMargin);
        return margins != null ? margins : new DDMargins();
    }
}
