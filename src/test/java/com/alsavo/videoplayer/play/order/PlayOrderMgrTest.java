package com.alsavo.videoplayer.play.order;

import com.alsavo.videoplayer.MediaBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Play orders of the play list: list loop wraps both ways, single loop repeats on its own but
 * moves on when skipped, random stays within the list.
 */
public class PlayOrderMgrTest {
    private final MediaBean a = new MediaBean.Builder().id("a").build();
    private final MediaBean b = new MediaBean.Builder().id("b").build();
    private final MediaBean c = new MediaBean.Builder().id("c").build();
    private final List<MediaBean> list = Arrays.asList(a, b, c);

    @Test
    public void ordersStepThroughTheList() {
        PlayOrderMgr mgr = new PlayOrderMgr();
        mgr.changePlayOrder(PlayOrderMgr.MODE_LIST_LOOP);
        mgr.setSourceList(list);
        mgr.setCurrentSource(c);
        assertSame(a, mgr.nextSong(true));
        assertSame(c, mgr.prevSong());

        mgr.changePlayOrder(PlayOrderMgr.MODE_SINGLE_LOOP);
        assertSame(c, mgr.nextSong(true));
        assertSame(a, mgr.nextSong(false));

        mgr.changePlayOrder(PlayOrderMgr.MODE_LIST_RANDOM);
        for (int i = 0; i < 10; i++) {
            assertTrue(list.contains(mgr.nextSong(true)));
        }
    }

    @Test
    public void aShorterListMovesAPositionPastItsEndBackIn() {
        PlayOrderMgr mgr = new PlayOrderMgr();
        mgr.changePlayOrder(PlayOrderMgr.MODE_SINGLE_LOOP);
        mgr.setSourceList(list);
        mgr.setCurrentSource(c);
        mgr.setSourceList(Arrays.asList(a, b));
        // a copy of the playing item, as one restored from the cache, is not in the new list
        mgr.setCurrentSource(new MediaBean.Builder().id("c").build());
        assertSame(a, mgr.nextSong(true));
    }

    @Test
    public void unknownModeIsRefused() {
        try {
            new PlayOrderMgr().changePlayOrder(0);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
