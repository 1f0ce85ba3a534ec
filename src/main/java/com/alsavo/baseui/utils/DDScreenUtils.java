/*
 * Caches the system display metrics in static fields, loaded once when the class initializes and
 * reloaded by init, and does every conversion from those fields. Sizes from 750-wide design drafts
 * become pixels either in proportion to screen width or at 2 draft px per dp. Also gives status
 * bar and action bar heights with dp fallbacks, and color parsing with a clamped alpha.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算。
 * 配置里的尺寸按 750 宽的设计稿给出：默认按屏幕宽度等比换算；
 * 配置声明使用系统尺寸（__use_system_size__）时，设计稿的 2px 即 1dp。
 */
public class DDScreenUtils {
    /** 设计稿宽度 */
    private static final float DESIGN_WIDTH = 750f;

    /** 屏幕宽度(px) */
    public static int WIDTH;
    /** 屏幕高度(px) */
    public static int HEIGHT;
    /** 屏幕密度 */
    public static float DENSITY;
    private static float SCALED_DENSITY;

    static {
        init();
    }

    /**
     * 读取屏幕宽高与密度
     */
    public static void init() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // WIDTH is the shorter side and HEIGHT the longer one, so the values do not depend on
        // orientation; a 1920x1080 landscape screen gives WIDTH 1080.
        WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        DENSITY = dm.density;
        SCALED_DENSITY = dm.scaledDensity;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * DENSITY + 0.5f);
    }

    /**
     * Same result as dpToPx.
     */
    public static int toDip(float dp) {
        return dpToPx(dp);
    }

    public static int pxTodp(float px) {
        return (int) (px / DENSITY + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * SCALED_DENSITY + 0.5f);
    }

    public static int getWidthInPx() {
        return WIDTH;
    }

    public static int getWidthInDp() {
        return pxTodp(WIDTH);
    }

    public static int getHeightInDp() {
        return pxTodp(HEIGHT);
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return res.getDimensionPixelSize(resId);
        }
        // Falls back to 25dp when the platform has no status_bar_height dimension.
        return dpToPx(25);
    }

    /**
     * 主题中 actionBarSize 的高度(px)，没有时为 48dp
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's complex dimension value into pixels using the current display
            // metrics.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(48);
    }

    /**
     * 设计稿尺寸换算为屏幕像素
     *
     * @param useSystemSize true 时按 dp（设计稿 2px = 1dp），否则按屏幕宽度等比
     */
    public static int getRealSize(float size, boolean useSystemSize) {
        if (useSystemSize) {
            // Example: size 30 at density 3 is 15dp, which is 45px.
            return dpToPx(size / 2f);
        }
        // Example: size 30 on a 1080px-wide screen is 30 * 1080 / 750 = 43.2, which rounds to 43.
        return Math.round(size * WIDTH / DESIGN_WIDTH);
    }

    public static int getRealSize(int size, boolean useSystemSize) {
        return getRealSize((float) size, useSystemSize);
    }

    /**
     * 字符串形式的设计稿尺寸，不是数字时为 0
     */
    public static int getRealSize(String size, boolean useSystemSize) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed; "12.5" parses, while "12px" throws inside the parse
            // and gives 0.
            return getRealSize(Float.parseFloat(size.trim()), useSystemSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot read.
        return Color.parseColor(color);
    }

    /**
     * 颜色加上透明度 alpha(0~1)
     */
    public static int parseColor(String color, float alpha) {
        return parseColor(Color.parseColor(color), alpha);
    }

    public static int parseColor(int color, float alpha) {
        // Clamps alpha to 0..1 before scaling, so 0.5 gives Math.round(127.5) = 128 and 2.0 gives
        // 255; the color's own alpha is replaced.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
