/*
 * Receives the fraction of file bytes written so far, posted on the main thread.
 */
package com.alsavo.base.qiniu.android.storage;

/**
 * 上传进度回调，percent 为 0 到 1
 */
public interface UpProgressHandler {

    void progress(String key, double percent);
}
