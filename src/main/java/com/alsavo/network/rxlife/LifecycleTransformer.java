/*
 * Ends an upstream Flowable when one chosen event appears on a shared lifecycle stream. Both
 * fragment classes in this package create one of these for each bindUntilEvent call.
 */
package com.alsavo.network.rxlife;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

/**
 * 生命周期事件到达时结束上游（RxLifeFragment、RxLifeV4Fragment 共用）
 */
class LifecycleTransformer<T> implements FlowableTransformer<T, T> {

    private final Flowable<LifecycleEvent> lifecycle;
    private final LifecycleEvent event;

    LifecycleTransformer(Flowable<LifecycleEvent> lifecycle, LifecycleEvent event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // The filter drops every other event, so only the chosen one triggers takeUntil. takeUntil
        // then completes downstream and cancels upstream.
        return upstream.takeUntil(lifecycle.filter(new Predicate<LifecycleEvent>() {
            @Override
            public boolean test(LifecycleEvent e) {
                return e == event;
            }
        }));
    }
}
