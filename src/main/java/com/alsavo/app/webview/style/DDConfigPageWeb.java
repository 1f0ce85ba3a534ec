/*
 * Holds one public url field with no default, so it is null when unset.
 */
package com.alsavo.app.webview.style;

import com.alsavo.config.DDConfigPage;

/**
 * 网页容器配置；url 为要打开的网址
 */
public class DDConfigPageWeb extends DDConfigPage {
    public String url;
}
