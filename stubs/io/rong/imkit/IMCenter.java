// Stand-in for RongCloud IMKit's IMCenter (not served): the kit's entry to the in-process IM service of RongIMClient.
package io.rong.imkit;

import android.app.Application;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connect, send and the conversation operations, handed on to RongIMClient, with what the kit adds:
 * the message interceptor, the sender's user info attached to outgoing messages (when
 * RongUserInfoManager says so) and taken into the user cache from incoming ones, and one event for
 * the kit's screens, {@link OnConversationChangedListener}, after every change of a conversation's
 * messages or unread count (type and target null: all may have changed, after a connect).
 */
public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();

    private MessageInterceptor interceptor;
    private final List<OnConversationChangedListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<RongIMClient.OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();

    private IMCenter() {
        RongIMClient.addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                if (interceptor != null && interceptor.interceptReceivedMessage(message, left, hasPackage, offline)) {
                    return true;
                }
                if (message.getContent().getUserInfo() != null) {
                    RongUserInfoManager.getInstance().refreshUserInfoCache(message.getContent().getUserInfo());
                }
                for (RongIMClient.OnReceiveMessageWrapperListener listener : receiveListeners) {
                    listener.onReceived(message, left, hasPackage, offline);
                }
                changed(message.getConversationType(), message.getTargetId());
                return false;
            }
        });
    }

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey, boolean isEnablePush) {
        RongIMClient.init(application, appKey, isEnablePush);
    }

    public void connect(String token, RongIMClient.ConnectCallback callback) {
        connect(token, 0, callback);
    }

    /** timeLimit is in seconds; 0 or less means no limit of its own. */
    public void connect(String token, int timeLimit, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, timeLimit, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                callback.onSuccess(userId);
                changed(null, null);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                callback.onDatabaseOpened(status);
            }
        });
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        changed(null, null);
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** Sends unless the interceptor stops it (then nothing is reported); see RongIMClient.sendMessage. */
    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        if (interceptor != null && interceptor.interceptOnSendMessage(message)) {
            return;
        }
        RongUserInfoManager users = RongUserInfoManager.getInstance();
        if (message.getContent() != null && message.getContent().getUserInfo() == null && users.getUserInfoAttachedState()) {
            message.getContent().setUserInfo(users.getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                changed(message.getConversationType(), message.getTargetId());
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                changed(message.getConversationType(), message.getTargetId());
                if (callback != null && (interceptor == null || !interceptor.interceptOnSentMessage(message))) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                changed(message.getConversationType(), message.getTargetId());
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, notifying(type, targetId, callback));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, notifying(type, targetId, callback));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, notifying(type, targetId, callback));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, notifying(type, targetId, callback));
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    public void addOnConversationChangedListener(OnConversationChangedListener listener) {
        changeListeners.add(listener);
    }

    public void removeOnConversationChangedListener(OnConversationChangedListener listener) {
        changeListeners.remove(listener);
    }

    private <T> RongIMClient.ResultCallback<T> notifying(final Conversation.ConversationType type, final String targetId,
            final RongIMClient.ResultCallback<T> callback) {
        return new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                changed(type, targetId);
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        };
    }

    private void changed(Conversation.ConversationType type, String targetId) {
        UnReadMessageManager.getInstance().refresh();
        for (OnConversationChangedListener listener : changeListeners) {
            listener.onConversationChanged(type, targetId);
        }
    }

    /** The stand-in's event for the kit's screens: a conversation's messages or unread count changed. */
    public interface OnConversationChangedListener {
        void onConversationChanged(Conversation.ConversationType type, String targetId);
    }
}
