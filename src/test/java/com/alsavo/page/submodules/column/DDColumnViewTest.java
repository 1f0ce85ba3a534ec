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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 分栏页的标签条：每个导航一个标签，点标签翻到对应页，翻页时选中的标签跟着变
 */
@RunWith(RobolectricTestRunner.class)
public class DDColumnViewTest {

    @Test
    public void tabsFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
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
        DDColumnView column = new DDColumnView(activity);
        DDConfigPageColumn style = new DDConfigPageColumn();
        style.style = 7; // 未知样式按文字标签
        column.initColumn(style);
        List<DDNavigatorBean> navigators = new ArrayList<DDNavigatorBean>();
        for (String name : new String[] {"推荐", "新闻", "视频"}) {
            DDNavigatorBean bean = new DDNavigatorBean();
            bean.name = name;
            navigators.add(bean);
        }
        column.setColumnData(pager, navigators);

        ViewGroup tabs = (ViewGroup) ((ViewGroup) column.getChildAt(0)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        // 没有导航时隐藏标签条
        column.setColumnData(pager, new ArrayList<DDNavigatorBean>());
        assertEquals(View.GONE, column.getChildAt(0).getVisibility());
    }
}
