/*
 * Attaches a sliding menu to a FrameLayout page through SlidingFragmentHelper and checks the left
 * and right menus. setUp must call onCreate and then onActivityCreated before the menu is fetched.
 * It then sets the left menu's visible offset to 100 and the right menu's to 200, and idles until
 * the menu has been laid out. The tests toggle a menu, idle the main looper, and read
 * isMenuShowing and the content layer's translationX. The right-menu test also closes the menu
 * with a tap on the content.
 */
package com.alsavo.app.submodules.sliding.lib;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.app.submodules.sliding.lib.app.SlidingFragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 侧滑菜单页：菜单接到页面上，按钮切换左侧或右侧菜单，打开时点内容关闭
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    private FrameLayout page;
    private View content;
    private SlidingFragmentHelper helper;
    private SlidingMenu menu;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new FrameLayout(activity);
        content = new View(activity);
        page.addView(content);
        activity.setContentView(page);
        helper = new SlidingFragmentHelper(page, activity);
        helper.onCreate(null);
        helper.onActivityCreated(null);
        menu = helper.getSlidingMenu();
        menu.setBehindOffset(100);
        menu.setBehindSecondaryOffset(200);
        idle();
        // A width above 200 keeps both expected shifts below (width minus 100, width minus 200)
        // positive.
        assertTrue(menu.getWidth() > 200);
    }

    private void idle() {
        // Moves the main looper's clock forward one second and runs the tasks due by then, so the
        // open and close animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void leftMenuOpensAndClosesOverTheContent() {
        // The helper has put the menu into the page, and the original content now sits two levels
        // below the layer above the menu.
        assertSame(page, menu.getParent());
        assertSame(menu.getCustomViewAbove(), content.getParent().getParent());
        helper.setBehindContentView(new TextView(page.getContext()));
        menu.setMode(SlidingMenu.LEFT);

        // Toggling opens the menu set for LEFT mode. The second toggle below closes it.
        helper.toggle();
        idle();
        assertTrue(menu.isMenuShowing());
        // 内容层移开菜单宽度（整宽减去露出的 100）
        assertEquals(menu.getWidth() - 100, menu.getCustomViewAbove().getTranslationX(), 0.5f);
        helper.toggle();
        idle();
        assertFalse(menu.isMenuShowing());
        // Closed again, the content layer is back at its place.
        assertEquals(0f, menu.getCustomViewAbove().getTranslationX(), 0.5f);
    }

    @Test
    public void rightMenuIsTheSecondaryAndATapOnContentCloses() {
        menu.setMode(SlidingMenu.RIGHT);
        menu.setSecondaryMenu(new TextView(page.getContext()));
        helper.toggle();
        idle();
        assertTrue(menu.isSecondaryMenuShowing());
        assertTrue(menu.getCustomViewBehind().isCurSecondMenu());
        // Negative because the content moves left to uncover the right menu; for a width of 480 it
        // is -280.
        assertEquals(-(menu.getWidth() - 200), menu.getCustomViewAbove().getTranslationX(), 0.5f);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the content, which closes
        // the open right menu.
        menu.getCustomViewAbove().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        menu.getCustomViewAbove().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertFalse(menu.isSecondaryMenuShowing());
    }
}
