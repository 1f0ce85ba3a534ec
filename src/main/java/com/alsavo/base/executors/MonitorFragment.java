/*
 * Fragment whose own onDestroy marks its Lifecycle destroyed, so tasks tied to it stop getting
 * main-thread callbacks once it is gone.
 */
package com.alsavo.base.executors;

import android.app.Fragment;

/**
 * 无界面的 Fragment，把宿主的销毁告诉 Lifecycle
 */
public class MonitorFragment extends Fragment {

    private final Lifecycle lifecycle = new Lifecycle();

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }
}
