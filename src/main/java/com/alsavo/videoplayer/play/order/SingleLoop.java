/*
 * Repeats the current item when playback advances by itself, steps on like a list loop when the
 * user asks for next, and never moves backwards.
 */
package com.alsavo.videoplayer.play.order;

import com.alsavo.videoplayer.MediaBean;

class SingleLoop extends PlayOrder {
    static final SingleLoop INSTANCE = new SingleLoop();

    private SingleLoop() {
    }

    @Override
    MediaBean nextMedia(boolean automatic) {
        return automatic ? this.sources.get(index) : super.nextMedia(false);
    }

    @Override
    MediaBean prevMedia() {
        return this.sources.get(index);
    }
}
