package com.alsavo.baseui.base;

import com.alsavo.baseui.activity.DDBaseSimpleActivity;

/**
 * 首页类页面的基类：全屏、没有导航栏，按键由子类先处理 (onKeyDown)
 */
public class DDBaseMainActivity extends DDBaseSimpleActivity {
}
