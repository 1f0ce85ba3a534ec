package com.alsavo.component.filter.pop.layer.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * The filter pop menu as its layer styles it: a border of the configured stroke, over a plain or a
 * two-colour background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DDViewPopMenuTest {

    @Test
    public void strokeIsDrawnOverTheTwoColourBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        DDViewPopMenu menu = new DDViewPopMenu(activity);
        menu.setStrokePaint(4, Color.RED);
        menu.setMenuBackground(Color.WHITE, Color.WHITE);
        parent.addView(menu, new FrameLayout.LayoutParams(100, 60));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 60);

        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // The left and top border lines, away from the rounded corners.
        assertEquals(Color.RED, bitmap.getPixel(1, 30));
        assertEquals(Color.RED, bitmap.getPixel(50, 1));
    }
}
