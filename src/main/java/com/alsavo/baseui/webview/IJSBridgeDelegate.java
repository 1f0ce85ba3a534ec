package com.alsavo.baseui.webview;

import com.alsavo.commons.bean.DDJSApi;

/**
 * 网页通过 JS 接口调用的页面能力
 */
public interface IJSBridgeDelegate {
    /** 显示或隐藏导航栏 */
    void enabledActionBar(boolean enable);

    /** params.enable：显示或隐藏导航栏 */
    void enableNavBar(DDJSApi jsApi);

    /** params.title：导航栏标题 */
    void setNavTitle(DDJSApi jsApi);

    /** 显示或隐藏导航栏菜单 */
    void enableNavMenu(DDJSApi jsApi);

    /** 关闭页面 */
    void exit(DDJSApi jsApi);
}
