/*
 * Base for helpers that set up one part of a page. Subclasses implement the five steps and callers
 * start them through init, so a later step can rely on the views created in initView.
 */
package com.alsavo.app.ebusiness.helper;

/**
 * 页面中一块界面的辅助类：init 依次调用 initFirst、initView、initData、initListener、initOther
 */
public abstract class DDBaseHelper {

    public void init() {
        initFirst();
        initView();
        initData();
        initListener();
        initOther();
    }

    protected abstract void initFirst();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initOther();
}
