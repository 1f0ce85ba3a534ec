/*
 * Static helpers around Rong IMKit conversation calls: pinning a chat, switching do-not-disturb,
 * clearing history after a confirmation dialog, syncing Checkable switches with the stored pin and
 * notification state, and clearing and removing a group chat. Every helper is asynchronous and
 * answers through ResultCallback instances that run after the method has returned. The setters and
 * the clearing helper report errors as toasts, while the view-sync helpers and quitGroup ignore
 * them. A switch checked by updateViewByNotificationStatus means the same as silence=true in
 * setConversationNotify.
 */
package com.alsavo.imbase.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Checkable;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDDialogs;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.dialog.IDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationUtils {

	/**
	 * 设置聊天记录置顶状态
	 * 
	 * @param target: 对方id
	 * @param isTop: 是否置顶
	 */
	public static void setConversationTop(Conversation.ConversationType conversationType, String target, boolean isTop) {
		// An empty or null target only logs a warning; no call reaches RongIM and no toast
		// appears.
		if (TextUtils.isEmpty(target)) {
			DDLog.w("setConversationTop target id==null");
		} else {
			// Success needs no handling here; only a failure is reported, as a toast.
			RongIM.getInstance().setConversationToTop(conversationType, target, isTop, new RongIMClient.ResultCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean aBoolean) {
				}
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					DDToast.showToast("设置失败");
				}
			});
		}
	}

	/**
	 * 设置会话消息的通知状态
	 * 
	 * @param target: 对方id
	 * @param silence: 是否免打扰
	 */
	public static void setConversationNotify(Conversation.ConversationType conversationType, String target, boolean silence) {
		if (TextUtils.isEmpty(target)) {
			DDLog.w("setConversationNotify target id==null");
		} else {
			Conversation.ConversationNotificationStatus cns;
			if (silence) {
				cns = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
			} else {
				cns = Conversation.ConversationNotificationStatus.NOTIFY;
			}
			RongIM.getInstance().setConversationNotificationStatus(conversationType, target, cns, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
				@Override
				public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
					// Both branches are empty, so a successful change has no visible effect.
					if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
						// 设置成功
					} else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
						// 设置成功
					}
				}
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					DDToast.showToast("设置失败");
				}
			});
		}
	}

	public static void setConversationClearMsg(Context context,Conversation.ConversationType type, String targetId){
		// Passes a null listener, so only the toasts report the outcome.
		setConversationClearMsg(context, type, targetId, null);
	}

	/**
	 * 清空单人会话或者群会话聊天记录
	 * @param context
	 * @param type
	 * @param targetId
	 */
	public static void setConversationClearMsg(final Context context, final Conversation.ConversationType type, final String targetId, final ClearMsgListener listener) {
		// Nothing is cleared until the user taps the positive button; the negative button only
		// dismisses the dialog.
		DDDialogs.newMaterialDialog(context)
				.content("确定删除聊天记录吗？")
				.contentTxtSize(17)
				.contentColor(Color.parseColor("#333333"))
				.negativeText("取消")
				.negativeColor(Color.parseColor("#007aff"))
				.positiveText("清空")
				.positiveColor(Color.parseColor("#007aff"))
				.onNegative(new IDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull Dialog dialog, int DialogActionWhich) {
						dialog.dismiss();
					}
				})
				.onPositive(new IDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull Dialog dialog, int DialogActionWhich) {
						dialog.dismiss();
						// The progress dialog is shown before the async clearMessages call and is
						// dismissed in both callbacks.
						final Dialog mClearMsgDialog = DDAlert.showAlertProgress(context, "正在清除，请稍候...", false);
						RongIM.getInstance().clearMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean isSuccess) {
								mClearMsgDialog.dismiss();
								// The listener fires only when the SDK reports true, and before
								// the success toast. A false result gets the failure toast and no
								// listener call.
								if (isSuccess) {
									// 清空成功
									if (listener != null){
										listener.success();
									}
									DDToast.showToast(context,"清空聊天记录成功");
								} else {
									DDToast.showToast(context,"清空聊天记录失败");
								}
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								DDToast.showToast(context,"清空聊天记录失败");
								if (mClearMsgDialog != null){
									mClearMsgDialog.dismiss();
								}
							}
						});
					}
				})
				.show();
	}

	public interface ClearMsgListener{
		void success();
	}

	/**
	 * 设置开关的状态
	 * @param targetId
	 * @param checkableView
	 */
	public static void updateViewIfTop(Conversation.ConversationType conversationType, String targetId, final Checkable checkableView) {
		// A null conversation, or an error, leaves the switch as it was.
		RongIM.getInstance().getConversation(conversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
			@Override
			public void onSuccess(Conversation conversation) {
				if (conversation != null) {
					checkableView.setChecked(conversation.isTop());
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
    }
	/**
	 * 设置通知开关的状态
	 * @param targetId
	 * @param checkableView
	 */
	public static void updateViewByNotificationStatus(Conversation.ConversationType type, String targetId, final Checkable checkableView) {
		RongIM.getInstance().getConversationNotificationStatus(type, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
			@Override
			public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
				// Checked means DO_NOT_DISTURB; NOTIFY or any other status unchecks the switch,
				// matching silence in setConversationNotify.
				checkableView.setChecked(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB == conversationNotificationStatus);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * Chains three async steps: fetch the group conversation, clear its messages, then remove the
	 * conversation. The fetched conversation is never inspected. An error at either step stops the
	 * chain with no report.
	 */
	public static void quitGroup(final String targetId) {

		RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
			@Override
			public void onSuccess(Conversation conversation) {
				RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {

						// Runs whatever Boolean clearMessages returned, and passes no callback, so
						// the removal's outcome is not checked.
						RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {}
				});
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {}
		});

	}

}
