package com.alsavo.app.ui.context;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.ui.DDHomeActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * alsavo://check_update from the launcher Activity, against the version that the backend stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDCheckUpdateContextTest {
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
        // Only the API URL of the already loaded config is replaced here; the config is not loaded
        // again.
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void newerServedVersionAsksToUpdate() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        DDUriController.openUri(home, "alsavo://check_update");
        // The check answers on another thread, so the main looper is idled repeatedly until the
        // dialog appears or 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog must exist, be showing, and hold the exact text somewhere in its
            // view tree.
            if (dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), "发现新版本 1.1")) {
                // Returning here passes the test. Only the loop running out ends in the error
                // below.
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Reached on timeout or interruption.
        throw new AssertionError("no update dialog");
    }

    /**
     * Depth-first search for a TextView whose text equals the given string. Unlike the other
     * tests' helpers, it does not check visibility.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
