/*
 * Draws a line track with a round thumb, optionally labeled, whose place shows progress among
 * maxSize steps. Touch down and move map the finger's X onto the track and go through setProgress,
 * which clamps to 0..maxSize-1 and calls the listener only when the value changed and notify is
 * true. The thumb radius drives the measured height, the track inset and the thumb size, so the
 * three stay consistent.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 翻页进度条：轨道上一个带文字（如页码）的滑块。拖动时按位置换算成 0~max-1 的进度并回调。
 */
public class PagerSeekBar extends View {
    public interface SeekChangeListener {
        void change(int progress, int max);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sets the thumb size and the inset of both track ends; doubled and added to the vertical
     * padding, it also gives the measured height.
     */
    private final int thumbRadius = DDScreenUtils.dpToPx(12);
    /**
     * Starts at 1 and setMaxSize keeps it there or above, so maxSize - 1 is never negative in the
     * progress math.
     */
    private int maxSize = 1;
    private int progress;
    private String thumbText;
    private SeekChangeListener changeListener;

    public PagerSeekBar(Context context) {
        this(context, null);
    }

    public PagerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#80ffffff"));
        trackPaint.setStrokeWidth(DDScreenUtils.dpToPx(2));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DDScreenUtils.sp2px(11));
    }

    public void setChangeListener(SeekChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 页数，至少为 1
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = Math.max(1, maxSize);
        // Shrinking the page count pulls progress down to the new last index without calling the
        // listener, e.g. progress 7 with maxSize set to 5 becomes 4.
        if (progress >= this.maxSize) {
            progress = this.maxSize - 1;
        }
        invalidate();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param notify 是否回调 SeekChangeListener
     */
    public void setProgress(int progress, boolean notify) {
        // Clamps into 0..maxSize-1, e.g. -2 becomes 0 and 9 with maxSize 5 becomes 4; the view is
        // redrawn even when nothing changed.
        int value = Math.max(0, Math.min(maxSize - 1, progress));
        boolean changed = value != this.progress;
        this.progress = value;
        invalidate();
        // Move events that land on the same step don't repeat the callback.
        if (notify && changed && changeListener != null) {
            changeListener.change(this.progress, maxSize);
        }
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setThumbText(String text) {
        this.thumbText = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb diameter plus vertical padding; the width takes what the parent
        // offers through getDefaultSize.
        int height = thumbRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        // Both track ends are inset by the thumb radius so the circle stays inside the padded area
        // at progress 0 and at the last step.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps the parent from intercepting the drag, so a scrolling container can't
                    // take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float length = trackRight() - trackLeft();
                // A view too narrow for a track (length 0 or less) ignores the touch instead of
                // dividing by zero.
                if (length > 0) {
                    float ratio = (event.getX() - trackLeft()) / length;
                    // Touches past either end give a ratio outside 0..1 and are clamped by
                    // setProgress; e.g. track 200 px, finger 150 px from its left, maxSize 5:
                    // ratio 0.75, round(3.0) = 3.
                    setProgress(Math.round(ratio * (maxSize - 1)), true);
                }
                // Returning true for ACTION_DOWN keeps the following move events coming here; up
                // and cancel fall through to the default handling.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + thumbRadius;
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        // With a single page the thumb sits at the left end and the division by maxSize - 1 = 0 is
        // skipped.
        float ratio = maxSize > 1 ? (float) progress / (maxSize - 1) : 0f;
        float cx = trackLeft() + (trackRight() - trackLeft()) * ratio;
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint);
        if (!TextUtils.isEmpty(thumbText)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so moving the baseline by -(ascent +
            // descent) / 2 centers the text vertically on the thumb.
            canvas.drawText(thumbText, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
