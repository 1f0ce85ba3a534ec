/*
 * Helpers returning RxJava 2 FlowableTransformers, meant to be applied with compose(). One moves
 * upstream work onto the IO scheduler and delivers results on the Android main thread. The others
 * delegate to LifecycleHelper to end a stream when a framework Fragment, a support Fragment or a
 * Context reaches a given lifecycle event, with shortcuts for DESTROY.
 */
package com.alsavo.network;

import android.app.Fragment;
import android.content.Context;

import com.alsavo.network.rxlife.LifecycleEvent;
import com.alsavo.network.rxlife.LifecycleHelper;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxUtil {
    /**
     * subscribeOn starts subscription and upstream emission on Schedulers.io(), while observeOn
     * moves downstream callbacks to the main thread. After flowable.compose(RxUtil.scheduler()), a
     * subscriber can update views directly.
     */
    public static <T> FlowableTransformer<T, T> scheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 处理与context绑定的事件 生命周期结束时自动解注册
     */
    public static <T> FlowableTransformer<T, T> bindUntilEvent(Fragment fragment, LifecycleEvent event) {
        return LifecycleHelper.bindUntilEvent(fragment, event);
    }

    public static <T> FlowableTransformer<T, T> bindUntilEvent(Context context, LifecycleEvent event) {
        return LifecycleHelper.bindUntilEvent(context, event);
    }

    public static <T> FlowableTransformer<T, T> bindUntilEvent(android.support.v4.app.Fragment fragment, LifecycleEvent event) {
        return LifecycleHelper.bindUntilEvent(fragment, event);
    }

    /**
     * Each DESTROY variant is the same as calling the matching bindUntilEvent with
     * LifecycleEvent.DESTROY.
     */
    public static <T> FlowableTransformer<T, T> bindUntilDestroy(Fragment fragment) {
        return LifecycleHelper.bindUntilEvent(fragment, LifecycleEvent.DESTROY);
    }

    public static <T> FlowableTransformer<T, T> bindUntilDestroy(Context context) {
        return LifecycleHelper.bindUntilEvent(context, LifecycleEvent.DESTROY);
    }

    public static <T> FlowableTransformer<T, T> bindUntilDestroy(android.support.v4.app.Fragment fragment) {
        return LifecycleHelper.bindUntilEvent(fragment, LifecycleEvent.DESTROY);
    }
}
