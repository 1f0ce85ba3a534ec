/*
 * Page lifecycle stages, listed in the order a page passes through them.
 */
package com.alsavo.network.rxlife;

/**
 * 页面生命周期事件
 */
public enum LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
