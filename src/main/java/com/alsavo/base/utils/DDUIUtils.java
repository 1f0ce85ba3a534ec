/*
 * Shows or hides the soft keyboard for a view, or for an activity's focused view; every entry
 * point returns early on null.
 */
package com.alsavo.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面工具：软键盘
 */
public class DDUIUtils {

    /**
     * 给控件焦点并弹出软键盘
     */
    public static void showSoftkeyboard(View view) {
        if (view == null) {
            return;
        }
        // requestFocus does nothing on a view that is not focusable, so focusability is forced
        // before asking for focus and the keyboard.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works by window token, so any view in the same window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收起当前获得焦点控件的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token needed to hide
            // the keyboard.
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyboard(view);
    }
}
