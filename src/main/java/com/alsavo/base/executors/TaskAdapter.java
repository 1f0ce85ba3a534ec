/*
 * Callback set for DDAsyncTask: only doInBackground must be overridden, and the two main-thread
 * hooks default to doing nothing.
 */
package com.alsavo.base.executors;

/**
 * 后台任务：doInBackground 在工作线程执行，onPreExecute、onPostExecute 在主线程执行
 */
public abstract class TaskAdapter<Result> {

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Object[] params);

    public void onPostExecute(Result result) {
    }
}
