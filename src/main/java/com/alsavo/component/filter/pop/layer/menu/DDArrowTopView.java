/*
 * Draws a filled, upward-pointing triangle that fills the view, with its tip at the top centre and
 * its base along the bottom edge. The fill uses mPaint: a flat colour from
 * setArrowBackgroundColor, or a centred radial gradient from setArrowBackgroundShadow. When
 * setStrokePaint has given a positive width, onDraw also fills two bands along the slanted sides
 * with mStrokePaint. Both paints are created in init, so any constructor can be used.
 */
package com.alsavo.component.filter.pop.layer.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DDArrowTopView extends View {

    private Paint mPaint;
    private Paint mStrokePaint;

    private int strokeWidth;

    public DDArrowTopView(Context context) {
        super(context);
        init();
    }

    public DDArrowTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DDArrowTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.FILL);
    }

    public void setArrowBackgroundColor(int color){
        mPaint.setColor(color);
    }

    public void setArrowBackgroundShadow(int startColor, int endColor){
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            int[] shadowColors = new int[] { startColor, endColor };
            // Runs only after measuring, since a zero width or height is skipped. The radius is
            // half the larger side, and CLAMP keeps the end colour beyond it.
            Shader mShader = new RadialGradient(width / 2, height / 2, Math.max(width / 2, height / 2), shadowColors, null, Shader.TileMode.CLAMP );
            mPaint.setShader(mShader);
        }
    }

    public void setStrokePaint(int width, int color){
        mStrokePaint.setColor(color);
        mStrokePaint.setStrokeWidth(width);

        this.strokeWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int widthSize = getWidth();
        int heightSize = getHeight();

        Path path = new Path();
        // The tip sits at the integer centre of the width; the base corners are the bottom corners
        // of the view.
        path.moveTo(widthSize / 2, 0);
        path.lineTo(widthSize, heightSize);
        path.lineTo(0, heightSize);
        path.close();

        canvas.drawPath(path, mPaint);

        if(strokeWidth > 0){
            double beta = widthSize / 2.0;
            double alpha = heightSize;
            // Both offsets measure a step of length strokeWidth down a slanted side, whose slope
            // is height over half the width. For width 40, height 15 and stroke 5: deltaXY = 4 and
            // deltaY = 3.
            float deltaXY = (float) Math.sqrt(Math.pow(strokeWidth, 2) / ((Math.pow(alpha, 2) / Math.pow(beta, 2)) + 1));
            float deltaY = (float) Math.sqrt(Math.pow(strokeWidth, 2) / ((Math.pow(beta, 2) / Math.pow(alpha, 2)) + 1));

            Path pathStrokeLeft = new Path();
            pathStrokeLeft.moveTo(widthSize / 2, 0);
            // Each band runs from the tip, through the point one stroke width down the side, to a
            // base segment strokeWidth long at its corner. The right band mirrors the left.
            pathStrokeLeft.lineTo(widthSize / 2 + deltaXY, deltaY);
            pathStrokeLeft.lineTo(strokeWidth, heightSize);
            pathStrokeLeft.lineTo(0, heightSize);
            pathStrokeLeft.close();

            canvas.drawPath(pathStrokeLeft, mStrokePaint);

            Path pathStrokeRight = new Path();
            pathStrokeRight.moveTo(widthSize / 2, 0);
            pathStrokeRight.lineTo(widthSize / 2 - deltaXY, deltaY);
            pathStrokeRight.lineTo(widthSize - strokeWidth, heightSize);
            pathStrokeRight.lineTo(widthSize, heightSize);
            pathStrokeRight.close();

            canvas.drawPath(pathStrokeRight, mStrokePaint);
        }


    }
}
