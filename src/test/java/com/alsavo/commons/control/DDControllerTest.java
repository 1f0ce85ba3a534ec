/*
 * Checks page navigation. Comment contexts start their editor and list Activities for a result.
 * Ebusiness screens open DDEbusinessActivity with a module_name from which DDController builds the
 * Fragment, and user, report and message URIs open their Activities with the extras those pages
 * read. Pages the program lacks, such as order detail and comment reports, open DDModuleActivity
 * with the page-not-found URI in its __uri__ extra.
 */
package com.alsavo.commons.control;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alsavo.app.comment.uri.DDCommentUriContext;
import com.alsavo.app.ebusiness.context.DDEbusinessContext;
import com.alsavo.commons.config.DDModule;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.context.DDCommentStyleContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 页面跳转：评论编辑、电商单Fragment窗口、用户页、举报和消息页按各自的uri打开对应页面并带上页面读取的数据；
 * 程序中没有的页面打开404页面
 */
@RunWith(RobolectricTestRunner.class)
public class DDControllerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Init the URI controller with the fresh application before each test, since the openUri
        // calls below route through it.
        DDUriController.init(app);
    }

    /**
     * Pops the next Activity started on the application context; each call consumes one intent, so
     * calls must follow the order of the starts.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void commentUrisStartTheEditorsForResult() {
        // Activities for a result are started from this Activity, so they are read from its shadow
        // rather than from the application's.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("content_id", "42");
        query.put("request_code", "7");
        // request_code 7 from the query becomes the request code of the editor start.
        new DDCommentStyleContext().style2(new DDContext(activity), query, null, null);
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.alsavo.app.comment.input.DDCreateCommentNoPicActivity", editor.intent.getComponent().getClassName());
        assertEquals("42", editor.intent.getStringExtra("content_id"));
        assertEquals(7, editor.requestCode);

        HashMap<String, Object> opt = new HashMap<String, Object>();
        DDModule module = new DDModule();
        opt.put("module", module);
        // simpleList is given the DDModule through opt; it is expected back as the module extra of
        // the list intent.
        new DDCommentUriContext().simpleList(new DDContext(activity), query, null, opt);
        ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.alsavo.app.comment.list.SimpleCommentActivity", list.intent.getComponent().getClassName());
        // content_id 42 from the query is expected under the extra name data_id for the list.
        assertEquals("42", list.intent.getStringExtra("data_id"));
        assertNotNull(list.intent.getSerializableExtra("module"));
        // The query still holds request_code 7, yet the list is expected with 1132, so simpleList
        // does not take its request code from the query.
        assertEquals(1132, list.requestCode);
    }

    @Test
    public void ebusinessScreensOpenInTheFragmentWindowOrThe404Page() {
        // An empty query is enough; delivery_address opens the window with module_name
        // address_list.
        new DDEbusinessContext().delivery_address(new DDContext(app), new HashMap<String, Object>(), null, null);
        Intent window = nextStarted();
        assertEquals("com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity", window.getComponent().getClassName());
        assertEquals("address_list", window.getStringExtra("module_name"));
        // 窗口按 module_name 建Fragment，参数不为空
        Fragment fragment = DDController.getEbusinessFragment("my_message");
        assertEquals("com.alsavo.app.message.DDMessageFragment", fragment.getClass().getName());
        assertNotNull(fragment.getArguments());
        // An unknown module name yields null rather than a Fragment.
        assertNull(DDController.getEbusinessFragment("no_such_module"));

        // 订单详情页不在程序中
        DDController.goToOrderDetail(app, new Intent());
        // goToOrderDetail opens DDModuleActivity carrying the not-found URI, even with an empty
        // Intent.
        Intent notFound = nextStarted();
        assertEquals("com.alsavo.baseui.activity.DDModuleActivity", notFound.getComponent().getClassName());
        assertEquals("alsavo://pagenotfound", notFound.getStringExtra("__uri__"));
    }

    @Test
    public void userReportAndMessageUrisOpenTheirScreens() {
        DDUriController.openUri(app, "alsavo://user/user_info?user_id=7");
        Intent profile = nextStarted();
        assertEquals("com.alsavo.imwidget.activity.DDPersonDetailsActivity", profile.getComponent().getClassName());
        assertEquals("7", profile.getStringExtra("user_id"));

        DDUriController.openUri(app, "alsavo://user/friends");
        assertEquals("com.alsavo.imwidget.activity.DDMyFriendsActivity", nextStarted().getComponent().getClassName());

        // For type chatgroup the id 5 is sent as group_id, and target_id is left unset.
        DDUriController.openUri(app, "alsavo://report?type=chatgroup&id=5&content=g");
        Intent complaint = nextStarted();
        assertEquals("com.alsavo.imwidget.activity.DDComplaintActivity", complaint.getComponent().getClassName());
        assertEquals("5", complaint.getStringExtra("group_id"));
        assertNull(complaint.getStringExtra("target_id"));
        // 评论的举报没有页面
        DDUriController.openUri(app, "alsavo://report?type=comment&id=5&content=c");
        assertEquals("alsavo://pagenotfound", nextStarted().getStringExtra("__uri__"));

        // The system message URI opens DDEbusinessActivity with module_name system_notice, the
        // same window the ebusiness screens use.
        DDUriController.openUri(app, "alsavo://user/message/system");
        Intent notice = nextStarted();
        assertEquals("com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity", notice.getComponent().getClassName());
        assertEquals("system_notice", notice.getStringExtra("module_name"));
    }
}
