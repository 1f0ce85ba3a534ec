/*
 * Lets back-key consumers register and unregister.
 */
package com.alsavo.baseui.utils;

/**
 * 把返回键事件分发给登记的消费者（通常是 Activity）。
 */
public interface BackEventDispatcher {
    void addBackEventConsumer(BackEventConsumer consumer);

    void removeBackEventConsumer(BackEventConsumer consumer);
}
