/*
 * Shows a CommunityLifeFragment over a store in which logged-in member 1 follows member 2, and
 * reads its private mPostAdapter by reflection. The store holds one hot post by member 1 with an
 * index picture and two posts by member 2. The adapter must end with three rows: a slide row first
 * and a post row second.
 */
package com.zenbefen.android.factory;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.zenbefen.android.factory.adapter.HomePostsAdapter;
import com.zenbefen.android.factory.bean.CommunityLifeData;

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

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社区首页：带图的热帖做成一行轮播，下面是关注的人的帖子
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class CommunityLifeFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // care_type 2 with uorf_id 2 records member 1 following member 2; only post 1 has is_hot
        // and index_pic.
        api = StandInTestSupport.startOnStore(folder.newFile("store.json"), "{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示\"},"
                + "{\"id\":\"2\",\"username\":\"editor\",\"password\":\"x\",\"nick_name\":\"编辑\"}],"
                + "\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":[],"
                + "\"bbs_forums\":[{\"id\":\"100\",\"fid\":\"10\",\"title\":\"美食\"}],"
                + "\"bbs_cares\":[{\"member_id\":\"1\",\"care_type\":\"2\",\"uorf_id\":\"2\"}],"
                + "\"bbs_posts\":[{\"id\":\"1\",\"forum_id\":\"100\",\"member_id\":\"1\",\"content\":\"热帖\",\"is_hot\":\"1\",\"create_time\":1,"
                + "\"index_pic\":{\"url\":\"http://127.0.0.1/p.png\"}},"
                + "{\"id\":\"2\",\"forum_id\":\"100\",\"member_id\":\"2\",\"content\":\"编辑的帖\",\"create_time\":2},"
                + "{\"id\":\"3\",\"forum_id\":\"100\",\"member_id\":\"2\",\"content\":\"编辑的第二帖\",\"create_time\":3}]}");
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
    }

    @After
    public void tearDown() {
        StandInTestSupport.stopOnStore(api);
    }

    @Test
    public void hotPicturesAreSlidesAndFollowedPostsFollow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityLifeFragment fragment = new CommunityLifeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Field adapterField = CommunityLifeFragment.class.getDeclaredField("mPostAdapter");
        adapterField.setAccessible(true);
        // The adapter is read only once, so the loop below sees rows only if the fragment fills
        // this same adapter object.
        HomePostsAdapter adapter = (HomePostsAdapter) adapterField.get(fragment);
        // Up to 100 rounds, each sleeping 30 ms and moving the looper clock 200 ms, until the
        // three rows are in.
        for (int i = 0; i < 100 && adapter.getItemCount() != 3; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Three rows, as the class note puts it: the hot picture post as one slide row, then the
        // two followed posts below it.
        assertEquals(3, adapter.getItemCount());
        assertEquals(CommunityLifeData.TYPE_SLIDE, adapter.getItemViewType(0));
        assertEquals(CommunityLifeData.TYPE_POST, adapter.getItemViewType(1));
    }
}
