/*
 * Hosts one conversation in a DDConversationFragmentContainer, taking target id, title and
 * conversation type from intent extras first and from the data Uri second, defaulting to a private
 * chat. While alive it is registered on the Rong EventBus so a FinishConversationActivity event
 * closes it. Fragments register as back-event consumers; on back the newest is asked first, and
 * the activity only closes when none consumes the event.
 */
package com.alsavo.imwidget.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.utils.BackEventConsumer;
import com.alsavo.baseui.utils.BackEventDispatcher;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imwidget.fragment.DDConversationFragmentContainer;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面。由融云的会话 Intent 打开：rong://&lt;包名&gt;/conversation/&lt;类型&gt;?targetId=&amp;title=，
 * 或带 extras target_id、title、conversation_type(序号) 的 rong://&lt;进程名&gt;/conversation/。
 * 返回键先交给会话 Fragment（收起扩展面板），退出群聊后关闭。
 */
public class DDConversationActivity extends DDIMActionBarActivity implements BackEventDispatcher {
	private static final String TAG = "DDConversationActivity";

	/**
	 * Set to null in onDestroy, which is why add and remove check for null.
	 */
	private List<BackEventConsumer> mBackEventConsumers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so events arrive only while the activity exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected IMActionBarFragment getIMActionBarFragment() {
		Intent intent = getIntent();
		String targetId = intent.getStringExtra("target_id");
		String title = intent.getStringExtra("title");
		// -1 marks a missing extra; the type travels as a ConversationType ordinal.
		int type = intent.getIntExtra("conversation_type", -1);
		Uri data = intent.getData();
		if (data != null) {
			// Extras win: a Uri value only fills what the extras left empty, so extra target_id
			// "a" with Uri targetId=b keeps "a".
			if (TextUtils.isEmpty(targetId)) {
				targetId = data.getQueryParameter("targetId");
			}
			if (title == null) {
				title = data.getQueryParameter("title");
			}
			// typeOf never returns null, so after this branch type is not negative.
			if (type < 0) {
				type = typeOf(data.getLastPathSegment()).ordinal();
			}
		}
		// Reached with no data Uri and no type extra; falls back to private chat.
		if (type < 0) {
			type = Conversation.ConversationType.PRIVATE.ordinal();
		}
		DDLog.d(TAG, "open conversation ", type, " ", targetId);
		return DDConversationFragmentContainer.newInstance(targetId, type, title);
	}

	/** 路径最后一段为会话类型名，如 private、group；不认识的按私聊处理 **/
	private static Conversation.ConversationType typeOf(String name) {
		if (!TextUtils.isEmpty(name)) {
			for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
				// Matched ignoring case, so "GROUP" and "group" give the same type.
				if (name.equalsIgnoreCase(type.getName())) {
					return type;
				}
			}
		}
		// An empty or unknown last path segment falls back to private chat.
		return Conversation.ConversationType.PRIVATE;
	}

	/** 退出群聊后关闭会话界面 **/
	public void onEventMainThread(IMEvent.FinishConversationActivity event) {
		finish();
	}

	@Override
	public void addBackEventConsumer(@NonNull BackEventConsumer consumer) {
		// Duplicates are ignored, so each consumer is asked at most once per back press.
		if (mBackEventConsumers != null && !mBackEventConsumers.contains(consumer)) {
			mBackEventConsumers.add(consumer);
		}
	}

	@Override
	public void removeBackEventConsumer(@NonNull BackEventConsumer consumer) {
		if (mBackEventConsumers != null) {
			mBackEventConsumers.remove(consumer);
		}
	}

	@Override
	public void onBackPressed() {
		// Walks from the last added to the first; the first consumer returning true stops the walk
		// and the activity stays open.
		for (int i = mBackEventConsumers.size() - 1; i >= 0; i--) {
			if (mBackEventConsumers.get(i).consumeBackEvent()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// After this, later add or remove calls hit the null checks instead of a list.
		mBackEventConsumers.clear();
		mBackEventConsumers = null;
	}
}
