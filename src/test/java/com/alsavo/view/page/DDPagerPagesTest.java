/*
 * Opens each pager-style page by its URI (module_id 10 to 15) and waits until the expected news
 * titles and the page's own title are shown. waitForText does the waiting by running the main
 * looper. Most tests go through showsTheNews. The scale list test also taps an event, builds the
 * detail window that the tap starts, and makes the list load its next page. The modal test checks
 * the class of the window it opens.
 */
package com.alsavo.view.page;

import android.app.Activity;
import android.os.Looper;

import com.alsavo.baseui.activity.DDModuleDialogActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ScaleListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 书签、卡片、缩放列表、卡片堆、翻页与弹层页：按发布的页面配置（模块10-15）打开，显示后台的多条资讯
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDPagerPagesTest extends PageTestSupport {

    /**
     * Opens the URI, then waits in turn for two news titles and the given title; waitForText
     * throws an AssertionError listing the shown texts if one does not appear within 10 s.
     */
    private static void showsTheNews(String uri, String title) throws Exception {
        Activity page = open(uri);
        waitForText(page, "城市新图书馆今日开放");
        waitForText(page, "春季马拉松报名开始");
        waitForText(page, title);
    }

    @Test
    public void bookmarkPager() throws Exception {
        showsTheNews("alsavo://bookmark_container?module_id=10", "书签");
    }

    @Test
    public void cardPager() throws Exception {
        showsTheNews("alsavo://card_container?module_id=11", "卡片");
    }

    @Test
    public void scaleListShowsTheEventsOpensOneAndLoadsTheirNextPage() throws Exception {
        Activity page = open("alsavo://scale_list_container?module_id=12");
        // A tapped event opens its detail page (page 81, the event model's default detail).
        click(waitForText(page, "图书馆读书会第1期"));
        // next takes the activity that the click started and builds it, so the detail is a
        // separate window from page.
        Activity detail = next(page);
        waitForText(detail, "图书馆读书会第1期");
        waitForText(detail, "图书馆");
        ScaleListViewLayout list = find(page.getWindow().getDecorView(), ScaleListViewLayout.class);
        // Row count before loading more; the loop below waits until this number changes.
        int firstPage = list.getListView().getAdapter().getCount();
        // The list's end reached: its next page, the last 4 of the store's 24 events, is appended.
        list.onLoadMore();
        // The next page arrives asynchronously, so this waits up to 10 s of wall-clock time,
        // idling the looper in 100 ms steps; if nothing arrives, the loop ends and the assertion
        // reports the unchanged count.
        long end = System.currentTimeMillis() + 10000;
        while (list.getListView().getAdapter().getCount() == firstPage && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Exactly four rows must be appended, neither more nor fewer.
        assertEquals(firstPage + 4, list.getListView().getAdapter().getCount());
    }

    @Test
    public void swipeCards() throws Exception {
        showsTheNews("alsavo://swipe_card_container?module_id=13", "卡片堆");
    }

    @Test
    public void flipboard() throws Exception {
        showsTheNews("alsavo://flipboard_container?module_id=14", "翻页");
    }

    @Test
    public void modalPageListsTheNewsInADialogWindow() throws Exception {
        Activity modal = open("alsavo://modal_page?module_id=15");
        // module_id 15 opens in the dialog-style module window, not a full-screen activity.
        assertTrue(modal instanceof DDModuleDialogActivity);
        waitForText(modal, "城市新图书馆今日开放");
        waitForText(modal, "市民卡可乘公交");
    }
}
