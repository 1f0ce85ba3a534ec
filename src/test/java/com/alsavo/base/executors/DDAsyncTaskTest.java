/*
 * Runs TaskAdapter work through DDAsyncTask bound to a host activity. Task records on the worker
 * thread whether it ran and on which looper. waitFor polls that flag, then drains the main looper
 * so the posted onPostExecute runs. One test covers delivery to a live FragmentActivity and no
 * delivery after destroy; the other covers a platform Activity with no params.
 */
package com.alsavo.base.executors;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alsavo.base.context.DDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 后台任务：参数交给 doInBackground，结果回到主线程；宿主页面销毁后不再回调。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDAsyncTaskTest {

    private static class Task extends TaskAdapter<String> {
        final List<String> results = new ArrayList<>();
        /**
         * Written on the worker thread and polled by the test thread, hence volatile.
         */
        volatile boolean done;
        volatile boolean onMain;

        @Override
        public String doInBackground(Object[] params) {
            // Records whether the work ran on the main looper; the first test expects it did not.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
            // "got " plus the first param, or "none" when no params were given.
            return params.length > 0 ? "got " + params[0] : "none";
        }

        @Override
        public void onPostExecute(String result) {
            results.add(result);
        }
    }

    /**
     * Polls up to 200 times at 10 ms, about 2 s, for done. done is set before doInBackground
     * returns, so a further 20 ms lets the result be posted. Idling the main looper then runs
     * onPostExecute on this thread.
     */
    private static void waitFor(Task task) throws InterruptedException {
        for (int i = 0; i < 200 && !task.done; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultReachesLiveHostOnly() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Task task = new Task();
        DDAsyncTask.with(controller.get()).params("a").submit(task);
        waitFor(task);
        assertEquals(1, task.results.size());
        assertEquals("got a", task.results.get(0));
        assertTrue(!task.onMain);

        Task late = new Task();
        DDAsyncTask.with(controller.get()).submit(late);
        // The result can only be delivered when waitFor idles the looper, which is after destroy.
        // So late.done turns true while late.results stays empty.
        controller.pause().stop().destroy();
        waitFor(late);
        assertTrue(late.done);
        assertTrue(late.results.isEmpty());
    }

    @Test
    public void platformActivityHostAlsoGetsResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Task task = new Task();
        DDAsyncTask.with(activity).submit(task);
        waitFor(task);
        assertEquals("none", task.results.get(0));
    }
}
