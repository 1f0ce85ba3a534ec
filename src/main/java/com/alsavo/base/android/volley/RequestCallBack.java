/*
 * Subclasses must implement onResponse and onError, while onSuccess and onFail are empty hooks to
 * override only when needed.
 */
package com.alsavo.base.android.volley;

import com.alsavo.base.http.NetCode;

/**
 * 旧接口的原始回调：onResponse收到返回文本，由调用者解析后转到onSuccess/onFail
 */
public abstract class RequestCallBack<T> {
    /** 调用者解析出的结果数据，交给onSuccess */
    protected String resultData;

    public abstract void onResponse(String response);

    public abstract void onError(NetCode netCode);

    protected void onSuccess(int code, String msg, String data) {
    }

    protected void onFail(int code, String msg) {
    }
}
