/*
 * Draws DDClipDrawable into real bitmaps with native graphics and checks its rounded clip. Nothing
 * is drawn without an inner drawable, the radii are recomputed for each new size, and the canvas
 * is left unclipped once draw returns.
 */
package com.alsavo.commons.v3.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsavo.commons.v3.attribute.DDCorner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * 圆角裁剪：按当前大小把圆角限制在短边的一半以内
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DDClipDrawableTest {

	/**
	 * Bounds are set to a square of the given side before drawing, so the clip computes its radii
	 * for that size. The bitmap is returned for reading pixels.
	 */
	private static Bitmap drawn(DDClipDrawable clip, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		clip.setBounds(0, 0, size, size);
		clip.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void drawsNothingOnceTheDrawableIsTakenAway() {
		DDClipDrawable clip = new DDClipDrawable(new ColorDrawable(Color.RED), new DDCorner(true, 10), null);
		clip.setDrawable(null);
		// A new ARGB_8888 bitmap starts fully transparent, so TRANSPARENT here means draw painted
		// nothing.
		assertEquals(Color.TRANSPARENT, drawn(clip, 40).getPixel(20, 20));
	}

	@Test
	public void radiiCappedAtASmallSizeComeBackWhenItGrows() {
		DDClipDrawable clip = new DDClipDrawable(new ColorDrawable(Color.RED), new DDCorner(true, 20), null);
		// Drawing at side 10 caps the radius of 20 at half of 10, that is 5. The next draw at side
		// 100 must use 20 again.
		drawn(clip, 10);
		Bitmap large = drawn(clip, 100);
		// (3,3) lies outside a corner of radius 20, inside one capped at 5
		assertEquals(Color.TRANSPARENT, large.getPixel(3, 3));
		assertEquals(Color.RED, large.getPixel(50, 50));
	}

	@Test
	public void drawingAfterTheDrawableIsNotClipped() {
		DDClipDrawable clip = new DDClipDrawable(new ColorDrawable(Color.RED), new DDCorner(true, 10), null);
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		clip.setBounds(0, 0, 40, 40);
		clip.draw(canvas);
		// a view's content drawn over its background reaches the corner outside the rounding
		canvas.drawColor(Color.BLUE);
		// Pixel (0,0) lies outside the radius-10 corner, so BLUE there shows the canvas clip was
		// restored after draw.
		assertEquals(Color.BLUE, bitmap.getPixel(0, 0));
	}
}
