package com.alsavo.view.page.viewpager;

import com.alsavo.config.DDConfigPage;

/**
 * 横向翻页页配置
 */
public class DDConfigPageViewPager extends DDConfigPage {
}
