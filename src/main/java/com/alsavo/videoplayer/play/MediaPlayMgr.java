/*
 * Tracks the bound service in mService, which stays null until onServiceConnected runs. mBinding
 * is true while a bind request is pending, so only one request is made at a time. The current
 * source and the play order live on this side, so the next and previous items are chosen here and
 * pushed to the service. All outgoing calls share one queue while the service is unbound, so a
 * setSource followed by start() arrives in that order.
 */
package com.alsavo.videoplayer.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.log.DDLog;
import com.alsavo.videoplayer.IMediaAidlInterface;
import com.alsavo.videoplayer.MediaBean;
import com.alsavo.videoplayer.MediaPlayerService;
import com.alsavo.videoplayer.RemotePlayCallback;
import com.alsavo.videoplayer.play.order.PlayOrderMgr;
import com.alsavo.videoplayer.util.MediaCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side of the background audio player (one per app). It binds MediaPlayerService on first
 * use; calls made before the binding completes are queued as FutureActions and run in order once
 * connected. Play actions reported by the service are passed on, on the main thread, to every
 * registered LocalPlayActionCallback. Completion (5) plays the next item of the play order, the
 * notification's previous (8) and next (9) step through it.
 */
public class MediaPlayMgr {
    private static final String TAG = "MediaPlayMgr";

    /**
     * These values travel as playAction codes to the service, and the service reports them back.
     * Only 5, 8 and 9 cause a step in the play order here.
     */
    static final int ACTION_START = 1;
    static final int ACTION_PAUSE = 2;
    static final int ACTION_STOP = 3;
    static final int ACTION_COMPLETE = 5;
    static final int ACTION_PREV = 8;
    static final int ACTION_NEXT = 9;

    public interface LocalPlayActionCallback {
        void onPlayActionChanged(int playAction);
    }

    private static MediaPlayMgr sInstance;

    /**
     * Service callbacks arrive on a binder thread. Posting them here runs play-order steps and
     * listener calls on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<LocalPlayActionCallback> mCallbacks = new ArrayList<>();
    private final List<FutureAction> mFutureActions = new ArrayList<>();
    private final PlayOrderMgr mPlayOrderMgr = new PlayOrderMgr();
    private IMediaAidlInterface mService;
    private boolean mBinding;
    private MediaBean mSource;
    private int mPlayAction;

    /**
     * Kept in a field so that this one binder is the object registered with the service.
     */
    private final RemotePlayCallback.Stub mRemotePlayCallback = new RemotePlayCallback.Stub() {
        @Override
        public void onPlayActionChanged(final int playAction) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRemotePlayAction(playAction);
                }
            });
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cleared first: if the binder cannot be wrapped, the next queue() call tries to bind
            // again.
            mBinding = false;
            mService = IMediaAidlInterface.Stub.asInterface(service);
            if (mService == null) {
                return;
            }
            try {
                mService.addRemotePlayCallback(mRemotePlayCallback);
            } catch (RemoteException e) {
                DDLog.e(TAG, "addRemotePlayCallback: ", e.getMessage());
            }
            // Queued actions run only after the callback is registered. Example: setSource then
            // start() queued while unbound become setMediaBean, then playAction(1).
            runFutureActions();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later calls queue again. When the service comes back through the same binding,
            // onServiceConnected re-registers the callback and flushes the queue.
            mService = null;
            mBinding = false;
        }
    };

    private MediaPlayMgr() {
        // The saved order is used; nothing saved yet (0) means list loop.
        try {
            // If reading the saved mode throws, the code falls back to list loop.
            mPlayOrderMgr.changePlayOrder(MediaCacheUtils.getPlayOrderMode());
        } catch (RuntimeException e) {
            mPlayOrderMgr.changePlayOrder(PlayOrderMgr.MODE_LIST_LOOP);
        }
    }

    public static synchronized MediaPlayMgr getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayMgr();
        }
        return sInstance;
    }

    private void ensureBound() {
        // Prevents a second bindService while one is already bound or pending.
        if (mService != null || mBinding) {
            return;
        }
        Context context = DDApplication.getApp();
        // With no application context nothing is bound, and queued actions stay until a later call
        // finds one.
        if (context == null) {
            return;
        }
        // bindService returns false when it cannot bind. mBinding then stays false, so the next
        // queue() retries.
        mBinding = context.bindService(new Intent(context, MediaPlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    private synchronized void runFutureActions() {
        // The queue is copied and cleared before running, so every action is removed before any of
        // them runs. Each action is recycled after it runs.
        List<FutureAction> actions = new ArrayList<>(mFutureActions);
        mFutureActions.clear();
        for (FutureAction action : actions) {
            action.run();
            MediaPlayHelper.recycle(action);
        }
    }

    private void onRemotePlayAction(int playAction) {
        // Stored so that isPlaying can answer from the last reported action if a service call
        // fails.
        mPlayAction = playAction;
        if (playAction == ACTION_COMPLETE) {
            // Completion asks for the next item with automatic=true, while the notification's next
            // asks with false. PlayOrderMgr decides what each flag means.
            playOrderStep(nextSource(true));
        } else if (playAction == ACTION_NEXT) {
            playOrderStep(nextSource(false));
        } else if (playAction == ACTION_PREV) {
            playOrderStep(prevSource());
        }
        // Iterating from the end means a callback that unregisters itself during dispatch does not
        // make the loop skip another callback.
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            mCallbacks.get(i).onPlayActionChanged(playAction);
        }
    }

    /**
     * A failure in the play order becomes null, and playOrderStep then does nothing.
     */
    private MediaBean nextSource(boolean automatic) {
        try {
            return mPlayOrderMgr.nextSong(automatic);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private MediaBean prevSource() {
        try {
            return mPlayOrderMgr.prevSong();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void playOrderStep(MediaBean mediaBean) {
        if (mediaBean != null) {
            setSource(mediaBean);
            start();
        }
    }

    public void registerPlayActionCallback(LocalPlayActionCallback callback) {
        // Null and duplicate callbacks are ignored, so each callback is notified once per action.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterPlayActionCallback(LocalPlayActionCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * True while the service reports playing; false before it is bound.
     */
    public boolean isPlaying() {
        if (mService != null) {
            try {
                return mService.isPlaying();
            } catch (RemoteException e) {
                DDLog.e(TAG, "isPlaying: ", e.getMessage());
            }
        }
        // Used when there is no service, or the call failed: true only if the last reported action
        // was start (1). No report yet leaves 0, which gives false.
        return mPlayAction == ACTION_START;
    }

    public MediaBean getSource() {
        return mSource;
    }

    public void setSource(MediaBean mediaBean) {
        setSource(mediaBean, false);
    }

    /**
     * Makes mediaBean the current source. With asSingleList the play list is replaced by this one
     * item; otherwise the play order moves to it within the current list.
     */
    public void setSource(MediaBean mediaBean, boolean asSingleList) {
        // Local state, the play order and the saved last media are updated at once, even when the
        // service is not bound yet.
        mSource = mediaBean;
        if (asSingleList) {
            mPlayOrderMgr.setSourceList(mediaBean);
        }
        mPlayOrderMgr.setCurrentSource(mediaBean);
        MediaCacheUtils.saveLastPlayedMedia(mediaBean);
        if (mService != null) {
            setSourceInternal(mediaBean);
        } else {
            SetSourceAction action = MediaPlayHelper.obtainSetSourceAction(this);
            action.mediaBean = mediaBean;
            queue(action);
        }
    }

    public void setSourceList(List<MediaBean> sourceList) {
        if (sourceList != null) {
            mPlayOrderMgr.setSourceList(sourceList);
            // Places the current source within the new list, so next and previous continue from
            // it.
            if (mSource != null) {
                mPlayOrderMgr.setCurrentSource(mSource);
            }
        }
    }

    public void changePlayOrder(int playOrderMode) {
        mPlayOrderMgr.changePlayOrder(playOrderMode);
        // Saved so that the constructor restores this mode on the next launch.
        MediaCacheUtils.savePlayOrder(playOrderMode);
    }

    public void start() {
        playAction(ACTION_START, 0);
    }

    public void pause() {
        playAction(ACTION_PAUSE, 0);
    }

    public void stop() {
        playAction(ACTION_STOP, 0);
    }

    private void playAction(int playAction, long extra) {
        // While unbound, the action joins the same queue as setSource calls, which keeps the order
        // between them.
        if (mService != null) {
            playActionInternal(playAction, extra);
        } else {
            UpdatePlayAction action = MediaPlayHelper.obtainUpdatePlayAction(this);
            action.playAction = playAction;
            action.extra = extra;
            queue(action);
        }
    }

    /**
     * Synchronized together with runFutureActions so that adding and flushing do not interleave.
     */
    private synchronized void queue(FutureAction action) {
        mFutureActions.add(action);
        ensureBound();
    }

    /**
     * Precondition: mService is non-null. This is called directly when bound, or by a queued
     * SetSourceAction after connection.
     */
    void setSourceInternal(MediaBean mediaBean) {
        try {
            mService.setMediaBean(mediaBean);
        } catch (RemoteException e) {
            DDLog.e(TAG, "setMediaBean: ", e.getMessage());
        }
    }

    /**
     * Same precondition as setSourceInternal. Remote failures are only logged, so the caller
     * cannot tell whether the action was delivered.
     */
    void playActionInternal(int playAction, long extra) {
        try {
            mService.playAction(playAction, extra);
        } catch (RemoteException e) {
            DDLog.e(TAG, "playAction: ", e.getMessage());
        }
    }
}
