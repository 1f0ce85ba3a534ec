package com.alsavo.ui.flipboard;

import com.alsavo.config.DDConfigPage;

/**
 * 翻页（Flipboard 式）页配置
 */
public class DDConfigPageFlipboard extends DDConfigPage {
}
