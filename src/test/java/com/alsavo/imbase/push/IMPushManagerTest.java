/*
 * Connects the RongCloud client as user 42 with DDNotificationMessage registered, and listens on
 * RongCloud's EventBus for DeletePushMsg events. arrive() stores a notice in a group conversation
 * and reads it back decoded, the way a received message is. The first test expects a nickname
 * update (claimed and deleted) and an unknown action to be deleted and reported, while a join
 * notice stays and yields a hint such as "小王 邀请 小李 、小张加入了群聊". The other tests cover an inviter who
 * invites only themself, whose notice is deleted, and an invited nickname that merely contains the
 * inviter's nickname, whose notice stays.
 */
package com.alsavo.imbase.push;

import android.util.Base64;

import com.alsavo.base.context.DDApplication;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imbase.push.handlers.GroupMembersJoinPush;
import com.alsavo.imbase.push.handlers.GroupMyNickNameUpdatePush;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 群通知(DD:TxtMsg)到达会话后：认领并要求删除的、没人认领的都被删掉并通知打开的会话；
 * 入群通知带着“X 邀请 A 、B加入了群聊”留下来。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class IMPushManagerTest {

    /**
     * Public, with a method named onEvent, so RongCloud's EventBus can find it. It collects the
     * message id of every deletion announced to open conversations.
     */
    public static class Receiver {
        final List<Integer> deleted = new ArrayList<>();

        public void onEvent(IMEvent.DeletePushMsg event) {
            deleted.add(event.msgId);
        }
    }

    /**
     * A new instance per test, so each test counts only its own deletions.
     */
    private final Receiver mReceiver = new Receiver();

    @Before
    public void connect() {
        RongIM.init(RuntimeEnvironment.getApplication(), "alsavo-im");
        // Registering the type lets stored content decode back into DDNotificationMessage; the
        // casts below rely on this.
        RongIMClient.registerMessageType(DDNotificationMessage.class);
        // The token is the Base64 of "<app key>;<user id>", connecting as user 42.
        String token = Base64.encodeToString("alsavo-im;42".getBytes(), Base64.NO_WRAP);
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().register(mReceiver);
    }

    @After
    public void unregister() {
        // Unregistered so a receiver from this test does not collect deletions from later ones.
        EventBus.getDefault().unregister(mReceiver);
    }

    /** 服务器发来的原始内容存入会话，再像收到时一样从存储解码取回 */
    private Message arrive(String groupId, String action, String data) {
        DDNotificationMessage sent = DDNotificationMessage.obtain(action, data);
        // A one-element array so the anonymous callback can hand back the stored message's id.
        final int[] id = new int[1];
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.GROUP, groupId, "server", sent,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        id[0] = message.getMessageId();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Idles the main looper so the insert callback has run and id[0] is set before the search.
        ShadowLooper.idleMainLooper();
        // Searches the 10 latest messages by id, so the returned content is the one decoded from
        // storage.
        for (Message m : RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, groupId, 10)) {
            if (m.getMessageId() == id[0]) {
                return m;
            }
        }
        throw new AssertionError("not stored");
    }

    @Test
    public void consumedAndUnknownNoticesAreDeletedJoinNoticeStays() {
        Message nick = arrive("g1", GroupMyNickNameUpdatePush.ACTION, "{\"group_id\":\"g1\",\"user_id\":\"7\",\"group_nick_name\":\"王哥\"}");
        Message unknown = arrive("g1", "SOMETHING_ELSE", "{}");
        Message join = arrive("g1", GroupMembersJoinPush.ACTION, "{\"group_id\":\"g1\",\"invite_user\":{\"id\":\"7\",\"nick_name\":\"小王\"},"
                + "\"users\":[{\"id\":\"8\",\"nick_name\":\"小李\"},{\"id\":\"9\",\"nick_name\":\"小张\"}]}");

        IMPushManager.handlePushMsg(nick);
        IMPushManager.handlePushMsg(unknown);
        IMPushManager.handlePushMsg(join);
        // Runs the deletions and events that handling posted to the main looper.
        ShadowLooper.idleMainLooper();

        List<Message> left = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "g1", 10);
        assertEquals(1, left.size());
        assertEquals(join.getMessageId(), left.get(0).getMessageId());
        assertTrue(mReceiver.deleted.contains(nick.getMessageId()));
        assertTrue(mReceiver.deleted.contains(unknown.getMessageId()));
        // Exactly two deletions: the join notice is kept.
        assertEquals(2, mReceiver.deleted.size());

        DDNotificationMessage kept = (DDNotificationMessage) left.get(0).getContent();
        // The hint reads: the inviter's nickname, " 邀请 ", the invited nicknames joined by " 、",
        // then "加入了群聊".
        assertEquals("小王 邀请 小李 、小张加入了群聊", IMPushManager.getHintMsg(kept));
    }

    @Test
    public void joinNoticeWhereTheInviterIsInvitedIsDeleted() {
        // Stored in conversation g2 although its group_id is g1; the check below looks at g2,
        // where the message was stored.
        Message self = arrive("g2", GroupMembersJoinPush.ACTION, "{\"group_id\":\"g1\",\"invite_user\":{\"id\":\"7\",\"nick_name\":\"小王\"},"
                + "\"users\":[{\"id\":\"7\",\"nick_name\":\"小王\"}]}");
        IMPushManager.handlePushMsg(self);
        ShadowLooper.idleMainLooper();
        assertEquals(0, RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "g2", 10).size());
        // One deletion, since this instance's receiver saw only this test's messages.
        assertEquals(1, mReceiver.deleted.size());
    }

    @Test
    public void joinNoticeWhereTheInviterNameIsPartOfAnInvitedNameStays() {
        Message join = arrive("g3", GroupMembersJoinPush.ACTION, "{\"group_id\":\"g3\",\"invite_user\":{\"id\":\"7\",\"nick_name\":\"小王\"},"
                + "\"users\":[{\"id\":\"8\",\"nick_name\":\"小王子\"}]}");
        IMPushManager.handlePushMsg(join);
        ShadowLooper.idleMainLooper();
        List<Message> left = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "g3", 10);
        assertEquals(1, left.size());
        // "小王子" contains the inviter's nickname "小王", yet the notice stays and both names appear
        // in the hint.
        assertEquals("小王 邀请 小王子加入了群聊", IMPushManager.getHintMsg((DDNotificationMessage) left.get(0).getContent()));
    }
}
