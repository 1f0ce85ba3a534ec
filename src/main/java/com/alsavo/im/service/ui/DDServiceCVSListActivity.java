/*
 * Activity for the private chat list; its body is a service conversation container created as
 * standalone, so it shows a back arrow.
 */
package com.alsavo.im.service.ui;

import com.alsavo.imwidget.activity.DDIMActionBarActivity;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

/**
 * 私聊列表界面
 */
public class DDServiceCVSListActivity extends DDIMActionBarActivity {

    @Override
    protected IMActionBarFragment getIMActionBarFragment() {
        return DDServiceConversationFragmentContainer.newInstance(false);
    }

}
