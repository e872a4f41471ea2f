// Stand-in for RongCloud's RongIMClient (not served): the in-process IM service; connect checks the token with the backend.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.lzy.okgo.OkGo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the IM state of this process: app key, current user and connection.
 *
 * <p>{@link #connect(String, int, ConnectCallback)} sends the token, on a background thread, as
 * form field "token" in a POST to {@link #CHECK_TOKEN_PATH} on the backend named by the system
 * property {@link OkGo#BACKEND_PROPERTY} (scheme, host and port of it). An answer
 * {"code":"200","data":{"user_id":"..."}} connects that user; any other answer is
 * {@link ConnectionErrorCode#RC_CONN_TOKEN_INCORRECT}; no answer is
 * {@link ConnectionErrorCode#RC_NET_UNAVAILABLE} (also when the property is unset), or
 * {@link ConnectionErrorCode#RC_CONNECT_TIMEOUT} after timeLimit seconds. Callbacks run on the
 * main looper: onDatabaseOpened(DATABASE_OPEN_SUCCESS) then onSuccess(userId), or onError.
 * A connect still running when {@link #disconnect()} or {@link #logout()} is called reports
 * nothing. A connect replaces the user connected before.
 *
 * <p>It is also the IM server of the process, so several users can take turns on one device: every
 * user has their own conversations (PRIVATE keyed by the other user's id, GROUP by the group id),
 * kept while the process lives and dropped when the backend setting names another server. A sent
 * message is stored on the sender's side, then each receiving user gets a copy built from
 * {@link MessageContent#encode()} with the constructor of the type registered for its
 * {@link MessageTag} ({@link #registerMessageType}); stored when the tag persists it, counted as
 * unread when it counts. A receiver who is the connected user hears of it at once on the
 * {@link OnReceiveMessageWrapperListener}s, the others when they next connect (offline = true). GROUP
 * members come from the backend ({@link #GROUP_PATH}, form field group_id, answering data {id,
 * name, portrait, members[user ids]}): a sender who is no member gets
 * {@link ErrorCode#NOT_IN_GROUP}, the message stays on their side as FAILED. Every call works on
 * the main looper and answers there.
 */
public class RongIMClient {
    /** The backend's token check, a path on the okgo.backend setting. */
    public static final String CHECK_TOKEN_PATH = "/api/im/check_token";
    /** The backend's group registry (members and name of an IM group). */
    public static final String GROUP_PATH = "/api/im/group";

    private static final RongIMClient INSTANCE = new RongIMClient();

    private volatile Context context;
    private volatile String appKey;
    private volatile String currentUserId;
    private volatile boolean connected;
    /** Bumped by disconnect and logout, so that connects begun before them are dropped. */
    private volatile int session;

    /** Conversations of each user: user id, then type + ":" + target id. */
    private final Map<String, Map<String, Box>> boxes = new HashMap<>();
    /** Messages received by users while they were not connected. */
    private final Map<String, List<Message>> offline = new HashMap<>();
    /** The backend the stored conversations belong to. */
    private String server;
    private int nextMessageId = 1;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();

    private RongIMClient() {
        messageTypes.put("RC:TxtMsg", TextMessage.class);
        messageTypes.put("RC:CmdNtf", CommandNotificationMessage.class);
        for (Class<? extends MessageContent> type : Arrays.asList(ImageMessage.class, LocationMessage.class,
                HQVoiceMessage.class, FileMessage.class, SightMessage.class)) {
            messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        INSTANCE.context = context == null ? null : context.getApplicationContext();
        INSTANCE.appKey = appKey;
    }

    public static void connect(String token, ConnectCallback callback) {
        connect(token, 0, callback);
    }

    /** timeLimit is in seconds; 0 or less means the HTTP client's own timeouts. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        INSTANCE.doConnect(token, timeLimit, callback);
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The user of the last successful connect, or null after logout or before any. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connected ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                : ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    /** Ends the connection; the current user id is kept. */
    public void disconnect() {
        session++;
        connected = false;
    }

    /** Ends the connection and forgets the current user. */
    public void logout() {
        session++;
        connected = false;
        currentUserId = null;
    }

    private void doConnect(String token, int timeLimit, final ConnectCallback callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        final int started = session;
        HttpUrl backend = OkGo.backend();
        if (backend == null) {
            deliverError(main, started, callback, ConnectionErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        HttpUrl url = backend.newBuilder().encodedPath(CHECK_TOKEN_PATH).query(null).fragment(null).build();
        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("token", token == null ? "" : token).build())
                .build();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (timeLimit > 0) {
            client = client.newBuilder().callTimeout(timeLimit, TimeUnit.SECONDS).build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, started, callback, e instanceof InterruptedIOException
                        ? ConnectionErrorCode.RC_CONNECT_TIMEOUT : ConnectionErrorCode.RC_NET_UNAVAILABLE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String userId = null;
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(text);
                        JSONObject data = json.optJSONObject("data");
                        if ("200".equals(json.optString("code")) && data != null) {
                            String id = data.optString("user_id", "");
                            userId = id.isEmpty() ? null : id;
                        }
                    }
                } catch (IOException e) {
                    deliverError(main, started, callback, ConnectionErrorCode.RC_NET_UNAVAILABLE);
                    return;
                } catch (Exception e) {
                    userId = null;
                } finally {
                    response.close();
                }
                if (userId == null) {
                    deliverError(main, started, callback, ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                } else {
                    deliverSuccess(main, started, callback, userId);
                }
            }
        });
    }

    private void deliverSuccess(Handler main, final int started, final ConnectCallback callback, final String userId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (session != started) {
                    return;
                }
                currentUserId = userId;
                connected = true;
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
                List<Message> missed = offline.remove(userId);
                for (int i = 0; missed != null && i < missed.size(); i++) {
                    notifyReceived(missed.get(i), missed.size() - 1 - i, true);
                }
            }
        });
    }

    private void deliverError(Handler main, final int started, final ConnectCallback callback, final ConnectionErrorCode code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (session != started) {
                    return;
                }
                connected = false;
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }

    // ---- messages ----

    /** Makes a message type known (both for sending and for building the receivers' copies). */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            INSTANCE.messageTypes.put(tag.value(), type);
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        INSTANCE.receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        INSTANCE.receiveListeners.remove(listener);
    }

    /**
     * Sends a PRIVATE or GROUP message of a registered type from the connected user (see the class
     * comment); pushContent and pushData are not used (no push here).
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final MessageContent content = message.getContent();
        final MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        final String sender = currentUserId;
        ErrorCode refused = !connected || sender == null ? ErrorCode.RC_NET_UNAVAILABLE
                : tag == null || messageTypes.get(tag.value()) != content.getClass() || message.getTargetId() == null
                || (message.getConversationType() != Conversation.ConversationType.PRIVATE
                && message.getConversationType() != Conversation.ConversationType.GROUP) ? ErrorCode.PARAMETER_ERROR : null;
        if (refused != null) {
            failed(message, callback, refused);
            return;
        }
        message.setSenderUserId(sender);
        message.setObjectName(tag.value());
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
            message.setMessageId(nextMessageId++);
            box(sender, message.getConversationType(), message.getTargetId(), true).add(message, false);
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            deliver(message, tag, Collections.singletonList(message.getTargetId()), callback);
            return;
        }
        askServer(GROUP_PATH, "group_id", message.getTargetId(), new ServerAnswer() {
            @Override
            public void onAnswer(JSONObject group) {
                List<String> members = new ArrayList<>();
                JSONArray ids = group == null ? null : group.optJSONArray("members");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    members.add(ids.optString(i));
                }
                if (!members.remove(sender)) {
                    failed(message, callback, ErrorCode.NOT_IN_GROUP);
                } else {
                    deliver(message, tag, members, callback);
                }
            }
        });
    }

    private void deliver(Message message, MessageTag tag, List<String> receivers, IRongCallback.ISendMessageCallback callback) {
        byte[] bytes = message.getContent().encode();
        for (String receiver : receivers) {
            MessageContent copy;
            try {
                copy = messageTypes.get(tag.value()).getConstructor(byte[].class).newInstance((Object) bytes);
            } catch (ReflectiveOperationException e) {
                failed(message, callback, ErrorCode.PARAMETER_ERROR);
                return;
            }
            boolean group = message.getConversationType() == Conversation.ConversationType.GROUP;
            Message received = message.copyFor(nextMessageId++, group ? message.getTargetId() : message.getSenderUserId(), copy);
            if ((tag.flag() & MessageTag.ISPERSISTED) != 0) {
                box(receiver, received.getConversationType(), received.getTargetId(), true)
                        .add(received, (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED);
            }
            if (connected && receiver.equals(currentUserId)) {
                notifyReceived(received, 0, false);
            } else {
                List<Message> missed = offline.get(receiver);
                if (missed == null) {
                    offline.put(receiver, missed = new ArrayList<>());
                }
                missed.add(received);
            }
        }
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    private void failed(final Message message, final IRongCallback.ISendMessageCallback callback, final ErrorCode code) {
        message.setSentStatus(Message.SentStatus.FAILED);
        if (callback != null) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, code);
                }
            });
        }
    }

    private void notifyReceived(Message message, int left, boolean offline) {
        for (OnReceiveMessageWrapperListener listener : receiveListeners) {
            listener.onReceived(message, left, false, offline);
        }
    }

    // ---- conversations of the connected user ----

    /** Newest first; no types means all. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Box> list = new ArrayList<>();
        for (Box box : boxes(currentUserId).values()) {
            if (box.listed && (types.length == 0 || Arrays.asList(types).contains(box.type))) {
                list.add(box);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(b.latestId(), a.latestId()));
        List<Conversation> conversations = new ArrayList<>();
        for (Box box : list) {
            conversations.add(box.toConversation());
        }
        answer(callback, conversations);
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        Box box = box(currentUserId, type, targetId, false);
        for (int i = box == null ? -1 : box.messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = box.messages.get(i);
            if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) {
                result.add(m);
            }
        }
        answer(callback, result);
    }

    /**
     * Up to count messages whose searchable words contain the keyword, sent before beginTime (0: any
     * time), newest first.
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        Box box = box(currentUserId, type, targetId, false);
        for (int i = box == null ? -1 : box.messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = box.messages.get(i);
            List<String> words = m.getContent().getSearchableWord();
            boolean found = false;
            for (int w = 0; words != null && keyword != null && !keyword.isEmpty() && w < words.size(); w++) {
                found |= words.get(w) != null && words.get(w).contains(keyword);
            }
            if (found && (beginTime <= 0 || m.getSentTime() < beginTime)) {
                result.add(m);
            }
        }
        answer(callback, result);
    }

    /** Unread messages of the conversations of these types (null or empty: all). */
    public void getUnreadCount(Conversation.ConversationType[] types, ResultCallback<Integer> callback) {
        int count = 0;
        for (Box box : boxes(currentUserId).values()) {
            if (types == null || types.length == 0 || Arrays.asList(types).contains(box.type)) {
                count += box.unread;
            }
        }
        answer(callback, count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Box box = box(currentUserId, type, targetId, false);
        if (box != null) {
            box.unread = 0;
        }
        answer(callback, true);
    }

    /** Deletes the conversation's messages; it stays in the list. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Box box = box(currentUserId, type, targetId, false);
        if (box != null) {
            box.messages.clear();
            box.unread = 0;
        }
        answer(callback, true);
    }

    /** Takes the conversation off the list until its next message; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Box box = box(currentUserId, type, targetId, false);
        if (box != null) {
            box.listed = false;
        }
        answer(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Box box = box(currentUserId, type, targetId, currentUserId != null);
        if (box != null) {
            box.status = status;
        }
        answer(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Box box = box(currentUserId, type, targetId, false);
        answer(callback, box == null ? Conversation.ConversationNotificationStatus.NOTIFY : box.status);
    }

    /** The group's name and portrait from the backend's group registry; onError(NOT_IN_GROUP) for an unknown group. */
    public void getGroupInfo(final String groupId, final ResultCallback<Group> callback) {
        askServer(GROUP_PATH, "group_id", groupId, new ServerAnswer() {
            @Override
            public void onAnswer(JSONObject group) {
                if (group == null) {
                    callback.onError(ErrorCode.NOT_IN_GROUP);
                } else {
                    String portrait = group.optString("portrait");
                    callback.onSuccess(new Group(groupId, group.optString("name"), portrait.isEmpty() ? null : Uri.parse(portrait)));
                }
            }
        });
    }

    private <T> void answer(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /** The user's conversations; all are dropped when the backend setting names another server. */
    private Map<String, Box> boxes(String userId) {
        String now = String.valueOf(OkGo.backend());
        if (!now.equals(server)) {
            server = now;
            boxes.clear();
            offline.clear();
        }
        Map<String, Box> map = boxes.get(userId);
        if (map == null) {
            map = new LinkedHashMap<>();
            if (userId != null) {
                boxes.put(userId, map);
            }
        }
        return map;
    }

    private Box box(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Box> map = boxes(userId);
        String key = type + ":" + targetId;
        Box box = map.get(key);
        if (box == null && create) {
            map.put(key, box = new Box(type, targetId));
        }
        return box;
    }

    /** One conversation as one user has it. */
    private static final class Box {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean listed = true;
        Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;

        Box(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        void add(Message message, boolean counted) {
            messages.add(message);
            listed = true;
            if (counted) {
                unread++;
            }
        }

        int latestId() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getMessageId();
        }

        Conversation toConversation() {
            return new Conversation(type, targetId, unread, messages.isEmpty() ? null : messages.get(messages.size() - 1), status);
        }
    }

    // ---- the backend ----

    private interface ServerAnswer {
        /** data of a "200" answer, or null (another code, or no answer). */
        void onAnswer(JSONObject data);
    }

    /** POSTs one form field to a path on the backend setting; answers on the main looper. */
    private void askServer(String path, String key, String value, final ServerAnswer answer) {
        final Handler main = OkGo.getInstance().getDelivery();
        HttpUrl backend = OkGo.backend();
        if (backend == null) {
            main.post(() -> answer.onAnswer(null));
            return;
        }
        Request request = new Request.Builder()
                .url(backend.newBuilder().encodedPath(path).query(null).fragment(null).build())
                .post(new FormBody.Builder().add(key, value == null ? "" : value).build())
                .build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> answer.onAnswer(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject data = null;
                try (ResponseBody body = response.body()) {
                    JSONObject json = new JSONObject(body == null ? "" : body.string());
                    data = "200".equals(json.optString("code")) ? json.optJSONObject("data") : null;
                } catch (Exception e) {
                    data = null;
                }
                final JSONObject result = data;
                main.post(() -> answer.onAnswer(result));
            }
        });
    }

    /** Hears messages received by the connected user; left counts the offline ones still to come. */
    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        /** Called before onSuccess; does nothing by default. */
        public void onDatabaseOpened(DatabaseOpenStatus status) {
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        NOT_IN_GROUP(22406, "not in group");

        private final int code;
        public final String msg;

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

    public enum ConnectionErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        RC_CONNECT_TIMEOUT(34006, "connect timeout");

        private final int code;
        private final String msg;

        ConnectionErrorCode(int code, String msg) {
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
        enum ConnectionStatus {
            CONNECTED,
            UNCONNECTED
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }
}
