// Stand-in for RongCloud IMKit's RongIM (not served): logout and the group members provider of @mentions.
package io.rong.imkit;

import io.rong.imkit.feature.mention.RongMentionManager;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void logout() {
        IMCenter.getInstance().logout();
    }

    public void setGroupMembersProvider(RongMentionManager.IGroupMembersProvider provider) {
        RongMentionManager.getInstance().setGroupMembersProvider(provider);
    }
}
