package com.alsavo.network.rxlife;

import io.reactivex.FlowableTransformer;

/**
 * 生命周期来源：到了指定事件时结束数据流
 */
public interface RxLifecycle {

    <T> FlowableTransformer<T, T> bindUntilEvent(LifecycleEvent event);
}
