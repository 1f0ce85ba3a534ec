/*
 * Holds the Android Context and the calling object passed through uri handling. getContext returns
 * mContext, so the no-argument constructor leaves it null until the public field is set.
 */
package com.alsavo.dduri;

import android.content.Context;

/**
 * uri处理时的上下文：mContext为打开uri的Context，mCaller为发起打开的对象(如视图)；
 * 同时提供sdk模块上下文的接口
 */
public class DDContext extends com.alsavo.module.sdk.context.DDContext {
    public Context mContext;
    public Object mCaller;

    public DDContext() {
        super(null);
    }

    public DDContext(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
