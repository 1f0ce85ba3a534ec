/*
 * Shows CommunityMineFragment in a bare FragmentActivity twice, once logged out and once logged
 * in, with Variable's static user id and token set first. Logged out, the login prompt is visible
 * and the scroll view is gone. Logged in as member 1, the header shows the store's counts for that
 * member.
 */
package com.zenbefen.android.factory;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.zenbefen.android.community.constants.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的社区：未登录时只有登录提示；登录后显示自己的帖子、关注和粉丝数
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class CommunityMineFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // Member 1 has two posts and one fan: member 2 cares about member 1 with care_type 2.
        api = StandInTestSupport.startOnStore(folder.newFile("store.json"), "{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示\"},"
                + "{\"id\":\"2\",\"username\":\"editor\",\"password\":\"x\",\"nick_name\":\"编辑\"}],"
                + "\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":[],"
                + "\"bbs_cares\":[{\"member_id\":\"2\",\"care_type\":\"2\",\"uorf_id\":\"1\"}],"
                + "\"bbs_posts\":[{\"id\":\"1\",\"forum_id\":\"100\",\"member_id\":\"1\",\"content\":\"a\",\"create_time\":1},"
                + "{\"id\":\"2\",\"forum_id\":\"100\",\"member_id\":\"1\",\"content\":\"b\",\"create_time\":2}]}");
    }

    @After
    public void tearDown() {
        StandInTestSupport.stopOnStore(api);
        // These static fields outlive the test, so they are emptied here for the tests that
        // follow.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
    }

    private View show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityMineFragment fragment = new CommunityMineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Looks an id up by name in the app's resources; a name that is not there gives 0.
     */
    private static int id(String name) {
        return DDApplication.getApp().getResources().getIdentifier(name, "id", DDApplication.getApp().getPackageName());
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        // An empty id and an empty token are the logged-out state.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
        View root = show();
        assertEquals(View.VISIBLE, root.findViewById(id("mine_login")).getVisibility());
        assertEquals(View.GONE, root.findViewById(id("community_mine_scrollview")).getVisibility());
    }

    @Test
    public void loggedInShowsMyCounts() throws Exception {
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
        // 登录后 MyLoginUtils 收到用户信息广播时这样设置
        Variable.SETTING_USER_ID = "1";
        Variable.SETTING_USER_TOKEN = "1";
        // The fragment is created only after the statics are set.
        View root = show();
        TextView posts = (TextView) root.findViewById(id("mine_header_postnum"));
        // Up to 100 rounds, each sleeping 30 ms and moving the looper clock 100 ms, until the post
        // count reads 2.
        for (int i = 0; i < 100 && !"2".equals(posts.getText().toString()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("2", posts.getText().toString());
        // The one fan is member 2, and the name shown is member 1's nick name from the store.
        assertEquals("1", ((TextView) root.findViewById(id("mine_header_fansnum"))).getText().toString());
        assertEquals("演示", ((TextView) root.findViewById(id("mine_header_username"))).getText().toString());
    }
}
