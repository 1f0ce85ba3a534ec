/*
 * Drives the community pages against a DDApiStandIn started as member 1, with Variable's static
 * token and id set as a login would leave them. Pages open either through DDUriController, taking
 * the intent it starts from a bare opener, or through intents carrying a Bundle under "extra".
 * Tests find views by text, tap them and wait with waitFor, which moves the main looper's clock.
 * Results are checked on screen, in a toast, or in api's store, which is read under its lock where
 * the server thread may still write. Logged-out tests reset with loggedOut and sign in with logIn.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.DDHttp;
import com.alsavo.baseui.activity.DDLoginActivity;
import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.init.InitUtils;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.views.CommunityMenuItem;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static com.alsavo.standin.StandInTestSupport.findText;
import static com.alsavo.standin.StandInTestSupport.forgetFileProviderFolders;
import static com.alsavo.standin.StandInTestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社区容器页（页面50）：标签取自配置，点“版块”显示版块分类下的版块，其发帖按钮打开发帖页、发出的帖子记下；版块页关注后提示并记下关注；
 * 粉丝列表里回关；从“我的”登录后社区认得当前用户；关注的版块之后是推荐的版块；发帖页拍的照片加进帖子
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDPageCommunityTest {
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // Base init runs on the application before the server starts and before any page is built.
        InitUtils.initBase(RuntimeEnvironment.getApplication());
        // This token must match the one put in Variable below.
        api = StandInTestSupport.startAsMemberOne("t-community");
        // 登录后 MyLoginUtils 收到用户信息广播时这样设置
        Variable.SETTING_USER_TOKEN = "t-community";
        Variable.SETTING_USER_ID = "1";
    }

    @After
    public void tearDown() {
        // Each test stops its own server.
        api.stop();
    }

    @Test
    public void tabsFromTheConfigAndTheForumsTab() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://community_container?module_id=50");
        // openUri only starts an activity from the opener; the test takes that intent and builds
        // the module page from it itself.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        // The module page's decor view is the root for every text search in this test.
        final View root = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get().getWindow().getDecorView();
        assertNotNull(findText(root, "首页"));
        assertNotNull(findText(root, "我的"));
        // its navbar, which the page's view (made before the navbar) keeps clear
        assertNotNull(findText(root, "社区"));
        // Climbs from the 首页 label to the CommunityMenuItem that holds it; that item's grandparent
        // must have top padding.
        View tab = findText(root, "首页");
        while (!(tab instanceof CommunityMenuItem)) tab = (View) tab.getParent();
        assertTrue(((View) tab.getParent().getParent()).getPaddingTop() > 0);
        // tap climbs to the first clickable ancestor, because the label itself may not be
        // clickable.
        tap(findText(root, "版块"));
        waitFor(() -> findText(root, "美食版") != null);
    }

    @Test
    public void postButtonOfTheForumsTabOpensTheEditorThatPosts() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://community_container?module_id=50");
        Activity page = Robolectric.buildActivity(DDModuleActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        final View root = page.getWindow().getDecorView();
        tap(findText(root, "版块"));
        waitFor(() -> findText(root, "美食版") != null);
        // the Life tab's layout has a post button too: the shown one is the 版块 tab's
        shown(root, R.id.post_send_iv).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        final CommunityPostEditActivity editor = Robolectric.buildActivity(CommunityPostEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // the first forum is chosen once the forums are in
        waitFor(() -> findText(editor.getWindow().getDecorView(), "美食版") != null);
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText("版块页发的帖子");
        // Calls the menu handler directly with the send id and no view.
        editor.onMenuClick(editor.POST_SEND, null);
        // Done once the store's posts contain the text typed above.
        waitFor(() -> {
            synchronized (api) {
                return api.store().getAsJsonArray("bbs_posts").toString().contains("版块页发的帖子");
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenForAPostIsAdded() throws Exception {
        // Called before the camera round trip and again after it.
        forgetFileProviderFolders();
        Bundle extra = new Bundle();
        extra.putString("forumId", "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPostEditActivity.class).putExtra("extra", extra);
        CommunityPostEditActivity editor = Robolectric.buildActivity(CommunityPostEditActivity.class, intent).setup().get();
        // Bimp's selected paths are static; clearing them first means the wait below can only be
        // met by this photo.
        Bimp.clearContainer();
        editor.findViewById(R.id.post_edit_camera_img).performClick();
        // Item 0 of the editor's dialog is the one that starts the camera here.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // takePhoto gives the camera's result intent for the asset photo.
        Intent capture = takePhoto(editor, new File("src/main/assets/standin/photo_1.png"));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // the editor made its copy of the photo for the post
        waitFor(() -> !Bimp.selectedPaths.isEmpty());
        // The copy must be a real, non-empty file.
        assertTrue(new File(Bimp.selectedPaths.get(0)).length() > 0);
        forgetFileProviderFolders();
    }

    @Test
    public void followingAForumIsToldAndKept() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("id", "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityForDetailsActivity.class).putExtra("extra", extra);
        final Activity activity = Robolectric.buildActivity(CommunityForDetailsActivity.class, intent).setup().get();
        // Waits until the follow control is in the layout.
        waitFor(() -> activity.findViewById(R.id.module_title_content_right_layout) != null);
        activity.findViewById(R.id.module_title_content_right_layout).performClick();
        // waitForToast gives the text of the toast that was shown.
        assertEquals("关注成功", StandInTestSupport.waitForToast());
        // Counts only the exact record of member 1 following forum 11 with care_type 1; one tap
        // must add it exactly once.
        int cares = 0;
        for (JsonElement e : api.store().getAsJsonArray("bbs_cares")) {
            cares += e.toString().equals("{\"member_id\":\"1\",\"care_type\":\"1\",\"uorf_id\":\"11\"}") ? 1 : 0;
        }
        assertEquals(1, cares);
    }

    @Test
    public void aFanIsFollowedBack() throws Exception {
        // editor's fans: demo (followed back already) and service
        api.store().getAsJsonObject("tokens").addProperty("t-editor", "2");
        DDMemberManager.login("t-editor", new JSONObject("{\"id\":\"2\",\"username\":\"editor\"}"));
        Variable.SETTING_USER_TOKEN = "t-editor";
        Variable.SETTING_USER_ID = "2";
        Bundle extra = new Bundle();
        extra.putString("user_id", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMyFansActivity.class).putExtra("extra", extra);
        final View root = Robolectric.buildActivity(CommunityMyFansActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waits for the fan 客服小美 and for a 关注 button, the one shown for the fan who is not yet
        // followed back.
        waitFor(() -> findText(root, "客服小美") != null && findText(root, "关注") != null);
        tap(findText(root, "关注"));
        waitFor(() -> {
            synchronized (api) { // the stand-in's server thread writes the store under this lock
                // The follow-back record expected is member 2 following member 3 with care_type 2.
                return api.store().getAsJsonArray("bbs_cares").toString().contains("{\"member_id\":\"2\",\"care_type\":\"2\",\"uorf_id\":\"3\"}");
            }
        });
    }

    @Test
    public void loggingInFromMineSetsTheCommunityUser() throws Exception {
        // Starts with no member, empty statics and a running-process list that holds this app.
        loggedOut();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://community_container?module_id=50");
        final View root = Robolectric.buildActivity(DDModuleActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // The login screen is built on its own, apart from the community page, which must still
        // hear the result.
        Activity login = Robolectric.buildActivity(DDLoginActivity.class).setup().get();
        logIn(login);
        // The community user id becomes "1" only once the login has been handled.
        waitFor(() -> "1".equals(Variable.SETTING_USER_ID));
        tap(findText(root, "我的"));
        // The 我的 tab then shows the logged-in member's name.
        waitFor(() -> findText(root, "演示用户") != null);
        // the login connected the IM, whose context outlives this test: disconnect it, as a fresh start finds it
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void loggingInFromAForumsPostButtonOpensOneEditor() throws Exception {
        loggedOut();
        // the community page and the forum's page both hear the login
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(opener, "alsavo://community_container?module_id=50");
        // Built and set up but not kept: the page only needs to be alive while the login happens.
        Robolectric.buildActivity(DDModuleActivity.class, shadowOf(opener).getNextStartedActivity()).setup();
        Bundle extra = new Bundle();
        extra.putString("id", "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityForDetailsActivity.class).putExtra("extra", extra);
        final Activity forum = Robolectric.buildActivity(CommunityForDetailsActivity.class, intent).setup().get();
        waitFor(() -> findText(forum.getWindow().getDecorView(), "西湖醋鱼哪家好") != null);
        // While logged out, the forum's post button starts the login screen, which is built next
        // from that very intent.
        forum.findViewById(R.id.post_send_iv).performClick();
        waitFor(() -> shadowOf(forum).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(DDLoginActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        logIn(login);
        waitFor(() -> shadowOf(forum).peekNextStartedActivity() != null);
        // Runs anything still queued, so every start the login causes is recorded before counting.
        shadowOf(Looper.getMainLooper()).idle();
        int editors = 0;
        // Takes started intents until none are left and counts the ones for the editor; exactly
        // one is allowed.
        for (Intent started; (started = shadowOf(forum).getNextStartedActivity()) != null; ) {
            editors += CommunityPostEditActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, editors);
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void followedThenRecommendedForums() throws Exception {
        // Built straight from its class, with no extras.
        final View root = Robolectric.buildActivity(CommunityBBSAttentionActivity.class).setup().get().getWindow().getDecorView();
        // the group titles show above their forums (跑步版 is followed and recommended)
        waitFor(() -> findText(root, "推荐版块") != null && findText(root, "跑步版") != null);
    }

    @Test
    public void followTappedBeforeTheForumHeaderLoadsWaitsForIt() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("id", "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityForDetailsActivity.class).putExtra("extra", extra);
        // started and shown, not yet resumed: the posts load (with the header row), the header itself is asked on resume
        ActivityController<CommunityForDetailsActivity> controller =
                Robolectric.buildActivity(CommunityForDetailsActivity.class, intent).create().start().visible();
        final Activity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.module_title_content_right_layout) != null);
        activity.findViewById(R.id.module_title_content_right_layout).performClick();
        // Resuming asks for the header; the wait below holds until headerBean has an id.
        controller.resume();
        final Field header = CommunityForDetailsActivity.class.getDeclaredField("headerBean");
        header.setAccessible(true);
        waitFor(() -> ((CommunityBBSBean) header.get(activity)).getId() != null);
        // A second tap, after the header has loaded, must give the success toast.
        activity.findViewById(R.id.module_title_content_right_layout).performClick();
        assertEquals("关注成功", StandInTestSupport.waitForToast());
    }

    @Test
    public void loadingMorePostsOfAForumSkipsNone() throws Exception {
        synchronized (api) {
            JsonArray posts = api.store().getAsJsonArray("bbs_posts");
            // 23 posts in forum 12, with ids "91" to "923", each with status and complete_status
            // 1.
            for (int i = 1; i <= 23; i++) {
                posts.add(JsonParser.parseString("{\"id\":\"9" + i + "\",\"forum_id\":\"12\",\"member_id\":\"2\",\"title\":\"合租" + i
                        + "\",\"content\":\"找室友\",\"create_time\":1765929600,\"status\":\"1\",\"complete_status\":\"1\"}"));
            }
        }
        Bundle extra = new Bundle();
        extra.putString("id", "12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityForDetailsActivity.class).putExtra("extra", extra);
        CommunityForDetailsActivity activity = Robolectric.buildActivity(CommunityForDetailsActivity.class, intent).setup().get();
        RecyclerViewLayout list = StandInTestSupport.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
        final RecyclerView.Adapter<?> rows = list.getRecyclerView().getAdapter();
        // the forum's header row and the first page of 20 posts
        waitFor(() -> rows.getItemCount() == 21);
        // Asks for the next page. With 23 posts the second page holds the last 3, and reaching 24
        // rows means no post was skipped or repeated.
        activity.onLoadData(list, false);
        // and the other 3
        waitFor(() -> rows.getItemCount() == 24);
    }

    @Test
    public void overlappingRefreshesOfFollowedForumsListEachForumOnce() throws Exception {
        final View root = Robolectric.buildActivity(CommunityBBSAttentionActivity.class).setup().get().getWindow().getDecorView();
        // DDHttp's private static executor, read by reflection; its counts show when requests have
        // finished.
        Field executor = DDHttp.class.getDeclaredField("sExecutor");
        executor.setAccessible(true);
        // Cast so that the active and completed task counts of ThreadPoolExecutor can be read.
        final ThreadPoolExecutor http = (ThreadPoolExecutor) executor.get(null);
        final ListViewLayout list = StandInTestSupport.find(root, ListViewLayout.class);
        // True when no request is running and nothing is due on the main looper.
        final Callable<Boolean> answered = () -> http.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        waitFor(() -> findText(root, "推荐版块") != null && answered.call());
        // The row count after one full load, with both followed and recommended forums.
        int once = list.getListView().getMyAdapter().getCount();
        // The completed-task count before the refreshes, so the wait below counts only their
        // requests.
        final long sent = http.getCompletedTaskCount();
        // a refresh (as on resume) while the one before is still waiting for its answers
        list.onRefresh();
        list.onRefresh();
        // both followed-forum requests and at least one recommended one answered, and nothing left
        waitFor(() -> http.getCompletedTaskCount() >= sent + 3 && answered.call());
        // The same row count as after a single load: no forum is listed twice.
        assertEquals(once, list.getListView().getMyAdapter().getCount());
    }

    /** Runs the main looper with its clock moving (the pages load after a short delay) until the condition holds. */
    private static void loggedOut() {
        // Clears DDMemberManager's member first, then the community statics below.
        DDMemberManager.clearAll();
        // as on a device, the app's own process is among the running ones (the login tells the IM)
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // One running process: this package at this process id.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null)));
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /**
     * Fills the login screen with the demo account and taps its login button.
     */
    private static void logIn(Activity login) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * At most 100 rounds, each moving the looper clock 100 ms and sleeping 20 ms, then one last
     * check that fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** A tap goes to the first clickable view around it. */
    private static void tap(View v) {
        // A clickable view is clicked as it is; otherwise its parents are tried in turn.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Depth-first search for the first view with this id that is shown, meaning it and its
     * ancestors are visible; returns null when there is none.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
