/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.SubConversationListFragment, written from its
 * caller (the app's sub-list container): every conversation of the one type its uri names,
 * rong://<package>/subconversationlist?type=<type>, each as its own row, as the conversation list
 * shows them.
 */
package io.rong.imkit.fragment;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Map;

public class SubConversationListFragment extends ConversationListFragment {

    @Override
    protected Map<Conversation.ConversationType, Boolean> config() {
        Map<Conversation.ConversationType, Boolean> config = new LinkedHashMap<>();
        Uri uri = getUri();
        Conversation.ConversationType type = uri == null || !uri.isHierarchical() ? null
                : Conversation.ConversationType.fromName(uri.getQueryParameter("type"));
        if (type != null) {
            config.put(type, false);
        }
        return config;
    }
}
