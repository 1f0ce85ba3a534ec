/*
 * Opens each tab-style container and checks that choosing the 公告 tab or menu item switches the
 * content from the news list to the notice list. noticeTabShowsTheNotices runs the shared steps
 * for modules 18, 19 and 20: it waits for a news title, checks that the ViewPager found by pager
 * starts at item 0, clicks the laid-out 公告 tab, and expects item 1 and a notice title. Other tests
 * cover the category menu (module 21), the sliding menu opened from the navbar button (module 16),
 * the detail page with a header and tabs (module 17), and pages and a menu built directly with
 * style configs that are empty or null. open, waitForText, click and findText come from
 * PageTestSupport.
 */
package com.alsavo.app.submodules;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alsavo.app.submodules2.DDPageSubModules2;
import com.alsavo.app.submodules2.style.DDConfigPageSubModules2;
import com.alsavo.app.submodules3.DDPageSubModules3;
import com.alsavo.app.submodules3.style.DDConfigPageSubModules3;
import com.alsavo.app.submodules3.DDPageSubModulesCategoryMenu;
import com.alsavo.app.submodules3.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.page.PageTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 标签容器（模块16-21）：导航来自配置的导航器（资讯、公告、卡片），点标签（或侧滑菜单项）换到它的页面
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDTabContainersTest extends PageTestSupport {

    /**
     * Depth-first search for the first ViewPager, returning the view itself if it is one and null
     * when the tree has none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tab 公告 brings the notice list into the pager. */
    private static void noticeTabShowsTheNotices(String uri) throws Exception {
        Activity page = open(uri);
        waitForText(page, "城市新图书馆今日开放");
        ViewPager pager = pager(page.getWindow().getDecorView());
        // The pager must start on the first navigator (the news) before the tab is clicked.
        assertEquals(0, pager.getCurrentItem());
        View tab = waitForText(page, "公告");
        // The tab must have a width above zero, that is, be laid out, before it is clicked.
        assertTrue("tab laid out", tab.getWidth() > 0);
        click(tab);
        // Clicking the second tab moves the pager to index 1, where the notices are.
        assertEquals(1, pager.getCurrentItem());
        waitForText(page, "系统维护通知");
    }

    @Test
    public void columnTabsInTheNavbar() throws Exception {
        noticeTabShowsTheNotices("alsavo://column_container?module_id=18");
    }

    @Test
    public void segmentedTabs() throws Exception {
        noticeTabShowsTheNotices("alsavo://submodules1_container?module_id=19");
    }

    @Test
    public void tabStrip() throws Exception {
        // the strip is a direct child of the page's frame (dd_page_submodules2_1)
        noticeTabShowsTheNotices("alsavo://submodules2_container?module_id=20");
    }

    @Test
    public void tabPagesWithoutTheirStyleConfigAreBuilt() {
        // page configs that name no controller (style) for the strip or the category menu
        assertNotNull(new DDPageSubModules2(pageContext(), null, new DDConfigPageSubModules2()).getView());
        assertNotNull(new DDPageSubModules3(pageContext(), null, new DDConfigPageSubModules3()).getView());
    }

    private static DDViewContext pageContext() {
        // The page context needs a FragmentActivity and a fragment that is already added.
        // commitNow attaches the empty fragment synchronously, before DDViewContext receives it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment container = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(container, "page").commitNow();
        return new DDViewContext(activity, container);
    }

    @Test
    public void categoryMenuWithoutItsStyleTakesTheNavigators() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDPageSubModulesCategoryMenu menu = new DDPageSubModulesCategoryMenu(activity, null, 300);
        DDNavigatorBean news = new DDNavigatorBean();
        news.name = "资讯";
        DDNavigatorBean notices = new DDNavigatorBean();
        notices.name = "公告";
        // Two navigators, so the menu's adapter below should hold exactly two rows.
        menu.updateMenuList(Arrays.asList(news, notices));
        // The menu's view is a group whose first child is the list of navigator rows.
        AbsListView list = (AbsListView) ((ViewGroup) menu.getView()).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // a row of the icon-and-text style (1) it keeps
        View row = list.getAdapter().getView(0, null, list);
        // The first row shows the first navigator's name in its menu_title view.
        assertEquals("资讯", ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
    }

    @Test
    public void categoryMenuSwitchesTheContent() throws Exception {
        Activity page = open("alsavo://submodules3_container?module_id=21");
        waitForText(page, "城市新图书馆今日开放");
        click(waitForText(page, "公告"));
        waitForText(page, "系统维护通知");
        // The news title must be gone once the notices replace it, not merely covered.
        assertNull(findText(page.getWindow().getDecorView(), "城市新图书馆今日开放"));
    }

    @Test
    public void slidingMenuFromTheNavbarButton() throws Exception {
        Activity page = open("alsavo://sliding_container?module_id=16");
        waitForText(page, "城市新图书馆今日开放");
        // the navbar's menu button (ACTION_MENU = -100) opens the menu of the navigators
        page.findViewById(-100).performClick();
        View item = waitForText(page, "公告");
        // Climbs from the text to the menu list's direct child, the row that performItemClick
        // needs.
        while (!(item.getParent() instanceof AbsListView)) {
            item = (View) item.getParent();
        }
        AbsListView menu = (AbsListView) item.getParent();
        menu.performItemClick(item, menu.getPositionForView(item), 1);
        waitForText(page, "系统维护通知");
        // Same check as in the category-menu test: the news title is no longer in the view tree.
        assertFalse(findText(page.getWindow().getDecorView(), "城市新图书馆今日开放") != null);
    }

    @Test
    public void moduleDetailHeaderAndTabs() throws Exception {
        Activity page = open("alsavo://detail_column_container?module_id=17");
        // the first navigator's page (the notices) is the header, the others are the tabs
        waitForText(page, "端午节放假安排");
        ViewPager tabs = pager(page.getWindow().getDecorView());
        // Three navigators (news, notices and cards) minus the header leaves 2 pages in the pager.
        assertEquals(2, tabs.getAdapter().getCount());
        // the tab strip shows the pages' titles (its items carry the navigators' icons only)
        waitForText(page, "资讯");
        waitForText(page, "卡片");
    }
}
