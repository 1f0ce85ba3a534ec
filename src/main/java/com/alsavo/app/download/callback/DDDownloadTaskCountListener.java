/*
 * Single callback that reports the new download task count as an int.
 */
package com.alsavo.app.download.callback;

/**
 * 下载任务数变化
 */
public interface DDDownloadTaskCountListener {
	void onChange(int count);
}
