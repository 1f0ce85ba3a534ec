/*
 * Hands callers an RxJava transformer that ends a Flowable when a UI host reaches a given
 * lifecycle event. bindUntilEvent sorts the host by runtime type and takes its FragmentManager. It
 * then finds or adds a view-less fragment under one fixed tag, and that fragment is the
 * RxLifecycle that builds the transformer. Hosts of any other type get a transformer that hands
 * back the upstream unchanged.
 */
package com.alsavo.network.rxlife;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import org.reactivestreams.Publisher;

public class LifecycleHelper {
    /**
     * Both fragment kinds use this tag, so later calls on the same FragmentManager find and reuse
     * the fragment already added.
     */
    private static final String FRAGMENT_TAG = "RxLifecycle";


    public static <T>FlowableTransformer<T, T> bindUntilEvent(Object obj, LifecycleEvent event){
        RxLifecycle rxLifecycle = retrieveRxLifecycle(obj);
        return rxLifecycle.bindUntilEvent(event);
    }

    private static RxLifecycle retrieveRxLifecycle(Object obj) {
        RxLifecycle lifecycle;
        // FragmentActivity is a subclass of Activity, so it must be tested first or
        // support-library hosts would fall into the framework branch.
        if (obj instanceof FragmentActivity){
            lifecycle = fromFragmentActivity((FragmentActivity)obj);
        }else if (obj instanceof Activity){
            lifecycle = fromActivity((Activity)obj);
        }else if (obj instanceof Fragment){
            lifecycle = fromFragment((Fragment)obj);
        }else if (obj instanceof android.support.v4.app.Fragment){
            lifecycle = fromV4Fragment((android.support.v4.app.Fragment)obj);
        }else {
            // Any other object lands here, and so does null, since instanceof is false for null.
            lifecycle = originIfOther();
        }
        return lifecycle;
    }

    private static RxLifecycle fromActivity(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        return fragmentGet(fm);
    }

    private static RxLifecycle fromFragment(Fragment fragment) {
        RxLifecycle lifecycle = null;
        // Fragment.getChildFragmentManager needs API 17, so on older devices no lifecycle fragment
        // is created here.
        if (Build.VERSION.SDK_INT >= 17){
            FragmentManager fm = fragment.getChildFragmentManager();
            lifecycle = fragmentGet(fm);
        }
        return lifecycle;
    }



    private static RxLifecycle fromFragmentActivity(FragmentActivity fragmentActivity) {
        android.support.v4.app.FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        return supportFragmentGet(fm);
    }

    private static RxLifecycle supportFragmentGet(android.support.v4.app.FragmentManager fm) {
        // The cast throws ClassCastException if a fragment of another type already sits under this
        // tag in this manager.
        RxLifeV4Fragment fragment = (RxLifeV4Fragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if(fragment == null){
            fragment = new RxLifeV4Fragment();
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, where commit would throw; the transaction is queued rather than run at once.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    private static RxLifecycle fragmentGet(FragmentManager fm) {
        RxLifeFragment fragment = (RxLifeFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if(fragment == null){
            fragment = new RxLifeFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    private static RxLifecycle fromV4Fragment(android.support.v4.app.Fragment fragment) {
        // Uses the fragment's child manager, so the lifecycle follows this fragment rather than
        // its host activity. The fragment must be attached.
        android.support.v4.app.FragmentManager fm = fragment.getChildFragmentManager();
        return supportFragmentGet(fm);
    }

    private static RxLifecycle originIfOther() {
        // The event is ignored, so emissions flow until the stream ends on its own.
        return new RxLifecycle() {
            @Override
            public <T> FlowableTransformer<T, T> bindUntilEvent(LifecycleEvent event) {
                return new FlowableTransformer<T, T>() {
                    @Override public Publisher<T> apply(Flowable<T> upstream) {
                        return upstream;
                    }
                };
            }
        };
    }
}
