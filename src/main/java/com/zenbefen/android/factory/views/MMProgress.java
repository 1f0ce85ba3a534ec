/*
 * Creates, shows and returns a ProgressDialog; closing it is up to the caller.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带文字的等待框
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // When false, the back key does not dismiss the dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
