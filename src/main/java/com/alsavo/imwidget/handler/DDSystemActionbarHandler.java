/*
 * Titles system-message conversations with a fixed label, ignoring the given title and id; there
 * is no detail screen to open.
 */
package com.alsavo.imwidget.handler;

import android.app.Activity;

public class DDSystemActionbarHandler implements ConversationActionbarHandler {
    @Override
    public void setActionBar(ActionBarProxy proxy, String title, String targetId) {
        proxy.setTitle("系统消息");
    }

    @Override
    public void enterDetailActivity(Activity activity) {
        //系统消息没有详情页面
    }
}
