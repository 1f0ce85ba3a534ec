/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.MessageListAdapter, written from its
 * callers (the app's DDMessageListAdapter extends it): the rows of a conversation. A content shows
 * through the template registered for its type (RongIM.registerMessageTemplate, laid out as its
 * @ProviderTag says), else through the kit's plain text or picture view. Layout rc_item_message:
 * rc_time, rc_left / rc_right (portraits), rc_title (sender name, shown for others in groups),
 * rc_content (holds the content view), rc_warning (send failed). Taps go to the app's
 * ConversationBehaviorListener first, then to the template.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

public class MessageListAdapter extends BaseAdapter<UIMessage> {
    private static final long TIME_GAP = 3 * 60 * 1000;

    public MessageListAdapter(Context context) {
        super(context);
    }

    /** The row of this message, or -1. */
    public int findPosition(long messageId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final MessageContent content = data.getContent();
        final IContainerItemProvider.MessageProvider provider = content == null ? null
                : RongContext.getInstance().getMessageTemplate(content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean notice = content instanceof InformationNotificationMessage;
        boolean showPortrait = tag != null ? tag.showPortrait() : !notice;
        boolean center = tag != null ? tag.centerInHorizontal() : notice;
        boolean mine = data.getMessageDirection() == Message.MessageDirection.SEND;

        if (data.getUserInfo() == null) {
            data.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId()));
        }

        TextView time = (TextView) v.findViewById(R.id.rc_time);
        UIMessage previous = position > 0 ? getItem(position - 1) : null;
        boolean showTime = previous == null || data.getSentTime() - previous.getSentTime() > TIME_GAP;
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        time.setText(DateFormat.format("MM-dd HH:mm", data.getSentTime()));

        ImageView left = (ImageView) v.findViewById(R.id.rc_left);
        ImageView right = (ImageView) v.findViewById(R.id.rc_right);
        left.setVisibility(showPortrait && !center && !mine ? View.VISIBLE : View.GONE);
        right.setVisibility(showPortrait && !center && mine ? View.VISIBLE : View.GONE);
        final ImageView portrait = mine ? right : left;
        UserInfo user = data.getUserInfo();
        if (user != null && user.getPortraitUri() != null) {
            Glide.with(mContext).load(user.getPortraitUri()).into(portrait);
        } else {
            portrait.setImageResource(R.drawable.rc_default_portrait);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onUserPortraitClick(view.getContext(), data.getConversationType(), data.getUserInfo());
                }
            }
        });
        portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onUserPortraitLongClick(view.getContext(), data.getConversationType(), data.getUserInfo());
            }
        });

        TextView title = (TextView) v.findViewById(R.id.rc_title);
        boolean showName = !center && !mine && data.getConversationType() == Conversation.ConversationType.GROUP;
        title.setVisibility(showName ? View.VISIBLE : View.GONE);
        title.setText(senderName(data));

        LinearLayout item = (LinearLayout) v.findViewById(R.id.rc_layout_item);
        item.setGravity(center ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);

        TextView warning = (TextView) v.findViewById(R.id.rc_warning);
        warning.setVisibility(data.getSentStatus() == Message.SentStatus.FAILED && (tag == null || tag.showWarning())
                ? View.VISIBLE : View.GONE);

        FrameLayout holder = (FrameLayout) v.findViewById(R.id.rc_content);
        Object key = provider != null ? provider : content instanceof ImageMessage ? ImageMessage.class : TextView.class;
        View contentView = holder.getChildCount() > 0 && holder.getChildAt(0).getTag(R.id.rc_content) == key
                ? holder.getChildAt(0) : null;
        if (contentView == null) {
            holder.removeAllViews();
            contentView = provider != null ? provider.newView(mContext, holder) : newContentView(key);
            contentView.setTag(R.id.rc_content, key);
            holder.addView(contentView);
        }
        if (provider != null) {
            provider.bindView(contentView, position, data);
        } else {
            bindContentView(contentView, data);
        }
        final View clicked = contentView;
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageClick(view.getContext(), view, data.getMessage())) && provider != null) {
                    provider.onItemClick(clicked, position, content, data);
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null && listener.onMessageLongClick(view.getContext(), view, data.getMessage())) {
                    return true;
                }
                if (provider != null) {
                    provider.onItemLongClick(clicked, position, content, data);
                    return true;
                }
                return false;
            }
        });
    }

    /** In a group the member's nickname there, else the user's name, else the id. */
    protected String senderName(UIMessage data) {
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(data.getTargetId(), data.getSenderUserId());
            if (member != null && member.getNickname() != null) {
                return member.getNickname();
            }
        }
        UserInfo user = data.getUserInfo();
        return user != null && user.getName() != null ? user.getName() : data.getSenderUserId();
    }

    private View newContentView(Object key) {
        if (key == ImageMessage.class) {
            ImageView image = new ImageView(mContext);
            image.setAdjustViewBounds(true);
            image.setMaxWidth(dp(160));
            image.setMaxHeight(dp(160));
            // Wrapping its picture: the holder wraps its content, so a picture view filling it has no size for Glide.
            image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return image;
        }
        TextView text = new TextView(mContext);
        text.setPadding(dp(10), dp(6), dp(10), dp(6));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }

    private void bindContentView(View view, UIMessage data) {
        MessageContent content = data.getContent();
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            Uri uri = image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri();
            Glide.with(mContext).load(uri).into((ImageView) view);
            return;
        }
        TextView text = (TextView) view;
        boolean notice = content instanceof InformationNotificationMessage;
        text.setTextColor(notice ? 0xFF999999 : 0xFF333333);
        text.setBackgroundColor(notice ? 0x00000000 : data.getMessageDirection() == Message.MessageDirection.SEND
                ? 0xFFA8E07A : 0xFFFFFFFF);
        Spannable body = new SpannableString(UIConversation.summaryOf(content, null, null, null));
        Linkify.addLinks(body, Linkify.WEB_URLS);
        for (final URLSpan span : body.getSpans(0, body.length(), URLSpan.class)) {
            int start = body.getSpanStart(span);
            int end = body.getSpanEnd(span);
            body.removeSpan(span);
            body.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                    if (listener == null || !listener.onMessageLinkClick(widget.getContext(), span.getURL())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widget.getContext().startActivity(intent);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(body);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
