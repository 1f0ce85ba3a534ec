package com.alsavo.baseui.dialog;

/**
 * 菜单对话框中的一项：图标（可无）、文字与文字颜色。
 */
public class DDAlertMenuItem {
    /** 默认文字颜色 */
    public static final String DEFAULT_COLOR = "#000000";

    public int iconRes;
    public String title;
    public String color;

    public DDAlertMenuItem(String title) {
        this(0, title, DEFAULT_COLOR);
    }

    public DDAlertMenuItem(String title, String color) {
        this(0, title, color);
    }

    public DDAlertMenuItem(int iconRes, String title, String color) {
        this.iconRes = iconRes;
        this.title = title;
        this.color = color;
    }
}
