package com.alsavo.view.page.aboutus.style;

import com.alsavo.config.DDConfigPage;

/**
 * 关于我们页面配置
 */
public class DDConfigPageAboutUs extends DDConfigPage {
}
