/*
 * Groups the event classes posted on the Rong EventBus; each carries only what its receiver needs,
 * a message id or nothing.
 */
package com.alsavo.imbase.event;

/**
 * IM 内部通过融云 EventBus 传递的事件。
 */
public class IMEvent {

    /** 推送消息已被删除，打开的会话要把它从列表里移除 **/
    public static class DeletePushMsg {
        public final int msgId;

        public DeletePushMsg(int msgId) {
            this.msgId = msgId;
        }
    }

    /** 群昵称显示设置改变后，刷新会话 **/
    public static class RefreshConversationAfterSetShowGroupName {
    }

    /** 退出群聊后，关闭会话界面 **/
    public static class FinishConversationActivity {
    }
}
