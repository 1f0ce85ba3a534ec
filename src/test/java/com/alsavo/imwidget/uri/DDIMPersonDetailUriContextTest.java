/*
 * Checks that the logout URI, once confirmed, logs the member out and passes the logged-out user
 * to the modules. The test points DDConfig at the backend from StandInTestSupport and logs in user
 * 1 through DDMemberManager. It also adds a module whose context records the user handed to
 * userLogout. It then opens the URI, clicks the confirm button in the latest dialog and checks
 * both effects.
 */
package com.alsavo.imwidget.uri;

import android.app.Activity;
import android.app.Dialog;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.base.DDModule;
import com.alsavo.module.sdk.base.DDModuleContext;
import com.alsavo.module.sdk.base.DDModuleController;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.standin.StandInTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * alsavo://user/logout: after the confirmation the member is logged out and the modules are told
 * which user logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDIMPersonDetailUriContextTest extends StandInTestSupport {

    @Test
    public void logoutTellsTheModulesWhoLoggedOut() throws Exception {
        // The API address property is set before DDConfig.init, so the config can pick up the test
        // backend's URL.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDMemberManager.login("t-logout", new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
        // A one-element array lets the anonymous context record the user, since captured locals
        // must be effectively final.
        final DDUser[] loggedOut = new DDUser[1];
        DDModule module = new DDModule();
        module.setContext(new DDModuleContext() {
            @Override
            public void init(DDContext context) {
            }

            @Override
            public void userLogout(DDContext context, DDUser user) {
                loggedOut[0] = user;
            }
        });
        // DDModuleController.modules is a shared static map; the finally block removes this entry
        // so it does not reach other tests.
        DDModuleController.modules.put("logout-test", module);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            DDUriController.openUri(host, "alsavo://user/logout");
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The confirmation dialog's button is found by its text and clicked; only after that
            // should the member be logged out.
            click(findText(confirm.getWindow().getDecorView(), "确定"));
            assertFalse(DDMemberManager.isLogin());
            assertEquals("1", loggedOut[0].getId());
        } finally {
            DDModuleController.modules.remove("logout-test");
        }
    }
}
