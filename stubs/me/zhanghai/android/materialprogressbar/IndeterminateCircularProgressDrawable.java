/*
 * Stand-in for materialprogressbar's IndeterminateCircularProgressDrawable, which material-dialogs loads
 * for an indeterminate (spinner) progress dialog: an arc turning in the tint while running.
 */
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

public class IndeterminateCircularProgressDrawable extends TintedDrawable implements Animatable {
    private static final long CYCLE = 1000;
    private final RectF mOval = new RectF();
    private boolean mRunning;

    public IndeterminateCircularProgressDrawable(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * mDensity);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (48 * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (48 * mDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float inset = mPaint.getStrokeWidth();
        mOval.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        float angle = 360f * (SystemClock.uptimeMillis() % CYCLE) / CYCLE;
        // This draws a fixed 270-degree arc that turns once every CYCLE ms. The library's drawable
        // instead animates both the length and the rotation of its arc.
        canvas.drawArc(mOval, angle, 270, false, mPaint);
        if (mRunning) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
