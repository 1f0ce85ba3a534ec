/*
 * Static helpers for audio metadata. getAudioParams reads the title, artist, duration and embedded
 * cover on a new thread and reports them through OnGetAudioListener. getMediaDuration formats a
 * millisecond count as a clock string.
 */
package com.alsavo.widget.mediainputbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.bean.DDMediaBean;

import java.util.HashMap;
import java.util.Locale;

/**
 * 媒体文件的信息：在后台线程读出标题、时长（毫秒）与封面图，再回调 OnGetAudioListener
 */
public class InputMediaUtil {
	private static final String TAG = "InputMediaUtil";

	public interface OnGetAudioListener {
		/**
		 * 在后台线程回调；取不到封面时 bitmap 为 null
		 */
		void onGetAudio(DDMediaBean mediaBean, Bitmap bitmap);
	}

	/**
	 * 读取音频的标题、时长与封面（缩放到 width x height）。path 可为本地路径或网络地址；
	 * 没有标题时取文件名，读不到时长时为 "0"
	 */
	public static void getAudioParams(final String path, final int width, final int height, final OnGetAudioListener listener) {
		// Each call starts its own thread, and the listener runs on that thread, so the caller
		// must post any UI updates to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DDMediaBean mediaBean = new DDMediaBean();
				// The source path is kept in the m3u8 field of the result.
				mediaBean.m3u8 = path;
				mediaBean.duration = "0";
				Bitmap bitmap = null;
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					// Network addresses go through the overload that takes a header map, here
					// empty; anything else is opened as a local path.
					if (path.startsWith("http://") || path.startsWith("https://")) {
						retriever.setDataSource(path, new HashMap<String, String>());
					} else {
						retriever.setDataSource(path);
					}
					mediaBean.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
					mediaBean.author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
					String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					if (!TextUtils.isEmpty(duration)) {
						mediaBean.duration = duration;
					}
					byte[] picture = retriever.getEmbeddedPicture();
					if (picture != null) {
						Bitmap source = BitmapFactory.decodeByteArray(picture, 0, picture.length);
						// The picture is scaled only when decoding worked and both sizes are
						// positive; otherwise the decoded picture, possibly null, is passed on.
						if (source != null && width > 0 && height > 0) {
							bitmap = Bitmap.createScaledBitmap(source, width, height, true);
						} else {
							bitmap = source;
						}
					}
				} catch (Exception e) {
					DDLog.e(TAG, "getAudioParams: " + e.getMessage());
				} finally {
					try {
						// Release has its own try, so a failure there is logged and the callback
						// still runs.
						retriever.release();
					} catch (Exception e) {
						DDLog.e(TAG, "release: " + e.getMessage());
					}
				}
				// Runs after release and after any error. For example, "/sdcard/music/song.mp3"
				// without a title tag gives "song.mp3".
				if (TextUtils.isEmpty(mediaBean.title)) {
					mediaBean.title = Uri.parse(path).getLastPathSegment();
				}
				if (listener != null) {
					listener.onGetAudio(mediaBean, bitmap);
				}
			}
		}).start();
	}

	/**
	 * 毫秒时长换成 "分:秒"（满一小时为 "时:分:秒"），如 65000 得 "01:05"
	 */
	public static String getMediaDuration(int duration) {
		// Negative input counts as 0. For example, 3725000 ms is 3725 s, which gives 1 h, 2 min
		// and 5 s, shown as "01:02:05".
		int seconds = Math.max(0, duration) / 1000;
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
	}
}
