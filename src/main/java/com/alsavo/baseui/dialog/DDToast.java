package com.alsavo.baseui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsavo.base.context.DDApplication;

/**
 * 全局提示。同一时间只显示一条，新的提示替换旧的；可在任意线程调用。
 */
public class DDToast {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void showToast(String msg) {
        showToast(DDApplication.getApp(), msg);
    }

    public static void showToast(int resId) {
        showToast(DDApplication.getApp(), resId);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /**
     * 空消息不提示
     */
    public static void showToast(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, msg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, msg);
                }
            });
        }
    }

    private static void show(Context context, String msg) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        current.show();
    }

    /**
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG，或毫秒数（超过 2 秒为长提示）
     */
    public static Toast makeText(Context context, CharSequence msg, int duration) {
        int length = duration;
        if (duration > Toast.LENGTH_LONG) {
            length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        return Toast.makeText(context, msg, length);
    }
}
