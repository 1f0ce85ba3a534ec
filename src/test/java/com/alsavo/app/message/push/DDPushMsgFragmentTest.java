/*
 * Starts the test server as member one, stores two pushes with different appid values, and opens
 * the message_push module in DDEbusinessActivity to read its rows. waitFor polls until a row from
 * the server's existing history shows. Then the push for this app's guid must be visible and the
 * other app's must be absent. The looper is idled for about a second so the empty next page
 * arrives, and the row must still show. hasText walks the view tree for a visible TextView with
 * the exact text; api is stopped after each test.
 */
package com.alsavo.app.message.push;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity;
import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.DDApiStandInIM;
import com.alsavo.standin.StandInTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import static com.alsavo.standin.StandInTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "我的消息 → 推送消息" (alsavo://user/message/push): the push history comes from the old API's
 * push/index and shows one row per push of this app (one for another app's id is not among them); a
 * later empty page keeps the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDPushMsgFragmentTest {
    private DDApiStandIn api;

    @Before
    public void login() throws Exception {
        api = StandInTestSupport.startAsMemberOne("t-push");
        // The old API's host is taken from the config that startAsMemberOne set up, so push/index
        // goes to the test server.
        DDConstants.API_HOST = DDConfig.appConfig.api;
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void pushHistoryShowsTheServedPushes() throws Exception {
        // The guid is set before the pushes are stored and the page opens, since the rows are
        // matched against this app id.
        DDConfig.appConfig.appInfo.guid = "alsavo-app";
        DDApiStandInIM.push(api, "{\"title\":\"T\",\"alert\":\"今晚夜跑\",\"extra_data\":{\"appid\":\"alsavo-app\"}}");
        DDApiStandInIM.push(api, "{\"title\":\"T\",\"alert\":\"别的应用\",\"extra_data\":{\"appid\":\"other-app\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDEbusinessActivity.class);
        // module_name selects the push message page inside the generic activity.
        intent.putExtra("module_name", "message_push");
        final DDEbusinessActivity activity = Robolectric.buildActivity(DDEbusinessActivity.class, intent).setup().get();
        // Runs queued main-thread work across 400 ms of looper time so the first page request can
        // start.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasText(activity.getWindow().getDecorView(), "报名截止到三月底，名额一万人。");
            }
        });
        assertTrue(hasText(activity.getWindow().getDecorView(), "今晚夜跑"));
        // The push whose appid is other-app must not be shown.
        assertFalse(hasText(activity.getWindow().getDecorView(), "别的应用"));
        // the list then asks for page 2, which is empty: the row stays
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(hasText(activity.getWindow().getDecorView(), "报名截止到三月底，名额一万人。"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A match counts only if the view and all its ancestors are visible, so a row that was
            // hidden fails the check.
            return view.isShown();
        }
        // Searches the children depth-first and stops at the first visible match.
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
