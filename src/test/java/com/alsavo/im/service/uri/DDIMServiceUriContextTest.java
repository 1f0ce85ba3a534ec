/*
 * Opens the im_service conversation URI from a plain activity, takes the intent it started, and
 * asks the package manager which manifest activity resolves it; the expected answer is
 * DDServiceConversationActivity.
 */
package com.alsavo.im.service.uri;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alsavo.dduri.DDUriController;
import com.alsavo.im.service.ui.DDServiceConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 客服入口：alsavo://im_service/conversation?singlepage=1 发出的 rong://&lt;进程&gt;/service_conversation/ 链接由清单里的客服会话页接住。
 */
@RunWith(RobolectricTestRunner.class)
public class DDIMServiceUriContextTest {

    @Test
    public void theConversationLinkReachesTheServiceConversationScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(home, "alsavo://im_service/conversation?singlepage=1");
        Intent link = shadowOf(home).getNextStartedActivity();
        ResolveInfo r = home.getPackageManager().resolveActivity(link, 0);
        assertEquals(link.getDataString(), DDServiceConversationActivity.class.getName(), r == null ? null : r.activityInfo.name);
    }
}
