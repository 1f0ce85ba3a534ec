/*
 * Opens list pages by URI (modules 25 to 28 and 2) and checks what they show after the main looper
 * has run. One test checks how often one news title appears across row styles. Others check that
 * picking a category from a popup, a dialog, a tab or a left column replaces the rows with that
 * category's news. The last checks that the waterfall list appends its later page when scrolled to
 * its end. Helpers count the shown TextViews that have a given text and look for a text in popup
 * windows.
 */
package com.alsavo.view.page.list;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.view.page.PageTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 列表页（模块25-28）：筛选菜单、顶部分类、左侧分类、各列表样式的行，以及瀑布流的分页加载
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDListPagesTest extends PageTestSupport {

    /**
     * Counts shown TextViews whose text equals the given one; each ViewGroup adds its children's
     * counts, so three matching rows anywhere under the view give 3.
     */
    private static int count(View view, String text) {
        int n = view instanceof TextView && view.isShown() && text.equals(String.valueOf(((TextView) view).getText())) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    /** The text in a shown PopupWindow of the activity. */
    private static View popupText(Activity activity, String text) {
        // The shadow window manager lists the views added through this activity's window manager,
        // which is where popup content views end up.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        List<View> views = wm.getViews();
        // Searches from the most recently added view backwards, so the newest popup wins; a match
        // inside the activity's own decor view is skipped, so the same text on the page is not
        // taken for the popup.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = findText(views.get(i), text);
            if (found != null && views.get(i) != activity.getWindow().getDecorView()) {
                return found;
            }
        }
        throw new AssertionError("no popup with " + text);
    }

    /**
     * The h4000dp qualifier gives a very tall screen, so rows further down the lists are laid out
     * and count as shown.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void rowStylesShowEachNews() throws Exception {
        Activity page = open("alsavo://list_container?module_id=25");
        waitForText(page, "市民卡可乘公交");
        // ListUI2, ListUI7 and ListUI16 show the title; ListUI4 shows them two a row
        assertTrue(count(page.getWindow().getDecorView(), "市民卡可乘公交") >= 3);
        page = open("alsavo://list_container?module_id=26");
        waitForText(page, "市民卡可乘公交");
        // ListUI11, ListUI12 and ListUI13 under the tab 交通
        assertEquals(3, count(page.getWindow().getDecorView(), "市民卡可乘公交"));
        page = open("alsavo://list_container?module_id=27");
        waitForText(page, "市民卡可乘公交");
        // ListUI8 and ListUITimeLine
        assertEquals(2, count(page.getWindow().getDecorView(), "市民卡可乘公交"));
    }

    @Test
    public void filterMenuNarrowsTheList() throws Exception {
        Activity page = open("alsavo://list_container?module_id=25");
        waitForText(page, "城市新图书馆今日开放");
        // The filter menu opens outside the activity's own window, so the choice is found with
        // popupText, not findText.
        click(waitForText(page, "全部分类"));
        click(popupText(page, "文化"));
        waitForText(page, "西湖音乐节周末开幕");
        waitForText(page, "文化");
        // After filtering, a title outside the chosen category must not be found anywhere in the
        // page.
        assertNull(findText(page.getWindow().getDecorView(), "城市新图书馆今日开放"));
    }

    @Test
    public void navbarFilterButtonPopsItsMenuAndNarrowsTheList() throws Exception {
        // 资讯 (module 2): 筛选 in the navbar pops the menu of the list's collections
        Activity page = open("alsavo://list_container?module_id=2");
        waitForText(page, "城市新图书馆今日开放");
        click(waitForText(page, "筛选"));
        // Here the navbar button's menu is a Dialog, so the choice is looked up in the latest
        // dialog's window.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交通"));
        waitForText(page, "城东新公交线路开通");
        waitForText(page, "市民卡可乘公交");
        assertNull(findText(page.getWindow().getDecorView(), "城市新图书馆今日开放"));
    }

    @Test
    public void tabFilterAndLeftFilter() throws Exception {
        Activity tabs = open("alsavo://list_container?module_id=26");
        waitForText(tabs, "城东新公交线路开通");
        click(waitForText(tabs, "文化"));
        waitForText(tabs, "西湖音乐节周末开幕");

        // Module 27 has the left-column menu; the padding check below walks up from the item text
        // to the view that holds the menu.
        Activity left = open("alsavo://list_container?module_id=27");
        waitForText(left, "城东新公交线路开通");
        // the menu (item, menu, its scroll view) keeps clear of the navbar, as the list does
        assertTrue(((View) waitForText(left, "交通").getParent().getParent()).getPaddingTop() > 0);
        click(waitForText(left, "本地"));
        waitForText(left, "湖滨夜市今晚开张");
        assertNull(findText(left.getWindow().getDecorView(), "城东新公交线路开通"));
    }

    @Test
    public void waterfallLoadsTheNextPageAtItsEnd() throws Exception {
        Activity page = open("alsavo://list_container?module_id=28");
        waitForText(page, "图书馆读书会第1期");
        // The waterfall page's RecyclerView, found in the decor view.
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        // 24 events, 20 a page
        // the list comes to rest at its end (its last item the loading holder)
        // (the next page answers on another thread: wait by the wall clock)
        long end = System.currentTimeMillis() + 20000;
        // Each pass scrolls to the last position, then idles the looper through waitForText (the
        // page title is already shown, so it returns after one step) and sleeps, until 24 items or
        // 20 s of wall-clock time.
        while (list.getAdapter().getItemCount() < 24 && System.currentTimeMillis() < end) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            waitForText(page, "瀑布流");
            Thread.sleep(50);
        }
        // The message is the item count, so a shortfall shows how far loading got; the check is at
        // least 24, not exactly 24.
        assertTrue("" + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() >= 24);
    }
}
