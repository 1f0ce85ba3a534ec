/*
 * Status bar helpers: a grey-level estimate for a color, and a switch for dark status bar icons on
 * API 23 and above.
 */
package com.alsavo.baseui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class DDStatusBarUtils {
    /**
     * 颜色的灰度值(0~255)
     */
    public static int toGrey(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The weights add up to 128, so shifting right by 7 divides by 128; pure white gives 255 *
        // 128 >> 7 = 255.
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }

    /**
     * @param darkMode true 时状态栏文字为深色（用于浅色背景）
     */
    public static void setStatusBarLightMode(Activity activity, boolean darkMode) {
        // The light status bar flag exists only from API 23 (M), so older systems return without
        // any change.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Read, modify, write, so the other system UI flags already set are kept.
        int flags = decorView.getSystemUiVisibility();
        if (darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
