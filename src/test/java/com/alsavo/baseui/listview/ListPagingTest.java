package com.alsavo.baseui.listview;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The list pages (comments, messages, coupons, community...) page through ListViewLayout: a refresh
 * replaces the adapter's rows, load-more appends the next page, and load-more is asked for only while
 * the caller leaves it enabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListPagingTest {

    static class Row extends ViewHolder {
        Object bound;

        Row(Context context) {
            super(context);
            holder = new TextView(context);
        }

        @Override
        public void setData(int position, Object data) {
            bound = data;
            ((TextView) holder).setText(String.valueOf(data));
        }
    }

    private Context context;
    private ListViewLayout layout;
    private DataAdapter adapter;
    private final List<Boolean> loads = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        layout = new ListViewLayout(context);
        adapter = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new Row(context);
            }
        });
        layout.getListView().setAdapter(adapter);
        layout.setListLoadCall(new DataLoadListener<ListViewLayout>() {
            @Override
            public void onLoadData(ListViewLayout listView, boolean isRefresh) {
                loads.add(isRefresh);
            }
        });
    }

    @Test
    public void appendAddsPageReplaceClearsAndCopies() {
        List<String> page = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.appendData(page);
        adapter.appendData(Arrays.asList("c"));
        assertEquals(3, adapter.getCount());
        // The adapter keeps its own copy: replacing with the caller's list, which is then cleared,
        // leaves the rows in place.
        adapter.appendData(page, true);
        page.clear();
        assertEquals(Arrays.<Object>asList("a", "b"), adapter.getList());
        adapter.appendData(null);
        assertEquals(2, adapter.getCount());
        adapter.clearData();
        assertTrue(adapter.isEmpty());
    }

    @Test
    public void rowsAreBoundThroughTheDelegateAndReused() {
        adapter.appendData(Arrays.asList("x", "y"));
        FrameLayout parent = new FrameLayout(context);
        View first = adapter.getView(0, null, parent);
        Row row = (Row) first.getTag();
        assertEquals("x", row.bound);
        // A recycled view keeps its holder and is rebound to the new position.
        assertSame(first, adapter.getView(1, first, parent));
        assertEquals("y", row.bound);
    }

    @Test
    public void firstLoadRefreshesAndLoadMoreAsksForTheNextPage() {
        layout.firstLoad();
        layout.onLoadMore();
        layout.onRefresh();
        assertEquals(Arrays.asList(true, false, true), loads);
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnceWhileEnabled() {
        XListView list = layout.getListView();
        adapter.appendData(Arrays.asList("1", "2", "3"));
        list.setPullLoadEnable(true);
        list.onScroll(list, 0, 5, 5);
        // Still loading: a second scroll to the end asks for nothing more.
        list.onScroll(list, 0, 5, 5);
        assertEquals(Arrays.asList(false), loads);
        assertTrue(list.isLoadingMore());

        // Data arrives, the caller finds a short page and turns load-more off.
        layout.showData(true);
        list.setPullLoadEnable(false);
        list.onScroll(list, 0, 5, 5);
        assertEquals(1, loads.size());
    }

    @Test
    public void theHiddenRefreshHeaderTakesNoRoomAboveTheFirstRow() {
        XListView list = layout.getListView();
        adapter.appendData(Arrays.asList("1", "2"));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // only the divider lies between the header and the first row
        assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());
    }

    @Test
    public void statesFollowTheLoadResult() {
        layout.firstLoad();
        assertEquals(View.GONE, layout.getListView().getVisibility());

        layout.showData(false);
        assertFalse(layout.isNetWorkData());
        assertEquals(View.VISIBLE, layout.getListView().getVisibility());

        // showData with a list replaces the rows (used by the download lists).
        adapter.appendData(Arrays.asList("old"));
        layout.showData(Arrays.asList("n1", "n2"), true);
        assertTrue(layout.isNetWorkData());
        assertEquals(Arrays.<Object>asList("n1", "n2"), adapter.getList());

        // A failed next page keeps the rows on screen.
        layout.showFailure();
        assertEquals(View.VISIBLE, layout.getListView().getVisibility());
        assertFalse(layout.getListView().isLoadingMore());
    }

    @Test
    public void failureWithoutRowsShowsARetryThatReloads() {
        layout.showFailure();
        TextView retry = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                retry = (TextView) child;
            }
        }
        assertEquals("加载失败，点击重试", retry.getText().toString());
        retry.performClick();
        assertEquals(Arrays.asList(true), loads);
    }
}
