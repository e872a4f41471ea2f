// Stand-in for RongCloud IMKit's MessageViewModel (not served): the messages of the conversation a fragment shows.
package io.rong.imkit.conversation.messgelist.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.rong.imkit.IMCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/** Oldest first, reloaded after every change of the conversation; editing (multi-select) is never on here. */
public class MessageViewModel extends AndroidViewModel implements IMCenter.OnConversationChangedListener {
    private final MutableLiveData<List<UiMessage>> messages = new MutableLiveData<>();
    /**
     * This stub never sets this to true, so multi-select never starts, unlike IMKit, where it
     * turns true when the user enters multi-select.
     */
    private final MutableLiveData<Boolean> editStatus = new MutableLiveData<>(false);
    private Conversation.ConversationType type;
    private String targetId;

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    public void bindConversation(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
        IMCenter.getInstance().addOnConversationChangedListener(this);
        load();
    }

    public LiveData<List<UiMessage>> getUiMessageLiveData() {
        return messages;
    }

    public LiveData<Boolean> IsEditStatusLiveData() {
        return editStatus;
    }

    @Override
    public void onConversationChanged(Conversation.ConversationType type, String targetId) {
        if (type == null || (type == this.type && targetId.equals(this.targetId))) {
            load();
        }
    }

    private void load() {
        // Loads the whole history in one call, where IMKit loads it in pages as the list scrolls.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                List<UiMessage> ui = new ArrayList<>();
                for (int i = list.size() - 1; i >= 0; i--) {
                    ui.add(new UiMessage(list.get(i)));
                }
                messages.setValue(ui);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    protected void onCleared() {
        IMCenter.getInstance().removeOnConversationChangedListener(this);
    }
}
