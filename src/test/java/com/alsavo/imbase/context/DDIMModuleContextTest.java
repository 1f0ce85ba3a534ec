/*
 * Points DDConfig at a DDApiStandIn server with the IM app key, initialises the URI controller,
 * and logs in a member who has a server token. The test starts from a disconnected client,
 * initialises DDIMModuleContext, and polls until the client is CONNECTED as user 1. It then
 * registers a kicked-offline callback and simulates a sign-in elsewhere, expecting a notification
 * with id 111, a logout, and the callback to run.
 */
package com.alsavo.imbase.context;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.standin.DDApiStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM 模块启动：已登录的用户没有 IM token 时经 alsavo://getImToken 向后台要一个再连接；
 * 帐号在别处登录被踢下线时，发出通知、清掉登录信息并告诉登记的页面。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDIMModuleContextTest {
    private DDApiStandIn mApi;

    @Before
    public void setUp() throws Exception {
        // one port for the whole run: the app's Rest holders keep the base url they were first built with
        mApi = DDApiStandIn.start();
        System.setProperty(DDApiStandIn.PROPERTY_PORT, String.valueOf(mApi.getPort()));
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = mApi.getApiUrl();
        DDConfig.appConfig.appInfo = new DDConfig.DDAppInfo();
        // The same key is passed to RongIM.init in the test.
        DDConfig.appConfig.appInfo.rcAppKey = "alsavo-im";
        DDUriController.init(RuntimeEnvironment.getApplication());
        // Token t-demo maps to user id 1 in the server store; the login below uses that token.
        mApi.store().getAsJsonObject("tokens").addProperty("t-demo", "1");
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
    }

    @After
    public void tearDown() {
        mApi.stop();
    }

    @Test
    public void loggedInUserConnectsWithTokenFromServerThenIsKickedOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start from a disconnected client, as after a fresh start
        RongIM.init(app, "alsavo-im");
        RongIMClient.getInstance().disconnect();
        new DDIMModuleContext().init(new DDContext(app));
        // Polls up to 250 times, 20 ms apart, idling the main looper each round so the token
        // request and connect callbacks can run.
        for (int i = 0; i < 250 && RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // The client is connected as the logged-in member's id.
        assertEquals("1", RongIMClient.getInstance().getCurrentUserId());

        final List<String> told = new ArrayList<>();
        // The callback is registered before the kick, since only registered callbacks are told.
        DDIMContext.getInstance().addKickedOfflineCallback(new DDIMContext.OnKickedOfflineCallback() {
            @Override
            public void onKickedOffline() {
                told.add("kicked");
            }
        });
        // the member connects on another device: the IM service kicks this one offline
        RongIMClient.signedInElsewhere("1");
        // Runs the kick handling posted to the main looper before anything is checked.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您的帐号在其他设备登录，您被迫下线！",
                shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText().toString());
        // A fixed id of 111, so a later notification with the same id would replace this one.
        assertEquals(111, nm.getActiveNotifications()[0].getId());
        // The member's login state is cleared by the kick.
        assertFalse(DDMemberManager.isLogin());
        assertEquals("[kicked]", told.toString());
    }
}
