package com.alsavo.baseui.utils;

/**
 * 返回键事件的消费者，返回 true 表示已处理。
 */
public interface BackEventConsumer {
    boolean consumeBackEvent();
}
