/*
 * Bound Android service that owns one IjkVideoView and plays audio for clients through the mStub
 * binder. Client calls on mStub, the player's error and completion listeners, and a DDStopEvent
 * from EventBus all lead into start, pause, seekTo, stopPlay or quit. Each of these drives the
 * view and then reports an action code through tryDispatchPlayAction. That method stores the code
 * in mCurrentPlayAction, from which isPlaying is derived, and pushes it to the registered
 * RemotePlayCallbacks. onBind must run first, because it creates the view that the other methods
 * use.
 */
package com.alsavo.videoplayer;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.event.DDStopEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    private static final String TAG = "MediaPlayerService";
    private MediaNotificationManager mNotificationManager;

    private IjkVideoView mIjkVideoView;
    private MediaBean mMediaBean;
    /**
     * Stays true after an equal bean is set, until a different bean arrives; only play action 1
     * reads it.
     */
    private boolean mSameMediaBean;// 判断当前设置的MediaBean是不是与之前的MediaBean相同
    /**
     * Last code passed to tryDispatchPlayAction. isPlaying reads this rather than the player, so
     * the initial 0 counts as not playing.
     */
    private int mCurrentPlayAction;

    /**
     * Notified newest first. Entries whose process has died are dropped during dispatch.
     */
    private ArrayList<RemotePlayCallback> mRemotePlayCallbacks = new ArrayList<>();

    /**
     * Binder handed to clients; each method delegates to the service or to the shared view.
     */
    IMediaAidlInterface.Stub mStub = new IMediaAidlInterface.Stub() {

        @Override
        public long getCurrentPosition() throws RemoteException {
            return MediaPlayerService.this.getCurrentPosition();
        }

        @Override
        public long getDuration() throws RemoteException {
            return mIjkVideoView.getDuration();
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return MediaPlayerService.this.isPlaying();
        }

        @Override
        public void playAction(int playAction, long extra) throws RemoteException {
            DDLog.d(TAG, "on new play action>>>>> ", playAction);
            switch (playAction) {
                case 1:
                    // If the same bean was set again and the last action was start or seek,
                    // playback is left running rather than restarted. Any other state calls
                    // start().
                    if (!(mSameMediaBean && isPlaying())) {
                        MediaPlayerService.this.start();
                    }
                    break;
                case 2:
                    MediaPlayerService.this.pause();
                    break;
                case 3:
                    MediaPlayerService.this.stopPlay();
                    break;
                case 4:
                    // extra carries the target in milliseconds and is narrowed to int by the cast.
                    MediaPlayerService.this.seekTo((int) extra);
                    break;
                case 6:
                    MediaPlayerService.this.quit();
                    break;
                // Any other code is rejected, including codes that are only sent out to callbacks,
                // such as 5 or 10.
                default:
                    throw new IllegalArgumentException("play action = " + playAction + " is not supported");
            }
        }

        @Override
        public void setMediaBean(MediaBean mediaBean) throws RemoteException {
            // check the media source change status
            if (mMediaBean != null && mMediaBean.equals(mediaBean)) {
                mSameMediaBean = true;
                // An equal bean leaves the player untouched and only re-announces the state: 1 if
                // playing, otherwise 7.
                if (isPlaying()) {
                    tryDispatchPlayAction(1);
                    DDLog.d(TAG, "tryDispatchPlayAction >>> start");
                } else {
                    tryDispatchPlayAction(7);
                    DDLog.d(TAG, "tryDispatchPlayAction >>> PAUSE_AND_INFO");
                }
                return;
            }

            mSameMediaBean = false;

            mMediaBean = mediaBean;
            mIjkVideoView.setMediaPlayerIfExist();
            // Playback in progress is released before the new path is set. Playback then starts
            // and 10 is sent, so isPlaying reports false until a later start or seek.
            if (mIjkVideoView.isPlaying()) {
                mIjkVideoView.release(true);
            }
            mIjkVideoView.setAudioPath(getPlaybackUrl());
            mIjkVideoView.start();
            tryDispatchPlayAction(10);
        }

        @Override
        public MediaBean getMediaBean() throws RemoteException {
            return mMediaBean;
        }

        @Override
        public void addRemotePlayCallback(RemotePlayCallback remotePlayCallback) throws RemoteException {
            MediaPlayerService.this.addRemotePlayCallback(remotePlayCallback);
        }

        @Override
        public void removeRemotePlayCallback(RemotePlayCallback remotePlayCallback) throws RemoteException {
            MediaPlayerService.this.removeRemotePlayCallback(remotePlayCallback);
        }
    };

    private void seekTo(int msec) {
        mIjkVideoView.seekTo(msec);
        // Sending 4 makes isPlaying report true afterwards, even if playback was paused before the
        // seek.
        tryDispatchPlayAction(4);
    }

    void removeRemotePlayCallback(RemotePlayCallback remotePlayCallback) {
        mRemotePlayCallbacks.remove(remotePlayCallback);
        DDLog.d(TAG, "removeRemotePlayCallback");
    }

    void addRemotePlayCallback(RemotePlayCallback remotePlayCallback) {
        mRemotePlayCallbacks.add(remotePlayCallback);
        DDLog.d(TAG, "addRemotePlayCallback");
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        DDLog.d(TAG, "onBind");
        // Pairs with the unregister in onUnbind, so stop events are handled only while a client is
        // bound.
        EventBus.getDefault().register(this);
        ensureIjkVideoView();
        return mStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EventBus.getDefault().unregister(this);
        return super.onUnbind(intent);
    }

    /**
     * Builds the view once and wires its listeners. An error sends 11, then stopPlay sends 3 and
     * clears the bean. Completion sends only 5 and leaves the bean set.
     */
    private void ensureIjkVideoView() {
        if (mIjkVideoView == null) {
            mIjkVideoView = new IjkVideoView(this);
            mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    DDLog.e(TAG, "what = ", what, " extra = ", extra);
                    tryDispatchPlayAction(11);
                    MediaPlayerService.this.stopPlay();
                    return false;
                }
            });
            mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    tryDispatchPlayAction(5);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIjkVideoView != null) {
            mIjkVideoView.stopPlayback();
        }
        DDLog.d(TAG, "onDestroy");
    }

    /**
     * 记录当前播放动作并通知所有已注册的客户端（后注册的先通知）
     */
    private void tryDispatchPlayAction(int playAction) {
        mCurrentPlayAction = playAction;
        // Recreated lazily here after stopPlay clears it.
        ensureNotificationManager();
        // Walking from the end lets remove(i) drop a dead callback without shifting the entries
        // still to be visited. Other RemoteExceptions keep the callback in the list.
        for (int i = mRemotePlayCallbacks.size() - 1; i >= 0; i--) {
            try {
                mRemotePlayCallbacks.get(i).onPlayActionChanged(playAction);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    mRemotePlayCallbacks.remove(i);
                }
            }
        }
    }

    private void ensureNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = new MediaNotificationManager(this);
        }
    }

    void pause() {
        mIjkVideoView.pause();
        tryDispatchPlayAction(2);
        DDLog.d(TAG, "tryDispatchPlayAction >>> pause");
    }

    void start() {
        // With no bean, or an empty uri, start falls back to stopPlay and sends 3 instead of 1.
        if (mMediaBean == null || TextUtils.isEmpty(mMediaBean.uri)) {
            stopPlay();
            return;
        }
        mIjkVideoView.start();
        tryDispatchPlayAction(1);
        DDLog.d(TAG, "tryDispatchPlayAction >>> start");
    }

    private void quit() {
        // Same steps as stopPlay, except that it sends 6 and keeps the notification manager.
        mMediaBean = null;
        mIjkVideoView.stopPlayback();
        tryDispatchPlayAction(6);
    }

    void stopPlay() {
        mMediaBean = null;
        mIjkVideoView.stopPlayback();
        tryDispatchPlayAction(3);
        mNotificationManager = null;
    }

    String getTitle() {
        return mMediaBean == null ? "" : mMediaBean.title;
    }

    String getDesc() {
        return mMediaBean == null ? "" : mMediaBean.desc;
    }

    String getAuthor() {
        return null;
    }

    String getIndexPic() {
        return mMediaBean == null ? "" : mMediaBean.picUrl;
    }

    String getPlaybackUrl() {
        // Never returns null: a missing bean and a missing uri both give an empty string.
        return mMediaBean ==null?"":(mMediaBean.uri==null? "" :mMediaBean.uri);
    }

    boolean isPlaying() {
        // For example, after seekTo sends 4 this is true; after pause sends 2 or a new source
        // sends 10 it is false.
        return mCurrentPlayAction == 4 || mCurrentPlayAction == 1;
    }

    long getCurrentPosition() {
        return mIjkVideoView.getCurrentPosition();
    }

    boolean hasPrevious() {
        return true;
    }

    boolean hasNext() {
        return true;
    }

    void playPrev() {
        // Only announces 8 to callbacks; the source is not changed here.
        tryDispatchPlayAction(8);
    }

    void playNext() {
        // Only announces 9 to callbacks; the source is not changed here.
        tryDispatchPlayAction(9);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDStopEvent event) {
        // Runs on the main thread and stops playback as if a client had sent action 3.
        stopPlay();
    }

}
