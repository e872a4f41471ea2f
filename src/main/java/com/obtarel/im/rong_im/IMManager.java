/*
 * Wraps the RongCloud IM SDK behind one lazily created instance. init sets up the SDK with the app
 * key, the red-packet message type, its item providers, the extension config and the conversation
 * screen; connectIM and the routing methods then use the SDK that init prepared.
 * routeToConversation builds the Bundle the conversation screen reads, and for groups it waits for
 * the group lookup first. routeToPendingConversation replays a push-opened chat once. The other
 * methods refresh the SDK's user and group caches, delete a conversation, or track the
 * conversation open now.
 */
package com.obtarel.im.rong_im;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtarel.im.AppConfig;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.rong_im.message.CommandNotificationItemProvider;
import com.obtarel.im.rong_im.message.RedPackageItemProvider;
import com.obtarel.im.rong_im.message.RedPackageMessage;
import com.obtarel.im.rong_im.model.ConversationRecord;
import com.obtarel.im.rong_im.plugin.SealExtensionConfig;
import com.obtarel.im.utils.RouteUtil;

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
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile IMManager sInstance;
    /**
     * 当前打开的会话
     */
    private ConversationRecord lastConversationRecord;

    public static IMManager getInstance() {
        // The unlocked first check keeps later calls lock-free; the second check, under the lock,
        // stops two threads from creating two instances.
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
        // The cast relies on getApplicationContext returning the Application, and the SDK keeps no
        // activity reference.
        IMCenter.init((Application) context.getApplicationContext(), APP_KEY, true);
        // Registered here, ahead of any connectIM, so red-packet messages decode as
        // RedPackageMessage.
        RongIMClient.registerMessageType(RedPackageMessage.class);
        RongConfigCenter.conversationConfig().addMessageProvider(new CommandNotificationItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new RedPackageItemProvider());
        RongExtensionManager.getInstance().setExtensionConfig(new SealExtensionConfig());
        RongUserInfoManager.getInstance().setMessageAttachedUserInfo(true);
        // Sends the SDK's conversation routing to the app's ConversationActivity, which reads the
        // title, json and home_type put in by routeToConversation.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
    }

    /**
     * 用 IM token 连接；autoConnect 为 false 时已连接就不再连
     */
    public void connectIM(String token, boolean autoConnect, ResultCallback<String> callback) {
        // Example: with autoConnect false while already CONNECTED, the current user id is reported
        // at once and connect is skipped, which leaves AppConfig's login flag as it was; with
        // autoConnect true, connect is always called.
        if (!autoConnect && RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            callback.onSuccess(RongIMClient.getInstance().getCurrentUserId());
            return;
        }
        IMCenter.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                // The login flag is set before the caller hears of success, so its callback
                // already sees it.
                AppConfig.getInstance().setLoginIM(true);
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // The SDK error code is wrapped in an RErrorCode to fit the kit's ResultCallback.
                callback.onError(new RErrorCode(errorCode));
            }
        });
    }

    /**
     * 打开会话，像 UserInfoActivity、GroupListFragment 那样带上会话页读的 title、json 与 home_type：单聊为对方
     * （homeType 为所在版本），群聊为群 "0"（家庭群由会话页查到后改为 "1"）；名称取 IM 的用户信息与群信息
     */
    public void routeToConversation(final Context context, final Conversation.ConversationType type, final String targetId, String homeType) {
        final Bundle bundle = new Bundle();
        final UserBean bean = new UserBean();
        // Every type other than GROUP takes this direct path, with no lookup to wait for.
        if (type != Conversation.ConversationType.GROUP) {
            // A null result from the user cache leaves the title null.
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            bean.setUser_id(targetId);
            bundle.putString("home_type", homeType);
            bundle.putString("title", user == null ? null : user.getName());
            routeToConversation(context, type, targetId, bundle, bean);
            return;
        }
        // For groups, the target id fills both id and ysx_no of the bean that becomes json.
        bean.setId(targetId);
        bean.setYsx_no(targetId);
        bundle.putString("home_type", "0");
        // The screen opens only from this callback. On error it still opens, but with no title and
        // no group name in the bean.
        RongIMClient.getInstance().getGroupInfo(targetId, new RongIMClient.ResultCallback<Group>() {
            @Override
            public void onSuccess(Group group) {
                bean.setUserNiceName(group.getName());
                bundle.putString("title", group.getName());
                routeToConversation(context, type, targetId, bundle, bean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                routeToConversation(context, type, targetId, bundle, bean);
            }
        });
    }

    /**
     * Shared by both paths. The bean is serialized last, so a name set in the group callback is
     * included in json.
     */
    private static void routeToConversation(Context context, Conversation.ConversationType type, String targetId, Bundle bundle, UserBean bean) {
        bundle.putString("json", new Gson().toJson(bean));
        RouteUtils.routeToConversationActivity(context, type, targetId, bundle);
    }

    /**
     * 推送要打开的会话（RouteUtil，由启动页记下），只打开一次
     */
    public void routeToPendingConversation(Context context, String homeType) {
        // type is cleared before routing, so a second call after one push opens nothing.
        if ("chat".equals(RouteUtil.type)) {
            RouteUtil.type = null;
            if (RouteUtil.targetId != null) {
                // conversationType is numeric text; for example, "1" parses to 1 and is mapped by
                // setValue. Text that is not a number throws NumberFormatException.
                routeToConversation(context, Conversation.ConversationType.setValue(Integer.parseInt(RouteUtil.conversationType)), RouteUtil.targetId, homeType);
            }
        }
    }

    /**
     * Pushes a fresh UserInfo into the SDK cache so chat screens show the new name and portrait;
     * extra is passed along unchanged.
     */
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
        // Messages are cleared before the conversation is removed. Both calls pass no callback, so
        // their outcome is not reported.
        IMCenter.getInstance().clearMessages(conversationType, targetId, null);
        IMCenter.getInstance().removeConversation(conversationType, targetId, null);
    }

    /**
     * Replaces any earlier record, so only one conversation is tracked at a time.
     */
    public void setLastConversationRecord(String targetId, Conversation.ConversationType conversationType) {
        ConversationRecord record = new ConversationRecord();
        record.targetId = targetId;
        record.conversationType = conversationType;
        lastConversationRecord = record;
    }

    public void clearConversationRecord(String targetId) {
        // The record is cleared only when the id matches, so closing an older screen cannot erase
        // a newer one's record; TextUtils.equals treats two nulls as equal.
        if (lastConversationRecord != null && TextUtils.equals(lastConversationRecord.targetId, targetId)) {
            lastConversationRecord = null;
        }
    }
}
