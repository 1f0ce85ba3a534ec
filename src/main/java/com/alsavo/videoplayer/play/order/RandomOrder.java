/*
 * Shuffles its copy each time a new list arrives, so the base class's cursor stepping walks a
 * random but fixed sequence until the next list is set.
 */
package com.alsavo.videoplayer.play.order;

import android.support.annotation.NonNull;

import com.alsavo.videoplayer.MediaBean;

import java.util.Collections;
import java.util.List;

class RandomOrder extends PlayOrder {
    static final RandomOrder INSTANCE = new RandomOrder();

    private RandomOrder() {
    }

    @Override
    public void setSourceList(@NonNull List<MediaBean> sourceList) {
        super.setSourceList(sourceList);
        //随机
        Collections.shuffle(this.sources);
    }
}
