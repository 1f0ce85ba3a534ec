/*
 * Checks RxUtil.bindUntilDestroy, the transformer that ties a Flowable to a page's lifetime.
 * Values are pushed through a PublishProcessor into a TestSubscriber. Bound to an activity or a
 * fragment, the stream delivers values until the page is destroyed or removed, and then completes.
 * Bound to the application, it passes values through and never completes.
 */
package com.alsavo.network;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alsavo.base.context.DDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import static org.robolectric.Shadows.shadowOf;

/**
 * 与页面绑定的数据流：页面销毁时结束，之后的数据不再送达；不是页面的对象原样放行。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class RxUtilTest {

    @Test
    public void streamEndsWhenActivityIsDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PublishProcessor<String> source = PublishProcessor.create();
        TestSubscriber<String> subscriber = source.compose(RxUtil.<String>bindUntilDestroy(controller.get())).test();
        // Runs anything queued on the main looper before values are pushed.
        shadowOf(Looper.getMainLooper()).idle();

        source.onNext("a");
        // The activity is paused and stopped before it is destroyed, following the normal
        // lifecycle order.
        controller.pause().stop().destroy();
        // Pushed after destruction, "b" must not reach the subscriber.
        source.onNext("b");

        subscriber.assertValues("a");
        subscriber.assertComplete();

        // The same processor bound to the application passes "c" and stays open, since the
        // application is not a page.
        TestSubscriber<String> plain = source.compose(RxUtil.<String>bindUntilDestroy(DDApplication.getApp())).test();
        source.onNext("c");
        plain.assertValues("c");
        plain.assertNotComplete();
    }
    @Test
    public void streamEndsWhenFragmentIsRemoved() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        android.support.v4.app.Fragment fragment = new android.support.v4.app.Fragment();
        // commitNow attaches the fragment synchronously, so it is added before the binding is
        // made.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        PublishProcessor<String> source = PublishProcessor.create();
        TestSubscriber<String> subscriber = source.compose(RxUtil.<String>bindUntilDestroy(fragment)).test();
        shadowOf(Looper.getMainLooper()).idle();

        source.onNext("a");
        // Removing the fragment with commitNow takes effect at once, so the stream has ended
        // before "b" is pushed.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        source.onNext("b");

        subscriber.assertValues("a");
        subscriber.assertComplete();
    }
}
