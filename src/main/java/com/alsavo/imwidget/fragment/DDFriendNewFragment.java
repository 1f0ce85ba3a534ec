/*
 * Lists stored incoming friend requests and lets the user accept them or go to adding friends.
 * onResume reloads the requests from the local database into the adapter, which initUI creates and
 * wires up. The adapter's accept callback marks the row accepted, marks the request consumed in
 * the database and confirms it with the server. Only after the server call succeeds does the chain
 * refresh contacts, send a greeting and insert a local notice. A successful greeting send then
 * deletes the greeting on this side and tries to open the private chat.
 */
package com.alsavo.imwidget.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.ApplyAddFriendPush;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.adapter.DDFriendNewAdapter;
import com.alsavo.imwidget.view.IMSearchBar;
import com.alsavo.network.RxUtil;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import io.reactivex.functions.Consumer;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class DDFriendNewFragment extends IMActionBarFragment {
	private static final String TAG = "DDFriendNewFragment";

	private DDFriendNewAdapter mAdapter;
	private RecyclerView rv_friend_new;

	public static DDFriendNewFragment newInstance() {
		return new DDFriendNewFragment();
	}

	@NonNull
	@Override
	protected View getContentView(LayoutInflater inflater) {
		// Inflated with no parent; the search bar is then inserted at index 0 so it sits above the
		// list defined in the layout.
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_ddfriend_new,
				null, false);
		View searchbar = IMSearchBar.defaultStyle(getContext(),
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				));
		// The search bar works only as a button: tapping it opens the same add-friends URI as the
		// action bar's right text, with no inline search.
		searchbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DDUriController.openUri(getActivity(), "alsavo://user/add_friends");
			}
		});
		root.addView(searchbar, 0);
		rv_friend_new = (RecyclerView) root.findViewById(R.id.rv_friend_new);
		// onResume dereferences mAdapter, which only initUI creates, so the view must be built
		// before the first resume.
		initUI();
		return root;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		setTitle("\u65b0\u7684\u670b\u53cb");
		addRightText("\u6dfb\u52a0\u597d\u53cb");
	}

	@Override
	protected void onRightRegionClicked() {
		super.onRightRegionClicked();

		DDUriController.openUri(getActivity(), "alsavo://user/add_friends");
	}

	private void initUI() {
		mAdapter = new DDFriendNewAdapter(getActivity());

		rv_friend_new.setLayoutManager(new LinearLayoutManager(getActivity()));
		SimpleListDividerDecorator divider = new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.dd_im_divider), false);
		rv_friend_new.addItemDecoration(divider);
		rv_friend_new.setAdapter(mAdapter);

		// 设置点击事件
		mAdapter.setOnItemClickListener(new DDFriendNewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, final ApplyAddFriendPush item) {
				// Tapping a row opens the profile of the user who sent the request, addressed by
				// the request's id.
				DDUriController.openUri(getContext(), "alsavo://user/user_info/?user_id=" + item.id);
			}
		});

		// 设置接受添加好友请求的事件
		mAdapter.setOnAcceptListener(new DDFriendNewAdapter.OnAcceptListener() {
			// Created lazily once per listener and reused for every accept; only its id is
			// overwritten before each request.
			private IMApiService.BodyConfirmAdd mBodyConfirmAdd;

			@Override
			public void onAccept(final ApplyAddFriendPush applyAddFriendPush, int position) {
				// 接受请求，并刷新该项
				applyAddFriendPush.accepted = true;
				// The row is redrawn as accepted right away, before the database write and the
				// server call.
				mAdapter.notifyItemChanged(position);

				// 修改请求状态为接受状态
				IMDB.markApplyAddFriendPushConsumed(applyAddFriendPush);

				// 上报接受请求
				ensureRequestBody();
				mBodyConfirmAdd.id = applyAddFriendPush.id;
				// The success consumer runs only when the filtered response emits, so the contacts
				// refresh, greeting and local notice all depend on the server accepting the
				// confirmation.
				IMApiHolder.get()
						.confirmAddFriendRequest(mBodyConfirmAdd)
						.compose(DDRxUtils.<String>responseFilter())
						.compose(RxUtil.<String>scheduler())
						.subscribe(new Consumer<String>() {
							@Override
							public void accept(@io.reactivex.annotations.NonNull String s)
									throws Exception {
								IMDB.updateContactsAtOnce();
								//发送你好
								sendHelloMsg(applyAddFriendPush);
								// 插入本地通知消息
								insertNotificationMsg(applyAddFriendPush);
							}
						}, new ErrorRspConsumer(){
							@Override
							protected void handleErrorRequest(int errorCode, String errorMsg) {
								super.handleErrorRequest(errorCode, errorMsg);
							}
						});
			}

			private void ensureRequestBody() {
				if (mBodyConfirmAdd == null) {
					mBodyConfirmAdd = new IMApiService.BodyConfirmAdd();
				}
			}
		});
	}

	//接受申请后，自动发一条消息让同意方进入聊天
	private void sendHelloMsg(final ApplyAddFriendPush push) {
		// The same text is passed as the message body and as both of the following string
		// arguments.
		String str = "\u6211\u901a\u8fc7\u4e86\u4f60\u7684\u7533\u8bf7\uff0c\u73b0\u5728\u6211\u4eec\u53ef\u4ee5\u804a\u5929\u4e86";
		// Sent as a private message to the requester's id; only onSuccess acts, using the stored
		// message's id to delete the local copy.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, push.id,
						TextMessage.obtain(str), str, str,
				new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {

					}

					@Override
					public void onSuccess(Message message) {
						int messageId = message.getMessageId();
						deleteMsgInSenderSide(messageId, push);
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {

					}
				});
	}

	/**
	 * 删除发送方本地显示的消息
	 */
	private void deleteMsgInSenderSide(int messageId, final ApplyAddFriendPush push) {
		// Deletes by the local message id from the send callback, so only this device's copy of
		// the greeting is removed.
		RongIMClient.getInstance().deleteMessages(new int[]{messageId},
				new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						DDLog.d(TAG, "delete msg success");
						// The activity finishes only when startPrivateCVS returns true; otherwise
						// this screen stays open. Once the user has left it, no chat is opened.
						if (getActivity() != null && DDIMContext.startPrivateCVS(getContext(), push.id, push.nick_name)) {
							getActivity().finish();
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						DDLog.d(TAG, "delete msg fail");
					}
				});
	}

	/**
	 * 插入一条通知消息提示<br/>
	 * <strong>该消息只存在于本地，不会发送到后台服务器</strong>
	 */
	private void insertNotificationMsg(ApplyAddFriendPush applyAddFriendPush) {
		// Two fixed fragments around the requester's nickname; a null nick_name is concatenated as
		// the text "null".
		String str = "\u4f60\u5df2\u6dfb\u52a0" + applyAddFriendPush.nick_name + "\uff0c\u73b0\u5728\u53ef\u4ee5\u804a\u5929\u4e86";
		InformationNotificationMessage msg = InformationNotificationMessage.obtain(str);

		// Inserted into the private conversation with the requester, with the current user as
		// sender and no callback, so the result of the insert is not observed.
		RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
				applyAddFriendPush.id, DDIMContext.userId(),
				msg, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so requests that arrived or changed while the screen was hidden are
		// shown; the whole list is replaced and redrawn.
		IMDB.rxFindAddFriendPushes()
				.compose(RxUtil.<List<ApplyAddFriendPush>>scheduler())
				.subscribe(new Consumer<List<ApplyAddFriendPush>>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull List<ApplyAddFriendPush>
									   applyAddFriendPushes) throws Exception {
						mAdapter.replaceData(applyAddFriendPushes);
						mAdapter.notifyDataSetChanged();
					}
				}, new ErrorRspConsumer());
	}
}
