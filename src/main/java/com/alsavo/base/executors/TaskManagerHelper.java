/*
 * Maps an Activity or Fragment to a Lifecycle held by a monitor fragment in that host's
 * FragmentManager. getLifecycleCallback picks the host kind and the from* methods pick the
 * manager. fragmentGet or supportFragmentGet then look up the monitor by FRAGMENT_TAG and add one
 * on first use, so later calls for the same manager return that monitor's Lifecycle again.
 */
package com.alsavo.base.executors;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class TaskManagerHelper {
    /**
     * Tag under which the monitor is added and later found, so one monitor per FragmentManager is
     * reused.
     */
    private static final String FRAGMENT_TAG = "com.alsavo.base.executors.DDAsyncTask";

    @Nullable
    static Lifecycle getLifecycleCallback(Object object) {
        // FragmentActivity is tested before Activity because it is a subclass; the other order
        // would route it to the platform FragmentManager. Any other object gives null.
        if (object instanceof FragmentActivity) {
            return fromFragmentActivity(((FragmentActivity) object));
        } else if (object instanceof Activity) {
            return fromActivity(((Activity) object));
        } else if (object instanceof Fragment) {
            return fromFragment(((Fragment) object));
        } else if (object instanceof android.support.v4.app.Fragment) {
            return fromV4Fragment(((android.support.v4.app.Fragment) object));
        } else {
            return null;
        }
    }


    private static Lifecycle fromActivity(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        return fragmentGet(fm);
    }

    private static Lifecycle fromFragment(Fragment fragment) {
        Lifecycle lifecycle = null;
        // Platform fragments have getChildFragmentManager only from API 17, so older devices get
        // null.
        if (Build.VERSION.SDK_INT >= 17) {
            FragmentManager fm = fragment.getChildFragmentManager();
            lifecycle = fragmentGet(fm);
        }
        return lifecycle;
    }

    private static Lifecycle fromFragmentActivity(FragmentActivity fragmentActivity) {
        android.support.v4.app.FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        return supportFragmentGet(fm);
    }


    private static Lifecycle supportFragmentGet(
            android.support.v4.app.FragmentManager fm) {
        SupportMonitorFragment f = (SupportMonitorFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) {
            f = new SupportMonitorFragment();
            // The add is committed asynchronously and without a state-loss check, so it also goes
            // through after the host has saved its state.
            fm.beginTransaction().add(f, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return f.getMonitorLifecycle();
    }

    private static Lifecycle fragmentGet(
            FragmentManager fm) {
        MonitorFragment f = (MonitorFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) {
            f = new MonitorFragment();
            fm.beginTransaction().add(f, FRAGMENT_TAG).commitAllowingStateLoss();
        }

        return f.getLifecycle();
    }

    private static Lifecycle fromV4Fragment(android.support.v4.app.Fragment fragment) {
        // Uses the hosting activity's support manager, so a support fragment shares the activity's
        // monitor and Lifecycle rather than getting its own.
        android.support.v4.app.FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        return supportFragmentGet(fm);
    }
}
