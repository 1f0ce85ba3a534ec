/*
 * Logs a member in against a DDApiStandIn server, connects IM as that member, opens
 * DDServiceCVSListActivity, and polls until its title shows the first customer service's name.
 */
package com.alsavo.im.service.ui;

import android.util.Base64;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.imwidget.R;
import com.alsavo.standin.DDApiStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;

/**
 * 客服：普通会员进入后向后台要客服名单，与第一位客服聊天，标题是客服的名字。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDServiceCVSListActivityTest {

    @Test
    public void memberChatsWithTheFirstCustomerService() throws Exception {
        // one port for the whole run: the app's Rest holders keep the base url they were first built with
        DDApiStandIn api = DDApiStandIn.start();
        // The port is published as a system property before any app code builds a Rest holder.
        System.setProperty(DDApiStandIn.PROPERTY_PORT, String.valueOf(api.getPort()));
        try {
            DDConfig.appConfig = new DDConfig.DDAppConfig();
            DDConfig.appConfig.api = api.getApiUrl();
            DDConfig.appConfig.appInfo = new DDConfig.DDAppInfo();
            // Registers token t-demo for user id 1 in the server store, so the API accepts the
            // session created by the login below.
            api.store().getAsJsonObject("tokens").addProperty("t-demo", "1");
            DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
            RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
            // The IM token is the Base64 of "alsavo-im;1": the app key given to init and the
            // logged-in user id 1.
            RongIM.connect(Base64.encodeToString("alsavo-im;1".getBytes(), Base64.NO_WRAP), null);
            ShadowLooper.idleMainLooper();

            DDServiceCVSListActivity activity = Robolectric.buildActivity(DDServiceCVSListActivity.class).setup().get();
            TextView title = (TextView) activity.findViewById(R.id.title);
            // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round,
            // because the service list and the chat title arrive asynchronously.
            for (int i = 0; i < 250 && !"客服小美".contentEquals(title.getText()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals("客服小美", title.getText().toString());
        } finally {
            // Stopped in finally, so the server is released even when the assertion fails.
            api.stop();
        }
    }
}
