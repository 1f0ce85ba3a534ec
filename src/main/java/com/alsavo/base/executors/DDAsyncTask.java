/*
 * Runs a TaskAdapter on a shared cached thread pool with its callbacks on the main thread. submit
 * moves to the main thread if needed, calls onPreExecute there, runs doInBackground on a worker,
 * then posts onPostExecute back. Before each main-thread callback it checks the Lifecycle that
 * TaskManagerHelper returns for the host; a null Lifecycle counts as alive.
 */
package com.alsavo.base.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与宿主生命周期绑定的后台任务：
 * DDAsyncTask.with(activity/fragment/context).params(...).submit(task)。
 * 宿主为 Activity 或 Fragment 时，宿主销毁后不再回调 onPostExecute。
 */
public class DDAsyncTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Lifecycle lifecycle;
    private Object[] params = new Object[0];

    private DDAsyncTask(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static DDAsyncTask with(Object host) {
        return new DDAsyncTask(TaskManagerHelper.getLifecycleCallback(host));
    }

    public DDAsyncTask params(Object... params) {
        this.params = params == null ? new Object[0] : params;
        return this;
    }

    public <Result> void submit(final TaskAdapter<Result> task) {
        // The array is captured here, so a later params() call on the same builder does not change
        // a task already submitted.
        final Object[] taskParams = params;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A host destroyed before the task starts skips onPreExecute, yet doInBackground
                // still runs on the pool.
                if (isAlive()) {
                    task.onPreExecute();
                }
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown here ends on the worker thread, and onPostExecute is
                        // then never posted.
                        final Result result = task.doInBackground(taskParams);
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAlive()) {
                                    task.onPostExecute(result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean isAlive() {
        return lifecycle == null || !lifecycle.isDestroyed();
    }

    private static void runOnMain(Runnable runnable) {
        // Already on the main thread, so the task runs at once and onPreExecute happens before
        // submit returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
