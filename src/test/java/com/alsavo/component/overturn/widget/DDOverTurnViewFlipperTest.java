/*
 * Checks that DDOverTurnViewFlipper groups the adapter's items into pages of setOverTurnCount
 * items and rebuilds those pages when the adapter reports a data change. Seven beans with a count
 * of three give pages of 3, 3 and 1, and removing one bean leaves six, exactly two full pages.
 */
package com.alsavo.component.overturn.widget;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.overturn.adapter.DDOverTurnItemAdapter;
import com.alsavo.component.overturn.config.DDComponentOverTurnStyleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Overturn ticker: the headlines are shown N per page, the last page holding the rest, and a data
 * change rebuilds the pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDOverTurnViewFlipperTest {

    @Test
    public void headlinesArePagedByCount() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DDViewContext viewContext = new DDViewContext(activity);
        List<DDComponentBean> beans = new ArrayList<>();
        // Only item ids are set, since the test reads page and row counts and not the rendered
        // content.
        for (int i = 0; i < 7; i++) {
            DDComponentBean bean = new DDComponentBean();
            bean.item = new DDContentBean();
            bean.item.id = String.valueOf(i);
            beans.add(bean);
        }
        DDOverTurnItemAdapter adapter = new DDOverTurnItemAdapter(viewContext, null, new DDComponentOverTurnStyleConfig(), beans);
        DDOverTurnViewFlipper flipper = new DDOverTurnViewFlipper(activity);
        flipper.setOverTurnCount(3);
        flipper.setAdapter(adapter);

        assertEquals(3, flipper.getChildCount());
        assertEquals(3, ((ViewGroup) flipper.getChildAt(0)).getChildCount());
        // The third page holds the remainder: 7 items minus two full pages of 3 leaves 1.
        assertEquals(1, ((ViewGroup) flipper.getChildAt(2)).getChildCount());

        beans.remove(6);
        // The flipper follows the adapter's notifyDataSetChanged; with 6 items the page count
        // drops from 3 to 2, since 6 / 3 leaves no partial page.
        adapter.notifyDataSetChanged();
        assertEquals(2, flipper.getChildCount());
    }
}
