/*
 * Checks that the module-71 list page opens for member 2 and that member 1 is sent to the
 * module-72 error page, which then shows the refusal text. setUp points the config at sApi, builds
 * a plain Activity, initialises the permission module with it and waits until the stored
 * permission resources mention v_vip_list. openAs logs a member in with a token it adds to sApi's
 * store, opens the page URI and returns the __uri__ extra of the next activity started on the
 * application. shows then searches the built error page for visible text.
 */
package com.alsavo.app.permission.uri;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.permission.context.DDModulePermissionContext;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.standin.StandInTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipped protected page (会员专区, page 71): it opens for the member allowed (editor) and sends
 * others to the auth-error page (page 72), which tells them so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDProtectedPageTest extends StandInTestSupport {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Set before DDConfig.init, so the config it loads points at sApi.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DDModulePermissionContext().init(new DDContext(activity));
        // Without this wait, the isProtected check and the page opens below could run before the
        // permission data has been stored.
        waitFor(() -> String.valueOf(DDSettingSharePreference.getSp().getPermissionRes()).contains("v_vip_list"));
    }

    private String openAs(String memberId) throws Exception {
        // The token "t-" plus the id maps to that id in sApi's tokens, e.g. openAs("2") adds "t-2"
        // → "2", so the backend knows the login below.
        sApi.store().getAsJsonObject("tokens").addProperty("t-" + memberId, memberId);
        DDMemberManager.login("t-" + memberId, new JSONObject("{\"id\":\"" + memberId + "\"}"));
        DDUriController.openUri(activity, "alsavo://list_container?module_id=71");
        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent. Once it is set, the first clause
        // short-circuits, so no further started activity is consumed.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getStringExtra("__uri__");
    }

    @Test
    public void protectedPageOpensForTheAllowedMemberOnly() throws Exception {
        assertEquals(Boolean.TRUE, DDUriController.openUri(activity, "alsavo://permission/isProtected?resId=v_vip_list"));
        // startsWith lets the allowed page's URI carry extra query parameters after the module id.
        assertTrue(openAs("2").startsWith("alsavo://list_container?module_id=71"));
        String refused = openAs("1");
        // The refused member gets exactly the error container for module 72, with no other
        // parameters.
        assertEquals("alsavo://permission_error_container?module_id=72", refused);
        Activity page = Robolectric.buildActivity(DDModuleActivity.class,
                new Intent(activity, DDModuleActivity.class).putExtra("__uri__", refused)).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "没有访问权限"));
    }

    private static boolean shows(View view, String text) {
        // Matches only a TextView that is shown, with exactly the given text; contentEquals
        // compares against the CharSequence directly.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search. The instanceof test in the loop condition ends the loop at once for
        // views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
