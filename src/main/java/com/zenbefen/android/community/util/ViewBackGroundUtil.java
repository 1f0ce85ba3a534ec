package com.zenbefen.android.community.util;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的背景
 */
public class ViewBackGroundUtil {

    /**
     * 圆角矩形
     *
     * @param radius      圆角(px)
     * @param fillColor   填充色
     * @param strokeWidth 描边宽(px)
     * @param dashWidth   虚线长(px)，0为实线
     * @param strokeColor 描边色
     */
    public static GradientDrawable myCustomShape(int radius, int fillColor, double strokeWidth, int dashWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (dashWidth > 0) {
            drawable.setStroke((int) Math.ceil(strokeWidth), strokeColor, dashWidth, dashWidth);
        } else {
            drawable.setStroke((int) Math.ceil(strokeWidth), strokeColor);
        }
        return drawable;
    }
}
