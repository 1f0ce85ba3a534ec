package com.alsavo.view.page.swipe;

import com.alsavo.config.DDConfigPage;

/**
 * 卡片滑动页配置
 */
public class DDConfigPageSwipe extends DDConfigPage {
}
