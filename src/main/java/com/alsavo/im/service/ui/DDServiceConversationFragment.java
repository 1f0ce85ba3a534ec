/*
 * Chat fragment the service container attaches for ordinary members; it adds only a factory to the
 * base conversation fragment.
 */
package com.alsavo.im.service.ui;

import android.widget.FrameLayout;

import com.alsavo.imwidget.fragment.DDConversationFragment;

public class DDServiceConversationFragment extends DDConversationFragment {

    FrameLayout root;

    public static DDServiceConversationFragment newInstance() {
        return new DDServiceConversationFragment();
    }
}
