// Stand-in for RongCloud IMKit's ConversationSettingViewModel (not served): a conversation's notification status.
package io.rong.imkit.conversation;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationSettingViewModel extends AndroidViewModel {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final MutableLiveData<Conversation.ConversationNotificationStatus> status = new MutableLiveData<>();

    public ConversationSettingViewModel(@NonNull Application application, Conversation.ConversationType type, String targetId) {
        super(application);
        this.type = type;
        this.targetId = targetId;
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, result());
    }

    public LiveData<Conversation.ConversationNotificationStatus> getNotificationStatus() {
        return status;
    }

    public void setNotificationStatus(Conversation.ConversationNotificationStatus value) {
        IMCenter.getInstance().setConversationNotificationStatus(type, targetId, value, result());
    }

    private RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> result() {
        return new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus value) {
                status.setValue(value);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        };
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final Conversation.ConversationType type;
        private final String targetId;

        public Factory(Application application, Conversation.ConversationType type, String targetId) {
            this.application = application;
            this.type = type;
            this.targetId = targetId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ConversationSettingViewModel(application, type, targetId);
        }
    }
}
