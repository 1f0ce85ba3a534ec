/*
 * Hands out SetSourceAction and UpdatePlayAction objects bound to a MediaPlayMgr, reusing one
 * cached instance per type. Each type keeps a single slot in its static sPool: recycle fills that
 * slot and the obtain methods draw from it.
 */
package com.alsavo.videoplayer.play;

import android.support.annotation.NonNull;

import com.alsavo.base.log.DDLog;

class MediaPlayHelper {
    private static final String TAG = "MediaPlayHelper";

    @NonNull
    static SetSourceAction obtainSetSourceAction(MediaPlayMgr mediaPlayMgr) {
        // The pooled object is reused only while its isRecycled flag is set. Clearing the flag
        // here means a second obtain before the next recycle builds a new instance instead of
        // sharing this one.
        SetSourceAction setSourceAction = SetSourceAction.sPool;
        if (setSourceAction != null && setSourceAction.isRecycled) {
            setSourceAction.isRecycled = false;
            DDLog.d(TAG, "hit SetSourceAction");
        } else {
            setSourceAction = new SetSourceAction();
        }
        // Done on both paths, so a reused object is rebound to the caller's manager.
        setSourceAction.setMediaPlayMgr(mediaPlayMgr);
        return setSourceAction;
    }

    @NonNull
    static UpdatePlayAction obtainUpdatePlayAction(MediaPlayMgr mediaPlayMgr) {
        UpdatePlayAction updatePlayAction = UpdatePlayAction.sPool;
        if (updatePlayAction != null && updatePlayAction.isRecycled) {
            updatePlayAction.isRecycled = false;
            DDLog.d(TAG, "hit UpdatePlayAction");
        } else {
            updatePlayAction = new UpdatePlayAction();
        }
        updatePlayAction.setMediaPlayMgr(mediaPlayMgr);
        return updatePlayAction;
    }

    // note : need thread-safe when call this method
    static void recycle(FutureAction futureAction) {
        futureAction.recycle();
        DDLog.d(TAG, futureAction, "  is recycled");
        // The slot holds one object, so recycling another of the same type replaces it. Other
        // FutureAction types are recycled but not cached.
        if (futureAction instanceof UpdatePlayAction) {
            UpdatePlayAction.sPool = ((UpdatePlayAction) futureAction);
        } else if (futureAction instanceof SetSourceAction) {
            SetSourceAction.sPool = ((SetSourceAction) futureAction);
        }
    }


}
