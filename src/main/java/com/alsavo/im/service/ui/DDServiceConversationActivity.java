/*
 * Conversation screen hosting the same standalone service container; the container picks the child
 * screen from the user's login state and role.
 */
package com.alsavo.im.service.ui;

import com.alsavo.imwidget.activity.DDConversationActivity;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDServiceConversationActivity extends DDConversationActivity {

    private static final String TAG = "DDConversationActivity";


    @Override
    protected IMActionBarFragment getIMActionBarFragment() {
        return DDServiceConversationFragmentContainer.newInstance(false);
    }
}
