package com.alsavo.page.tabbar;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alsavo.app.ui.DDHomeActivity;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.DDApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 底部标签栏（首页 tabbar_container）：每个导航一个标签，点标签切换到它的页面
 */
@RunWith(RobolectricTestRunner.class)
public class DDPageSubModulesTabBarTest {
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = DDApiStandIn.start();
        System.setProperty(DDConfig.PROPERTY_API, api.getApiUrl());
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty(DDConfig.PROPERTY_API);
    }

    private void settle() throws InterruptedException {
        // Fifteen rounds of 50 ms real sleep plus 200 ms of looper time, about 750 ms real and 3 s
        // looper time in total.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void tabsSwitchThePage() throws Exception {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        settle();
        // The container is looked up by the resource name tab_layout at runtime, with a cast to
        // ViewGroup.
        ViewGroup tabs = (ViewGroup) home.findViewById(home.getResources().getIdentifier("tab_layout", "id", home.getPackageName()));
        // At least two tabs are needed because the test clicks index 1.
        assertTrue(tabs.getChildCount() >= 2);
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        settle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
