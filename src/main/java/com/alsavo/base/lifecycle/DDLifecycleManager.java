/*
 * Finds or creates the DDLifecycleHelper for an Activity or Fragment by keeping a viewless monitor
 * fragment, tagged FRAGMENT_TAG, in the matching FragmentManager. getLifecycleHelper picks the
 * host kind and the getLifecycleFrom* methods pick the manager. getSupportV4Fragment or
 * getFragment then look for the monitor by tag, then in pendingFragments, and create one only if
 * isCreateIfNull is true. The pending map and the removal posted to the main thread cover the gap
 * before an asynchronous add is committed.
 */
package com.alsavo.base.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责获取上下文和Fragment的即生命周期响应的管理类
 */
public class DDLifecycleManager {
    /**
     * Tag under which monitors are added and looked up in every FragmentManager.
     */
    private static final String FRAGMENT_TAG = "2345";

    /**
     * Monitors whose add is not yet committed, by FragmentManager, so that a second lookup before
     * the commit runs finds the same monitor. Each entry is dropped once the commit has run.
     */
    private static final Map<Object, Object> pendingFragments = new HashMap<>();
    /**
     * Posts to the main looper, the thread on which asynchronous fragment commits run.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    static DDLifecycleHelper getLifecycleHelper(Object object, boolean isCreateIfNull) {
        // FragmentActivity must be tested before its superclass Activity so that the support
        // manager is used. Unsupported objects throw rather than return null, so callers get null
        // only when no monitor exists and isCreateIfNull is false, or for a platform Fragment
        // below API 17.
        if (object instanceof FragmentActivity) {
            return getLifecycleFromFragmentActivity(((FragmentActivity) object), isCreateIfNull);
        } else if (object instanceof Activity) {
            return getLifecycleFromActivity(((Activity) object), isCreateIfNull);
        } else if (object instanceof Fragment) {
            return getLifecycleFromFragment(((Fragment) object), isCreateIfNull);
        } else if (object instanceof android.support.v4.app.Fragment) {
            return getLifecycleFromV4Fragment(((android.support.v4.app.Fragment) object), isCreateIfNull);
        } else {
            throw new RuntimeException("no support context, can not convert Activity or Fragment");
        }
    }

    private static DDLifecycleHelper getLifecycleFromFragmentActivity(FragmentActivity fragmentActivity,
                                                                      boolean isCreateIfNull) {
        android.support.v4.app.FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        return getSupportV4Fragment(fm, isCreateIfNull);
    }

    private static DDLifecycleHelper getLifecycleFromActivity(Activity activity, boolean isCreateIfNull) {
        android.app.FragmentManager fm = activity.getFragmentManager();
        return getFragment(fm, isCreateIfNull);
    }

    private static DDLifecycleHelper getLifecycleFromFragment(Fragment fragment, boolean isCreateIfNull) {
        DDLifecycleHelper lifecycleHelper = null;
        // Below API 17 platform fragments have no child manager, and null is returned.
        if (Build.VERSION.SDK_INT >= 17) {
            android.app.FragmentManager fm = fragment.getChildFragmentManager();
            lifecycleHelper = getFragment(fm, isCreateIfNull);
        }
        return lifecycleHelper;
    }

    private static DDLifecycleHelper getLifecycleFromV4Fragment(android.support.v4.app.Fragment fragment, boolean isCreateIfNull) {
        // The child manager ties the monitor to this fragment's own lifecycle, not to its
        // activity's.
        FragmentManager fm = fragment.getChildFragmentManager();
        return getSupportV4Fragment(fm, isCreateIfNull);
    }

    private static DDLifecycleHelper getSupportV4Fragment(
            android.support.v4.app.FragmentManager fm, boolean isCreateIfNull) {
        DDLifeMonitorV4Fragment f = (DDLifeMonitorV4Fragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) {
            f = (DDLifeMonitorV4Fragment) pendingFragments.get(fm);
        }
        if (f == null) {
            // With isCreateIfNull false, as when unregistering, no monitor is created just to be
            // looked up.
            if (!isCreateIfNull) {
                return null;
            }
            f = new DDLifeMonitorV4Fragment();
            // The commit is asynchronous. Until it runs, f is found in pendingFragments, and the
            // helper receives no callbacks before the fragment is attached.
            pendingFragments.put(fm, f);
            fm.beginTransaction().add(f, FRAGMENT_TAG).commitAllowingStateLoss();
            removePendingAfterCommit(fm);
        }
        return f.getLifeHelper();
    }

    private static DDLifecycleHelper getFragment(android.app.FragmentManager fm, boolean isCreateIfNull) {
        DDLifeMonitorFragment f = (DDLifeMonitorFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) {
            // Same flow as getSupportV4Fragment for the platform FragmentManager: tag lookup, then
            // the pending entry, then creation.
            f = (DDLifeMonitorFragment) pendingFragments.get(fm);
        }
        if (f == null) {
            if (!isCreateIfNull) {
                return null;
            }
            f = new DDLifeMonitorFragment();
            pendingFragments.put(fm, f);
            fm.beginTransaction().add(f, FRAGMENT_TAG).commitAllowingStateLoss();
            removePendingAfterCommit(fm);
        }
        return f.getLifeHelper();
    }

    /**
     * The commit is posted to the main thread, so a removal posted after it runs once the monitor
     * can be found by its tag.
     */
    private static void removePendingAfterCommit(final Object fm) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingFragments.remove(fm);
            }
        });
    }
}
