/*
 * Single callback fired with the new overall state as a plain int.
 */
package com.alsavo.app.download.callback;

/**
 * 全部任务的状态变化：有任务在下载、没有任务在下载、没有任务（取值见 DDDownloadManager.TASKS_*）
 */
public interface DDDownloadTasksStateListener {
	void onStateChange(int state);
}
