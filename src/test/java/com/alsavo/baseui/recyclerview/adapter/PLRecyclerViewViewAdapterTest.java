/*
 * Checks that PLRecyclerViewLayout's wrapping adapter passes on a change made through the page's
 * own adapter. The inner adapter reads a mutable list, and an item is appended and notified on the
 * inner adapter only. The child counts of 2 and then 3 equal the item counts, so the test expects
 * no extra footer child in either state.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.baseui.recyclerview.PLRecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * PLRecyclerViewLayout wraps the page's adapter to add a load-more footer; the rows still follow the
 * page's adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PLRecyclerViewViewAdapterTest {

    @Test
    public void rowsAppendedToTheWrappedAdapterAreShown() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Mutable backing list. The inner adapter reads it on every count and bind, so changing it
        // and notifying is enough.
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        PLRecyclerViewLayout layout = new PLRecyclerViewLayout(context);
        layout.setAdapter(inner);
        context.setContentView(layout);
        // Runs the pending layout, so the first two rows are children before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = layout.getRecyclerView();
        assertEquals(2, rv.getChildCount());

        items.add("c");
        // Index 2 is the new last position. The notice goes to the inner adapter, so the wrapper
        // must pass it on for a third row to appear.
        inner.notifyItemInserted(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rv.getChildCount());
        // The third child was bound from items.get(2).
        assertEquals("c", ((TextView) rv.getChildAt(2)).getText().toString());
    }
}
