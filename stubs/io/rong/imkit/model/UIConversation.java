/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation, written from its callers: one row
 * of the conversation list, made from a stored Conversation and the kit's info caches. A gathered row
 * stands for every conversation of its type.
 */
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class UIConversation {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private Uri iconUrl;
    private int unreadCount;
    private long time;
    private Spannable content;
    private boolean isTop;
    private Conversation.ConversationNotificationStatus notificationStatus;
    private int latestMessageId;
    private String senderId;
    private MessageContent messageContent;
    private boolean gathered;

    private UIConversation() {
    }

    public static UIConversation obtain(Context context, Conversation conversation, boolean gathered) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.gathered = gathered;
        ui.unreadCount = conversation.getUnreadMessageCount();
        ui.isTop = conversation.isTop();
        ui.notificationStatus = conversation.getNotificationStatus();
        Message latest = conversation.getLatestMessage();
        ui.time = conversation.getSentTime();
        ui.latestMessageId = conversation.getLatestMessageId();
        ui.senderId = conversation.getSenderUserId();
        ui.messageContent = latest == null ? null : latest.getContent();
        ui.updateInfo();
        return ui;
    }

    /** Takes title and portrait from the caches again (after the app refreshed them). */
    public void updateInfo() {
        if (gathered) {
            title = typeLabel(conversationType);
            iconUrl = null;
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            title = group != null && group.getName() != null ? group.getName() : targetId;
            iconUrl = group != null ? group.getPortraitUri() : null;
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            title = user != null && user.getName() != null ? user.getName() : targetId;
            iconUrl = user != null ? user.getPortraitUri() : null;
        }
        content = summaryOf(messageContent, conversationType, targetId, senderId);
    }

    private static String typeLabel(Conversation.ConversationType type) {
        switch (type) {
            case PRIVATE:
                return "私聊";
            case GROUP:
                return "群组";
            case DISCUSSION:
                return "讨论组";
            case SYSTEM:
                return "系统消息";
            case CUSTOMER_SERVICE:
                return "客服";
            default:
                return type.getName();
        }
    }

    /**
     * The list summary of a content: its template's summary when one is registered, else the
     * kit's own; in a group, prefixed with the sender's name unless the template says otherwise.
     */
    @SuppressWarnings("unchecked")
    public static Spannable summaryOf(MessageContent content, Conversation.ConversationType type, String targetId, String senderId) {
        if (content == null) {
            return new SpannableString("");
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        CharSequence summary;
        boolean withName = true;
        if (provider != null) {
            summary = provider.getContentSummary(content);
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            withName = tag == null || tag.showSummaryWithName();
        } else if (content instanceof TextMessage) {
            summary = ((TextMessage) content).getContent();
        } else if (content instanceof InformationNotificationMessage) {
            summary = ((InformationNotificationMessage) content).getMessage();
            withName = false;
        } else if (content instanceof LocationMessage) {
            summary = "[位置]" + (((LocationMessage) content).getPoi() == null ? "" : ((LocationMessage) content).getPoi());
        } else if (content instanceof ImageMessage) {
            summary = "[图片]";
        } else {
            summary = "";
        }
        if (summary == null) {
            summary = "";
        }
        if (withName && type == Conversation.ConversationType.GROUP && senderId != null && summary.length() > 0) {
            GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(targetId, senderId);
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(senderId);
            String name = member != null && member.getNickname() != null ? member.getNickname()
                    : user != null && user.getName() != null ? user.getName() : senderId;
            summary = name + ": " + summary;
        }
        return new SpannableString(summary);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public void setUnReadMessageCount(int count) {
        unreadCount = count;
    }

    /** The time of the latest message; -1 once the messages were cleared. */
    public long getUIConversationTime() {
        return time;
    }

    public void setUIConversationTime(long time) {
        this.time = time;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public void setConversationContent(Spannable content) {
        this.content = content;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getConversationSenderId() {
        return senderId;
    }

    public boolean getConversationGatherState() {
        return gathered;
    }

    /** Adds another conversation of the same type to a gathered row. */
    public void gather(Conversation other) {
        unreadCount += other.getUnreadMessageCount();
        if (other.getSentTime() > time) {
            time = other.getSentTime();
            latestMessageId = other.getLatestMessageId();
            senderId = other.getSenderUserId();
            messageContent = other.getLatestMessage() == null ? null : other.getLatestMessage().getContent();
            content = summaryOf(messageContent, conversationType, other.getTargetId(), senderId);
        }
        isTop = isTop || other.isTop();
    }
}
