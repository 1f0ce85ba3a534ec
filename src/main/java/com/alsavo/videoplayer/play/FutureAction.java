package com.alsavo.videoplayer.play;

/**
 * A call to the play service made before the service is bound. MediaPlayMgr queues it and runs it
 * once connected; afterwards MediaPlayHelper recycles it into its type's pool.
 */
abstract class FutureAction {
    boolean isRecycled;
    MediaPlayMgr mMediaPlayMgr;

    void setMediaPlayMgr(MediaPlayMgr mediaPlayMgr) {
        mMediaPlayMgr = mediaPlayMgr;
    }

    abstract void run();

    void recycle() {
        isRecycled = true;
        mMediaPlayMgr = null;
    }
}
