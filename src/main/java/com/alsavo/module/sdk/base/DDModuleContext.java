/*
 * Base class that each pluggable module extends. DDModuleController creates a subclass by
 * reflection, calls init on it, then forwards login, logout, push messages and page lifecycle
 * events to it. Only init is abstract; every other callback has an empty body, so a subclass
 * overrides just the events it cares about. Two helpers tell a module which process it is running
 * in, so it can skip work outside the main process.
 */
package com.alsavo.module.sdk.base;

import android.app.ActivityManager;
import android.content.Context;

import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.module.sdk.module.DDPushMessage;
import com.alsavo.module.sdk.module.DDUser;
import com.alsavo.view.DDPage;

/**
 * @description: 模块上下文对象。公开整个模块生命周期内的回调对象。
 * <ol>
 * <li>每一个模块的回调`生命周期`我们已经划分好。全部把回调提供个你们。
 * <li>回调函数回到的时机我们已经写在了注释里面。详细查看注释。
 * <li>真正使用的时候，万万不可修改源码添加私人代码。
 * <li>+(public boolean isCurPackageProcess(Context context))
 * 这个方法是检测当前进程是否是为主Package进程。在需要的时候可以使用。
 * </ol>
 */
public abstract class DDModuleContext {

    /**
     * @description: 模块开始初始化的时候调用的方法。做模块初始化工作。
     */
    public abstract void init(DDContext context);

    /**
     * @description: 当前模块的用户正常登录.具体调用方法: DDModuleController.userLogin(user);
     */
    public void userLogin(DDContext context, DDUser user) {
    }

    /**
     * @description: 当前模块的用户注销或者账号改变时触发。具体调用方法: DDModuleController.userLogout(user);
     */
    public void userLogout(DDContext context, DDUser user) {
    }

    /**
     * @description: 推送消息监听. 接收到推送消息且消息的模块名与当前模块对应时调用。
     */
    public void onReceivePushMessage(DDContext context, DDPushMessage msg) {
    }

    /**
     * @description: App启动完成后回调
     */
    public void onAppCreate(DDContext context) {
    }

    /**
     * @description: App结束时回调，可以在这里做一些清理工作
     */
    public void onAppTerminate(DDContext context) {
    }

    /**
     * @description: 页面onCreate时回调
     */
    public void onPageCreate(DDContext context, DDPage page) {
    }

    /**
     * @description: 页面onstart时回调
     */
    public void onPageStart(DDContext context, DDPage page) {
    }

    /**
     * @description: 页面onReStart时回调
     */
    public void onPageRestart(DDContext context, DDPage page) {
    }

    /**
     * @description: 页面onResume时回调
     */
    public void onPageResume(DDContext context, DDPage page) {
    }

    /**
     * @description: 页面onPause时回调
     */
    public void onPagePause(DDContext context, DDPage page) {
    }

    /**
     * @description: 页面onStop时回调
     */
    public void onPageStop(DDContext context, DDPage page) {
    }

    /**
     * @description: 页面onDestroy时回调
     */
    public void onPageDestroy(DDContext context, DDPage page) {
    }

    /**
     * Finds this process's name by matching its pid against the running app processes reported by
     * ActivityManager. Returns null when no entry carries that pid.
     */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * True only when the current process name equals the application's package name, which is the
     * default name of an app's main process. A secondary process such as "com.example.app:remote"
     * gives false for package "com.example.app". A null name from getCurProcessName also gives
     * false, because equals(null) is false.
     */
    public boolean isCurPackageProcess(Context context) {
        if (context.getApplicationInfo().packageName.equals(getCurProcessName(context))) {
            return true;
        }
        return false;
    }

}
