/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment, written from its callers
 * (the app's DDConversationFragment extends it). It shows one conversation, named by its uri
 * rong://<package>/<conversation|service_conversation>/<type>?targetId=, with its stored messages
 * (MessageListAdapter) and a RongExtension below: the input sends text, the "+" board runs the
 * extension modules' plugins, the emoticon board their tabs. Opening it marks the conversation read.
 * It follows the kit's EventBus to stay current. Like the kit's, it registers mKitReceiver (times
 * shown are redrawn when the clock or zone changes) and leaves its unregistering to the subclass.
 * Layout rc_fr_conversation: rc_list and rc_extension.
 */
package io.rong.imkit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class ConversationFragment extends UriFragment {
    private static final int HISTORY_COUNT = 200;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private MessageListAdapter mListAdapter;
    private ListView mList;
    private RongExtension mRongExtension;
    private BroadcastReceiver mKitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getActivity().registerReceiver(mKitReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri uri = getUri();
        if (uri != null && uri.isHierarchical()) {
            List<String> segments = uri.getPathSegments();
            mConversationType = segments.size() > 1 ? Conversation.ConversationType.fromName(segments.get(1)) : null;
            mTargetId = uri.getQueryParameter("targetId");
        }
        mListAdapter = onResolveAdapter(getActivity());
        mList = (ListView) view.findViewById(R.id.rc_list);
        mList.setAdapter(mListAdapter);
        mRongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mRongExtension.setConversation(this, mConversationType, mTargetId);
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

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    private boolean isThis(Conversation.ConversationType type, String targetId) {
        return type == mConversationType && TextUtils.equals(targetId, mTargetId);
    }

    /** Reloads the messages from the device store and marks the conversation read. */
    protected void refresh() {
        if (mListAdapter == null || mConversationType == null || TextUtils.isEmpty(mTargetId)) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        mListAdapter.clear();
        for (Message message : client.getLatestMessages(mConversationType, mTargetId, HISTORY_COUNT)) {
            mListAdapter.add(UIMessage.obtain(message));
        }
        mListAdapter.notifyDataSetChanged();
        if (mListAdapter.getCount() > 0) {
            mList.setSelection(mListAdapter.getCount() - 1);
        }
        client.clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    /** Shows a send failure; subclasses may show it otherwise. */
    public void onWarningDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /** Called when the extension's send button is tapped with text in the input. */
    public void onSendToggleClick(View v, String text) {
        if (mConversationType == null || TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(text)) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)),
                null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        onWarningDialog(errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST
                                ? "您的消息已经发出，但被对方拒收。" : "发送失败：" + errorCode.getMessage());
                    }
                });
    }

    /** Called when the extension's emoticon button is tapped; extensionBoard is the RongExtension. */
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
    }

    /** Called when the extension's "+" button is tapped; extensionBoard is the RongExtension. */
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) {
            mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(Event.MessageStoredEvent event) {
        Message message = event.getMessage();
        if (isThis(message.getConversationType(), message.getTargetId())) {
            refresh();
        }
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.MessagesClearEvent event) {
        if (isThis(event.getType(), event.getTargetId())) {
            refresh();
        }
    }

    public void onEventMainThread(UserInfo info) {
        rebind();
    }

    public void onEventMainThread(Group group) {
        rebind();
    }

    public void onEventMainThread(GroupUserInfo info) {
        rebind();
    }

    private void rebind() {
        if (mListAdapter == null) {
            return;
        }
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            mListAdapter.getItem(i).setUserInfo(null);
        }
        mListAdapter.notifyDataSetChanged();
    }
}
