/*
 * Conversation list screen built on Rong IM's ConversationListFragment that swaps in its own
 * adapter, restyles the empty-list placeholder and routes item clicks to the app's private and
 * group chat screens. onResolveAdapter stores the adapter in mListAdapter, and both onItemClick
 * and the messages-cleared handler read rows from it, so they depend on the parent having asked
 * for the adapter first. A click on a gathered conversation type opens that type's sub-list;
 * otherwise a registered behaviour listener gets the first chance to handle the click.
 */
package com.alsavo.imwidget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imwidget.adapter.DDCVSListAdapter;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * Conversation 会话列表界面
 */
public class DDCVSListFragment extends ConversationListFragment {
    private static final String TAG = "DDCVSListFragment";

    public static DDCVSListFragment newInstance() {
        return new DDCVSListFragment();
    }

    /**
     * Assigned only in onResolveAdapter and stays null until the parent requests an adapter.
     */
    private DDCVSListAdapter mListAdapter;

    /**
     * 会话列表的 ListAdapter 构造函数。开发者可以自定义一个类继承 ConversationListAdapter。复写会话列表的显示样式。
     * @param context
     */
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        mListAdapter = new DDCVSListAdapter(context);
        return mListAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DDLog.d(TAG, "onCreate");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout emptyView = (LinearLayout) view.findViewById(R.id.rc_conversation_list_empty_layout);
        // Assumes the empty layout's first child is an ImageView and its second a TextView; any
        // other order in that layout throws ClassCastException here.
        ImageView iv = (ImageView) emptyView.getChildAt(0);
        iv.setImageResource(com.alsavo.imwidget.R.drawable.dd_tip_empty_chat_2x);
        TextView tv = (TextView) emptyView.getChildAt(1);
        tv.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        DDLog.d("onResume", "cvs list");
        DDLog.d(TAG, "onResume");
    }

    /**
     * 会话列表 item 点击事件监听的覆写
     *
     * @param adapterView 会话列表 ListView
     * @param view        点击的集合界面
     * @param position    点击项的位置
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UIConversation uiConversation = mListAdapter.getItem(position);
        Conversation.ConversationType conversationType = uiConversation.getConversationType();
        // A gathered type shows as a single aggregated row, so the click opens the sub-list for
        // the whole type instead of one conversation.
        if (getGatherState(conversationType)) {
            RongIM.getInstance().startSubConversationList(getActivity(), conversationType);
        } else {
            // Default routing runs only when no listener is registered, or when the listener's
            // onConversationClick returns false; a true return means the listener consumed the
            // click.
            if (RongContext.getInstance().getConversationListBehaviorListener() == null
                    || !RongContext.getInstance().getConversationListBehaviorListener().onConversationClick(getActivity(), view, uiConversation)) {
                // The row's unread count is zeroed before navigation, so the badge is already
                // cleared when the user returns.
                uiConversation.setUnReadMessageCount(0);
                // Types other than PRIVATE and GROUP fall through and nothing is opened.
                if (conversationType == Conversation.ConversationType.PRIVATE) {
                    DDIMContext.startPrivateCVS(getActivity(), uiConversation.getConversationTargetId(),
                            uiConversation.getUIConversationTitle());
                } else if (conversationType == Conversation.ConversationType.GROUP) {
                    DDIMContext.startGroupCVS(getActivity(), uiConversation.getConversationTargetId(),
                            uiConversation.getUIConversationTitle(), null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 单个会话清除消息的时间更新
     *
     * @param event
     */
    @Override
    public void onEventMainThread(Event.MessagesClearEvent event) {
        String targetId = event.getTargetId();
        Conversation.ConversationType type = event.getType();
        // Stays -1 unless a finder returns a row; only a non-negative index lets the row's time be
        // reset below.
        int position = -1;
        if (getGatherState(type)) {
            position = mListAdapter.findGatheredItem(type);
        } else {
            position = mListAdapter.findPosition(type, targetId);
        }
        if (position >= 0) {
            UIConversation _conversation = mListAdapter.getItem(position);
            _conversation.setUIConversationTime(-1);//清空时间
        }
        // Called after the local time reset, so the parent handles the event with the row's time
        // already cleared.
        super.onEventMainThread(event);
    }

}
