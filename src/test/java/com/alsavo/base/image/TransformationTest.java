/*
 * Applies the circle-crop, rounded-corner and blur transformations to built bitmaps and checks
 * output sizes and single pixels. Each call gets a BitmapPoolAdapter as its pool.
 */
package com.alsavo.base.image;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alsavo.base.context.DDApplication;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 图片变换：头像裁成圆形，封面加圆角，背景模糊。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformationTest {

    /**
     * Opaque bitmap of one colour.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void circleAndCornersCutTheOutside() {
        // A 60x40 input comes out 40x40, the shorter side. Pixel (1,1) lies outside the circle of
        // radius 20 about (20,20), so its alpha is 0, while the centre stays red.
        Bitmap circle = new CropCircleTransformation(RuntimeEnvironment.getApplication())
                .transform(new BitmapPoolAdapter(), solid(60, 40, Color.RED), 60, 40);
        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
        assertEquals(Color.RED, circle.getPixel(20, 20));

        RoundedCornersTransformation rounded = new RoundedCornersTransformation(RuntimeEnvironment.getApplication());
        // With radius 10 the corner pixel (0,0) is cut to transparent. The middle of the top edge
        // (25,0) and the centre stay blue, and the width stays 50.
        rounded.setCornerRadius(10);
        Bitmap corners = rounded.transform(new BitmapPoolAdapter(), solid(50, 30, Color.BLUE), 50, 30);
        assertEquals(50, corners.getWidth());
        assertEquals(0, Color.alpha(corners.getPixel(0, 0)));
        assertEquals(Color.BLUE, corners.getPixel(25, 0));
        assertEquals(Color.BLUE, corners.getPixel(25, 15));
    }

    @Test
    public void blurSoftensEdges() {
        // A 20x4 image, black for x 0 to 9 and white for x 10 to 19, with one vertical edge at
        // x=10.
        Bitmap src = solid(20, 4, Color.BLACK);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 4; y++) {
                src.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = new BlurTransformation(RuntimeEnvironment.getApplication(), 3)
                .transform(new BitmapPoolAdapter(), src, 20, 4);
        // At the edge the blur mixes black and white, so red lands strictly between 0 and 255. The
        // ends x=0 and x=19 are farther than radius 3 from the edge and stay pure.
        int edge = Color.red(blurred.getPixel(10, 2));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(0, Color.red(blurred.getPixel(0, 2)));
        assertEquals(255, Color.red(blurred.getPixel(19, 2)));

        // Radius 0 leaves the edge pixel white, so no blur is applied.
        Bitmap same = new BlurTransformation(RuntimeEnvironment.getApplication(), 0)
                .transform(new BitmapPoolAdapter(), src, 20, 4);
        assertEquals(Color.WHITE, same.getPixel(10, 2));
    }
}
