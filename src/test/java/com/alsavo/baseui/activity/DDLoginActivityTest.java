/*
 * Runs the login flow against one DDApiStandIn server shared by the whole class. Its URL goes into
 * a system property once and into DDConfig.appConfig before every test. Before each test, member
 * state is cleared and the activity manager is made to list the app's own process. Each test opens
 * DDHomeActivity, takes the login intent produced by DDController.goToLogin, fills in the username
 * and password, clicks login, and then turns the main looper with short sleeps until the answer
 * arrives.
 */
package com.alsavo.baseui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alsavo.app.ui.DDHomeActivity;
import com.alsavo.baseui.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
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
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the launcher Activity through alsavo://login, with the backend stand-in checking the member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDLoginActivityTest {
    private static DDApiStandIn sApi;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // One server serves every test in the class; its URL is also published under
        // DDConfig.PROPERTY_API.
        sApi = DDApiStandIn.start();
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        sApi.stop();
    }

    @Before
    public void pointAtStandIn() {
        // Config is re-initialised and pointed at the server for each test, and clearAll ensures
        // no member is still logged in from an earlier test.
        DDConfig.init(RuntimeEnvironment.getApplication());
        DDConfig.appConfig.api = sApi.getApiUrl();
        DDMemberManager.clearAll();
        // As on a device, the app's own process is among the running ones (IM connects only in it).
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The only process listed carries the package name and the current pid, which matches the
        // app's main process.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null)));
    }

    @Test
    public void loginFromHomeLogsTheMemberIn() {
        Activity login = openLogin();
        submit(login, "demo", "demo123");
        // The login screen finishing marks success; the member id 1 then comes from the server's
        // answer.
        waitUntilFinishing(login);
        assertTrue(DDMemberManager.isLogin());
        assertEquals("1", DDMemberManager.getMemberId());
        // the login uri handed on is opened again: now logged in, it says so
        assertEquals("已登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndShowsTheError() {
        Activity login = openLogin();
        submit(login, "demo", "wrong");
        // Turns the looper for up to ten seconds until any toast appears, because the error is
        // reported by toast while the screen stays open.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(DDMemberManager.isLogin());
        // The login button must be enabled again after a failure so that the user can retry.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    /** The launcher Activity asks for a login; the screen it starts is built from that intent. */
    private static Activity openLogin() {
        // setup() takes the home Activity through to resumed before it asks for login.
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        DDController.goToLogin(home);
        // The started intent is read from the shadow rather than launched, and the login Activity
        // is built from it directly.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DDLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DDLoginActivity.class, intent).setup().get();
    }

    private static void submit(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Runs the main looper until the screen finishes (the request answers on another thread). */
    private static void waitUntilFinishing(Activity activity) {
        // The ten-second limit keeps a hung request from blocking the test forever; the assert
        // that follows reports the timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("login screen still open", activity.isFinishing());
    }

    private static void idle() {
        // Runs the queued main-thread work, then sleeps 20 ms so the request thread has time to
        // post its result.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt flag is restored instead of being dropped.
            Thread.currentThread().interrupt();
        }
    }
}
