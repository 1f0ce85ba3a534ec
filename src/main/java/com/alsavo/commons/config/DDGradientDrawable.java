/*
 * Draws a GradientDrawable with a separate border line on each side and rounded corners cut out
 * with a mask. The setters store values and call invalidateSelf; changing a radius also clears the
 * cached shape. `draw` renders everything into an offscreen layer in a fixed order: the inherited
 * fill, then the side lines, then a DST_IN rounded-rect mask. Because the mask comes last, it
 * trims both the fill and the lines at the corners. The single stroke paint is shared by all four
 * sides, so each side sets its own width and color before drawing.
 */
package com.alsavo.commons.config;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import com.alsavo.base.log.DDLog;

public class DDGradientDrawable extends GradientDrawable {
    /**
     * Mask paint: with DST_IN, layer pixels survive only where the rounded shape is drawn, and
     * everything outside the corners becomes transparent.
     */
    private Paint mRadiusPaint;
    private Paint mStrokePaint;
    /**
     * Per-side line widths; a side is drawn only when its width is greater than zero.
     */
    private float mLeftStrokeWidth;
    private float mTopStrokeWidth;
    private float mRightStrokeWidth;
    private float mBottomStrokeWidth;
    /**
     * Per-side colors default to fully transparent, so a side given only a width stays invisible.
     */
    private int mLeftStrokeColor = 0x00000000;
    private int mTopStrokeColor = 0x00000000;
    private int mRightStrokeColor = 0x00000000;
    private int mBottomStrokeColor = 0x00000000;
    private float mLeftTopRadius = 0f;
    private float mRightTopRadius = 0f;
    private float mLeftBottomRadius = 0f;
    private float mRightBottomRadius = 0f;
    /**
     * Cached rounded rectangle built from the four radii; null means drawCorner must rebuild it.
     */
    private android.graphics.drawable.shapes.Shape mShape;
    private Paint mLayerPaint;

    public DDGradientDrawable(){
        init();
    }

    private void init() {
        mRadiusPaint = new Paint();
        mRadiusPaint.setFilterBitmap(true);
        mRadiusPaint.setAntiAlias(true);
        mRadiusPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setAntiAlias(true);
        
        mLayerPaint = new Paint();
    }

    public void setStrokeColor(int leftStrokeColor, int topStrokeColor, int rightStrokeColor, int bottomStrokeColor) {
        mLeftStrokeColor = leftStrokeColor;
        mTopStrokeColor = topStrokeColor;
        mRightStrokeColor = rightStrokeColor;
        mBottomStrokeColor = bottomStrokeColor;
        invalidateSelf();
    }

    public void setStrokeWidth(float leftStrokeWidth, float topStrokeWidth, float rightStrokeWidth, float bottomStrokeWidth) {
        mLeftStrokeWidth = leftStrokeWidth;
        mTopStrokeWidth = topStrokeWidth;
        mRightStrokeWidth = rightStrokeWidth;
        mBottomStrokeWidth = bottomStrokeWidth;
        invalidateSelf();
    }

    public void setRadius(float radius) {
        mLeftTopRadius = radius;
        mRightTopRadius = radius;
        mLeftBottomRadius = radius;
        mRightBottomRadius = radius;
        mShape = null;
        invalidateSelf();
    }

    /**
     * The argument order is left-top, right-top, left-bottom, right-bottom, which differs from the
     * clockwise order RoundRectShape needs; drawCorner reorders the values.
     */
    public void setRadius(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        mLeftTopRadius = leftTopRadius;
        mRightTopRadius = rightTopRadius;
        mLeftBottomRadius = leftBottomRadius;
        mRightBottomRadius = rightBottomRadius;
        mShape = null;
        invalidateSelf();
    }

    private void drawCorner(Canvas c) {
        // If the four radii add up to zero or less, no mask is drawn and the corners stay square.
        if (mLeftTopRadius + mRightTopRadius + mLeftBottomRadius + mRightBottomRadius <= 0) {
            return;
        }
        DDLog.e("test", "drawCorner--------mLeftTopRadius : " + mLeftTopRadius);
        if (mShape == null) {
            // RoundRectShape takes eight values as x/y pairs clockwise from the top-left, so
            // bottom-right comes before bottom-left here.
            float[] radii = new float[]{
                    mLeftTopRadius, mLeftTopRadius,
                    mRightTopRadius, mRightTopRadius,
                    mRightBottomRadius, mRightBottomRadius,
                    mLeftBottomRadius, mLeftBottomRadius
            };
            mShape = new RoundRectShape(radii, null, null);
        }
        // The shape is resized on every draw so the mask follows the current bounds; it is drawn
        // from (0,0), the same origin the layer uses.
        mShape.resize(getBounds().width(), getBounds().height());
        if (mShape != null && mRadiusPaint != null) {
            mShape.draw(c, mRadiusPaint);
        }
    }

    private void drawStroke(Canvas c) {
        if (mStrokePaint == null) {
            return;
        }
        if (mLeftStrokeWidth > 0) {
            // Centering the line at half its width keeps the whole stroke inside the bounds; for
            // width 4 the line sits at x=2 and covers 0 to 4.
            float left = mLeftStrokeWidth / 2f;
            mStrokePaint.setStrokeWidth(mLeftStrokeWidth);
            mStrokePaint.setColor(mLeftStrokeColor);
            // Each line spans the full edge, so adjacent sides overlap at the corners; sides drawn
            // later (top, right, bottom) paint over earlier ones there.
            c.drawLine(left, 0, left, getBounds().height(), mStrokePaint);
        }

        if (mTopStrokeWidth > 0) {
            float top = mTopStrokeWidth / 2f;
            mStrokePaint.setStrokeWidth(mTopStrokeWidth);
            mStrokePaint.setColor(mTopStrokeColor);
            c.drawLine(0, top, getBounds().width(), top, mStrokePaint);
        }

        if (mRightStrokeWidth > 0) {
            // For a bounds width of 100 and a stroke of 4, the line sits at x=98 and covers 96 to
            // 100.
            float right = getBounds().width() - mRightStrokeWidth / 2f;
            mStrokePaint.setStrokeWidth(mRightStrokeWidth);
            mStrokePaint.setColor(mRightStrokeColor);
            c.drawLine(right, 0, right, getBounds().height(), mStrokePaint);
        }

        if (mBottomStrokeWidth > 0) {
            float bottom = getBounds().height() - mBottomStrokeWidth / 2f;
            mStrokePaint.setStrokeWidth(mBottomStrokeWidth);
            mStrokePaint.setColor(mBottomStrokeColor);
            c.drawLine(0, bottom, getBounds().width(), bottom, mStrokePaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // 不能省略这一句，否则mLayerPaint的效果无法生效
        if (mLayerPaint != null) {
            // The offscreen layer confines the DST_IN mask to this drawable's own pixels, so
            // content already on the canvas beneath it is not erased.
            int layerId = canvas.saveLayer(0f, 0f, getBounds().width(), getBounds().height(), mLayerPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            drawStroke(canvas);
            drawCorner(canvas);
            canvas.restoreToCount(layerId);
        }
    }

}
