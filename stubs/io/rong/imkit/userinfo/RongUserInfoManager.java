// Stand-in for RongCloud IMKit's RongUserInfoManager (not served): the kit's cache of user and group info.
package io.rong.imkit.userinfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users come into the cache from the app (refreshUserInfoCache) and from the user info that
 * incoming messages carry; groups from the app (refreshGroupInfoCache) and, on a miss, from the
 * IM service's group registry (RongIMClient.getGroupInfo), which fills the cache for later calls.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private volatile boolean attachUserInfo;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** Stores or replaces the info of that user (ignored without a user id). */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            users.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The cached info of that user, or null. */
    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            groups.put(group.getId(), group);
        }
    }

    /** The cached group, or null while it is looked up at the IM service. */
    public Group getGroupInfo(String groupId) {
        Group group = groupId == null ? null : groups.get(groupId);
        if (group == null && groupId != null) {
            RongIMClient.getInstance().getGroupInfo(groupId, new RongIMClient.ResultCallback<Group>() {
                @Override
                public void onSuccess(Group found) {
                    groups.putIfAbsent(found.getId(), found);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
        return group;
    }

    /** Whether outgoing messages carry the connected user's cached info. */
    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public boolean getUserInfoAttachedState() {
        return attachUserInfo;
    }
}
