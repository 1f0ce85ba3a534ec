package com.alsavo.videoplayer.play;

/**
 * Queued play action (start, pause, stop, seek...): sent to the service once it is bound.
 */
class UpdatePlayAction extends FutureAction {
    static UpdatePlayAction sPool;
    int playAction;
    long extra;

    @Override
    void run() {
        if (mMediaPlayMgr != null) {
            mMediaPlayMgr.playActionInternal(playAction, extra);
        }
    }

    @Override
    void recycle() {
        super.recycle();
        playAction = 0;
        extra = 0;
    }
}
