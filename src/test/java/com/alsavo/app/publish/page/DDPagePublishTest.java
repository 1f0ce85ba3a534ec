/*
 * Exercises the submissions page (publish_container, module 78) as member 1, who is logged in
 * during setUp with a token registered in sApi's store. The first test finds a draft's row, checks
 * its status text, long-presses it through the list's listener, confirms the dialog, and then
 * checks both the toast and that the content is gone from sApi's contents. The second test adds 20
 * member-1 contents, counts every member-1 entry in the store, and checks that the first load
 * shows 20 rows and that loading more brings the list to that count.
 */
package com.alsavo.app.publish.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * My submissions (page 78, publish_container): the member's contents with their state, and a long
 * press deletes one after the confirmation; loading more adds the next page of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPagePublishTest extends StandInTestSupport {

    @Before
    public void setUp() throws Exception {
        System.setProperty(DDConfig.PROPERTY_API, sApi.getApiUrl());
        DDConfig.init(RuntimeEnvironment.getApplication());
        // Maps the token "t-publish" to member "1", so requests made after the login below belong
        // to that member.
        sApi.store().getAsJsonObject("tokens").addProperty("t-publish", "1");
        DDMemberManager.login("t-publish", new JSONObject("{\"id\":\"1\",\"username\":\"demo\",\"nick_name\":\"演示用户\"}"));
    }

    @Test
    public void listsTheMembersSubmissionsAndDeletesOne() throws Exception {
        final Activity page = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://publish_container?module_id=78")).setup().get();
        final View[] draft = new View[1];
        // The assignment inside the lambda keeps the found view in the array, which a lambda could
        // not do with a local variable.
        waitFor(() -> (draft[0] = findText(page.getWindow().getDecorView(), "楼下花园改造建议")) != null);
        View row = draft[0];
        // Climbs from the title's view to the ListView's direct child, the row, which
        // getPositionForView and the long-click listener need.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // The status is looked up inside the same row, so it belongs to this draft and not to
        // another item.
        assertEquals("未发布", ((TextView) findText(row, "未发布")).getText().toString());
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the long-click listener directly, with the row's position and the adapter's id for
        // it, instead of simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View ok = findText(confirm.getWindow().getDecorView(), "确定");
        // The "确定" text may sit in a view without a click handler, so this climbs to the first
        // ancestor that has one.
        while (!ok.hasOnClickListeners()) {
            ok = (View) ok.getParent();
        }
        ok.performClick();
        assertEquals("删除成功", waitForToast());
        // The deletion must have reached the backend's store, not only the list.
        assertFalse(sApi.store().getAsJsonArray("contents").toString().contains("楼下花园改造建议"));
    }

    @Test
    public void loadMoreAddsTheNextPage() throws Exception {
        JsonArray contents = sApi.store().getAsJsonArray("contents");
        // Adds ids 900 to 919, all for member "1" with status "1", so the member has more than one
        // page of contents.
        for (int i = 0; i < 20; i++) {
            contents.add(JsonParser.parseString("{\"id\": \"" + (900 + i) + "\", \"model\": \"contribution\", \"title\": \"投稿"
                    + i + "\", \"member_id\": \"1\", \"status\": \"1\", \"create_time\": \"2026-12-17 09:00\"}"));
        }
        // String.valueOf of a JSON string value keeps its quotes, hence the comparison with
        // "\"1\"". Entries with no member_id give "null" and are not counted.
        int mine = 0;
        for (JsonElement e : contents) {
            mine += "\"1\"".equals(String.valueOf(e.getAsJsonObject().get("member_id"))) ? 1 : 0;
        }
        final Activity page = Robolectric.buildActivity(DDModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DDModuleActivity.class).putExtra("__uri__", "alsavo://publish_container?module_id=78")).setup().get();
        final ListViewLayout list = find(page.getWindow().getDecorView(), ListViewLayout.class);
        // the first page, from the start and from the first load 300 ms later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> list.getListView().getMyAdapter().getCount() == 20);
        // The sleep and idle let any late response arrive, so the assertion below would catch a
        // doubled first page (40 rows instead of 20).
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(20, list.getListView().getMyAdapter().getCount());
        list.onLoadMore();
        waitFor(() -> list.getListView().getMyAdapter().getCount() > 20);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // After loading more, the list holds every member-1 entry counted above: the 20 added plus
        // those already in the store.
        assertEquals(mine, list.getListView().getMyAdapter().getCount());
    }
}
