/*
 * Support-library Fragment that marks its Lifecycle destroyed in onDestroy; the accessor here is
 * named getMonitorLifecycle.
 */
package com.alsavo.base.executors;

import android.support.v4.app.Fragment;

/**
 * support 库版本的 MonitorFragment
 */
public class SupportMonitorFragment extends Fragment {

    private final Lifecycle lifecycle = new Lifecycle();

    public Lifecycle getMonitorLifecycle() {
        return lifecycle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }
}
