/*
 * visible starts true and Gson keeps that value when the key is absent, so hot searches show
 * unless they are turned off.
 */
package com.alsavo.search.config;

/**
 * 热门搜索栏样式：与搜索历史栏相同的标题与关键词样式，另有是否显示。
 */
public class DDSearchHotTagBarConfig extends DDSearchRecordBarConfig {

    private boolean visible = true; // 是否显示热门搜索

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
