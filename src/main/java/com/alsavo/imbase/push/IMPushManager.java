/*
 * Routes incoming DDNotificationMessage pushes through a fixed, ordered list of handlers and
 * supplies display text for them. handlePushMsg asks each handler in turn until one claims the
 * message, then lets that handler decide whether the stored message is deleted. Messages that no
 * handler claims are always deleted. getHintMsg walks the same list and returns the first non-null
 * hint. Deletion removes the message from the RongIM store and also posts an event so other parts
 * of the app can react.
 */
package com.alsavo.imbase.push;

import com.alsavo.base.log.DDLog;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imbase.push.handlers.ApplyAddFriendPushHandler;
import com.alsavo.imbase.push.handlers.GroupInfoUpdatePush;
import com.alsavo.imbase.push.handlers.GroupMembersJoinPush;
import com.alsavo.imbase.push.handlers.GroupMyNickNameUpdatePush;
import com.alsavo.imbase.push.handlers.PushHandler;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class IMPushManager {

    /**
     * Order matters: the first handler whose handle returns true wins, so a handler that accepts
     * broadly must come after narrower ones.
     */
    private static final List<PushHandler> PUSH_HANDLERS = new ArrayList<>();

    static {
        PUSH_HANDLERS.add(new GroupInfoUpdatePush());
        PUSH_HANDLERS.add(new GroupMyNickNameUpdatePush());
        PUSH_HANDLERS.add(new GroupMembersJoinPush());
        PUSH_HANDLERS.add(new ApplyAddFriendPushHandler());
    }

    private static final String TAG = "IMPushManager";

    public static void handlePushMsg(final Message message) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof DDNotificationMessage) {
            DDNotificationMessage pushTxtMsg = DDNotificationMessage.class.cast(messageContent);
            DDLog.d(TAG, "msg id = ", message.getMessageId(), "\n", pushTxtMsg.action, "\n", pushTxtMsg.data);
            boolean handled = false;
            for (int i = 0; i < PUSH_HANDLERS.size(); i++) {
                PushHandler pushHandler = PUSH_HANDLERS.get(i);
                // Example: a GROUP_MEMBERS_JOIN message is rejected by the first two handlers and
                // claimed by GroupMembersJoinPush, which deletes it only when its data is empty.
                handled = pushHandler.handle(pushTxtMsg);
                if (handled) {
                    if (pushHandler.needDeleteMsg(pushTxtMsg)) {
                        deletePushMsg(message.getMessageId());
                    }
                    break;
                }
            }

            // Any action that no handler claims is deleted from the store.
            if (!handled) {
                deletePushMsg(message.getMessageId());
            }

        }
    }

    private static void deletePushMsg(int messageId) {
        DDLog.d(TAG, "delete msg id = ", messageId);
        RongIM.getInstance().deleteMessages(new int[]{messageId}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                DDLog.d(TAG, "success >>> ", aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                DDLog.d(TAG, "fail >>> ", errorCode.getMessage());
            }
        });

        // The event is posted right after the delete request is issued, before the callback
        // reports success or failure.
        EventBus.getDefault().post(new IMEvent.DeletePushMsg(messageId));
    }

    public static String getHintMsg(DDNotificationMessage content) {
        for (int i = 0; i < PUSH_HANDLERS.size(); i++) {
            PushHandler pushHandler = PUSH_HANDLERS.get(i);
            String hintMsg = pushHandler.getHintMsg(content);
            if (hintMsg != null) {
                return hintMsg;
            }
        }

        // When no handler offers a hint, the raw action name is shown.
        return content.action;
    }
}
