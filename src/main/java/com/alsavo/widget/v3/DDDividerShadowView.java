/*
 * Draws a horizontal bar along the bottom edge of the view, inset by left, right and bottom
 * padding values, and gives it a blurred drop shadow. Callers push colour, bar height, paddings
 * and shadow radius, offsets, direction and colour through setters that only store fields. onDraw
 * reads them all on the next draw, using the size captured in onSizeChanged. Shadow offsets are
 * given as magnitudes, and their signs come from the direction code.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.convert.DDShadowDirection;

public class DDDividerShadowView extends View {

    private Paint mPaint;
    private float mRadius;
    private int mShadowDirection;
    private float mVOffset;
    private float mHOffset;
    private int mShadowColor;

    private float mWidth, mHeight;

    private int dividerColor;
    private float dividerHeight;
    private float paddingLeft, paddingRight, paddingBottom;

    public DDDividerShadowView(Context context) {
        this(context, null);
    }

    public DDDividerShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DDDividerShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        // Before API 28, hardware rendering draws Paint shadow layers only for text, so the view
        // renders in software for the bar's shadow to appear.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Stores all five shadow values at once without invalidating; they take effect from the next
     * onDraw.
     */
    public void setShadow(float radius, float vOffset, float hOffset, int shadowDirection, int shadowColor) {
        mRadius = radius;
        mVOffset = vOffset;
        mHOffset = hOffset;
        mShadowColor = shadowColor;
        mShadowDirection = shadowDirection;
    }

    /**
     * 设置阴影的方向
     *
     * @param shadowDirection
     */
    public void setShadowDirection(int shadowDirection) {
        mShadowDirection = shadowDirection;
    }

    /**
     * 设置阴影的颜色
     *
     * @param shadowColor
     */
    public void setShadowColor(String shadowColor) {
        try {
            int _shadowColor = Color.parseColor(shadowColor);
            mShadowColor = _shadowColor;
        } catch (Exception e) {
            // Any parse failure, such as an unrecognised colour string, falls back to transparent,
            // which makes the shadow invisible.
            mShadowColor = Color.TRANSPARENT;
        }
    }

    /**
     * 设置控件区域
     *
     * @param width  区域宽度
     * @param height 区域高度
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // setLayoutParams requests a new layout, and the resulting size reaches mWidth and mHeight
        // through onSizeChanged.
        setLayoutParams(params);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for onDraw, which draws nothing while either value is still 0 before the first
        // layout.
        mWidth = w;
        mHeight = h;
    }

    /**
     * 设置阴影的颜色
     *
     * @param shadowColor
     */
    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    /**
     * 设置 阴影模糊半径
     *
     * @param radius
     */
    public void setShadowRadius(float radius) {
        mRadius = radius;
    }

    /**
     * 设置y方向阴影偏移
     *
     * @param vOffset
     */
    public void setVOffset(float vOffset) {
        mVOffset = vOffset;
    }

    /**
     * 设置X方向阴影偏移
     *
     * @param hOffset
     */
    public void setHOffset(float hOffset) {
        mHOffset = hOffset;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerHeight(float height) {
        dividerHeight = height;
    }

    public void setPaddingLeft(float padding) {
        paddingLeft = padding;
    }

    public void setPaddingRight(float padding) {
        paddingRight = padding;
    }

    public void setPaddingBottom(float padding) {
        paddingBottom = padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        mPaint.setColor(dividerColor);
        // Caps the blur at 25, so 40 becomes 25. Paint removes the shadow layer for a radius of 0,
        // so 0 or negative becomes 0.01, which keeps an offset shadow with almost no blur.
        float _shadowRadius = mRadius > 25 ? 25 : mRadius;
        if (_shadowRadius <= 0) {
            _shadowRadius = 0.01f;
        }
        // The direction picks the offset signs: left negates x and top negates y, so hOffset 3 and
        // vOffset 2 with left-bottom give (-3, 2). If no direction matches, the paint keeps
        // whatever shadow layer an earlier draw set.
        if (DDShadowDirection.isShadowLeftTop(mShadowDirection)) {
            mPaint.setShadowLayer(_shadowRadius, -mHOffset, -mVOffset, mShadowColor);
        } else if (DDShadowDirection.isShadowRightTop(mShadowDirection)) {
            mPaint.setShadowLayer(_shadowRadius, mHOffset, -mVOffset, mShadowColor);
        } else if (DDShadowDirection.isShadowLeftBottom(mShadowDirection)) {
            mPaint.setShadowLayer(_shadowRadius, -mHOffset, mVOffset, mShadowColor);
        } else if (DDShadowDirection.isShadowRightBottom(mShadowDirection)) {
            mPaint.setShadowLayer(_shadowRadius, mHOffset, mVOffset, mShadowColor);
        }

        // Anchors the bar to the bottom edge: a 300x20 view with divider height 2, left and right
        // padding 10 and bottom padding 4 gives the rect (10, 14, 290, 18).
        RectF rectF = new RectF(paddingLeft, mHeight - dividerHeight - paddingBottom,
                mWidth - paddingRight, mHeight - paddingBottom);
        canvas.drawRect(rectF, mPaint);
    }
}
