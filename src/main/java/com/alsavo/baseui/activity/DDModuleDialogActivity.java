package com.alsavo.baseui.activity;

/**
 * 以浮层(对话框样式，透明背景)显示页面的单页窗口，extra __theme__ 为 __dialog__。
 * 窗口样式由清单中的透明主题给出。
 */
public class DDModuleDialogActivity extends DDModuleActivity {
}
