/*
 * Clears the app's internal and external cache directories by deleting their contents, leaving the
 * directories themselves. beforeClean runs at once on the caller's thread. The deletion runs on a
 * new thread, and finishClean is then posted to the main thread.
 */
package com.alsavo.app.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsavo.base.context.DDApplication;

import java.io.File;

/**
 * 清除缓存：删除应用内部与外部缓存目录下的全部文件（目录本身保留）。
 * beforeClean 在调用线程上先回调，删除在后台线程进行，完成后在主线程回调 finishClean。
 */
public class ClearUtils {

	public interface Callback {
		void beforeClean();

		void finishClean();
	}

	public static void clear(final Callback callback) {
		if (callback != null) {
			callback.beforeClean();
		}
		// The application context is captured before the thread starts. If it is null, nothing is
		// deleted, but finishClean still runs.
		final Context context = DDApplication.getApp();
		// A Handler on the main looper makes finishClean run on the main thread, whatever thread
		// called clear.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (context != null) {
					deleteChildren(context.getCacheDir());
					// The external cache directory may be null; deleteChildren returns immediately
					// for null.
					deleteChildren(context.getExternalCacheDir());
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.finishClean();
						}
					}
				});
			}
		}).start();
	}

	private static void deleteChildren(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error; in that case the directory is left as it is.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A subdirectory is emptied first because File.delete does not remove a directory
				// that still has contents.
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
