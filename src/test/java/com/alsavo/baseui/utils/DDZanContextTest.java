/*
 * Sends zan URIs for content 102 from DDHomeActivity to the backend from StandInTestSupport, which
 * remembers the member's zan between calls. The expected toasts trace that state through a zan, a
 * repeated zan, a cancel, and a call whose cancel value is neither 0 nor 1.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * alsavo://zan/content from the launcher Activity: the stand-in keeps the member's zan, so a second
 * zan fails until it is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDZanContextTest extends StandInTestSupport {
    @BeforeClass
    public static void pointStartAtStandIn() {
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @Before
    public void pointAtStandIn() {
        // init runs first, so the api address written next is the one in use and is not
        // overwritten by init.
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void zanTogglesForTheMember() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        login("demo", "demo123");
        // Shared prefix ending in cancel=, so each call only appends the cancel value.
        String zan = "alsavo://zan/content?content_id=102&success_toast=ok&failure_toast=failed&cancel=";
        DDUriController.openUri(home, zan + "0");
        assertEquals("ok", waitForToast());
        // Content 102 already has this member's zan, so the second zan fails.
        DDUriController.openUri(home, zan + "0");
        assertEquals("failed", waitForToast());
        DDUriController.openUri(home, zan + "1");
        assertEquals("ok", waitForToast());
        // After the cancel no zan is left, and cancel=true still ends in failed, so this value
        // does not give a new zan.
        DDUriController.openUri(home, zan + "true");
        assertEquals("failed", waitForToast());
    }
}
