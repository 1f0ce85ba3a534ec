package com.alsavo.baseui.parse.base;

/**
 * 持有页面组件解析器的 View (列表页, 搜索页...); 子组件沿父控件向上找到它, 取得整页的数据.
 */
public interface IPageCmpsParser {
    DDPageCmpsParser getPageCmpsParser();
}
