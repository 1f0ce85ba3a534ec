/*
 * Tests DDColumnView's tab strip against a ViewPager. The column helper gives each column the
 * fallback style 7 and one DDNavigatorBean per name, and the pager helper gives a pager with three
 * plain pages. The first test checks the tab count, that a click moves the pager, that a page
 * change moves the selection, and that the strip hides when there are no navigators. The second
 * test checks that a destroyed activity can be collected after a column was built on it. It also
 * checks that two columns on one activity keep separate textItemList contents.
 */
package com.alsavo.page.submodules.column;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.page.submodules.column.style.DDConfigPageColumn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 分栏页的标签条：每个导航一个标签，点标签翻到对应页，翻页时选中的标签跟着变
 */
@RunWith(RobolectricTestRunner.class)
public class DDColumnViewTest {

    @Test
    public void tabsFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = pager(activity);
        DDColumnView column = column(activity, pager, "推荐", "新闻", "视频");

        // The strip is the column's first child and the tab container is the strip's first child;
        // the casts fail if that nesting changes.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) column.getChildAt(0)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        // A click on the third tab must both move the pager to item 2 and move the selection away
        // from tab 0.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // This is the reverse direction: the pager changes first and tab 1 must become selected.
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        // 没有导航时隐藏标签条
        column.setColumnData(pager, new ArrayList<DDNavigatorBean>());
        assertEquals(View.GONE, column.getChildAt(0).getVisibility());
    }

    /**
     * 两个分栏页各自记住自己的文字标签; 关掉的页面不再被标签留住
     */
    @Test
    public void eachColumnViewKeepsOnlyItsOwnTabs() {
        // The column built here is not stored anywhere in the test, so only references held by the
        // column code can keep this activity alive.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        column(closed.get(), pager(closed.get()), "旧的");
        WeakReference<Activity> closedActivity = new WeakReference<Activity>(closed.get());
        // Destroys the activity and drops the controller, which leaves the WeakReference as the
        // test's last handle on it.
        closed.pause().stop().destroy();
        closed = null;
        // Runs up to 50 collection rounds and stops early once the reference clears. If anything
        // static still reaches the closed column or its tabs, the activity stays reachable and
        // assertNull fails.
        for (int i = 0; i < 50 && closedActivity.get() != null; i++) {
            System.gc();
            System.runFinalization();
        }
        assertNull(closedActivity.get());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDColumnView first = column(activity, pager(activity), "推荐", "新闻");
        // A second column on the same activity adds one tab. If textItemList were shared between
        // columns, the first column would report 3 instead of 2.
        column(activity, pager(activity), "视频");
        assertEquals(2, first.textItemList.size());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) first.getChildAt(0)).getChildAt(0);
        // assertSame requires that the list entry be the tab view itself in the strip, not a copy
        // or a wrapper.
        assertSame(tabs.getChildAt(0), first.textItemList.get(0));
    }

    private static DDColumnView column(Activity activity, ViewPager pager, String... names) {
        DDColumnView column = new DDColumnView(activity);
        DDConfigPageColumn style = new DDConfigPageColumn();
        style.style = 7; // 未知样式按文字标签
        // initColumn takes the style before setColumnData builds tabs from the navigators.
        column.initColumn(style);
        List<DDNavigatorBean> navigators = new ArrayList<DDNavigatorBean>();
        for (String name : names) {
            DDNavigatorBean bean = new DDNavigatorBean();
            bean.name = name;
            navigators.add(bean);
        }
        // The number of names need not match the pager's three pages; the second test passes one
        // name or two.
        column.setColumnData(pager, navigators);
        return column;
    }

    /**
     * The adapter's fixed count of 3 gives tab index 2 a page to move to.
     */
    private static ViewPager pager(Activity activity) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view belongs to an
                // object only when the two are the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return pager;
    }
}
