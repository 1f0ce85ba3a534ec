/*
 * Keeps its own copy of a play list plus a cursor into it, and steps the cursor forward or back
 * with wrap-around; subclasses change the list order or the stepping.
 */
package com.alsavo.videoplayer.play.order;

import android.support.annotation.NonNull;

import com.alsavo.videoplayer.MediaBean;

import java.util.ArrayList;
import java.util.List;

abstract class PlayOrder {
    protected int index;
    protected List<MediaBean> sources = new ArrayList<>();

    void setSourceList(@NonNull List<MediaBean> sourceList) {
        sources.clear();
        sources.addAll(sourceList);
        if (index >= sources.size()) {
            index = 0;
        }
    }

    MediaBean nextMedia(boolean automatic) {
        index++;
        // With three items, index 2 steps to 0 here, and prevMedia takes index 0 back to 2; an
        // empty list makes get(0) throw.
        if (index > sources.size() - 1) {
            index = 0;
        }
        return sources.get(index);
    }

    MediaBean prevMedia() {
        index--;
        if (index < 0) {
            index = sources.size() - 1;
        }
        return sources.get(index);
    }


    void setCurrentMedia(MediaBean mediaBean) {
        for (int i = 0; i < sources.size(); i++) {
            MediaBean bean = sources.get(i);
            // Matches by identity, not equals; a bean not in the list leaves the cursor where it
            // was.
            if (bean == mediaBean) {
                index = i;
                break;
            }
        }
    }

}
