package com.obtarel.im.rong_im;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obtarel.im.AppConfig;
import com.obtarel.im.rong_im.message.CommandNotificationItemProvider;
import com.obtarel.im.rong_im.message.RedPackageItemProvider;
import com.obtarel.im.rong_im.message.RedPackageMessage;
import com.obtarel.im.rong_im.model.ConversationRecord;
import com.obtarel.im.rong_im.plugin.SealExtensionConfig;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.model.RErrorCode;
import io.rong.imkit.model.ResultCallback;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 的初始化、连接、用户和群组信息缓存、会话清理
 */
public class IMManager {
    private static final String APP_KEY = "im-app-key";
    private static volatile IMManager sInstance;
    /**
     * 当前打开的会话
     */
    private ConversationRecord lastConversationRecord;

    public static IMManager getInstance() {
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 IM，注册红包消息、通知消息的展示；发出的消息带上自己的用户信息
     */
    public void init(Context context) {
        IMCenter.init((Application) context.getApplicationContext(), APP_KEY, true);
        RongIMClient.registerMessageType(RedPackageMessage.class);
        RongConfigCenter.conversationConfig().addMessageProvider(new CommandNotificationItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new RedPackageItemProvider());
        RongExtensionManager.getInstance().setExtensionConfig(new SealExtensionConfig());
        RongUserInfoManager.getInstance().setMessageAttachedUserInfo(true);
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
    }

    /**
     * 用 IM token 连接；autoConnect 为 false 时已连接就不再连
     */
    public void connectIM(String token, boolean autoConnect, ResultCallback<String> callback) {
        if (!autoConnect && RongIMClient.getInstance().isConnected()) {
            callback.onSuccess(RongIMClient.getInstance().getCurrentUserId());
            return;
        }
        IMCenter.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                AppConfig.getInstance().setLoginIM(true);
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                callback.onError(new RErrorCode(errorCode));
            }
        });
    }

    public void updateUserInfoCache(String userId, String userName, Uri portraitUri, String extra) {
        UserInfo userInfo = new UserInfo(userId, userName, portraitUri);
        userInfo.setExtra(extra);
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    public void updateGroupInfoCache(String groupId, String groupName, Uri portraitUri) {
        RongUserInfoManager.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, portraitUri));
    }

    /**
     * 删除会话和其中的消息（退群、解散、被踢后）
     */
    public void clearConversationAndMessage(String targetId, Conversation.ConversationType conversationType) {
        IMCenter.getInstance().clearMessages(conversationType, targetId, null);
        IMCenter.getInstance().removeConversation(conversationType, targetId, null);
    }

    public void setLastConversationRecord(String targetId, Conversation.ConversationType conversationType) {
        ConversationRecord record = new ConversationRecord();
        record.targetId = targetId;
        record.conversationType = conversationType;
        lastConversationRecord = record;
    }

    public void clearConversationRecord(String targetId) {
        if (lastConversationRecord != null && TextUtils.equals(lastConversationRecord.targetId, targetId)) {
            lastConversationRecord = null;
        }
    }
}
