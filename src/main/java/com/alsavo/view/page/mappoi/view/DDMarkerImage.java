/*
 * An ImageView for the marker icon that crops its image to fill its bounds. Once initOutLineHelper
 * has supplied border, corner and shadow settings, it hands the canvas and the stored item size to
 * a DDViewOutlineHelper before the image itself is drawn.
 */
package com.alsavo.view.page.mappoi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

public class DDMarkerImage extends ImageView implements IOutlineView {
    private Paint mPaint;
    /**
     * Filled by onSizeChanged or resetSize; these values, not getWidth or getHeight, are the size
     * passed to the outline helper.
     */
    private int itemWidth;
    private int itemHeight;
    private DDViewOutlineHelper outlineHelper;

    public DDMarkerImage(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        init();
    }

    public DDMarkerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = w;
        itemHeight = h;
    }

    /**
     * Only the stored size changes and a redraw is requested; the view's layout size stays as it
     * is, and the next onSizeChanged overwrites these values.
     */
    public void resetSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        canvas.save();

        if (outlineHelper != null) {
            // Runs before super.onDraw, so whatever the helper applies to the canvas also affects
            // the image.
            outlineHelper.outline(canvas, itemWidth, itemHeight);
        }

        int layerId = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        canvas.restoreToCount(layerId);
    }

    @Override
    public void initOutLineHelper(DDBorder border, DDCorner corner,
            DDShadow shadow, View displayView) {
        // One helper is reused; each style switch only reinitializes it with the new settings.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(border, corner,
                shadow, displayView);
    }
}
