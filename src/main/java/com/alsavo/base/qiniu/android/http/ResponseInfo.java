/*
 * Immutable outcome of one upload, pairing a status code with an optional error text.
 */
package com.alsavo.base.qiniu.android.http;

/**
 * 上传请求的结果：statusCode 为 HTTP 状态码，请求未发出或被取消时为负数
 */
public final class ResponseInfo {

    /** 用户取消 */
    public static final int CANCELLED = -2;
    /** 网络错误、文件读取错误等 */
    public static final int NETWORK_ERROR = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /**
     * Success needs both an HTTP 200 and no error text, so the negative codes CANCELLED and
     * NETWORK_ERROR are never OK.
     */
    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
