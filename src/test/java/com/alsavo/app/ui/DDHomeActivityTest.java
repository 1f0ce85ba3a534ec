/*
 * Starts the real home and module activities against sApi, which is started and stopped once for
 * the class. Before each test the config is loaded again and its API URL is set to sApi. The tests
 * check what the home screen shows, one page after a recreation, a toast URI, opening content and
 * notice details, the web page's navbar and menu, and a list reloading on a login event.
 * waitForText drives the main looper until a text appears, because request answers arrive on other
 * threads. firstChild follows first children down to a leaf.
 */
package com.alsavo.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.utils.v3.DDEventUtil;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static com.alsavo.standin.StandInTestSupport.click;
import static com.alsavo.standin.StandInTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start from the home screen, with the backend stand-in serving the contents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDHomeActivityTest {
    private static DDApiStandIn sApi;

    @BeforeClass
    public static void startStandIn() throws IOException {
        sApi = DDApiStandIn.start();
        // Set before any activity is built in this class, so the Application's configuration can
        // use sApi.
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
    }

    @AfterClass
    public static void stopStandIn() {
        sApi.stop();
    }

    @Before
    public void pointAtStandIn() {
        // The config is loaded once per sandbox, and an earlier test class may have replaced it: load it again.
        DDConfig.init(RuntimeEnvironment.getApplication());
        // Overrides the API URL on the freshly loaded config, so requests go to this class's sApi.
        DDConfig.appConfig.api = sApi.getApiUrl();
    }

    @Test
    public void homeShowsTheServedContents() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        assertNotNull(waitForText(home, "城市新图书馆今日开放"));
        // Once the first title is shown, the second one from the same list is checked without
        // waiting.
        assertNotNull(findText(home.getWindow().getDecorView(), "地铁五号线试运行"));
    }

    @Test
    public void recreatedHomeShowsItsPageOnce() {
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<DDHomeActivity> controller = Robolectric.buildActivity(DDHomeActivity.class).setup();
        waitForText(controller.get(), "城市新图书馆今日开放");
        // e.g. a rotation: the restored page fragment stays the only one
        controller.recreate();
        DDHomeActivity home = controller.get();
        waitForText(home, "城市新图书馆今日开放");
        // A second restored page fragment would make the root hold two children instead of one.
        assertEquals(1, ((ViewGroup) home.findViewById(com.alsavo.app.R.id.root)).getChildCount());
    }

    @Test
    public void toastUriShowsTheToast() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        // The toast URI shows its msg parameter right away; no waiting is needed before reading
        // the latest toast.
        DDUriController.openUri(home, "alsavo://toast?msg=hello&duration=2");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAContentOpensItsDetailPage() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        click(waitForText(home, "春季马拉松报名开始"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DDModuleActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the content started a DDModuleActivity whose URI names the detail page of module
        // 4.
        assertTrue(intent.getStringExtra("__uri__").startsWith("alsavo://detail_container?module_id=4"));

        // Builds the started activity from the same intent, so the detail page gets the URI the
        // home page chose.
        Activity detail = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
        assertNotNull(waitForText(detail, "春季马拉松报名开始"));
    }

    @Test
    public void tappingANoticeOpensItsDetailPageWithTheTemplateTitle() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        waitForText(home, "城市新图书馆今日开放");
        // Switches to the 公告 tab before tapping a notice.
        click(findText(home.getWindow().getDecorView(), "公告"));
        click(waitForText(home, "系统维护通知"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Notices open the detail page of module 6, unlike the contents above, which use module 4.
        assertTrue(intent.getStringExtra("__uri__").startsWith("alsavo://detail_container?module_id=6"));

        Activity detail = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
        // tpl "【@default({{category}}, '公告')】{{title}}": the function and the key beside it are both resolved
        assertNotNull(waitForText(detail, "【公告】系统维护通知"));
        assertNotNull(findText(detail.getWindow().getDecorView(), "公告详情"));
        // the page style's navbar takes the global back button, which closes the page (alsavo://back)
        click(firstChild(detail.findViewById(-9999)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void webPageShowsTitleCloseAndMenuInTheGlobalNavbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDModuleActivity.class)
                .putExtra("__uri__", "alsavo://web?url=http://127.0.0.1:9/a.html");
        Activity web = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
        // the page starts loading (and titles itself) 500 ms after it is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(waitForText(web, "加载中..."));
        assertNotNull(findText(web.getWindow().getDecorView(), "关闭"));
        assertNotNull(web.findViewById(-9999));
        // DDPageWeb's menu (MENU_MORE = 10) opens its grid of actions; it is looked up in the navbar,
        // as the page's root may get the generated id 10 too
        View bar = web.findViewById(-9999);
        // Climbs from the navbar until an ancestor holds a view with id 10.
        while (bar.findViewById(10) == null) {
            bar = (View) bar.getParent();
        }
        bar.findViewById(10).performClick();
        // Runs the click's queued work so the menu dialog is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsListReloadsOnItsLoginListener() {
        Activity home = Robolectric.buildActivity(DDHomeActivity.class).setup().get();
        waitForText(home, "城市新图书馆今日开放");
        // Changes the first stored content's title, so a reload can be told apart from the list
        // already shown.
        JsonObject first = sApi.store().getAsJsonArray("contents").get(0).getAsJsonObject();
        first.addProperty("title", "新闻发布会今晚举行");
        try {
            // v_news's page style: login_success → alsavo://update_page, which reloads the list
            DDEventUtil.sendEventLoginSuccess(home);
            assertNotNull(waitForText(home, "新闻发布会今晚举行"));
        } finally {
            first.addProperty("title", "城市新图书馆今日开放");
        }
    }

    /** Runs the main looper until the text shows (requests answer on other threads). */
    private static View waitForText(Activity activity, String text) {
        // Polls for up to 10 seconds, idling the main looper on each round so answers posted to it
        // are handled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = findText(activity.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            try {
                // The short sleep gives the request threads time to answer. An interruption ends
                // the loop and leads to the error below.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /**
     * Returns the view itself when it is not a group or has no children.
     */
    private static View firstChild(View view) {
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }
}
