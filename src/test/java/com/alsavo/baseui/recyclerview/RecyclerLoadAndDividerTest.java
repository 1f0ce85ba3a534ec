/*
 * Checks two list helpers against real RecyclerViews laid out by hand: LoadMoreScrollListener's
 * load-at-rest check and MarginableDividerDecoration's per-row offsets. The load case uses a
 * 500x1000 view with 100-pixel rows, so exactly ten rows fit. Each call to loadsAfterIdle builds
 * its own view and listener, so counts never carry over between calls.
 */
package com.alsavo.baseui.recyclerview;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.decoration.MarginableDividerDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The config list pages load the next page when a scroll stops with the last row on screen, and each
 * row may give its own divider through DividerStrategy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerLoadAndDividerTest {

    /**
     * Builds an adapter of count blank rows, each 100 pixels tall. Binding does nothing, since
     * only row positions and sizes matter here.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
                return count;
            }
        };
    }

    /**
     * Returns how many times loadMore ran after the scroll state went from dragging to idle. The
     * state calls are made directly instead of scrolling.
     */
    private int loadsAfterIdle(int rowCount) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(rows(rowCount));
        // The view is never attached to a window, so measure and layout are called by hand;
        // without them no rows would be laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 500, 1000);
        // A one-element array so the anonymous listener can change the count.
        final int[] loads = {0};
        LoadMoreScrollListener listener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                loads[0]++;
            }

            // Subclasses (DDViewSubList, DDViewSubSearch) replace onScrolled without calling super.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        };
        // Dragging, then idle, as a real scroll would report them; the count is read after the
        // idle call.
        listener.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        listener.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        return loads[0];
    }

    @Test
    public void loadsMoreOnlyWhenTheLastRowIsShownAtRest() {
        // With 5 rows, 5 x 100 = 500 pixels fit inside 1000, so the last row (index 4) is on
        // screen and one load follows. With 50 rows only rows 0 to 9 are laid out, so there is
        // none. With 0 rows there is no last row, so again there is none.
        assertEquals(1, loadsAfterIdle(5));
        assertEquals(0, loadsAfterIdle(50));
        assertEquals(0, loadsAfterIdle(0));
    }

    @Test
    public void rowDividerReservesItsMarginsAndHeightBelowTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // A single decoration serves both views below, as it would serve every row of a list.
        MarginableDividerDecoration decoration = new MarginableDividerDecoration(context);

        View withDivider = new View(context);
        // The decoration finds a row's divider through the strategy stored in the view's tag under
        // DividerStrategy.VIEW_TAG.
        withDivider.setTag(DividerStrategy.VIEW_TAG, new DividerStrategy() {
            @Override
            public RecyclerDivider provideDivider(RecyclerDivider.Builder builder) {
                // margins(5, 6, 3, 4) with height 2 is expected to give a bottom offset of 3 + 2 +
                // 4 = 9. Only the third and fourth margin values add to it, on either side of the
                // line's height.
                return builder.horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder()
                        .color(0xFFFF0000).height(2).margins(5, 6, 3, 4).build()).build();
            }
        });
        Rect out = new Rect();
        decoration.getItemOffsets(out, withDivider, rv, new RecyclerView.State());
        // Left, top and right stay 0; all nine pixels are reserved below the row.
        assertEquals(new Rect(0, 0, 0, 3 + 2 + 4), out);

        // Pooled dividers come back clean: the next row without a strategy gets no offset.
        View plain = new View(context);
        out = new Rect();
        // The untagged view is measured right after a divider was used for the tagged one.
        decoration.getItemOffsets(out, plain, rv, new RecyclerView.State());
        assertEquals(new Rect(0, 0, 0, 0), out);
        // A builder taken from DividerBin and built with nothing set must carry neither the
        // earlier horizontal divider nor its margins.
        RecyclerDivider reused = DividerBin.produceDividerBuilder().build();
        assertNull(reused.getHorizontalDivider());
        assertEquals(0, reused.getItemLeftMargin());
    }
}
