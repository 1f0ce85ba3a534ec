/*
 * A five-star rating view that draws every star grey, then overlays a gold copy clipped to the
 * filled fraction, so 3.5 shows three full stars and half of the fourth. Its size comes from fixed
 * 20 dp stars with 5 dp gaps, plus padding. When clickable, a touch maps its x position to a
 * rating snapped to the step size and stores it through setStar. The listener is called only when
 * the value actually changes.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 星级评分条（5 颗星）。可点击时随触摸改变分数，StepSize 决定整颗或半颗。
 */
public class DDStarBarView extends View {
    public enum StepSize {
        Half(0.5f), Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int starSize = DDScreenUtils.dpToPx(20);
    private final int starPadding = DDScreenUtils.dpToPx(5);
    private float star;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    public DDStarBarView(Context context) {
        this(context, null);
    }

    public DDStarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#ffb400"));
        emptyPaint.setColor(Color.parseColor("#dddddd"));
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /**
     * 分数限制在 0~5
     */
    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps across and one star tall: 120 dp by 20 dp plus padding.
        // resolveSize then applies any exact or at-most limit.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view that is not clickable ignores touches, so its rating stays read-only.
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - getPaddingLeft();
            // Each slot is one star plus one gap wide, and the offset moves the touch into the
            // star under it. For a touch 30 dp in, Full gives 30/25 + 1 = 2.2, floored to 2. Half
            // gives 30/25 + 0.5 = 1.7, which snaps down to 1.5.
            float raw = x / (starSize + starPadding) + (stepSize == StepSize.Full ? 1f : 0.5f);
            float value = (float) Math.floor(raw / stepSize.step) * stepSize.step;
            // A touch never gives less than one step, so the far left or the left padding gives 1
            // (or 0.5); touches past the last star cap at 5.
            value = Math.max(stepSize.step, Math.min(STAR_COUNT, value));
            // Moving within the same step does not call the listener again.
            if (value != star) {
                setStar(value);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(star);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            Path path = starPath(left, top, starSize);
            canvas.drawPath(path, emptyPaint);
            // The fill fraction of star i: with rating 3.5, star 3 gets 0.5 and star 4 gets 0.
            float filled = Math.max(0, Math.min(1, star - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * filled, top + starSize);
                canvas.drawPath(path, fillPaint);
                canvas.restore();
            }
        }
    }

    private static Path starPath(float left, float top, float size) {
        Path path = new Path();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer radius and an inner radius of 40% of it. They
        // start at the top (minus 90 degrees) and step 36 degrees, which traces a five-pointed
        // star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
