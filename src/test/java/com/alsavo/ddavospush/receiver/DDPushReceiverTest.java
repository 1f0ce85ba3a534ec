/*
 * Calls DDPushReceiver.onReceive directly with an intent whose com.avos.avoscloud.Data extra holds
 * the push JSON, after setting the app guid to "app-1" and turning the push switch on. A push for
 * another appid must show nothing. A push for "app-1" must show one notification titled from the
 * JSON, whose pending intent targets DDMsgClickActivity with the event in the "event" extra. Once
 * the switch is off, the same push must add nothing.
 */
package com.alsavo.ddavospush.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.ddavospush.DDMsgClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * LeanCloud 自定义推送：只显示本应用(guid 相同)且推送开关打开时的消息，点通知打开 DDMsgClickActivity(event)。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDPushReceiverTest {

    /**
     * Builds the intent the receiver reads. Only appid differs between calls, and it is what gets
     * compared with DDConfig.appConfig.appInfo.guid.
     */
    private static Intent push(String appid) {
        Intent intent = new Intent();
        intent.putExtra("com.avos.avoscloud.Data", "{\"title\":\"新活动\",\"alert\":\"周末有活动\","
                + "\"extra_data\":{\"appid\":\"" + appid + "\",\"event\":\"alsavo://user/message/push\"}}");
        return intent;
    }

    @Test
    public void onlyThisAppsPushIsShownAndOpensItsEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // The config is built by hand rather than loaded, so guid is the only app field set.
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.appInfo = new DDConfig.DDAppInfo();
        DDConfig.appConfig.appInfo.guid = "app-1";
        // The switch has to be on first; otherwise even the matching push would show nothing.
        DDSettingSharePreference.getSp().enablePush(true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new DDPushReceiver().onReceive(app, push("another-app"));
        assertEquals(0, shadowOf(nm).size());

        new DDPushReceiver().onReceive(app, push("app-1"));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新活动", shadowOf(shown.get(0)).getContentTitle().toString());
        // Reading the saved intent from the pending intent checks its target and extras without
        // launching anything.
        ShadowPendingIntent pending = shadowOf(shown.get(0).contentIntent);
        Intent open = pending.getSavedIntent();
        assertEquals(DDMsgClickActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("alsavo://user/message/push", open.getStringExtra("event"));

        DDSettingSharePreference.getSp().enablePush(false);
        new DDPushReceiver().onReceive(app, push("app-1"));
        // The count stays at 1: the push arrived with the switch off, although its appid matches.
        assertEquals(1, shadowOf(nm).size());
    }
}
