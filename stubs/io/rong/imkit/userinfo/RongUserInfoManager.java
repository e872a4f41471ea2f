// Stand-in for RongCloud IMKit's RongUserInfoManager (not served): an in-process cache of user info.
package io.rong.imkit.userinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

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
}
