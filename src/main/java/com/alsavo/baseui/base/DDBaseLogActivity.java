/*
 * Writes a debug log line in onCreate, onResume, onPause and onDestroy. Each line is tagged with
 * the simple name of the concrete subclass, so every activity logs under its own tag.
 */
package com.alsavo.baseui.base;

import android.os.Bundle;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;

/**
 * 记录生命周期日志的页面基类
 */
public class DDBaseLogActivity extends DDBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each log line comes after the super call, so it records that the platform step has
        // completed.
        DDLog.d(getClass().getSimpleName(), "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DDLog.d(getClass().getSimpleName(), "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DDLog.d(getClass().getSimpleName(), "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DDLog.d(getClass().getSimpleName(), "onDestroy");
    }
}
