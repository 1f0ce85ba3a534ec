/*
 * Checks DDCoverLayer switching between states. After showLoading or showFailure, exactly one
 * direct child is visible. A click on the failure child reaches the listener given to
 * setFailureClickLisntener, and hideAll makes the whole cover GONE.
 */
package com.alsavo.baseui.widget;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The cover shows one state at a time over the content; a tap on the failure state reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DDCoverLayerTest {

    /**
     * Collects direct children whose own visibility is VISIBLE; grandchildren and the parent's
     * visibility are not checked.
     */
    private static List<View> visibleChildren(ViewGroup group) {
        List<View> visible = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.add(group.getChildAt(i));
            }
        }
        return visible;
    }

    @Test
    public void showsOneStateAtATimeAndHidesItselfWithHideAll() {
        // Built in code with a null AttributeSet, without an inflated layout.
        DDCoverLayer cover = new DDCoverLayer(RuntimeEnvironment.getApplication(), null);
        final List<View> reloads = new ArrayList<>();
        cover.setFailureClickLisntener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloads.add(v);
            }
        });

        cover.showLoading();
        assertEquals(View.VISIBLE, cover.getVisibility());
        List<View> loading = visibleChildren(cover);
        // Exactly one visible child means loading is the only state shown.
        assertEquals(1, loading.size());

        cover.showFailure();
        List<View> failure = visibleChildren(cover);
        assertEquals(1, failure.size());
        // Clicking the single visible child of the failure state must record one reload.
        failure.get(0).performClick();
        assertEquals(1, reloads.size());

        cover.hideAll();
        assertEquals(View.GONE, cover.getVisibility());
    }
}
