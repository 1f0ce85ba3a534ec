package com.alsavo.baseui.actionbar;

import com.alsavo.baseui.activity.DDBaseActivity;

/**
 * 带导航栏的页面。与 {@link DDBaseActivity} 是同一个基类：setContentView 时在内容上方放导航栏
 * actionBar，再调用 initActionBar。
 */
public class DDActionBarActivity extends DDBaseActivity {
}
