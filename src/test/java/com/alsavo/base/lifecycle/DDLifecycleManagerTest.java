/*
 * Registers two PauseCounter listeners with DDLifecycleProvider on one activity while it is only
 * created. The tests then resume it, unregister the first listener and pause. Only the second
 * listener must count the pause. The same is checked for a support FragmentActivity and for a
 * platform Activity, and for the former also that one monitor fragment exists.
 */
package com.alsavo.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Listeners registered on one host share the one monitor fragment that follows its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDLifecycleManagerTest {

    /**
     * Counts onPause calls; every other callback is empty.
     */
    private static class PauseCounter implements DDLifecycleListener {
        int pauses;

        @Override public void onCreate() { }
        @Override public void onCreateView() { }
        @Override public void onViewCreated() { }
        @Override public void onStart() { }
        @Override public void onActivityCreated() { }
        @Override public void onResume() { }
        @Override public void onPause() { pauses++; }
        @Override public void onStop() { }
        @Override public void onDestroyView() { }
        @Override public void onDestroy() { }
    }

    @Test
    public void twoListenersRegisteredInOnCreateShareOneMonitor() {
        // create() alone leaves the activity created but not started, as it is during onCreate.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        PauseCounter first = new PauseCounter();
        PauseCounter second = new PauseCounter();
        // Both before the monitor's add is committed, as two registrations in onCreate are.
        DDLifecycleProvider.registerLifeListener(first, activity);
        DDLifecycleProvider.registerLifeListener(second, activity);
        controller.start().resume();

        // Exactly one fragment in the support manager means both registrations reused one monitor
        // instead of adding two.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        DDLifecycleProvider.unregisterLifeListener(first, activity);
        controller.pause();
        // Unregistering the first listener stops its callbacks but keeps the monitor that still
        // serves the second.
        assertEquals(0, first.pauses);
        assertEquals(1, second.pauses);
    }

    @Test
    public void platformActivityListenersRegisteredInOnCreateShareOneMonitor() {
        // A platform Activity has no support fragment manager, so only the pause counts are
        // checked here.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        PauseCounter first = new PauseCounter();
        PauseCounter second = new PauseCounter();
        DDLifecycleProvider.registerLifeListener(first, activity);
        DDLifecycleProvider.registerLifeListener(second, activity);
        controller.start().resume();

        DDLifecycleProvider.unregisterLifeListener(first, activity);
        controller.pause();
        assertEquals(0, first.pauses);
        assertEquals(1, second.pauses);
    }
}
