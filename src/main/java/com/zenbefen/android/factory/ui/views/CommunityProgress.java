/*
 * Shows a progress dialog with a fixed publishing message through MMProgress; the caller must
 * dismiss the returned dialog.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.factory.views.MMProgress;

/**
 * 发帖时的等待框
 */
public class CommunityProgress {

    public static Dialog showProgress(Context context, boolean cancelable) {
        return MMProgress.showProgress(context, "正在发布...", cancelable);
    }
}
