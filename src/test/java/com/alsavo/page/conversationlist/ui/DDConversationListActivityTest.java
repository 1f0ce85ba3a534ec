/*
 * A Robolectric test that takes the conversation list screen through three states: logged out,
 * logged in and logged out again. The LoginCheckerView found once in the decor view is the single
 * object whose visibility is checked at each step. Logging in goes through DDMemberManager and the
 * IM client's connect. One inserted private message then gives one list row after a pause/resume
 * cycle. Logout through DDIMModuleContext must turn the checker visible again with no further
 * lifecycle step.
 */
package com.alsavo.page.conversationlist.ui;

import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.context.DDIMModuleContext;
import com.alsavo.imwidget.view.LoginCheckerView;
import com.alsavo.module.sdk.context.DDContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static com.alsavo.standin.StandInTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * “我的聊天”：未登录只显示登录提示；登录后列出会话；退出登录后回到登录提示。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDConversationListActivityTest {

    @Test
    public void loginPlaceholderThenConversations() throws Exception {
        // setup() runs the activity through create, start and resume before anyone is logged in,
        // so the login placeholder must already be visible here.
        ActivityController<DDConversationListActivity> controller =
                Robolectric.buildActivity(DDConversationListActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        LoginCheckerView checker = find(root, LoginCheckerView.class);
        assertEquals(View.VISIBLE, checker.getVisibility());

        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        RongIM.connect(Base64.encodeToString("alsavo-im;1".getBytes(), Base64.NO_WRAP), null);
        // Lets the work that connect posts to the main looper run before a message is inserted
        // into the client.
        ShadowLooper.idleMainLooper();
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "2", "2",
                TextMessage.obtain("周末一起爬山？"), null);
        ShadowLooper.idleMainLooper();

        // Rows are checked only after a pause/resume cycle, so the resume path must bring in the
        // conversation. The checker found earlier is the same view object, so reading it again
        // shows its new visibility.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, checker.getVisibility());
        ListView list = find(root, ListView.class);
        assertNotNull(list);
        // One row: the single private conversation with target "2" created by the inserted text
        // message.
        assertEquals(1, list.getAdapter().getCount());

        // logging out tells the open list, which falls back to the login view at once
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        // DDConfig.appConfig was just replaced by a fresh object, so appInfo must be created
        // before rcAppKey can be set. The key given here is the same value passed to RongIM.init
        // above.
        DDConfig.appConfig.appInfo = new DDConfig.DDAppInfo();
        DDConfig.appConfig.appInfo.rcAppKey = "alsavo-im";
        DDIMContext.getInstance().initIMBase(RuntimeEnvironment.getApplication());
        // Logout is passed a null callback. The assertion that follows has no pause/resume before
        // it, so the open activity has to react to the logout itself.
        new DDIMModuleContext().userLogout(new DDContext(RuntimeEnvironment.getApplication()), null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, checker.getVisibility());
    }
}
