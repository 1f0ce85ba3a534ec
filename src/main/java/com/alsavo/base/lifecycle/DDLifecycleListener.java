/*
 * Callbacks that a host Activity or Fragment can forward to a listener, with one method per stage
 * of the host's lifecycle.
 */
package com.alsavo.base.lifecycle;

/**
 * 宿主（Activity/Fragment）生命周期监听
 */
public interface DDLifecycleListener {

    void onCreate();

    void onCreateView();

    void onViewCreated();

    void onStart();

    void onActivityCreated();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
