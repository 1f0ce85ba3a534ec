/*
 * Callback with no arguments that an implementer runs to reload its page.
 */
package com.alsavo.event;

/**
 * 页面重新加载
 */
public interface OnUpdatePageListener {

    void onUpdatePage();
}
