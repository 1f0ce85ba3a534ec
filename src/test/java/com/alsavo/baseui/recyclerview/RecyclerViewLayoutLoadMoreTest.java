/*
 * Runs a real RecyclerViewLayout inside an activity with three 100-pixel rows and records the
 * isRefresh flag of each onLoadData call. Each step makes a 10-pixel smooth scroll, then advances
 * the main looper by two seconds so the scroll ends and the list reports it has stopped. The
 * assertions expect exactly one load-more per stop until updateCover is called, and each one comes
 * with isRefresh false.
 */
package com.alsavo.baseui.recyclerview;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.listview.DataLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Community pages set setCanLoadMore(true) on a plain RecyclerViewLayout and add no scroll listener
 * of their own: the layout asks for the next page when a scroll stops at the end, once per load,
 * and updateCover ends that load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewLayoutLoadMoreTest {

    @Test
    public void scrollStoppingAtTheEndLoadsTheNextPageOnce() {
        // A built activity gives the layout a window, so setContentView lays it out like a real
        // page.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewLayout layout = new RecyclerViewLayout(context);
        layout.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Keeps every onLoadData flag in call order, so a repeated or refresh call would show up
        // in the list.
        final List<Boolean> loads = new ArrayList<>();
        layout.setDataLoadListener(new DataLoadListener<RecyclerViewLayout>() {
            @Override
            public void onLoadData(RecyclerViewLayout listView, boolean isRefresh) {
                loads.add(isRefresh);
            }
        });
        layout.setCanLoadMore(true);
        context.setContentView(layout);
        // Runs the pending layout passes, so the rows exist before the first scroll.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = layout.getRecyclerView();
        // A smooth scroll settles over time on the main looper; the stop is only seen once the
        // looper is advanced.
        rv.smoothScrollBy(0, 10);
        // Two seconds of looper time is far longer than this short scroll needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One call, with false: a load-more, not a refresh.
        assertEquals(Arrays.asList(false), loads);

        // Still loading: another stop at the end asks for nothing.
        rv.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, loads.size());

        // After updateCover, the same stop at the end triggers a second load-more, again with
        // false.
        layout.updateCover();
        rv.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(false, false), loads);
    }
}
