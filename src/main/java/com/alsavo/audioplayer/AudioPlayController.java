/*
 * Lazily created singleton that wraps one MediaPlayer, so only one preview plays at a time. play
 * either resumes the prepared player for the same URI or releases it and prepares a new one
 * asynchronously, starting once preparation finishes. Errors and setup failures release the player
 * and reset mPrepared and mCurrentUri along with it.
 */
package com.alsavo.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alsavo.audioplayer.model.BaseAudioModel;
import com.alsavo.base.log.DDLog;

/**
 * 输入控件里试听音频的播放器（全局一个）：connect 后 play 一条音频，pausePlay 暂停；
 * 再次 play 同一地址时从暂停处继续。
 */
public class AudioPlayController {
	private static final String TAG = "AudioPlayController";
	private static AudioPlayController sInstance;

	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private String mCurrentUri;
	private boolean mPrepared;

	private AudioPlayController() {
	}

	public static synchronized AudioPlayController getInstance() {
		if (sInstance == null) {
			sInstance = new AudioPlayController();
		}
		return sInstance;
	}

	public void connect(Context context) {
		if (context != null) {
			// Keeps only the application context, so the singleton does not hold on to an
			// activity.
			mContext = context.getApplicationContext();
		}
	}

	public void play(BaseAudioModel audioModel) {
		if (audioModel == null || TextUtils.isEmpty(audioModel.getAudioUri())) {
			return;
		}
		String uri = audioModel.getAudioUri();
		// For the same URI, playback resumes only once the player is prepared. While it is still
		// preparing the call returns, and onPrepared starts it.
		if (mMediaPlayer != null && uri.equals(mCurrentUri)) {
			if (mPrepared && !mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
			}
			return;
		}
		// Any other URI discards the old player and its state before the new one is built.
		release();
		mCurrentUri = uri;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				mp.start();
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				DDLog.e(TAG, "play error: " + what + "," + extra);
				release();
				// Returning true marks the error as handled, so MediaPlayer does not also call a
				// completion listener.
				return true;
			}
		});
		try {
			if (mContext != null && uri.startsWith("content://")) {
				mMediaPlayer.setDataSource(mContext, android.net.Uri.parse(uri));
			} else {
				mMediaPlayer.setDataSource(uri);
			}
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			DDLog.e(TAG, "play: " + e.getMessage());
			release();
		}
	}

	public void pausePlay() {
		// Does nothing before preparation has finished or when playback is already paused.
		if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
		mCurrentUri = null;
	}
}
