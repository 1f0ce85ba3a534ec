/*
 * Lays out a PullToRefreshViewPager at 720×1200 and drives it with synthetic touch events. pull
 * sends one down and ten evenly spaced moves along x at y 600, and release sends the up. A
 * recording listener notes which refresh direction fires. Because the pull runs along x, its
 * progress shows in getScrollX, which is negative while the header is in view.
 */
package com.alsavo.baseui.handmark.pulltorefresh.library;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The card, bookmark and flipboard pages refresh by pulling their pager at its first page: a pull
 * longer than the header refreshes once, a short one springs back, and onRefreshComplete ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshStatesTest {

    private PullToRefreshViewPager ptr;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        ptr = new PullToRefreshViewPager(RuntimeEnvironment.getApplication());
        // Measuring and laying out first gives the view a real size before any touch arrives.
        ptr.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 720, 1200);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PTRViewPager>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PTRViewPager> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PTRViewPager> refreshView) {
                calls.add("up");
            }
        });
    }

    /**
     * Down time of the current gesture. pull and release share it so that all their events belong
     * to one gesture.
     */
    private long t;

    private void pull(float fromX, float toX) {
        t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 600, 0));
        // Ten equal steps: from 50 to 650 each move adds 60 px, and from 50 to 110 each adds 6 px.
        float step = (toX - fromX) / 10;
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + step * i, 600, 0));
        }
    }

    private void release(float x) {
        // The up event comes 200 ms after the down, well after the last move at 100 ms.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 600, 0));
    }

    @Test
    public void longPullAtTheStartRefreshesUntilComplete() {
        pull(50, 650);
        // Before release the state only shows that the pull has passed the threshold; no refresh
        // callback has run yet.
        assertEquals(PullToRefreshBase.State.RELEASE_TO_REFRESH, ptr.getState());
        assertTrue(calls.isEmpty());

        release(650);
        // Releasing past the threshold starts refreshing, calls onPullDownToRefresh exactly once,
        // and keeps the header in view through a negative scroll.
        assertEquals(PullToRefreshBase.State.REFRESHING, ptr.getState());
        assertEquals(1, calls.size());
        assertEquals("down", calls.get(0));
        assertTrue(ptr.getScrollX() < 0);

        // Completing the refresh resets the state and scrolls back to 0.
        ptr.onRefreshComplete();
        assertEquals(PullToRefreshBase.State.RESET, ptr.getState());
        assertEquals(0, ptr.getScrollX());
    }

    @Test
    public void shortPullSpringsBackWithoutRefreshing() {
        // A 60 px pull is too short, so release returns to RESET and no callback runs.
        pull(50, 110);
        release(110);
        assertEquals(PullToRefreshBase.State.RESET, ptr.getState());
        assertEquals(0, ptr.getScrollX());
        assertTrue(calls.isEmpty());
    }
}
