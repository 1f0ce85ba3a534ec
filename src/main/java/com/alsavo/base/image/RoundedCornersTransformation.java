/*
 * Glide transform that draws the source through a BitmapShader as an antialiased rounded rectangle
 * of the same size, with one pixel radius for all four corners. The radius comes from the
 * constructor or setCornerRadius, and getId includes it, so each radius caches separately.
 */
package com.alsavo.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角（四角同一半径，单位像素）
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Stays 0 with the one-argument constructor, which gives square corners.
     */
    private float mCornerRadius;

    public RoundedCornersTransformation(Context context) {
        super(context);
    }

    public RoundedCornersTransformation(Context context, float cornerRadius) {
        super(context);
        this.mCornerRadius = cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The rectangle spans the whole bitmap, so the shader maps source pixels one to one
        // without scaling.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mCornerRadius, mCornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + mCornerRadius + ")";
    }
}
