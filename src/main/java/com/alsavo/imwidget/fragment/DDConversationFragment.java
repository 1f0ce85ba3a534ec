/*
 * Extends the Rong conversation screen with a custom message list adapter, back-key handling and
 * removal of push messages on request. Events arrive through the EventBus registered in onCreate.
 * A delete request is retried on a handler until the message appears in the adapter, and a
 * nickname refresh re-reads the group setting. setConversationInfo must be called before the
 * parent resolves its adapter, because onResolveAdapter uses the type and target id. onDestroy
 * undoes each registration, clears pending handler work and unregisters the parent's receiver
 * through reflection.
 */
package com.alsavo.imwidget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.utils.BackEventConsumer;
import com.alsavo.baseui.utils.BackEventDispatcher;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imwidget.adapter.DDMessageListAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * <pre>
 *     Desc: 重写了ConversationFragment的一些方法
 *          1. onResolveAdapter
 *          2. onEmoticonToggleClick
 *          3. onDestroy
 * </pre>
 */
public class DDConversationFragment extends ConversationFragment implements BackEventConsumer {
    private static final String TAG = "DDConversationFragment";
    /**
     * Bound to the looper of the thread that constructs the fragment; all of its pending runnables
     * are dropped in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    RongExtension mRongExtension;
    private DDMessageListAdapter mDDMessageListAdapter;

    public static DDConversationFragment newInstance() {
        return new DDConversationFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final IMEvent.DeletePushMsg deletePushMsg) {
        // Each event gets its own counter, so retries for one message never use up another
        // message's retries.
        final RetryCounter retryCounter = new RetryCounter();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int msgId = deletePushMsg.msgId;
                int position = mDDMessageListAdapter.findPosition(msgId);
                // The first attempt runs 400 ms after the event, followed by up to three retries
                // 200 ms apart. A message still not found at about 1000 ms is only logged.
                if (position >= 0) {
                    mDDMessageListAdapter.remove(position);
                    mDDMessageListAdapter.notifyDataSetChanged();
                    DDLog.d("IMPushManager", "safely delete push msg = ", Integer.valueOf(msgId));
                } else if (retryCounter.canRetry()) {
                    DDLog.d("IMPushManager", "miss delete push msg = ", Integer.valueOf(msgId));
                    // Reposts this same runnable, so the next attempt keeps the same counter and
                    // message id.
                    mHandler.postDelayed(this, 200);
                } else {
                    DDLog.d("IMPushManager", "can't delete this msg = ", Integer.valueOf(msgId));
                }
            }
        }, 400);
    }

    @Override
    public boolean consumeBackEvent() {
        // Back is taken only when the fragment is user-visible, is shown, and has its input
        // extension expanded. Collapsing the extension returns true; anything else returns false
        // so the dispatcher can pass the event on. mRongExtension is only set after the emoticon
        // toggle has been clicked.
        boolean consumed = false;
        if (getUserVisibleHint()) {
            if (isVisible()) {
                if (null != mRongExtension && mRongExtension.isExtensionExpanded()) {
                    mRongExtension.collapseExtension();
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMEvent.RefreshConversationAfterSetShowGroupName event) {
        // Unlike onResolveAdapter, this does not check for a group conversation before applying
        // the flag.
        mDDMessageListAdapter.setShowGroupNickName(IMDB.needShowGroupNickName(mTargetId));
        mDDMessageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        final Context context = getContext();
        if (context instanceof BackEventDispatcher) {
            BackEventDispatcher dispatcher = (BackEventDispatcher) context;
            dispatcher.addBackEventConsumer(this);
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        mDDMessageListAdapter = new DDMessageListAdapter(context);
        // The group nickname flag is only set for group conversations; other types keep the
        // adapter's default.
        if (mConversationType == Conversation.ConversationType.GROUP)
            mDDMessageListAdapter.setShowGroupNickName(IMDB.needShowGroupNickName(mTargetId));
        return mDDMessageListAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Object context = getContext();
        if (context instanceof BackEventDispatcher) {
            BackEventDispatcher dispatcher = (BackEventDispatcher) context;
            dispatcher.removeBackEventConsumer(this);
        }
        // Removes pending delete retries so none of them runs after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        // 通过反射注销父类注册的 mKitReceiver
        try {
            // Looks up the receiver field on the direct superclass. Any failure, such as a missing
            // field or a receiver that is not registered, is caught and ignored.
            Field field = getClass().getSuperclass().getDeclaredField("mKitReceiver");
            field.setAccessible(true);
            BroadcastReceiver kitReceiver = (BroadcastReceiver) field.get(this);
            getActivity().unregisterReceiver(kitReceiver);
        } catch (Exception e) {

        }
    }

    public void setConversationInfo(String targetId, Conversation.ConversationType conversationType) {
        mTargetId = targetId;
        mConversationType = conversationType;
    }

    @Override
    public void onWarningDialog(String msg) {
        // Logs the warning instead of showing a dialog.
        DDLog.w(TAG, "show warning dialog : ", msg);
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
        // Keeps the first extension board passed in; the cast assumes the board is a
        // RongExtension.
        if (null == mRongExtension)
            mRongExtension = (RongExtension) extensionBoard;
    }

    static class RetryCounter {
        /**
         * canRetry returns true three times while counting up to MAX_RETRY, and false from then
         * on.
         */
        private static final int MAX_RETRY = 3;
        private int retryTime = 0;

        public boolean canRetry() {
            if (retryTime < MAX_RETRY) {
                retryTime += 1;
                return true;
            } else {
                return false;
            }
        }
    }
}
