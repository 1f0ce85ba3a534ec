/*
 * Same event relay as RxLifeFragment, but built on the support-library Fragment, so it works with
 * a support FragmentManager.
 */
package com.alsavo.network.rxlife;

import android.support.v4.app.Fragment;
import android.os.Bundle;

import io.reactivex.FlowableTransformer;
import io.reactivex.processors.BehaviorProcessor;

/**
 * 无界面的 support Fragment，把宿主的生命周期事件发给绑定的数据流
 */
public class RxLifeV4Fragment extends Fragment implements RxLifecycle {

    /**
     * Keeps only the latest event and replays it to new subscribers. A stream bound to STOP after
     * onStop has run therefore completes at once.
     */
    private final BehaviorProcessor<LifecycleEvent> lifecycleSubject = BehaviorProcessor.create();

    @Override
    public <T> FlowableTransformer<T, T> bindUntilEvent(LifecycleEvent event) {
        return new LifecycleTransformer<>(lifecycleSubject.hide(), event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emitted before super.onPause so that streams bound to PAUSE stop before the fragment
        // finishes pausing. The same order holds for STOP and DESTROY.
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
