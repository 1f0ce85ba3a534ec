/*
 * Stand-in for materialprogressbar's IndeterminateHorizontalProgressDrawable, which material-dialogs
 * loads for an indeterminate horizontal progress dialog: a bar segment sliding along a faint track
 * while running.
 */
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

public class IndeterminateHorizontalProgressDrawable extends TintedDrawable implements Animatable {
    private static final long CYCLE = 1500;
    private boolean mRunning;

    public IndeterminateHorizontalProgressDrawable(Context context) {
        super(context);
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
        float phase = (SystemClock.uptimeMillis() % CYCLE) / (float) CYCLE;
        // One segment, 30% of the width, moves at a steady pace across the track once every 1.5 s,
        // entering from the left edge. The library's drawable animates two segments with eased
        // motion.
        float start = b.left + (b.width() * 1.3f) * phase - b.width() * 0.3f;
        canvas.drawRect(Math.max(b.left, start), b.top, Math.min(b.right, start + b.width() * 0.3f), b.bottom, mPaint);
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
