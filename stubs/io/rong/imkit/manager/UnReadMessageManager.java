// Stand-in for RongCloud IMKit's UnReadMessageManager (not served): tells observers the connected user's unread count.
package io.rong.imkit.manager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Each observer hears the unread count of its conversation types (null: all) when added and after every change. */
public class UnReadMessageManager {
    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new ConcurrentHashMap<>();

    private UnReadMessageManager() {
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        observers.put(observer, types == null ? new Conversation.ConversationType[0] : types);
        tell(observer);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    /** Recounts for every observer (the kit calls it after each change). */
    public void refresh() {
        for (IUnReadMessageObserver observer : observers.keySet()) {
            tell(observer);
        }
    }

    private void tell(final IUnReadMessageObserver observer) {
        RongIMClient.getInstance().getUnreadCount(observers.get(observer), new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (observers.containsKey(observer)) {
                    observer.onCountChanged(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }
}
