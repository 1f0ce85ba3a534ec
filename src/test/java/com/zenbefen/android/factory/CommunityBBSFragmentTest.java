/*
 * Shows a CommunityBBSFragment in a bare FragmentActivity over a DDApiStandIn store, then reads
 * its private listViews and tabDatas by reflection while driving the main looper. With two
 * columns, the fragment must make two tabs and list column 10's two forums in the first. With four
 * columns, tapping the fourth tab must fill that tab's own list with column 13's one forum. Both
 * fields are looked up by name, so renaming them breaks these tests at getDeclaredField.
 */
package com.zenbefen.android.factory;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonParser;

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
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        // Columns 10 and 11; forums 100 and 101 belong to 10, and forum 102 belongs to 11.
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
        // Stays -1 until the first list exists; the loop stops at 2 or after 100 rounds.
        int count = -1;
        for (int i = 0; i < 100 && count != 2; i++) {
            Thread.sleep(30);
            // idleFor moves the looper clock 300 ms, so delayed posts run as well as the ones
            // already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            List<ListViewLayout> lists = (List<ListViewLayout>) listViewsField.get(fragment);
            // The list of lists may still be null or empty before the columns arrive.
            if (lists != null && !lists.isEmpty()) {
                count = lists.get(0).getListView().getMyAdapter().getCount();
            }
        }
        assertEquals(2, count);
        Field tabs = CommunityBBSFragment.class.getDeclaredField("tabDatas");
        tabs.setAccessible(true);
        assertNotNull(tabs.get(fragment));
        // One tab per column.
        assertEquals(2, ((List<?>) tabs.get(fragment)).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDistantTabListsItsOwnColumnsForums() throws Exception {
        // The store is changed under api's lock, the one its server thread holds when it writes
        // the store.
        synchronized (api) {
            // Four columns now: column 13 (读书) gets only forum 103 (小说), and column 12 gets none.
            api.store().getAsJsonArray("bbs_columns").add(JsonParser.parseString("{\"id\":\"12\",\"title\":\"运动\"}"));
            api.store().getAsJsonArray("bbs_columns").add(JsonParser.parseString("{\"id\":\"13\",\"title\":\"读书\"}"));
            api.store().getAsJsonArray("bbs_forums").add(JsonParser.parseString("{\"id\":\"103\",\"fid\":\"13\",\"title\":\"小说\"}"));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CommunityBBSFragment fragment = new CommunityBBSFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View root = fragment.getView();
        // 美食 on screen means the first column's forums are listed and the tabs are in place.
        waitFor(() -> StandInTestSupport.findText(root, "美食") != null);
        // the fourth tab, past the pages made so far: the pager makes it before the third
        StandInTestSupport.click(StandInTestSupport.findText(root, "读书"));
        final Field listViewsField = CommunityBBSFragment.class.getDeclaredField("listViews");
        listViewsField.setAccessible(true);
        waitFor(() -> StandInTestSupport.findText(root, "小说") != null);
        // Index 3 is the fourth tab's list, and it holds only 小说.
        assertEquals(1, ((List<ListViewLayout>) listViewsField.get(fragment)).get(3).getListView().getMyAdapter().getCount());
    }

    /** Runs the main looper with its clock moving (the tabs load after a short delay) until the condition holds, for up to 15 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15 s deadline on the wall clock, while each round moves the looper clock 100 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more, so a timeout fails the test instead of passing silently.
        assertTrue(condition.call());
    }
}
