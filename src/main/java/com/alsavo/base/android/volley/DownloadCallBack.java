/*
 * Abstract download callback with four hooks: progress, an error carrying a NetCode, cancellation
 * and the finished data.
 */
package com.alsavo.base.android.volley;

import com.alsavo.base.http.NetCode;

/**
 * 下载回调，在下载线程上调用
 */
public abstract class DownloadCallBack<T> {

    public abstract void progress(int progress);

    public abstract void onError(NetCode netCode);

    public abstract void onCancel();

    public abstract void getData(T data);
}
