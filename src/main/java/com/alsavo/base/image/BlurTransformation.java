/*
 * Glide transform that copies the source into a same-size ARGB_8888 bitmap and blurs it with three
 * rounds of a separable box blur, each round horizontal into a temp array and then vertical back.
 * The radius is clamped to 0..25, e.g. 40 becomes 25, and below 1 the copy is returned unblurred.
 * getId includes the radius, so each radius caches separately.
 */
package com.alsavo.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 高斯模糊效果（盒式模糊三次近似），radius 为模糊半径（像素）
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int MAX_RADIUS = 25;

    private final int mRadius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.mRadius = Math.max(0, Math.min(radius, MAX_RADIUS));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled bitmap of this size and config is reused when available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (mRadius < 1) {
            return result;
        }
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Three box passes approximate a Gaussian; since the vertical pass writes back into
        // pixels, pixels holds the blurred image after every round.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, temp, width, height, mRadius, true);
            boxBlur(temp, pixels, width, height, mRadius, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 一个方向上的盒式模糊
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges and count is the real number of samples, e.g.
                // radius 2 at i = 0 averages positions 0..2 with count 3.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each channel average is truncated by integer division and stays in 0..255, so
                // the shifted channels never overlap.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}
