/*
 * Chooses one of three shared play-order singletons and forwards next and previous requests to it.
 * Every list update and every current-item update goes to all three orders, so whichever mode is
 * picked later already holds the list and the current media. Call changePlayOrder before
 * setSourceList, nextSong or prevSong, because each of them checks or uses mPlayOrder, which
 * starts null. Because the orders are singletons, every PlayOrderMgr instance shares their lists
 * and cursors.
 */
package com.alsavo.videoplayer.play.order;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.alsavo.base.utils.DDObjects;
import com.alsavo.videoplayer.MediaBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PlayOrderMgr {
    public static final int MODE_SINGLE_LOOP = 1;
    public static final int MODE_LIST_LOOP = 2;
    public static final int MODE_LIST_RANDOM = 3;
    private List<MediaBean> mSourceList = new ArrayList<>();
    private List<PlayOrder> mPlayOrders = new ArrayList<>();
    private PlayOrder mPlayOrder;

    public PlayOrderMgr() {
        mPlayOrders.add(ListLoop.INSTANCE);
        mPlayOrders.add(RandomOrder.INSTANCE);
        mPlayOrders.add(SingleLoop.INSTANCE);
    }

    /**
     * The automatic flag reaches SingleLoop, which repeats the current item only when it is true.
     */
    public MediaBean nextSong(boolean automatic) {
        DDObjects.notNull(mPlayOrder);
        return mPlayOrder.nextMedia(automatic);
    }

    public MediaBean prevSong() {
        DDObjects.notNull(mPlayOrder);
        return mPlayOrder.prevMedia();
    }

    public void setSourceList(@NonNull List<MediaBean> sourceList) {
        mSourceList.clear();
        mSourceList.addAll(sourceList);
        passListInternal();
    }

    /**
     * A null bean is ignored, and the previous list stays in place.
     */
    public void setSourceList(MediaBean mediaBean) {
        if (mediaBean != null) {
            mSourceList.clear();
            mSourceList.add(mediaBean);
            passListInternal();
        }
    }

    private void passListInternal() {
        DDObjects.notNull(mPlayOrder);
        for (PlayOrder playOrder : mPlayOrders) {
            playOrder.setSourceList(mSourceList);
        }
    }

    public void setCurrentSource(MediaBean mediaBean) {
        for (PlayOrder playOrder : mPlayOrders) {
            playOrder.setCurrentMedia(mediaBean);
        }
    }

    /**
     * Values outside the three constants, such as 0, throw a RuntimeException and leave mPlayOrder
     * unchanged.
     */
    public void changePlayOrder(@Mode int playOrderMode) {
        if (playOrderMode == MODE_LIST_LOOP) {
            mPlayOrder = ListLoop.INSTANCE;
        } else if (playOrderMode == MODE_LIST_RANDOM) {
            mPlayOrder = RandomOrder.INSTANCE;
        } else if (playOrderMode == MODE_SINGLE_LOOP) {
            mPlayOrder = SingleLoop.INSTANCE;
        } else {
            throw new RuntimeException(
                    "not handled playOrderMode = " + playOrderMode);
        }
    }

    @IntDef({MODE_SINGLE_LOOP, MODE_LIST_LOOP, MODE_LIST_RANDOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

}
