/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the IM service can't be had), written from
 * the app's callers. It does the work in-process:
 * - init with the app key; connect with a token, which is Base64 of "<appKey>;<userId>" as the app's
 *   server would issue it. An empty token, one that does not decode, or one made for another key fails
 *   through ConnectCallback.onTokenIncorrect; a missing app key through onError(RC_CONN_ID_REJECT).
 * - the connection status and its listener; disconnect.
 * - send and insert messages of every registered @MessageTag type, stored on the device (SQLite,
 *   "rong_im.db") as their encoded bytes and rebuilt through their byte[] constructor. A message the
 *   current user sends to another user is also put in that user's store and handed to the receive
 *   listener when that user is the one connected (on connect, for what arrived meanwhile).
 * - conversations from the stored messages, with latest message, unread count, top and notification
 *   state; clear and delete messages, remove a conversation; the blacklist (a user on the receiver's
 *   blacklist gets REJECTED_BY_BLACKLIST).
 * - the server's side, as the app's own server calls it: publish holds a message for a user until that
 *   user connects (friend requests, group notices); signedInElsewhere is the user connecting on another
 *   device, which kicks the client connected as that user offline (KICKED_OFFLINE_BY_OTHER_CLIENT).
 * Callbacks and listeners run on the main thread, after the call returns, as the SDK's do.
 */
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers IMLib calls with no network at all, unlike the SDK, which reaches RongCloud's servers:
 * every call is served from one SQLite store on the device plus a static in-memory outbox shared
 * by the whole process. Users therefore exchange messages only through clients that run in this
 * same process. sendMessage, deliverTo and takeOutbox write rows to Store, marked delivered or
 * not. connect, deliverTo and publish then drain the undelivered rows to the receive listener.
 * Conversation and message reads see only delivered rows.
 */
public class RongIMClient {

    /**
     * Carries only the six codes this stub ever produces; the SDK's ErrorCode has many more, which
     * callers of this stub never receive.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_CONN_ID_REJECT(31002, "app key is wrong"),
        RC_CONN_TOKEN_INCORRECT(31004, "token is incorrect"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public interface ConnectionStatusListener {
        /**
         * Has only five statuses; the SDK's enum has further ones that this stub never reports.
         */
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline.");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many messages of the same delivery are still to come
         */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static RongIMClient sInstance;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(ImageMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context appContext;
    private final Store store;
    private final String appKey;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private RongIMClient(Context context, String appKey) {
        this.appKey = appKey;
        this.appContext = context.getApplicationContext();
        this.store = new Store(appContext);
    }

    /**
     * Called by RongIM.init. A second call for the same application and key keeps the client, its
     * connection and its store; another application or key starts a new, disconnected client.
     */
    public static void init(Context context, String appKey) {
        String key = appKey == null ? "" : appKey;
        if (sInstance == null || sInstance.appContext != context.getApplicationContext() || !sInstance.appKey.equals(key)) {
            if (sInstance != null) {
                sInstance.store.close();
            }
            sInstance = new RongIMClient(context, key);
        }
    }

    /** The client made by init; throws until init has run, as the SDK does. */
    public static RongIMClient getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("RongIMClient is not initialized, call RongIM.init first");
        }
        return sInstance;
    }

    /** Registers a content type by its @MessageTag; a class without the tag is refused. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Checks the token locally through userOfToken, where the SDK has the token verified by
     * RongCloud's server over the network. A wrong app key or a bad token fails here without any
     * connection attempt.
     */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        if (TextUtils.isEmpty(client.appKey)) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ErrorCode.RC_CONN_ID_REJECT);
                    }
                }
            });
            return client;
        }
        final String userId = client.userOfToken(token);
        if (userId == null) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return client;
        }
        // CONNECTING and CONNECTED are set back to back, so getCurrentConnectionStatus already
        // gives CONNECTED when connect returns. The SDK connects asynchronously and reports
        // CONNECTED only once its server has answered. Both listener calls here are still posted,
        // in that order.
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        client.currentUserId = userId;
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        client.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
                // Runs after onSuccess, so messages held for the user reach the receive listener
                // only after the caller has seen the connection succeed.
                client.takeOutbox(userId);
                client.deliverPending(userId);
            }
        });
        return client;
    }

    private String userOfToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String plain;
        try {
            plain = new String(Base64.decode(token, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int split = plain.indexOf(';');
        if (split <= 0 || split == plain.length() - 1 || !plain.substring(0, split).equals(appKey)) {
            return null;
        }
        return plain.substring(split + 1);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id, or null when no one is connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(newStatus);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // ---------------------------------------------------------------- messages

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * Stores the sender's copy (onAttached), then hands the message to the receiver's store: to
     * targetId for every type but GROUP; group messages are handed on by RongIM to each member.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())
                || message.getConversationType() == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
                }
            });
            return;
        }
        final String me = currentUserId;
        message.setSenderUserId(me);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName(tagOf(message.getContent()).value());
        message.setRead(true);
        ErrorCode error = null;
        if (me == null) {
            error = ErrorCode.RC_NET_CHANNEL_INVALID;
        } else if (message.getConversationType() != Conversation.ConversationType.GROUP
                && store.isBlacklisted(message.getTargetId(), me)) {
            error = ErrorCode.REJECTED_BY_BLACKLIST;
        }
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (me != null && isPersisted(message.getContent())) {
            store.save(me, message, true);
            stored(message);
        }
        if (error == null && message.getConversationType() != Conversation.ConversationType.GROUP
                && !message.getTargetId().equals(me)) {
            deliverTo(message, message.getTargetId());
        }
        final ErrorCode result = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onAttached(message);
                if (result == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, result);
                }
            }
        });
    }

    /**
     * The in-process server's hand-off: puts the receiver's copy of a sent message in userId's store.
     * For a group message the conversation stays the group; otherwise it is the sender.
     */
    public void deliverTo(Message sent, String userId) {
        Message copy = new Message();
        copy.setConversationType(sent.getConversationType());
        copy.setTargetId(sent.getConversationType() == Conversation.ConversationType.GROUP
                ? sent.getTargetId() : sent.getSenderUserId());
        copy.setSenderUserId(sent.getSenderUserId());
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSentStatus(Message.SentStatus.RECEIVED);
        copy.setObjectName(sent.getObjectName());
        copy.setContent(sent.getContent());
        copy.setSentTime(sent.getSentTime());
        copy.setRead(!isCounted(sent.getContent()));
        store.save(userId, copy, false);
        if (userId.equals(currentUserId)) {
            deliverPending(userId);
        }
    }

    /** Hands what arrived for userId while away to the receive listener, oldest first. */
    private void deliverPending(String userId) {
        List<Message> pending = store.takeUndelivered(userId);
        for (int i = 0; i < pending.size(); i++) {
            final Message message = pending.get(i);
            final int left = pending.size() - 1 - i;
            if (!isPersisted(message.getContent())) {
                store.delete(userId, new int[]{message.getMessageId()});
            } else {
                stored(message);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (receiveListener != null) {
                        receiveListener.onReceived(message, left);
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- the server's side

    /** What the server holds for each user until that user connects: {type, target, sender, objectName, content}. */
    private static final Map<String, List<Object[]>> OUTBOX = new HashMap<>();

    /**
     * The server's publish: the encoded content of objectName from senderId, in the conversation (type,
     * targetId) as userId sees it. Held for userId and handed over on connect, at once when userId is
     * the one connected.
     */
    public static void publish(final String userId, Conversation.ConversationType type, String targetId,
                               String senderId, String objectName, byte[] content) {
        synchronized (OUTBOX) {
            if (!OUTBOX.containsKey(userId)) {
                OUTBOX.put(userId, new ArrayList<Object[]>());
            }
            OUTBOX.get(userId).add(new Object[]{type, targetId, senderId, objectName, content});
        }
        final RongIMClient client = sInstance;
        if (client != null) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (userId.equals(client.currentUserId)) {
                        client.takeOutbox(userId);
                        client.deliverPending(userId);
                    }
                }
            });
        }
    }

    /** userId connects on another device: the client connected here as userId is kicked offline. */
    public static void signedInElsewhere(final String userId) {
        final RongIMClient client = sInstance;
        if (client != null) {
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (userId.equals(client.currentUserId)) {
                        client.currentUserId = null;
                        client.setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                    }
                }
            });
        }
    }

    /** Moves what the server holds for userId into userId's store; a type this client never registered is dropped. */
    private void takeOutbox(String userId) {
        List<Object[]> box;
        synchronized (OUTBOX) {
            box = OUTBOX.remove(userId);
        }
        for (int i = 0; box != null && i < box.size(); i++) {
            Object[] m = box.get(i);
            MessageContent content = decode((String) m[3], (byte[]) m[4]);
            if (content != null) {
                Message message = Message.obtain((String) m[1], (Conversation.ConversationType) m[0], content);
                message.setSenderUserId((String) m[2]);
                message.setMessageDirection(Message.MessageDirection.RECEIVE);
                message.setSentStatus(Message.SentStatus.RECEIVED);
                message.setObjectName((String) m[3]);
                message.setSentTime(System.currentTimeMillis());
                message.setRead(!isCounted(content));
                store.save(userId, message, false, (byte[]) m[4]);
            }
        }
    }

    /** Stores a message on the device only, with senderId as its sender; nothing is sent. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId,
                              MessageContent content, final ResultCallback<Message> callback) {
        final String me = currentUserId;
        if (me == null || type == null || TextUtils.isEmpty(targetId) || content == null) {
            fail(callback, me == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        boolean mine = me.equals(senderId);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        message.setObjectName(tagOf(content).value());
        message.setSentTime(System.currentTimeMillis());
        message.setRead(mine || !isCounted(content));
        store.save(me, message, true);
        stored(message);
        succeed(callback, message);
    }

    public void deleteMessages(final int[] messageIds, final ResultCallback<Boolean> callback) {
        if (currentUserId == null || messageIds == null || messageIds.length == 0) {
            fail(callback, currentUserId == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        boolean deleted = store.delete(currentUserId, messageIds) > 0;
        if (deleted) {
            EventBus.getDefault().post(new Event.MessageDeleteEvent(messageIds));
        }
        succeed(callback, deleted);
    }

    /** Deletes every message of a conversation; the conversation stays in the list. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        store.clear(currentUserId, type, targetId);
        succeed(callback, true);
    }

    /** Takes a conversation off the list; its messages stay, and a new message brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        boolean removed = store.removeConversation(currentUserId, type, targetId);
        EventBus.getDefault().post(new Event.ConversationChangedEvent(type, targetId));
        succeed(callback, removed);
    }

    /** Marks the received messages of a conversation as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        store.markRead(currentUserId, type, targetId);
        EventBus.getDefault().post(new Event.ConversationChangedEvent(type, targetId));
        succeed(callback, true);
    }

    /** The conversation, or null when the list holds none for this type and target. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return currentUserId == null ? null : store.conversation(currentUserId, type, targetId);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        succeed(callback, getConversation(type, targetId));
    }

    /** The current user's conversations of the given types (all types when none), top ones first, newest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        return currentUserId == null ? new ArrayList<Conversation>() : store.conversations(currentUserId, types);
    }

    /** The newest count messages of a conversation, oldest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        return currentUserId == null ? new ArrayList<Message>() : store.messages(currentUserId, type, targetId, count);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        store.setConversationValue(currentUserId, type, targetId, "top", isTop ? 1 : 0);
        EventBus.getDefault().post(new Event.ConversationChangedEvent(type, targetId));
        succeed(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (currentUserId == null || status == null) {
            fail(callback, currentUserId == null ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
            return;
        }
        store.setConversationValue(currentUserId, type, targetId, "notify", status.getValue());
        EventBus.getDefault().post(new Event.ConversationChangedEvent(type, targetId));
        succeed(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (currentUserId == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        succeed(callback, store.notificationStatus(currentUserId, type, targetId));
    }

    /** Messages from userId to the current user are refused from now on. */
    public void addToBlacklist(String userId, OperationCallback callback) {
        setBlacklisted(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        setBlacklisted(userId, false, callback);
    }

    private void setBlacklisted(String userId, boolean blocked, final OperationCallback callback) {
        final ErrorCode error = currentUserId == null ? ErrorCode.RC_NET_CHANNEL_INVALID
                : TextUtils.isEmpty(userId) ? ErrorCode.PARAMETER_ERROR : null;
        if (error == null) {
            store.setBlacklisted(currentUserId, userId, blocked);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private void stored(Message message) {
        EventBus.getDefault().post(new Event.MessageStoredEvent(message));
    }

    private <T> void succeed(final ResultCallback<T> callback, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(value);
            }
        });
    }

    private <T> void fail(final ResultCallback<T> callback, final ErrorCode error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(error);
            }
        });
    }

    private static MessageTag tagOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(content.getClass().getName() + " has no @MessageTag");
        }
        return tag;
    }

    private static boolean isPersisted(MessageContent content) {
        return content != null && (tagOf(content).flag() & MessageTag.ISPERSISTED) != 0;
    }

    private static boolean isCounted(MessageContent content) {
        return content != null && (tagOf(content).flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
    }

    /** Rebuilds a content from its tag and bytes; null for a type never registered. */
    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null || data == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- the device store

    private static final class Store extends SQLiteOpenHelper {
        private static final String MESSAGE_COLUMNS =
                "id, type, target, sender, direction, status, read, object_name, content, sent_time";

        Store(Context context) {
            super(context, "rong_im.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT NOT NULL, type INTEGER,"
                    + " target TEXT, sender TEXT, direction INTEGER, status INTEGER, read INTEGER, delivered INTEGER,"
                    + " object_name TEXT, content BLOB, sent_time INTEGER)");
            db.execSQL("CREATE TABLE conversation (owner TEXT NOT NULL, type INTEGER, target TEXT, top INTEGER DEFAULT 0,"
                    + " notify INTEGER DEFAULT 1, PRIMARY KEY (owner, type, target))");
            db.execSQL("CREATE TABLE blacklist (owner TEXT NOT NULL, user TEXT NOT NULL, PRIMARY KEY (owner, user))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        synchronized void save(String owner, Message message, boolean delivered) {
            save(owner, message, delivered, message.getContent().encode());
        }

        /** Keeps content as given: a received message as it came over the wire. */
        synchronized void save(String owner, Message message, boolean delivered, byte[] content) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("owner", owner);
            values.put("type", message.getConversationType().getValue());
            values.put("target", message.getTargetId());
            values.put("sender", message.getSenderUserId());
            values.put("direction", message.getMessageDirection().getValue());
            values.put("status", message.getSentStatus().getValue());
            values.put("read", message.isRead() ? 1 : 0);
            values.put("delivered", delivered ? 1 : 0);
            values.put("object_name", message.getObjectName());
            values.put("content", content);
            values.put("sent_time", message.getSentTime());
            long id = db.insert("message", null, values);
            ensureConversation(db, owner, message.getConversationType(), message.getTargetId());
            if (delivered) {
                message.setMessageId((int) id);
            }
        }

        private void ensureConversation(SQLiteDatabase db, String owner, Conversation.ConversationType type, String target) {
            db.execSQL("INSERT OR IGNORE INTO conversation (owner, type, target) VALUES (?, ?, ?)",
                    new Object[]{owner, type.getValue(), target});
        }

        synchronized List<Message> takeUndelivered(String owner) {
            SQLiteDatabase db = getWritableDatabase();
            List<Message> list = query(db, "owner = ? AND delivered = 0", new String[]{owner}, "id ASC", null);
            db.execSQL("UPDATE message SET delivered = 1 WHERE owner = ? AND delivered = 0", new Object[]{owner});
            return list;
        }

        synchronized int delete(String owner, int[] ids) {
            SQLiteDatabase db = getWritableDatabase();
            int count = 0;
            for (int id : ids) {
                count += db.delete("message", "owner = ? AND id = ?", new String[]{owner, String.valueOf(id)});
            }
            return count;
        }

        synchronized void clear(String owner, Conversation.ConversationType type, String target) {
            getWritableDatabase().delete("message", "owner = ? AND type = ? AND target = ? AND delivered = 1",
                    new String[]{owner, String.valueOf(type.getValue()), target});
        }

        synchronized boolean removeConversation(String owner, Conversation.ConversationType type, String target) {
            return getWritableDatabase().delete("conversation", "owner = ? AND type = ? AND target = ?",
                    new String[]{owner, String.valueOf(type.getValue()), target}) > 0;
        }

        synchronized void markRead(String owner, Conversation.ConversationType type, String target) {
            getWritableDatabase().execSQL("UPDATE message SET read = 1 WHERE owner = ? AND type = ? AND target = ?",
                    new Object[]{owner, type.getValue(), target});
        }

        synchronized void setConversationValue(String owner, Conversation.ConversationType type, String target,
                                               String column, int value) {
            SQLiteDatabase db = getWritableDatabase();
            ensureConversation(db, owner, type, target);
            ContentValues values = new ContentValues();
            values.put(column, value);
            db.update("conversation", values, "owner = ? AND type = ? AND target = ?",
                    new String[]{owner, String.valueOf(type.getValue()), target});
        }

        synchronized Conversation.ConversationNotificationStatus notificationStatus(String owner,
                                                                                    Conversation.ConversationType type, String target) {
            Cursor c = getReadableDatabase().rawQuery("SELECT notify FROM conversation WHERE owner = ? AND type = ? AND target = ?",
                    new String[]{owner, String.valueOf(type.getValue()), target});
            try {
                return Conversation.ConversationNotificationStatus.setValue(c.moveToFirst() ? c.getInt(0) : 1);
            } finally {
                c.close();
            }
        }

        synchronized Conversation conversation(String owner, Conversation.ConversationType type, String target) {
            List<Conversation> list = conversationsWhere(owner, "c.type = ? AND c.target = ?",
                    new String[]{String.valueOf(type.getValue()), target});
            return list.isEmpty() ? null : list.get(0);
        }

        synchronized List<Conversation> conversations(String owner, Conversation.ConversationType... types) {
            if (types == null || types.length == 0) {
                return conversationsWhere(owner, null, new String[0]);
            }
            StringBuilder in = new StringBuilder("c.type IN (");
            String[] args = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                args[i] = String.valueOf(types[i].getValue());
            }
            return conversationsWhere(owner, in.append(")").toString(), args);
        }

        private List<Conversation> conversationsWhere(String owner, String where, String[] whereArgs) {
            SQLiteDatabase db = getReadableDatabase();
            String[] args = new String[whereArgs.length + 1];
            args[0] = owner;
            System.arraycopy(whereArgs, 0, args, 1, whereArgs.length);
            Cursor c = db.rawQuery("SELECT c.type, c.target, c.top, c.notify,"
                    + " (SELECT MAX(m.id) FROM message m WHERE m.owner = c.owner AND m.type = c.type AND m.target = c.target AND m.delivered = 1),"
                    + " (SELECT COUNT(*) FROM message m WHERE m.owner = c.owner AND m.type = c.type AND m.target = c.target AND m.delivered = 1 AND m.read = 0),"
                    + " (SELECT MAX(m.sent_time) FROM message m WHERE m.owner = c.owner AND m.type = c.type AND m.target = c.target AND m.delivered = 1) AS last"
                    + " FROM conversation c WHERE c.owner = ?" + (where == null ? "" : " AND " + where)
                    + " ORDER BY c.top DESC, last DESC", args);
            List<Conversation> list = new ArrayList<>();
            try {
                while (c.moveToNext()) {
                    Conversation conversation = new Conversation(Conversation.ConversationType.setValue(c.getInt(0)), c.getString(1));
                    conversation.setTop(c.getInt(2) == 1);
                    conversation.setNotificationStatus(Conversation.ConversationNotificationStatus.setValue(c.getInt(3)));
                    if (!c.isNull(4)) {
                        List<Message> latest = query(db, "owner = ? AND id = ?", new String[]{owner, c.getString(4)}, null, null);
                        conversation.setLatestMessage(latest.isEmpty() ? null : latest.get(0));
                    }
                    conversation.setUnreadMessageCount(c.getInt(5));
                    list.add(conversation);
                }
            } finally {
                c.close();
            }
            return list;
        }

        synchronized List<Message> messages(String owner, Conversation.ConversationType type, String target, int count) {
            List<Message> list = query(getReadableDatabase(), "owner = ? AND type = ? AND target = ? AND delivered = 1",
                    new String[]{owner, String.valueOf(type.getValue()), target}, "id DESC", String.valueOf(count));
            java.util.Collections.reverse(list);
            return list;
        }

        private List<Message> query(SQLiteDatabase db, String where, String[] args, String order, String limit) {
            Cursor c = db.query("message", MESSAGE_COLUMNS.split(", "), where, args, null, null, order, limit);
            List<Message> list = new ArrayList<>();
            try {
                while (c.moveToNext()) {
                    Message m = new Message();
                    m.setMessageId(c.getInt(0));
                    m.setConversationType(Conversation.ConversationType.setValue(c.getInt(1)));
                    m.setTargetId(c.getString(2));
                    m.setSenderUserId(c.getString(3));
                    m.setMessageDirection(Message.MessageDirection.setValue(c.getInt(4)));
                    m.setSentStatus(Message.SentStatus.setValue(c.getInt(5)));
                    m.setRead(c.getInt(6) == 1);
                    m.setObjectName(c.getString(7));
                    m.setContent(decode(c.getString(7), c.getBlob(8)));
                    m.setSentTime(c.getLong(9));
                    list.add(m);
                }
            } finally {
                c.close();
            }
            return list;
        }

        synchronized boolean isBlacklisted(String owner, String user) {
            Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM blacklist WHERE owner = ? AND user = ?",
                    new String[]{owner, user});
            try {
                return c.moveToFirst();
            } finally {
                c.close();
            }
        }

        synchronized void setBlacklisted(String owner, String user, boolean blocked) {
            SQLiteDatabase db = getWritableDatabase();
            if (blocked) {
                db.execSQL("INSERT OR IGNORE INTO blacklist (owner, user) VALUES (?, ?)", new Object[]{owner, user});
            } else {
                db.delete("blacklist", "owner = ? AND user = ?", new String[]{owner, user});
            }
        }
    }
}
