/*
 * Wraps a SeekBar with an optional round "bubble" above the thumb and an optional text view, and
 * shows values in a min..max range that starts at min instead of 0. The inner SeekBar runs from 0
 * to max - min, and onProgressChanged adds min back before it updates the bubble, the text view,
 * the thumb and the outside listener. The bubble is shown only while the bar is touched or
 * dragged, and only if it was turned on with setIsVisibleBubble. The inner Thumb class draws the
 * current value onto the thumb shape and renders a new bitmap for each progress change.
 */
package com.alsavo.component.widget.input.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.component.widget.R;

public class DDIndicatorSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mSeekBar;
    private TextView mProgressView;
    private TextView mIndicatorView;
    private RelativeLayout mIndicatorLayout;
    private GradientDrawable mIndicatorViewDrawable;
    /**
     * Holds the thumb shape, size and number style, and builds the thumb drawable that is set on
     * mSeekBar after each change.
     */
    private Thumb mThumb = new Thumb();
    private int min = 0;
    private int max = 100;
    /**
     * Stays false until setIsVisibleBubble(true), so by default the bubble never appears.
     */
    private boolean isVisibleBubble;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public interface OnSeekBarChangeListener {
        void onProgressChange(int progress);
    }


    public DDIndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    public DDIndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The order matters: the bubble must exist before the layout that holds it, and that layout
     * must exist before the progress view is added to it. The bubble row goes above the bar
     * because of the vertical orientation.
     */
    private void init() {
        this.setOrientation(VERTICAL);
        initIndicator();
        initIndicatorLayout();
        initProgressView();
        initSeekBar();
        addView(mIndicatorLayout);
        addView(mSeekBar);
        initListener();
    }

    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(this);
        // Shows the bubble as soon as a finger lands, before dragging starts. It returns false so
        // the SeekBar still gets and handles the touch.
        mSeekBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isVisibleBubble) {
                    mIndicatorView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    private void initIndicator() {
        mIndicatorView = new TextView(getContext());
        mIndicatorViewDrawable = new GradientDrawable();
        mIndicatorViewDrawable.setColor(Color.WHITE);
        mIndicatorViewDrawable.setShape(GradientDrawable.OVAL);
        mIndicatorView.setBackground(mIndicatorViewDrawable);
        // Starts with min as the text, since progress 0 maps to the value min.
        setIndicatorText(Integer.toString(min));
        mIndicatorView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mIndicatorView.setLayoutParams(layoutParams);
        mIndicatorView.setVisibility(View.INVISIBLE);
        requestIndicatorLayout();
    }

    // Sizes the bubble as a square large enough to hold the max value
    private void requestIndicatorLayout() {
        TextPaint paint = mIndicatorView.getPaint();
        String whatLength = String.valueOf(max);
        int bWidth = (int) paint.measureText(whatLength)
                + mIndicatorView.getPaddingLeft() + mIndicatorView.getPaddingRight()
                + DDScreenUtils.dpToPx(2.0F);
        int bHeight = measureHeight(paint) + mIndicatorView.getPaddingTop()
                + mIndicatorView.getPaddingBottom() + DDScreenUtils.dpToPx(2.0F);
        int b = Math.max(bWidth, bHeight);
        if (b > 0) {
            mIndicatorView.setWidth(b);
            mIndicatorView.setHeight(b);
        }
    }

    private void initIndicatorLayout() {
        mIndicatorLayout = new RelativeLayout(getContext());
        mIndicatorLayout.setPadding(2, 2, 2, 2);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        mIndicatorLayout.setLayoutParams(layoutParams);
        mIndicatorLayout.addView(mIndicatorView);
    }

    private void initProgressView() {
        mProgressView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mProgressView.setLayoutParams(layoutParams);

        mIndicatorLayout.addView(mProgressView);
    }

    private void initSeekBar() {
        // Inflated with this as parent but not attached, so its layout params come out as
        // LinearLayout params. That is what makes the cast on the next line work before the view
        // is added in init.
        mSeekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.dd_component_inner_seekbar, this, false);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mSeekBar.getLayoutParams();

        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.topMargin = DDScreenUtils.dpToPx(5.0F);
        layoutParams.bottomMargin = DDScreenUtils.dpToPx(5.0F);

        mSeekBar.requestLayout();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // A zero width would put every bubble position at the left padding, so the work waits for
        // layout instead.
        int width = seekBar.getWidth();
        if (width <= 0) {
            // Not laid out yet: retry once the layout pass gives the bar a width
            seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so the retry runs once and does not add listeners
                            // again on later layout passes.
                            seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            onProgressChanged(seekBar, progress, fromUser);
                        }
                    });
        } else {
            // progress runs from 0 to max - min, so adding min gives the shown value. For example,
            // with min 10 and progress 5 it shows 15.
            int progressNum = progress + min;
            String progressStr = Integer.toString(progressNum);
            if (mIndicatorView.getVisibility() == View.VISIBLE) {
                // Centres the bubble over the thumb. With width 300, padding 15 on each side, bar
                // max 100 and progress 50, wMax is 270 and centerX is 15 + 50*270/100 = 150. A
                // 40px bubble then goes to x = 130. The bubble is moved only while it is visible.
                float wMax = seekBar.getWidth() - seekBar.getPaddingLeft()
                        - seekBar.getPaddingRight();
                float centerX = seekBar.getPaddingLeft() + progress * wMax
                        / seekBar.getMax();
                float indicatorX = centerX - mIndicatorView.getWidth() / 2;
                mIndicatorView.setX(indicatorX);
                setIndicatorText(progressStr);
            }
            if (mProgressView.getVisibility() == View.VISIBLE) {
                mProgressView.setText(progressStr);
            }

            // Builds a new thumb bitmap with the value on it for each change.
            mSeekBar.setThumb(mThumb.getThumb(progressStr));
            if (mOnSeekBarChangeListener != null) {
                // The listener gets the offset value (progress + min), not the raw bar progress.
                mOnSeekBarChangeListener.onProgressChange(progressNum);
            }
        }
    }

    private int measureHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent + fm.leading);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        if (isVisibleBubble) {
            mIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isVisibleBubble) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMin(int min) {
        this.min = min;
        updateDiff();
    }


    public void setMax(int max) {
        this.max = max;
        updateDiff();
    }

    /**
     * Sets the bar's range to max - min. For example, min 10 and max 50 give a bar of 0..40. Each
     * setter checks the new pair at once and throws if max is not above min. So to raise min past
     * the current max, call setMax first, and to lower max below the current min, call setMin
     * first.
     */
    private void updateDiff() {
        int diff = max - min;
        if (diff <= 0) {
            throw new IllegalStateException(
                    "max必须比min大,\tmax:" + max + "\tmin:" + min);
        }
        mSeekBar.setMax(diff);
        setIndicatorText(Integer.toString(min));
        // The bubble is sized from the max text, so a new range may need a new size.
        requestIndicatorLayout();
    }

    private void setIndicatorText(CharSequence text) {
        mIndicatorView.setText(text);
    }

    public void setProgressViewVisible(boolean visible) {
        mProgressView.setVisibility(visible == true ? View.VISIBLE : View.GONE);
    }

    public void setNumberColor(DDColor numColor) {
        if (numColor != null) {
            mIndicatorView.setTextColor(numColor.getColor());
        }

    }

    /**
     * The bubble is sized from the text metrics, so it is measured again after the size changes.
     */
    public void setNumberSize(int size) {
        mIndicatorView.setTextSize(size);
        requestIndicatorLayout();
    }

    public void setBubbleBorder(int width, DDColor color) {
        if (color != null) {
            mIndicatorViewDrawable.setStroke(width, color.getColor());
        }
    }

    public void setProgressCurrentColor(DDColor color) {
        if (color != null) {

            // Relies on the inflated layout giving a LayerDrawable. Only the layer with the id
            // progress is tinted. SRC_ATOP keeps that layer's shape and swaps its colour.
            LayerDrawable layerDrawable = (LayerDrawable) mSeekBar
                    .getProgressDrawable();
            final int paintCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < paintCount; i++) {
                final int paintId = layerDrawable.getId(i);
                switch (paintId) {
                    case android.R.id.progress:
                        layerDrawable.getDrawable(i).setColorFilter(
                                color.getColor(), PorterDuff.Mode.SRC_ATOP);

                        break;
                }
            }
        }
    }

    public void setProgressDefaultColor(DDColor color) {
        if (color != null) {

            LayerDrawable layerDrawable = (LayerDrawable) mSeekBar
                    .getProgressDrawable();
            final int paintCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < paintCount; i++) {
                final int paintId = layerDrawable.getId(i);
                switch (paintId) {
                    // Tints only the background track layer. The filled progress layer keeps its
                    // own colour.
                    case android.R.id.background:
                        layerDrawable.getDrawable(i).setColorFilter(
                                color.getColor(), PorterDuff.Mode.SRC_ATOP);

                        break;
                }
            }

        }
    }

    private class Thumb {
        private GradientDrawable mThumbDrawable = new GradientDrawable();
        /**
         * Thumb diameter in pixels. It is set from setThumbRadius. If it is still unset when
         * drawing, drawableToBitmap fills it from the shape's intrinsic width and keeps that
         * value.
         */
        private int size;
        private DDColor mThumbNumberColor;
        /**
         * Already in pixels: setThumbNumberSize converts it from sp.
         */
        private int mThumbNumberSize;

        private Thumb() {
            mThumbDrawable.setColor(Color.BLUE);
            mThumbDrawable.setShape(GradientDrawable.OVAL);
        }

        private void setThumbColor(DDColor color) {
            if (color != null) {
                mThumbDrawable.setColor(color.getColor());
            }
        }

        private void setThumbRadius(int thumbRadius) {
            size = thumbRadius * 2;
            mThumbDrawable.setSize(size, size);
        }

        private Drawable getThumb() {
            return getThumb("");
        }

        private Drawable getThumb(String text) {
            // Empty text returns the plain shape. setThumbColor and setThumbRadius use this to
            // show a thumb with no number.
            if (TextUtils.isEmpty(text)) {
                return mThumbDrawable;
            } else if (size <= 0 && mThumbDrawable.getIntrinsicWidth() <= 0) {
                // No size known yet: keep the current thumb until setThumbRadius gives one.
                return mSeekBar.getThumb();
            } else {
                drawTextToDrawable(text);
                return drawTextToDrawable(text);
            }
        }

        // Renders the thumb shape with the given text centered on it
        private Drawable drawTextToDrawable(String text) {
            Bitmap bitmap = drawableToBitmap(mThumbDrawable);
            if (size < 0) {
                size = bitmap.getWidth();
            }
            Bitmap rBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rBitmap);
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);// 抗锯齿

            if (mThumbNumberColor != null) {
                paint.setColor(mThumbNumberColor.getColor());
            } else {
                paint.setColor(Color.WHITE);// 字体颜色
            }
            paint.setTextSize(mThumbNumberSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            int xPos = (size - (int) paint.measureText(text)) / 2;
            int yPos = (int) ((size / 2) - ((paint.descent() + paint.ascent()) / 2));
            canvas.drawText(text, xPos, yPos, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return new BitmapDrawable(getResources(), rBitmap);
        }

        private Bitmap drawableToBitmap(Drawable drawable) {
            if (size <= 0) {
                // With no radius set, the shape's intrinsic width is used and stored in size for
                // later renders.
                size = drawable.getIntrinsicWidth();
            }
            Bitmap bitmap = Bitmap.createBitmap(
                    size, size,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
            return bitmap;
        }

        private void setThumbNumberColor(DDColor thumbNumberColor) {
            this.mThumbNumberColor = thumbNumberColor;
        }

        /**
         * Takes effect on the next progress change, because the thumb bitmap is only rebuilt
         * there.
         */
        private void setThumbNumberSize(int thumbNumberSize) {
            this.mThumbNumberSize = DDScreenUtils.sp2px(thumbNumberSize);
        }
    }

    public void setThumbColor(DDColor color) {
        mThumb.setThumbColor(color);
        // Replaces the thumb with the plain shape. The number comes back on the next progress
        // change.
        mSeekBar.setThumb(mThumb.getThumb());
    }

    public void setThumbRadius(int thumbRadius) {
        mThumb.setThumbRadius(thumbRadius);
        mSeekBar.setThumb(mThumb.getThumb());
    }

    public void setThumbNumberColor(DDColor thumbNumberColor) {
        mThumb.setThumbNumberColor(thumbNumberColor);
    }

    public void setThumbNumberSize(int thumbNumberSize) {
        mThumb.setThumbNumberSize(thumbNumberSize);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * progress is the raw bar position from 0 to max - min, not the shown value. The explicit call
     * refreshes the bubble, thumb and listener even when setting the same value, because SeekBar
     * does not report a change in that case.
     */
    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
        onProgressChanged(mSeekBar, progress, false);
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }

    public void setBubbleBackGroundColor(DDColor bubbleBackGroundColor) {
        if (bubbleBackGroundColor != null) {
            mIndicatorViewDrawable.setColor(bubbleBackGroundColor.getColor());
            mIndicatorView.setBackground(mIndicatorViewDrawable);
        }
    }

    public void setIsVisibleBubble(boolean isVisibleBubble) {
        this.isVisibleBubble = isVisibleBubble;
        // Turning it on keeps the bubble's current visibility, so it still shows only on touch.
        // Turning it off hides it with GONE, which also frees its space.
        mIndicatorView.setVisibility(isVisibleBubble ? mIndicatorView.getVisibility() : View.GONE);
    }
}
