/*
 * Stand-in base for the materialprogressbar drawables that material-dialogs loads at run time for its
 * progress dialogs (the library is not served): a flat drawable painted in its tint colour.
 */
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

abstract class TintedDrawable extends Drawable {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    TintedDrawable(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFF009688);
    }

    @Override
    public void setTint(int tintColor) {
        mPaint.setColor(tintColor);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
