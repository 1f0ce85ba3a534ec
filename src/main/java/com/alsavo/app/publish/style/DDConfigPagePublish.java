package com.alsavo.app.publish.style;

import com.alsavo.config.DDConfigPage;

/**
 * 我的投稿页配置
 */
public class DDConfigPagePublish extends DDConfigPage {
}
