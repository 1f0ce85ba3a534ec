/*
 * Wraps one IMediaPlayer and tracks whether it is prepared, so calls made while preparation is
 * still running are stored and applied later. start() sets a pending-start flag, and seekTo before
 * preparation stores a position. The internal onPrepared applies the seek and then the start. The
 * public completion and error listeners are read from fields when an event fires, so they may be
 * set before or after the player exists. Call setAudioPath before start(), because setAudioPath
 * clears any earlier start request.
 */
package com.alsavo.videoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Audio-only player used by MediaPlayerService: one IMediaPlayer at a time, prepared
 * asynchronously. A start() before preparation finishes is remembered and runs once prepared.
 */
public class IjkVideoView {
    private static final String TAG = "IjkVideoView";

    private final Context mContext;
    private IMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private long mSeekWhenPrepared;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        // Keeps the application context rather than the caller's context.
        mContext = context.getApplicationContext();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Creates the player if there is none yet; an existing one is kept.
     */
    public void setMediaPlayerIfExist() {
        if (mMediaPlayer == null) {
            mMediaPlayer = createPlayer();
        }
    }

    /**
     * Internal listeners update mPrepared and mStartWhenPrepared before forwarding to the public
     * listeners, so the flags are correct when outside code reacts.
     */
    private IMediaPlayer createPlayer() {
        IMediaPlayer player = new AndroidMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                // Only positive positions count, so a stored 0 means no seek. Example:
                // seekTo(30000) while preparing stores 30000, which is applied here and then
                // cleared.
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Clears the pending start so that outside code sees no start request after the
                // track ends.
                mStartWhenPrepared = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mPrepared = false;
                mStartWhenPrepared = false;
                // Reports the error as handled only when an outer listener exists and returns
                // true.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        return player;
    }

    /**
     * Loads a new source; the player is reset (or recreated after a release) first.
     */
    public void setAudioPath(String path) {
        if (mMediaPlayer == null) {
            mMediaPlayer = createPlayer();
        } else {
            // reset returns the existing player to the idle state, where setDataSource may be
            // called again.
            mMediaPlayer.reset();
        }
        // Clears state left by the previous source, so a start() issued before this call does not
        // play the new one.
        mPrepared = false;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
        // An empty or null path leaves the player reset with nothing loaded.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            DDLog.e(TAG, "setAudioPath: ", e.getMessage());
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        // The flag is set even when the player is not prepared, so onPrepared starts playback
        // later.
        mStartWhenPrepared = true;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // Returns false while preparation is still running, even after start() has been called.
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Only the last position requested before preparation is kept.
            mSeekWhenPrepared = msec;
        }
    }

    public long getDuration() {
        // Duration and position read 0 until the player is prepared.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Stops playback and releases the player; the next setAudioPath makes a new one.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // stop is called only once the player is prepared, because MediaPlayer rejects stop in
            // its idle and initialized states.
            if (mPrepared) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    /**
     * Releases the player. clearTargetState also forgets a pending start.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        if (clearTargetState) {
            mStartWhenPrepared = false;
        }
    }
}
