/*
 * View-facing counterpart of DDIDownloadCallback: its methods drop the task argument except
 * onUpdateSpeed, and onProgress adds the total size.
 */
package com.alsavo.app.download.callback;

import com.alsavo.app.download.bean.DDDownloadBean;

/**
 * 界面关心的下载进度回调
 */
public interface DDIDownloadListener {
	void onPre(long fileSize);

	void onStart(long startLocation);

	void onPause(long stopLocation);

	void onComplete();

	void onFail(String strMsg);

	void onProgress(long totalSize, long currentDownloadSize);

	void onUpdateSpeed(DDDownloadBean entity, long kbs);
}
