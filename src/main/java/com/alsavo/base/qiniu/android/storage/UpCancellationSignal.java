/*
 * UploadManager checks this signal after each chunk of the file is read and before that chunk is
 * written; returning true stops the upload.
 */
package com.alsavo.base.qiniu.android.storage;

/**
 * 上传过程中查询是否取消
 */
public interface UpCancellationSignal {

    boolean isCancelled();
}
