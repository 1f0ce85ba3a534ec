package com.alsavo.app.message.notice;

import android.app.Activity;
import android.view.View;

import com.alsavo.actionbar.DDActionBar;
import com.alsavo.app.message.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.standin.StandInTestSupport;
import com.alsavo.view.page.PageTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * 我的消息 → 系统通知: with fewer notices than a page (the list then asks for the empty page 2 by itself),
 * the list ends its load and shows below the action bar; 编辑 chooses a notice and 删除 deletes it on
 * the server and from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDSystemNoticeFragmentTest extends PageTestSupport {

    @Test
    public void aNoticeIsChosenAndDeleted() throws Exception {
        Activity notices = openNotices("资料完善后可以发布内容。");
        // the empty page 2 ends the list's load; the list shows below the action bar
        View decor = notices.getWindow().getDecorView();
        View bar = findText(decor, "系统消息");
        while (!(bar instanceof DDActionBar)) {
            bar = (View) bar.getParent();
        }
        int[] barAt = new int[2], listAt = new int[2];
        bar.getLocationOnScreen(barAt);
        notices.findViewById(R.id.notice_list).getLocationOnScreen(listAt);
        assertTrue(listAt[1] >= barAt[1] + bar.getHeight());
        click(notices.findViewById(2000)); // the action bar's 编辑
        click(waitForText(notices, "资料完善后可以发布内容。"));
        click(waitForText(notices, "删除(1)"));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        StandInTestSupport.waitFor(() -> sApi.store().getAsJsonArray("sys_messages").size() == 2);
        // the server's answer reaches the list after the store has changed
        StandInTestSupport.waitFor(() -> findText(decor, "资料完善后可以发布内容。") == null);
        waitForText(notices, "周日人少一些");
    }

    @Test
    public void aRefreshAfterEveryNoticeWasRemovedEmptiesTheList() throws Exception {
        Activity notices = openNotices("周日人少一些");
        View decor = notices.getWindow().getDecorView();
        // the member's notices are removed on the server, then the list is pulled to refresh
        com.google.gson.JsonArray all = sApi.store().getAsJsonArray("sys_messages");
        com.google.gson.JsonArray others = new com.google.gson.JsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (!"1".equals(all.get(i).getAsJsonObject().get("to").getAsString())) {
                others.add(all.get(i));
            }
        }
        sApi.store().add("sys_messages", others);
        try {
            ((com.alsavo.baseui.listview.ListViewLayout) notices.findViewById(R.id.notice_list)).onRefresh();
            StandInTestSupport.waitFor(() -> findText(decor, "周日人少一些") == null);
        } finally {
            sApi.store().add("sys_messages", all);
        }
    }

    /** demo's notices, opened from the message hub, once the list shows this notice and its load has ended. */
    private Activity openNotices(String shown) throws Exception {
        StandInTestSupport.login("demo", "demo123");
        Activity hub = open("alsavo://user/message");
        click(waitForText(hub, "系统通知"));
        Activity notices = next(hub);
        waitForText(notices, shown);
        View decor = notices.getWindow().getDecorView();
        StandInTestSupport.waitFor(() -> findText(decor, "加载中....") == null);
        return notices;
    }
}
