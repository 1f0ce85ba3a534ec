/*
 * Receives the storage key, the outcome and the parsed JSON reply once each upload ends.
 */
package com.alsavo.base.qiniu.android.storage;

import com.alsavo.base.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 上传结束回调（主线程）；response 为服务端返回的 JSON，失败时可能为 null
 */
public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
