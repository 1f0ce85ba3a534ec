/*
 * Image view that can clip its picture to a rounded rectangle or a circle, draw a border, tint the
 * image with a mask colour, and let an outline helper draw first. Setters store the shape mode,
 * corner radii, stroke widths and colours. onLayout turns the radii into an alpha-only mask bitmap
 * once the view has a size. onDraw draws the image, the mask colour and the border, then blends
 * the mask with DST_IN so only pixels inside the shape remain. Sizes come from onSizeChanged,
 * which runs before onLayout in the same layout pass.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

public class DDImageView extends ImageView implements IOutlineView {
    public final static String TAG = DDImageView.class.getName();

    /**
     * NOR never clips, ROUND_RECT clips to the corner radii, and CIRCLE sets all four radii to
     * half the shorter side during layout.
     */
    public final static int SHAPE_MODE_NOR = 0;
    public final static int SHAPE_MODE_ROUND_RECT = 1;
    public final static int SHAPE_MODE_CIRCLE = 2;
    private int mShapeMode = SHAPE_MODE_NOR;

    private float mLeftTopRadius = 0f;
    private float mRightTopRadius = 0f;
    private float mLeftBottomRadius = 0f;
    private float mRightBottomRadius = 0f;
    
    private float strokeRadius = 0f;


    private float mStokeWidth = 0f;
    private int mStokeColor;

    private Shape mShape;
    private Bitmap mMask;

    private int mWidth, mHeight;
    private Paint mPaint;

    /**
     * The default per-side colours all differ, so the uniform-border branch in drawBorder runs
     * only after setStrokeColor passes four equal colours. With widths set by setStoke alone, each
     * side is drawn in its default colour.
     */
    int mLeftStrokeColor = Color.BLUE;
    int mTopStrokeColor = Color.GREEN;
    int mRightStrokeColor = Color.YELLOW;
    int mBottomStrokeColor = Color.RED;


    /**
     * Per-side widths are whole pixels: setStoke truncates 2.7 to 2, while mStokeWidth keeps 2.7
     * for the circle border.
     */
    int mLeftStrokeWidth, mTopStrokeWidth, mRightStrokeWidth, mBottomStrokeWidth;

    /**
     * An optional colour filled over the whole image in onDraw, before the border and the mask.
     */
    private DDColor maskColor;

    /**
     * 阴影效果
     */
    private DDViewOutlineHelper outlineHelper;


    public DDImageView(Context context) {
        super(context);
        // Both constructors default to CENTER_CROP.
        setScaleType(ScaleType.CENTER_CROP);
        init(null);

    }

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The hardware layer gives the view its own offscreen buffer, so the DST_IN mask blend
            // in onDraw acts on this view's pixels and not on what lies behind it.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        // DST_IN scales the pixels already drawn by the source alpha. Drawing the mask therefore
        // keeps what lies under its opaque shape and clears the rest; only alpha matters, not the
        // paint's colour.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }


    private final String SCALE_TO_FILL = "scale_to_fill";
    private final String SCALE_TO_FIT = "scale_to_fit";
    private final String SCALE_ASPECT_FILL = "scale_aspect_fill";

    /**
     * 设置显示模式
     *
     * @param scaleMode
     */
    public void setScaleMode(String scaleMode) {
        // An unknown or null mode falls back to CENTER_CROP, the same as aspect fill.
        if (TextUtils.equals(scaleMode, SCALE_TO_FILL)) {
            setScaleType(ScaleType.FIT_XY);
        } else if (TextUtils.equals(scaleMode, SCALE_TO_FIT)) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if (TextUtils.equals(scaleMode, SCALE_ASPECT_FILL)) {
            setScaleType(ScaleType.CENTER_CROP);
        } else {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /**
     * 设置形状
     */
    public void setShapeMode(int shapeMode) {
        // Stores the mode only; the mask is built in onLayout, which acts only when the layout has
        // changed.
        mShapeMode = shapeMode;
    }

    /**
     * 设置描边宽度
     *
     * @param stokeWidth
     */
    public void setStoke(float stokeWidth) {
        mStokeWidth = stokeWidth;
        mLeftStrokeWidth = (int) stokeWidth;
        mTopStrokeWidth = (int) stokeWidth;
        mRightStrokeWidth = (int) stokeWidth;
        mBottomStrokeWidth = (int) stokeWidth;
        invalidate();
    }
    
    /**
     * Works like setStoke(float) but also sets the colour, which only the circle border reads; a
     * colour of 0 there leaves the paint at its default.
     */
    public void setStoke(float stokeWidth,int color) {
        mStokeWidth = stokeWidth;
        mStokeColor = color;
        mLeftStrokeWidth = (int) stokeWidth;
        mTopStrokeWidth = (int) stokeWidth;
        mRightStrokeWidth = (int) stokeWidth;
        mBottomStrokeWidth = (int) stokeWidth;
        invalidate();
    }

    /**
     * 设置四边颜色
     *
     * @param strokeLeft
     * @param strokeTop
     * @param strokeRight
     * @param strokeBottom
     */
    public void setStrokeColor(int strokeLeft, int strokeTop, int strokeRight, int strokeBottom) {
        mLeftStrokeColor = strokeLeft;
        mTopStrokeColor = strokeTop;
        mRightStrokeColor = strokeRight;
        mBottomStrokeColor = strokeBottom;
        invalidate();
    }

    public void setStrokeWidth(int widthLeft, int widthTop, int widthRight, int widthBottom) {
        // mStokeWidth takes the left width, the only width the circle border uses.
        mStokeWidth = widthLeft;
        mLeftStrokeWidth = widthLeft;
        mTopStrokeWidth = widthTop;
        mRightStrokeWidth = widthRight;
        mBottomStrokeWidth = widthBottom;
        invalidate();
    }


    /**
     * 设置四角统一圆角
     *
     * @param radius
     */
    public void setRadius(float radius) {
        // Applies one radius to all four corners; circle mode replaces these during layout.
        setRadius(radius, radius, radius, radius);
    }
    
    /**
     * 设置描边圆角半径
     * @param radius
     */
    public void setStrokeRadiuss(float radius){
    	 strokeRadius  = radius;
    	 invalidate();
    }
    
    /**
     * 设置四边成角
     *
     * @param leftTopRadius
     * @param rightTopRadius
     * @param leftBottomRadius
     * @param rightBottomRadius
     */
    public void setRadius(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        // The mask is built from these radii in onLayout; this redraw alone does not rebuild the
        // mask.
        mLeftTopRadius = leftTopRadius;
        mRightTopRadius = rightTopRadius;
        mLeftBottomRadius = leftBottomRadius;
        mRightBottomRadius = rightBottomRadius;
        invalidate();
    }


    /**
     * 设置遮罩层颜色
     *
     * @param bgColor
     */
    public void setMaskBackGround(DDColor bgColor) {
        // Stored without a redraw; every onDraw reads it.
        maskColor = bgColor;
    }

    /**
     * 设置区域
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        invalidate();
    }

    /**
     * Captured for the mask, the border and the circle geometry; onLayout in the same pass reads
     * them.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Acts only when the size or position changed; an unchanged relayout keeps the existing
        // mask.
        if (changed) {
            switch (mShapeMode) {
                case SHAPE_MODE_NOR:
                    return;
                // Example: a 120x80 view gives radius 40 on every corner. Clearing mShape forces a
                // new shape with these radii. There is no break, so this case falls through to the
                // shape build below, as ROUND_RECT does.
                case SHAPE_MODE_CIRCLE:
                    int min = Math.min(mWidth, mHeight);
                    setRadius(min / 2f);
                    mShape = null;
            }

            // ROUND_RECT reuses a shape built on an earlier layout; only the circle case clears
            // it.
            if (mShape == null) {
                // RoundRectShape takes x and y radius pairs clockwise from the top-left: top-left,
                // top-right, bottom-right, bottom-left.
                float[] outerR = new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius,
                        mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius};

        
                mShape = new RoundRectShape(outerR, null, null);
            }
            mShape.resize(mWidth, mHeight);
            // Bitmap.createBitmap rejects zero sizes, so the mask is left as it was, possibly
            // null, until the view has an area.
            if (mWidth > 0 && mHeight > 0) {
                // ALPHA_8 stores only coverage, and the anti-aliased paint gives the curved edges
                // soft alpha values.
                mMask = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ALPHA_8);
                mShape.draw(new Canvas(mMask), new Paint(Paint.ANTI_ALIAS_FLAG));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline helper gets the canvas before the image and before the save below.
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        // Restoring to the count taken before save undoes this save and any saves left open by
        // super.onDraw.
        int sc = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        if (maskColor != null) {
            canvas.drawColor(maskColor.getColor());
        }
        // The border is drawn before the mask, so DST_IN clips it to the shape too; the circle
        // border lies inside the mask and survives.
        drawBorder(canvas);
        switch (mShapeMode) {
            case SHAPE_MODE_ROUND_RECT:
            case SHAPE_MODE_CIRCLE:
                // The mask is null when every changed layout so far had a zero size, and then
                // nothing is clipped.
                if (mMask != null) {
                    canvas.drawBitmap(mMask, 0, 0, mPaint);
                }
                break;
        }

        canvas.restoreToCount(sc);
    }

    private void drawBorder(Canvas canvas) {
        Paint paint = new Paint();
        // STROKE centres the line on the geometry, which is why the coordinates below move in by
        // half a width.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        switch (mShapeMode) {
            case SHAPE_MODE_CIRCLE:
                // A zero width draws no circle.
                if (mStokeWidth > 0) {
                	if(mStokeColor !=0){
                		 paint.setColor(mStokeColor);
                	}
                   
                    paint.setStrokeWidth(mStokeWidth);
                    // (width - stroke) / 2 keeps the stroke inside the view, e.g. width 100 and
                    // stroke 4 give radius 48. The shorter side is used for the radius.
                    canvas.drawCircle(mWidth / 2, mHeight / 2, (Math.min(mWidth, mHeight) - mStokeWidth) / 2f, paint);
                }
                break;
            case SHAPE_MODE_NOR:
            case SHAPE_MODE_ROUND_RECT:

                //四边宽度、颜色一样，并且四个角的弧度也都相同，直接画圆角矩形，不需要分别画四条边
                if (mLeftStrokeWidth == mTopStrokeWidth && mTopStrokeWidth == mRightStrokeWidth && mRightStrokeWidth == mBottomStrokeWidth
                        && mLeftStrokeColor == mTopStrokeColor && mTopStrokeColor == mRightStrokeColor && mRightStrokeColor == mBottomStrokeColor
                        && mLeftTopRadius == mRightTopRadius && mRightTopRadius == mLeftBottomRadius && mLeftBottomRadius == mRightBottomRadius) {

                    paint.setColor(mLeftStrokeColor);
                    paint.setStrokeWidth(mLeftStrokeWidth);
                    // The inset is half the width in integer pixels: width 4 gives offset 2 and
                    // the rect (2, 2, w-2, h-2), so the stroke's outer edge meets the view edge;
                    // an odd width 5 also gives offset 2.
                    int offset = mLeftStrokeWidth / 2;

                    RectF rectF = new RectF(offset, offset, mWidth - offset, mHeight - offset);
                    canvas.drawRoundRect(rectF, mLeftTopRadius, mLeftTopRadius, paint);
                } else {
                    // Uneven case: straight lines run the full length of each edge with square
                    // corners, and the radii are ignored. Sides are drawn left, top, right,
                    // bottom, so later sides cover earlier ones where they overlap at the corners.
                    if (mLeftStrokeWidth > 0) {
                        float x = mLeftStrokeWidth / 2;
                        paint.setStrokeWidth(mLeftStrokeWidth);
                        paint.setColor(mLeftStrokeColor);
                        canvas.drawLine(x, 0, x, mHeight, paint);
                    }
                    if (mTopStrokeWidth > 0) {
                        float y = mTopStrokeWidth / 2;
                        paint.setStrokeWidth(mTopStrokeWidth);
                        paint.setColor(mTopStrokeColor);
                        canvas.drawLine(0, y, mWidth, y, paint);
                    }
                    if (mRightStrokeWidth > 0) {
                        // Integer division happens before the subtraction: view width 100 with
                        // right width 3 gives x = 99.
                        float x = mWidth - mRightStrokeWidth / 2;
                        paint.setStrokeWidth(mRightStrokeWidth);
                        paint.setColor(mRightStrokeColor);
                        canvas.drawLine(x, 0, x, mHeight, paint);
                    }

                    if (mBottomStrokeWidth > 0) {
                        float y = mHeight - mBottomStrokeWidth / 2;
                        paint.setStrokeWidth(mBottomStrokeWidth);
                        paint.setColor(mBottomStrokeColor);
                        canvas.drawLine(0, y, mWidth, y, paint);
                    }
                }

                break;
        }
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner, DDShadow shadow, View target) {
        // The helper is created once and reused; each call re-initialises it with the new border,
        // corner, shadow and target.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(border, corner, shadow, target);

    }

}
