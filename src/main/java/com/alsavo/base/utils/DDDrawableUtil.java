/*
 * Builds a rounded-rectangle GradientDrawable with a stroke outline and a solid fill from the four
 * given values, and returns a new instance on each call.
 */
package com.alsavo.base.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

public class DDDrawableUtil {

    public static Drawable getGradientDrawable(int conerRadius, @ColorInt int strokeColor,
                                               @ColorInt int solidColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        // The int radius widens to float and rounds all four corners equally.
        drawable.setCornerRadius(conerRadius);
        drawable.setColor(solidColor);
        return drawable;
    }

}
