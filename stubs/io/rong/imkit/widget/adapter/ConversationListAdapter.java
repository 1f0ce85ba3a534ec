/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter, written from its
 * callers (the app's DDCVSListAdapter extends it): rows of the conversation list with portrait, title,
 * time, summary and unread count (layout rc_item_conversation: rc_left, rc_conversation_title,
 * rc_conversation_time, rc_conversation_content, rc_unread_message). A tap on the portrait goes to the
 * app's ConversationListBehaviorListener.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter<UIConversation> {

    public ConversationListAdapter(Context context) {
        super(context);
    }

    /** The row of this conversation, or -1. */
    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < mList.size(); i++) {
            UIConversation item = mList.get(i);
            if (!item.getConversationGatherState() && item.getConversationType() == type
                    && item.getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    /** The gathered row of this type, or -1. */
    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = 0; i < mList.size(); i++) {
            UIConversation item = mList.get(i);
            if (item.getConversationGatherState() && item.getConversationType() == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        ImageView portrait = (ImageView) v.findViewById(R.id.rc_left);
        TextView title = (TextView) v.findViewById(R.id.rc_conversation_title);
        TextView time = (TextView) v.findViewById(R.id.rc_conversation_time);
        TextView content = (TextView) v.findViewById(R.id.rc_conversation_content);
        TextView unread = (TextView) v.findViewById(R.id.rc_unread_message);

        title.setText(data.getUIConversationTitle());
        long when = data.getUIConversationTime();
        time.setText(when <= 0 ? "" : DateUtils.isToday(when)
                ? DateFormat.format("HH:mm", when) : DateFormat.format("MM-dd", when));
        content.setText(data.getConversationContent());
        boolean muted = data.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        unread.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(muted ? "" : data.getUnReadMessageCount() > 99 ? "99+" : String.valueOf(data.getUnReadMessageCount()));
        v.setBackgroundColor(data.isTop() ? 0xFFF0F0F6 : 0xFFFFFFFF);
        if (data.getIconUrl() != null) {
            Glide.with(mContext).load(data.getIconUrl()).into(portrait);
        } else {
            portrait.setImageResource(R.drawable.rc_default_portrait);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                if (listener != null) {
                    listener.onConversationPortraitClick(view.getContext(), data.getConversationType(), data.getConversationTargetId());
                }
            }
        });
        portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
                return listener != null && listener.onConversationPortraitLongClick(view.getContext(),
                        data.getConversationType(), data.getConversationTargetId());
            }
        });
    }
}
