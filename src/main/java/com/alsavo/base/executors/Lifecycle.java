/*
 * One-way flag that onDestroy sets and nothing clears; volatile makes the write visible across
 * threads.
 */
package com.alsavo.base.executors;

/**
 * 宿主（Activity/Fragment）的生命周期：宿主销毁后任务不再回调主线程
 */
public class Lifecycle {

    private volatile boolean destroyed;

    public boolean isDestroyed() {
        return destroyed;
    }

    void onDestroy() {
        destroyed = true;
    }
}
