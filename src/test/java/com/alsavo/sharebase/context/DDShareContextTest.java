/*
 * Tests the share entry points through DDUriController. The first test opens the share panel
 * dialog, clicks the QQ空间 entry and expects a success toast. The second test opens share_sys from
 * the application context with no url and expects a chooser whose wrapped intent carries the brief
 * as its text. The find helper maps a visible label to the clickable view around it.
 */
package com.alsavo.sharebase.context;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分享：alsavo://share/show 以给的标题等显示分享面板；选 QQ空间 时按应用配置的 QQ key 登记，分享交给 ShareSDK，报告结果。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDShareContextTest {

    @Test
    public void sharePanelSharesToQZone() {
        // DDConfig is initialised before the controller, and both are set up again in each test.
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDUriController.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The image parameter is present but empty.
        DDUriController.openUri(host, "alsavo://share/show?title=周末长跑&brief=一起来&url=http://a.b/run&image=");
        // The panel is taken to be the most recently shown dialog; the test fails with an
        // exception if none was shown.
        Dialog panel = ShadowDialog.getLatestDialog();
        find(panel.getWindow().getDecorView(), "QQ空间").performClick();
        // Runs posted work so the share result's toast is shown before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("QZone 分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemShareFromTheApplicationWithoutUrl() {
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDUriController.init(RuntimeEnvironment.getApplication());
        // Opened from the Application, not an Activity, and with no url parameter.
        DDUriController.openUri(RuntimeEnvironment.getApplication(), "alsavo://share_sys?title=周末长跑&brief=一起来");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text is the brief alone, 一起来,
        // since no url was given.
        assertEquals("一起来", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Searches depth-first for a TextView whose text equals the label; contentEquals compares the
     * CharSequence itself. From that label it climbs to the nearest clickable ancestor. If none is
     * clickable, it returns the topmost ancestor that is a View. It returns null if the label is
     * not found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
