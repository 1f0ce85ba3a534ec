/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.Event, written from its callers: the events the
 * kit posts on io.rong.eventbus.EventBus. MessagesClearEvent is the one the app handles; the others
 * tell the kit's own lists that the device store changed.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event {

    /** The messages of one conversation were cleared (the conversation itself stays). */
    public static class MessagesClearEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public MessagesClearEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /** A message was stored for the current user: sent, inserted or received. */
    public static class MessageStoredEvent {
        private final Message message;

        public MessageStoredEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** Messages were deleted by id. */
    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int[] messageIds) {
            this.messageIds = messageIds;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }

    /** A conversation's list entry changed: removed, put on top, or its notification state set. */
    public static class ConversationChangedEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public ConversationChangedEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
