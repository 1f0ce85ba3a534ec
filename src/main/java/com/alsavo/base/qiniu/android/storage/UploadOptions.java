/*
 * Per-upload settings read by UploadManager.upload, normalised once in the constructor.
 */
package com.alsavo.base.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传选项
 */
public final class UploadOptions {

    /** 附加的表单参数（只接受 x: 开头的键） */
    final Map<String, String> params;
    /** 文件的 MIME 类型，为空时为 application/octet-stream */
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        // Builds a private copy of the params, keeping only entries whose key starts with x: and
        // whose value is not null. For example, {"x:a":"1", "b":"2"} keeps only x:a.
        Map<String, String> p = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getKey().startsWith("x:") && e.getValue() != null) {
                    p.put(e.getKey(), e.getValue());
                }
            }
        }
        this.params = p;
        // An empty MIME type falls back to the default, just like null.
        this.mimeType = mimeType == null || mimeType.length() == 0 ? "application/octet-stream" : mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
