/*
 * Checks the LeanCloud push path end to end against a server started with DDApiStandIn. Setup
 * starts that server, loads DDConfig and initialises the push context. Each test then delivers a
 * JSON push through DDApiStandInIM and idles the main looper, so the receivers run before anything
 * is asserted. The first test expects a push for a foreign appid to show nothing, and a push for
 * this app to show its alert, to be stored in the server's push_messages, and, when tapped, to
 * open DDMsgClickActivity and then the event's activity. The second registers a module by name and
 * expects a push naming it to reach that module's context.
 */
package com.alsavo.ddavospush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.ddavospush.context.DDAvosPushContext;
import com.alsavo.module.sdk.base.DDModule;
import com.alsavo.module.sdk.base.DDModuleContext;
import com.alsavo.module.sdk.base.DDModuleController;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.module.sdk.module.DDPushMessage;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.DDApiStandInIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 推送：应用配置的推送 key 打开推送，LeanCloud 送来的推送由 DDPushReceiver 显示为通知（别的应用的不显示），点开经
 * DDMsgClickActivity 打开其 event，并进推送历史；带模块名的推送经 DDModuleReceiver 交给该模块。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPushReceiverTest {
    private static final String PUSH = "{\"action\":\"com.alsavo.push.MESSAGE\",\"title\":\"周末长跑\",\"alert\":\"周六七点集合\","
            + "\"extra_data\":{\"appid\":\"%s\",\"event\":\"alsavo://user/friends\"}}";
    private DDApiStandIn api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startPush() throws Exception {
        // Each test starts its own server, and stop() in @After releases it.
        api = DDApiStandIn.start();
        DDConfig.init(app);
        // Runs after DDConfig.init because the push context works from the configuration that call
        // has just loaded.
        new DDAvosPushContext().init(new DDContext(app));
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void pushShowsANotificationThatOpensItsEvent() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DDApiStandInIM.push(api, String.format(PUSH, "another-app"));
        // Delivery is posted to the main looper. Idling it here runs the receiver, so the count
        // below reflects this push and is not read too early.
        shadowOf(Looper.getMainLooper()).idle();
        // The foreign appid is filtered out, so no notification exists yet.
        assertEquals(0, shadowOf(nm).size());

        DDApiStandInIM.push(api, String.format(PUSH, "alsavo-app"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("周六七点集合", shadowOf(n).getContentText().toString());
        // Besides the notification, the shown push is recorded in the server store's push_messages
        // array, with its alert as "msg".
        assertEquals("周六七点集合", api.store().getAsJsonArray("push_messages").get(0).getAsJsonObject().get("msg").getAsString());

        // Sending the content intent acts as the user's tap on the notification.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(DDMsgClickActivity.class.getName(), click.getComponent().getClassName());
        // Building DDMsgClickActivity from the captured intent runs it. It resolves the event URI
        // and starts the friends activity, which is checked by class name next.
        Robolectric.buildActivity(DDMsgClickActivity.class, click).setup();
        assertEquals("com.alsavo.imwidget.activity.DDMyFriendsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modulePushReachesTheModule() throws Exception {
        final List<String> received = new ArrayList<>();
        DDModule module = new DDModule();
        module.setContext(new DDModuleContext() {
            @Override
            public void init(DDContext context) {
            }

            @Override
            public void onReceivePushMessage(DDContext context, DDPushMessage msg) {
                received.add(msg.getModuleName());
            }
        });
        // The module registry is a static map, read with get(null), in a private field of
        // DDModuleController. Reflection is used so the test module can be registered directly.
        Field modules = DDModuleController.class.getDeclaredField("modules");
        modules.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, DDModule> registered = (Map<String, DDModule>) modules.get(null);
        registered.put("DDModuleTest", module);

        // The moduleName field routes this push to the module registered under that name. The
        // appid inside extraData matches this app.
        DDApiStandInIM.push(api, "{\"action\":\"com.alsavo.push.MESSAGE\",\"moduleName\":\"DDModuleTest\",\"extraData\":{\"appid\":\"alsavo-app\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The module is removed before the assertion, so it is taken out of the shared static map
        // whether or not the assertion passes.
        registered.remove("DDModuleTest");
        assertEquals("[DDModuleTest]", received.toString());
    }
}
