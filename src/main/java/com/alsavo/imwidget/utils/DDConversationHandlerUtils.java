/*
 * Maps a RongIM conversation type to the action bar handler for that kind of conversation,
 * creating a new handler on every call.
 */
package com.alsavo.imwidget.utils;

import com.alsavo.imwidget.handler.ConversationActionbarHandler;
import com.alsavo.imwidget.handler.DDChatRoomActionbarHandler;
import com.alsavo.imwidget.handler.DDGroupActionbarHandler;
import com.alsavo.imwidget.handler.DDPrivateActionbarHandler;
import com.alsavo.imwidget.handler.DDServiceActionbarHandler;
import com.alsavo.imwidget.handler.DDSystemActionbarHandler;

import io.rong.imlib.model.Conversation;

public class DDConversationHandlerUtils {

    /**
     * A null type throws NullPointerException at the switch, which is how Java handles a switch on
     * a null enum.
     */
    public static ConversationActionbarHandler getConversationHandlerByType(Conversation.ConversationType type) {
        ConversationActionbarHandler handler;
        switch (type) {
            case PRIVATE:
                handler = new DDPrivateActionbarHandler();
                break;
            case GROUP:
                handler = new DDGroupActionbarHandler();
                break;
            case CUSTOMER_SERVICE:
                handler = new DDServiceActionbarHandler();
                break;
            case CHATROOM:
                handler = new DDChatRoomActionbarHandler();
                break;
            case SYSTEM:
                handler = new DDSystemActionbarHandler();
                break;
            // Public-service types and any type not listed are rejected with a RuntimeException
            // rather than given a handler.
            case APP_PUBLIC_SERVICE:
            case PUBLIC_SERVICE:
            default:
                throw new RuntimeException("conversation type is invalid");
        }

        return handler;
    }
}
