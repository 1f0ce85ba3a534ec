/*
 * A single callback that a community page implements for going back.
 */
package com.zenbefen.android.community.base;

/**
 * 社区页面的返回：由页面自己关闭
 */
public interface ModuleBackEvent {

    void goBack();
}
