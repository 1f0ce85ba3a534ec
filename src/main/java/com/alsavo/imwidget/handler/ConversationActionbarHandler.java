/*
 * Lets the conversation screen delegate its title bar to a per-type implementation, which writes
 * through the ActionBarProxy and opens the matching detail screen.
 */
package com.alsavo.imwidget.handler;

import android.app.Activity;
import android.support.annotation.DrawableRes;

/**
 * 按会话类型设置会话界面的标题栏，并打开该会话的详情页。
 */
public interface ConversationActionbarHandler {

    void setActionBar(ActionBarProxy proxy, String title, String targetId);

    void enterDetailActivity(Activity activity);

    /** 标题栏的代理，由会话界面实现 **/
    interface ActionBarProxy {
        void setTitle(String title);

        void setRightIcon(@DrawableRes int resourceId);
    }
}
