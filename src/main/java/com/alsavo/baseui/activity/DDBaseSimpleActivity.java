/*
 * Root page class that records itself as mContext and mActivity and offers delayed main-thread
 * posting and a finishing check.
 */
package com.alsavo.baseui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/**
 * 最简单的页面基类：没有导航栏，只提供mContext、mActivity
 */
public class DDBaseSimpleActivity extends FragmentActivity {
    protected Context mContext;
    protected FragmentActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate so they are usable by code that runs during it, such
        // as restored fragments.
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 延迟delay毫秒后在主线程执行
     */
    protected void post(Runnable runnable, int delay) {
        // A new main-looper Handler is made on each call; the delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    /**
     * 页面正在关闭时为true，异步回调据此不再操作界面
     */
    protected boolean activityIsNULL() {
        return mActivity == null || mActivity.isFinishing();
    }
}
