/*
 * Accepts a pending friend request by posting the confirmation through IMApiService. On success it
 * updates local contact data and sends the new friend a greeting, then deletes the local copy of
 * it. It also inserts a local notice into the private chat and reports to the caller through
 * OnFriendsAcceptCallback. The progress dialog opened before the request is dismissed in both the
 * success and the error consumer.
 */
package com.alsavo.imbase.util;

import android.app.Dialog;
import android.content.Context;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.network.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class DDIMFriendsUtils {
    public static void friendsAccept(final Context context, final DDMemberBean memberBean, final OnFriendsAcceptCallback onFriendsAcceptCallback) {
        // A null memberBean only logs and toasts 联系人无id; the server is not contacted and no
        // callback method runs.
        if (memberBean != null) {
            final IMApiService.BodyConfirmAdd bodyConfirmAdd = new IMApiService.BodyConfirmAdd();
            // The member id serves as the request body id, as the key for the stored request, as
            // the greeting's target and as the notice's conversation.
            bodyConfirmAdd.id = memberBean.getId();
            final Dialog dialog = DDAlert.showAlertProgress(context, "正在通过验证...", false);
            IMApiHolder.get().confirmAddFriendRequest(bodyConfirmAdd)
                    .compose(DDRxUtils.<String>responseFilter())
                    .compose(RxUtil.<String>scheduler())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String result) throws Exception {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Order after success: close the progress dialog, refresh contacts,
                            // mark the stored request accepted, send the greeting, insert the local
                            // notice, show a toast, then call onAccept.
                            IMDB.updateContactsAtOnce();
                            // The stored request, if any, shows as added in 新的朋友.
                            ApplyAddFriendPush push = IMDaoSessionManager.get().getApplyAddFriendPushDao().load(memberBean.getId());
                            if (push != null) {
                                push.accepted = true;
                                IMDB.markApplyAddFriendPushConsumed(push);
                            }
                            // The send reports back only through its own callbacks, so
                            // onDeleteMsgInSenderSide comes from those callbacks, not from this
                            // method's call to onAccept.
                            sendHelloMsg(memberBean, onFriendsAcceptCallback);
                            insertNotificationMsg(memberBean);
                            DDToast.showToast("通过验证好友成功");
                            if (onFriendsAcceptCallback != null) {
                                onFriendsAcceptCallback.onAccept();
                            }
                        }

                        private void sendHelloMsg(DDMemberBean sender, final OnFriendsAcceptCallback onFriendsAcceptCallback) {
                            String msg = "我通过了你的申请，现在我们可以聊天了";
                            // The same text serves as message body, push content and push data. A
                            // send failure is ignored, so no delete and no onDeleteMsgInSenderSide
                            // follow.
                            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, sender.getId(), TextMessage.obtain(msg), msg, msg, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                }
                                @Override
                                public void onSuccess(Message message) {
                                    int messageId = message.getMessageId();
                                    // After a successful send, the message is deleted locally by
                                    // its id. The greeting still goes to the other user, but the
                                    // accepting side's chat does not keep it.
                                    deleteMsgInSenderSide(messageId, onFriendsAcceptCallback);
                                }

                                private void deleteMsgInSenderSide(int messageId, final OnFriendsAcceptCallback onFriendsAcceptCallback) {
                                    RongIMClient.getInstance().deleteMessages(new int[]{messageId}, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            DDLog.d("delete msg success");
                                            if (onFriendsAcceptCallback != null){
                                                onFriendsAcceptCallback.onDeleteMsgInSenderSide();
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            // A failed delete is only logged; the callback is not
                                            // told.
                                            DDLog.d("delete msg fail");
                                        }
                                    });

                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                }
                            });
                        }

                        private void insertNotificationMsg(DDMemberBean sender) {
                            // For the nick name Ann this reads 你已添加Ann，现在可以聊天了. A null nick name
                            // becomes the text "null" through string concatenation.
                            String msgContent = "你已添加" + sender.getNick_name() + "，现在可以聊天了";
                            InformationNotificationMessage msg = InformationNotificationMessage.obtain(msgContent);
                            // The notice goes into the accepted member's private chat with the
                            // current user as sender. With a null callback, its outcome is not
                            // checked.
                            RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, sender.getId(), DDIMContext.userId(), msg, null);
                        }
                    }, new ErrorRspConsumer() {
                        @Override
                        protected void handleErrorRequest(int errorCode, String errorMsg) {
                            // On failure the base handling runs first, then the dialog closes and
                            // onError fires before the toast; onAccept is not called.
                            super.handleErrorRequest(errorCode, errorMsg);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (onFriendsAcceptCallback != null) {
                                onFriendsAcceptCallback.onError();
                            }
                            DDToast.showToast("通过验证好友失败");
                            DDLog.e(errorMsg);
                        }
                    });
        } else {
            DDLog.e("联系人无id");
            DDToast.showToast("联系人无id");
        }
    }

    public interface OnFriendsAcceptCallback {
        void onError();
        void onAccept();
        void onDeleteMsgInSenderSide();
    }
}
