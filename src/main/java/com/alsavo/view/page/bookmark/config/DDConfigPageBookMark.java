package com.alsavo.view.page.bookmark.config;

import com.alsavo.config.DDConfigPage;

/**
 * 书签页（纵向翻页）配置
 */
public class DDConfigPageBookMark extends DDConfigPage {
}
