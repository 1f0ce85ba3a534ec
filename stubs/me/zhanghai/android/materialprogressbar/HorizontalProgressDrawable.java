/*
 * Stand-in for materialprogressbar's HorizontalProgressDrawable, which material-dialogs loads for a
 * determinate progress dialog: a faint track and a bar as long as the progress level, in the tint.
 */
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public class HorizontalProgressDrawable extends TintedDrawable {

    public HorizontalProgressDrawable(Context context) {
        super(context);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (4 * mDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int alpha = mPaint.getAlpha();
        mPaint.setAlpha(alpha / 4);
        canvas.drawRect(b.left, b.top, b.right, b.bottom, mPaint);
        mPaint.setAlpha(alpha);
        canvas.drawRect(b.left, b.top, b.left + b.width() * getLevel() / 10000f, b.bottom, mPaint);
    }
}
