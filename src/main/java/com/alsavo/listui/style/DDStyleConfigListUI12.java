/*
 * Gson-mapped ListUI12 style in which each field accepts a camelCase or a snake_case key. Shadow
 * radius and offsets are private and read through getters that pass the raw values to the
 * inherited getRealSize, so callers get converted sizes rather than the configured numbers.
 */
package com.alsavo.listui.style;

import android.graphics.Color;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

/**
 * ListUI12（带阴影分隔线的卡片）样式
 */
public class DDStyleConfigListUI12 extends DDComponentItemStyle {

    @SerializedName(value = "dividerShadowEffect", alternate = "divider_shadow_effect")
    public boolean dividerShadowEffect;// 分隔线是否有阴影
    @SerializedName(value = "dividerShadowColor", alternate = "divider_shadow_color")
    public DDColor dividerShadowColor;
    @SerializedName(value = "dividerShadowDirection", alternate = "divider_shadow_direction")
    public int dividerShadowDirection;
    /**
     * Missing keys leave these at 0, and the getters still pass that 0 through getRealSize.
     */
    @SerializedName(value = "dividerShadowRadius", alternate = "divider_shadow_radius")
    private float dividerShadowRadius;
    @SerializedName(value = "dividerHOffset", alternate = "divider_h_offset")
    private float dividerHOffset;
    @SerializedName(value = "dividerVOffset", alternate = "divider_v_offset")
    private float dividerVOffset;

    public float getDividerShadowRadius() {
        return getRealSize(dividerShadowRadius);
    }

    public float getDividerHOffset() {
        return getRealSize(dividerHOffset);
    }

    public float getDividerVOffset() {
        return getRealSize(dividerVOffset);
    }

    /**
     * 条目正常背景色：取 itemBackgroundNor 的颜色，未配置时为白色
     */
    public int getItemNorColor() {
        if (itemBackgroundNor != null && itemBackgroundNor.color != null) {
            return itemBackgroundNor.color.getColor();
        }
        return Color.WHITE;
    }
}
