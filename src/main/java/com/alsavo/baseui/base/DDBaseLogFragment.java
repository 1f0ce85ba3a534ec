/*
 * Fragment base class that writes a debug log line in onCreate, onResume, onPause and onDestroy.
 * The tag is the concrete subclass's simple name, so each fragment's lifecycle can be told apart
 * in the log.
 */
package com.alsavo.baseui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsavo.base.log.DDLog;

/**
 * 记录生命周期日志的Fragment基类
 */
public class DDBaseLogFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged after super, so the line marks a lifecycle step that has already completed.
        DDLog.d(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        DDLog.d(getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DDLog.d(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DDLog.d(getClass().getSimpleName(), "onDestroy");
    }
}
