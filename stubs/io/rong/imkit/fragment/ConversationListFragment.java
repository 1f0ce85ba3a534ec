/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment, written from its
 * callers (the app's DDCVSListFragment extends it). It lists the current user's conversations of the
 * types its uri names, rong://<package>/conversationlist?<type>=<gathered>&... (a type given "true"
 * shows as one gathered row), top ones first, then newest. A tap asks the app's
 * ConversationListBehaviorListener, then opens the conversation (RongIM.startConversation); a long
 * press offers top/untop and removal. It follows the kit's EventBus to stay current.
 * Layout rc_fr_conversationlist: rc_list and the empty view rc_conversation_list_empty_layout
 * (an ImageView, then a TextView).
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends UriFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ConversationListAdapter mAdapter;
    private ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = onResolveAdapter(getActivity());
        mList = (ListView) view.findViewById(R.id.rc_list);
        mList.setEmptyView(view.findViewById(R.id.rc_conversation_list_empty_layout));
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /** The types the uri names, each with whether it is gathered into one row. */
    protected Map<Conversation.ConversationType, Boolean> config() {
        Map<Conversation.ConversationType, Boolean> config = new LinkedHashMap<>();
        Uri uri = getUri();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                Conversation.ConversationType type = Conversation.ConversationType.fromName(name);
                if (type != null) {
                    config.put(type, "true".equalsIgnoreCase(uri.getQueryParameter(name)));
                }
            }
        }
        return config;
    }

    public boolean getGatherState(Conversation.ConversationType type) {
        return Boolean.TRUE.equals(config().get(type));
    }

    /** Reloads the rows from the device store. */
    protected void refresh() {
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        Map<Conversation.ConversationType, Boolean> config = config();
        List<UIConversation> rows = new ArrayList<>();
        if (!config.isEmpty()) {
            RongIMClient client;
            try {
                client = RongIMClient.getInstance();
            } catch (IllegalStateException e) {
                client = null;
            }
            List<Conversation> conversations = client == null ? new ArrayList<Conversation>()
                    : client.getConversationList(config.keySet().toArray(new Conversation.ConversationType[0]));
            Map<Conversation.ConversationType, UIConversation> gathered = new LinkedHashMap<>();
            for (Conversation conversation : conversations) {
                Conversation.ConversationType type = conversation.getConversationType();
                if (Boolean.TRUE.equals(config.get(type))) {
                    UIConversation row = gathered.get(type);
                    if (row == null) {
                        row = UIConversation.obtain(getActivity(), conversation, true);
                        gathered.put(type, row);
                        rows.add(row);
                    } else {
                        row.gather(conversation);
                    }
                } else {
                    rows.add(UIConversation.obtain(getActivity(), conversation, false));
                }
            }
        }
        mAdapter.clear();
        mAdapter.addCollection(rows);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (getGatherState(item.getConversationType())) {
            RongIM.getInstance().startSubConversationList(getActivity(), item.getConversationType());
            return;
        }
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), view, item)) {
            item.setUnReadMessageCount(0);
            RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                    item.getConversationTargetId(), item.getUIConversationTitle());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final UIConversation item = mAdapter.getItem(position);
        if (item == null) {
            return false;
        }
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationLongClick(getActivity(), view, item)) {
            return true;
        }
        if (item.getConversationGatherState()) {
            return false;
        }
        String[] choices = {item.isTop() ? "取消置顶" : "置顶聊天", "删除聊天"};
        new AlertDialog.Builder(getActivity())
                .setTitle(item.getUIConversationTitle())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            RongIM.getInstance().setConversationToTop(item.getConversationType(),
                                    item.getConversationTargetId(), !item.isTop(), null);
                        } else {
                            RongIM.getInstance().removeConversation(item.getConversationType(),
                                    item.getConversationTargetId(), null);
                        }
                    }
                }).show();
        return true;
    }

    /** Clears the summary and unread count of the row whose messages were cleared. */
    public void onEventMainThread(Event.MessagesClearEvent event) {
        if (mAdapter == null) {
            return;
        }
        int position = getGatherState(event.getType()) ? mAdapter.findGatheredItem(event.getType())
                : mAdapter.findPosition(event.getType(), event.getTargetId());
        if (position >= 0) {
            UIConversation item = mAdapter.getItem(position);
            item.setConversationContent(new android.text.SpannableString(""));
            item.setUnReadMessageCount(0);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.MessageStoredEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.ConversationChangedEvent event) {
        refresh();
    }

    public void onEventMainThread(UserInfo info) {
        updateInfo();
    }

    public void onEventMainThread(Group group) {
        updateInfo();
    }

    public void onEventMainThread(GroupUserInfo info) {
        updateInfo();
    }

    private void updateInfo() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mAdapter.getItem(i).updateInfo();
        }
        mAdapter.notifyDataSetChanged();
    }
}
