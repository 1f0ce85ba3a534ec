/*
 * Records which lifecycle events have happened and dispatches each event to registered
 * DDLifecycleListener objects. Monitor fragments call the on* methods as their own callbacks fire;
 * each method sets its flag and then notifies a snapshot of the listeners. registerLifeListener
 * replays every event already flagged to the new listener, so a listener that registers late still
 * sees past events.
 */
package com.alsavo.base.lifecycle;

import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DDLifecycleHelper {
    /**
     * Backed by a WeakHashMap, so the set holds listeners weakly: a listener that nothing else
     * references can be garbage collected and drop out without being unregistered.
     */
    private final Set<DDLifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<DDLifecycleListener, Boolean>());

    /**
     * Flags are set once and never cleared, so each one means the event has happened at least
     * once, not that it is the current state.
     */
    private boolean isOnCreated;
    private boolean isOnCreateViewed;
    private boolean isOnViewCreated;
    private boolean isOnStarted;
    private boolean isOnActivityCreated;
    private boolean isOnResumed;
    private boolean isOnPaused;
    private boolean isOnStoped;
    private boolean isOnDestroyViewed;
    private boolean isOnDestroyed;

    /**
     * 生命周期值的监听器对于粘性事件的一次性通知方法
     */
    public void registerLifeListener(DDLifecycleListener listener) {
        lifecycleListeners.add(listener);

        // Replay follows this fixed order, not the order the events arrived: onStart is replayed
        // before onActivityCreated, and after resume, pause and resume again a new listener gets
        // onResume then onPause. A duplicate registration is replayed again even though the set
        // ignores the add.
        if (isOnCreated) {
            listener.onCreate();
        }
        if (isOnCreateViewed) {
            listener.onCreateView();
        }
        if (isOnViewCreated) {
            listener.onViewCreated();
        }
        if (isOnStarted) {
            listener.onStart();
        }
        if (isOnActivityCreated) {
            listener.onActivityCreated();
        }
        if (isOnResumed) {
            listener.onResume();
        }
        if (isOnPaused) {
            listener.onPause();
        }
        if (isOnStoped) {
            listener.onStop();
        }
        if (isOnDestroyViewed) {
            listener.onDestroyView();
        }
        if (isOnDestroyed) {
            listener.onDestroy();
        }
    }

    public void unregisterLifeListener(DDLifecycleListener listener) {
        // Removing from an empty set, or removing a listener that was never added, does nothing.
        if (lifecycleListeners != null && lifecycleListeners.size() > 0) {
            lifecycleListeners.remove(listener);
        }
    }


    public void clearLifeListener() {
        lifecycleListeners.clear();
    }


    public void onCreate() {
        // The flag is set before dispatch, so a listener that registers from inside this loop gets
        // this event by replay; the snapshot keeps it from being called a second time.
        isOnCreated = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onCreate();
        }
    }

    public void onCreateView() {
        isOnCreateViewed = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onCreateView();
        }
    }

    public void onViewCreated() {
        isOnViewCreated = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onViewCreated();
        }
    }

    public void onStart() {
        isOnStarted = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onStart();
        }
    }

    public void onActivityCreated() {
        isOnActivityCreated = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onActivityCreated();
        }
    }

    public void onResume() {
        isOnResumed = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onResume();
        }
    }

    public void onPause() {
        isOnPaused = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onPause();
        }
    }

    public void onStop() {
        isOnStoped = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onStop();
        }
    }

    public void onDestroyView() {
        isOnDestroyViewed = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onDestroyView();
        }
    }

    public void onDestroy() {
        isOnDestroyed = true;

        for (DDLifecycleListener lifecycleListener : Util.getSnapshot(lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }
    }

}
