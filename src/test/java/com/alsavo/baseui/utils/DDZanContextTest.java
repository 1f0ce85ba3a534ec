package com.alsavo.baseui.utils;

import android.app.Activity;
import android.os.Looper;

import com.alsavo.app.ui.DDHomeActivity;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * alsavo://zan/content from the launcher Activity: the stand-in keeps the member's zan, so a second
 * zan fails until it is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDZanContextTest {
    private static DDApiStandIn sApi;

    @BeforeClass
    public static void startStandIn() throws IOException {
        sApi = DDApiStandIn.start();
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        sApi.stop();
    }

    @Before
    public void pointAtStandIn() {
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void zanTogglesForTheMember() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        final boolean[] done = new boolean[1];
        DDMemberRest.login("demo", "demo123", new ObjectRCB<DDMemberBean>() {
            @Override
            public void onSuccess(DDMemberBean member) {
                done[0] = true;
            }

            @Override
            public void onError(NetCode code) {
                throw new AssertionError(code.msg);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            idle();
        }
        String zan = "alsavo://zan/content?content_id=102&success_toast=ok&failure_toast=failed&cancel=";
        DDUriController.openUri(home, zan + "0");
        assertEquals("ok", waitForToast());
        DDUriController.openUri(home, zan + "0");
        assertEquals("failed", waitForToast());
        DDUriController.openUri(home, zan + "1");
        assertEquals("ok", waitForToast());
        DDUriController.openUri(home, zan + "true");
        assertEquals("failed", waitForToast());
    }

    /** Runs the main looper until a new toast shows (requests answer on other threads). */
    private static String waitForToast() {
        int shown = ShadowToast.shownToastCount();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < end) {
            idle();
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
