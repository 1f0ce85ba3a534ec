/*
 * Checks that ebusiness URIs lead to pages. setUp initialises the base module and logs in a
 * member. open() then sends a URI through DDUriController from a plain activity, catches the
 * intent that was started, and builds a DDModuleActivity from it so the shopping cart layout can
 * be looked up. The two charge links are checked only for a non-null return from openUri, not for
 * a started page.
 */
package com.alsavo.app.ebusiness.ui.page;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.init.InitUtils;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.dduri.DDUriController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 电商页面按调用方的uri打开：购物车页建成(根布局按页面取的类型)，充值和充值记录链接有处理者
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDEbusinessPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        InitUtils.initBase(app);
        // Member id 1 is logged in before each test, so the pages open for a signed-in member.
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
    }

    private View open(String uri) {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, uri);
        // The URI is not handled in place: the opener's shadow records the started intent, and a
        // missing intent fails with the URI as the message.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertNotNull(uri, intent);
        // setup() runs create, start and resume, so the page's layout exists before the decor view
        // is returned.
        DDModuleActivity activity = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void cartAndChargeLinksOpenTheirPages() {
        // The cart page counts as built when its root view, eb_rl_trolley_root, can be found in
        // the decor view.
        assertNotNull(open("alsavo://ebusiness/shopping_cart").findViewById(com.alsavo.ebusiness.R.id.eb_rl_trolley_root));
        // 充值页由支付方式对话框、充值记录由充值页按这两个链接打开
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(DDUriController.openUri(opener, "alsavo://ebusiness/virtual_charge"));
        assertNotNull(DDUriController.openUri(opener, "alsavo://ebusiness/virtual_charge_record"));
    }
}
