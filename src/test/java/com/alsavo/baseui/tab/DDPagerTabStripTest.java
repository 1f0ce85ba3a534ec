/*
 * Checks DDPagerTabStrip bound to a ViewPager: title views are built from the adapter's page
 * titles, clicks move the pager, and colors follow the selection. It also checks that a caller's
 * listener still gets onPageSelected. The second test checks that in the mix_left_image title
 * style the image is sized from the strip's laid-out height. Both tests bind the pager first and
 * inspect views afterward, reaching the title row through the strip's child tree.
 */
package com.alsavo.baseui.tab;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.standin.StandInTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Column pages put a DDPagerTabStrip over their ViewPager: one title per page, a tap on a title turns
 * to its page, and the selected title takes the current color while the caller still hears the page
 * change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDPagerTabStripTest {

    @Test
    public void titlesFollowThePagerBothWays() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        final String[] titles = {"要闻", "本地", "视频"};
        // A minimal adapter that adds a plain View per page; getPageTitle supplies the three texts
        // the strip turns into title views.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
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

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        DDPagerTabStrip strip = new DDPagerTabStrip(context);
        // Colors and the listener are set before setViewPager, so the first title's color and
        // later page changes are observed from the moment of binding.
        strip.setTabTextColorNor(Color.GRAY);
        strip.setTabTextColorCur(Color.RED);
        final List<Integer> selected = new ArrayList<>();
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        strip.setViewPager(pager);

        // The title row is the second child of the strip's first child; the assertions depend on
        // this layout order.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) strip.getChildAt(0)).getChildAt(1);
        assertEquals(3, tabs.getChildCount());
        assertEquals("本地", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Page 0 is current after binding, so its title already has the current color.
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        // Clicking the third title moves the pager to index 2; the strip's current index, both
        // title colors and the listener's last position must all follow.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, strip.getCurrentIndex());
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        assertEquals(2, (int) selected.get(selected.size() - 1));
    }

    /**
     * 图文标题没有设图片大小和分栏高: 分栏布局前就绑定了 ViewPager, 布局后图片按分栏高显示
     */
    @Test
    public void mixTitleImagesTakeTheStripHeightOnceLaidOut() throws Exception {
        // A set-up Activity gives the strip a window, so it is measured and laid out after
        // setContentView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The adapter gives no page titles, so only the mix style decides what the titles show.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        final DDPagerTabStrip strip = new DDPagerTabStrip(activity);
        strip.setTitleStyle("mix_left_image");
        // Binding happens while the strip has no height yet.
        strip.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        // Fixed height of 120 px; the image is expected to end up 120 by 120.
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        activity.setContentView(root);

        // Layout may not be finished right after setContentView, so poll with waitFor until the
        // first ImageView found in the strip has taken the strip height in both directions.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView image = StandInTestSupport.find(strip, ImageView.class);
                return image.getWidth() == 120 && image.getHeight() == 120;
            }
        });
    }
}
