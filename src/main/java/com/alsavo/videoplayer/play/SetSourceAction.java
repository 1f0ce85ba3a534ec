package com.alsavo.videoplayer.play;

import com.alsavo.videoplayer.MediaBean;

/**
 * Queued MediaPlayMgr.setSource: hands the MediaBean to the service once it is bound.
 */
class SetSourceAction extends FutureAction {
    static SetSourceAction sPool;
    MediaBean mediaBean;

    @Override
    void run() {
        if (mMediaPlayMgr != null) {
            mMediaPlayMgr.setSourceInternal(mediaBean);
        }
    }

    @Override
    void recycle() {
        super.recycle();
        mediaBean = null;
    }
}
