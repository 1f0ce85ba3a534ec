/*
 * Opens subscribe URIs from DDHomeActivity against the test backend from StandInTestSupport and
 * checks which configured toast appears. A logged-in member subscribes and then cancels the same
 * content, and each call shows its success_toast. Without login, the failure_toast shows.
 */
package com.alsavo.baseui.utils;

import android.app.Activity;

import com.alsavo.app.ui.DDHomeActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.StandInTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * alsavo://subscribe/content from the launcher Activity, with the backend stand-in keeping the subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDSubscribeUriContextTest extends StandInTestSupport {
    @BeforeClass
    public static void pointStartAtStandIn() {
        // Set as a system property before any test, so the application created for each test
        // starts already pointed at sApi.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @Before
    public void pointAtStandIn() {
        // Also set on the live config before each test, since requests read the address from
        // DDConfig.appConfig.
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void memberSubscribesAndCancels() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        login("demo", "demo123");
        // cancel=0 subscribes; the later call with cancel=1 on content 101 cancels that
        // subscription.
        DDUriController.openUri(home, "alsavo://subscribe/content?content_id=101&cancel=0&success_toast=已订阅");
        assertEquals("已订阅", waitForToast());
        DDUriController.openUri(home, "alsavo://subscribe/content?content_id=101&cancel=1&success_toast=已取消");
        assertEquals("已取消", waitForToast());
    }

    @Test
    public void withoutLoginTheFailureToastShows() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        // No login call here, so the request fails and failure_toast is shown instead of
        // success_toast.
        DDUriController.openUri(home, "alsavo://subscribe/content?content_id=101&cancel=0&success_toast=已订阅&failure_toast=订阅失败");
        assertEquals("订阅失败", waitForToast());
    }
}
