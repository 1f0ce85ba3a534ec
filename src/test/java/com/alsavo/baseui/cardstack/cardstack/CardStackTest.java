/*
 * Builds a CardStack over three string cards, with a listener that records each index passed to
 * discarded. Release results are then fed straight into onSwipeEnd, and getCurrIndex is checked
 * after each one. The listener's other callbacks return fixed values, and the test does not check
 * them.
 */
package com.alsavo.baseui.cardstack.cardstack;

import android.app.Application;
import android.content.Context;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The swipe-card page decides on release whether the top card is discarded (4), the previous one
 * recalled (5) or the card springs back (6, 7); the stack follows that decision.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardStackTest {

    @Test
    public void swipeResultMovesThroughTheStack() {
        Context context = RuntimeEnvironment.getApplication();
        CardStack stack = new CardStack(context);
        // Declared final so that the anonymous listener can add to it.
        final List<Integer> discarded = new ArrayList<>();
        stack.setListener(new CardStack.CardEventListener() {
            @Override
            public void discarded(int mIndex, int direction) {
                discarded.add(mIndex);
            }

            @Override
            public void topCardTapped(int mIndex) {
            }

            @Override
            public boolean fingerDown() {
                return true;
            }

            @Override
            public boolean swipeStart(int section, float distance) {
                return false;
            }

            @Override
            public int swipeEnd(int section, float distance, boolean isEnableDrag) {
                return 0;
            }

            @Override
            public boolean swipeContinue(int section, float distanceX, float distanceY) {
                return false;
            }
        });
        // Three cards, at indexes 0 to 2.
        stack.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));

        // A discard moves the current index from 0 to 1 and reports the discarded card as index 0.
        stack.onSwipeEnd(CardStack.DISCARD, 0);
        assertEquals(1, stack.getCurrIndex());
        assertEquals(Arrays.asList(0), discarded);
        // 6 is one of the spring-back results, so the index stays at 1.
        stack.onSwipeEnd(6, 0);
        assertEquals(1, stack.getCurrIndex());
        // A recall steps back from 1 to 0.
        stack.onSwipeEnd(CardStack.RECALL, 3);
        assertEquals(0, stack.getCurrIndex());
        // Nothing before the first card to recall, nothing after the last to discard.
        stack.onSwipeEnd(CardStack.RECALL, 3);
        assertEquals(0, stack.getCurrIndex());
        // From index 0, three discards stop at the last card, index 2. Only the first two reach
        // discarded, reporting 0 and 1, so the recorded list becomes 0, 0, 1.
        stack.onSwipeEnd(CardStack.DISCARD, 0);
        stack.onSwipeEnd(CardStack.DISCARD, 0);
        stack.onSwipeEnd(CardStack.DISCARD, 0);
        assertEquals(2, stack.getCurrIndex());
        assertEquals(Arrays.asList(0, 0, 1), discarded);
    }
}
