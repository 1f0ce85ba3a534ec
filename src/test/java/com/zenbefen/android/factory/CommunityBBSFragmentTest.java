package com.zenbefen.android.factory;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 版块页：先取版块分类做成页签，再列出第一个分类下的版块
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class CommunityBBSFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DDApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = StandInTestSupport.startOnStore(folder.newFile("store.json"), "{\"members\":[{\"id\":\"1\",\"username\":\"demo\",\"password\":\"x\",\"nick_name\":\"演示\"}],"
                + "\"tokens\":{\"t-demo\":\"1\"},\"components\":{},\"contents\":[],"
                + "\"bbs_columns\":[{\"id\":\"10\",\"title\":\"生活\"},{\"id\":\"11\",\"title\":\"数码\"}],"
                + "\"bbs_forums\":[{\"id\":\"100\",\"fid\":\"10\",\"title\":\"美食\"},{\"id\":\"101\",\"fid\":\"10\",\"title\":\"旅行\"},"
                + "{\"id\":\"102\",\"fid\":\"11\",\"title\":\"手机\"}]}");
        DDMemberManager.login("t-demo", new JSONObject("{\"id\":\"1\",\"username\":\"demo\"}"));
    }

    @After
    public void tearDown() {
        StandInTestSupport.stopOnStore(api);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void columnsBecomeTabsAndTheFirstColumnListsItsForums() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityBBSFragment fragment = new CommunityBBSFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Field listViewsField = CommunityBBSFragment.class.getDeclaredField("listViews");
        listViewsField.setAccessible(true);
        int count = -1;
        for (int i = 0; i < 100 && count != 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            List<ListViewLayout> lists = (List<ListViewLayout>) listViewsField.get(fragment);
            if (lists != null && !lists.isEmpty()) {
                count = lists.get(0).getListView().getMyAdapter().getCount();
            }
        }
        assertEquals(2, count);
        Field tabs = CommunityBBSFragment.class.getDeclaredField("tabDatas");
        tabs.setAccessible(true);
        assertNotNull(tabs.get(fragment));
        assertEquals(2, ((List<?>) tabs.get(fragment)).size());
    }
}
