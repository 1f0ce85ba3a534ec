/*
 * Task-level download callbacks: every method receives the DDDownloadBean, so one implementation
 * can track many tasks; sizes, positions and the kbs speed are longs.
 */
package com.alsavo.app.download.callback;

import com.alsavo.app.download.bean.DDDownloadBean;

/**
 * 下载任务各阶段的回调（带任务本身，用于更新任务状态）
 */
public interface DDIDownloadCallback {
	void onPre(DDDownloadBean entity, long fileSize);

	void onStart(DDDownloadBean entity, long startLocation);

	void onPause(DDDownloadBean entity, long stopLocation);

	void onComplete(DDDownloadBean entity);

	void onFail(DDDownloadBean entity, String strMsg);

	void onProgress(DDDownloadBean entity, long currentDownloadSize);

	void onUpdateSpeed(DDDownloadBean entity, long kbs);
}
