/*
 * Drives one static MediaPlayer shared by all callers. play releases any current player, builds a
 * new one and prepares it asynchronously, and playback starts from onPrepared. sPrepared records
 * whether the current player has reached onPrepared, and pauseOrPlay and stop check it before
 * touching playback state.
 */
package com.alsavo.recorder.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;

/**
 * 语音播放（全局一个播放器）：play 播放一个地址（停掉之前的），pauseOrPlay 暂停/继续，stop 停止；
 * 播放完毕时回调 setOnCompletionListener 设的监听
 */
public class DDMediaPlayerUtils {
	private static final String TAG = "DDMediaPlayerUtils";
	private static MediaPlayer sMediaPlayer;
	private static MediaPlayer.OnCompletionListener sOnCompletionListener;
	private static boolean sPrepared;

	public static void play(Context context, String url) {
		stop();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		sMediaPlayer = new MediaPlayer();
		sMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				sPrepared = true;
				mp.start();
			}
		});
		sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The static listener is read when playback ends, so a listener set after play
				// still receives the callback.
				if (sOnCompletionListener != null) {
					sOnCompletionListener.onCompletion(mp);
				}
			}
		});
		try {
			sMediaPlayer.setDataSource(url);
			sMediaPlayer.prepareAsync();
		} catch (Exception e) {
			DDLog.e(TAG, "play: " + e.getMessage());
			stop();
		}
	}

	public static void pauseOrPlay() {
		if (sMediaPlayer == null || !sPrepared) {
			return;
		}
		if (sMediaPlayer.isPlaying()) {
			sMediaPlayer.pause();
		} else {
			sMediaPlayer.start();
		}
	}

	public static void stop() {
		if (sMediaPlayer != null) {
			try {
				// A player that is still preparing is released without calling stop; sPrepared is
				// cleared even when no player exists.
				if (sPrepared) {
					sMediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				DDLog.e(TAG, "stop: " + e.getMessage());
			}
			sMediaPlayer.release();
			sMediaPlayer = null;
		}
		sPrepared = false;
	}

	public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		sOnCompletionListener = listener;
	}
}
