/*
 * Shows the given title unchanged for a service conversation, adds no right icon, and opens no
 * detail screen.
 */
package com.alsavo.imwidget.handler;

import android.app.Activity;

public class DDServiceActionbarHandler implements ConversationActionbarHandler {
    @Override
    public void setActionBar(ActionBarProxy proxy, String title, String targetId) {
        proxy.setTitle(title);
    }

    @Override
    public void enterDetailActivity(Activity activity) {
    }
}
