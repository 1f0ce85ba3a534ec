/*
 * An indeterminate ProgressBar whose spinner drawable can be tinted to one colour.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 可设置颜色的转圈进度
 */
public class DDProgressView extends ProgressBar {
    public DDProgressView(Context context) {
        super(context);
    }

    public DDProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null) {
            // mutate keeps the tint from reaching other bars that share the drawable's state;
            // SRC_IN paints the colour only where the drawable has pixels.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
