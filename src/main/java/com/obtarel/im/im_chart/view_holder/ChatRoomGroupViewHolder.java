package com.obtarel.im.im_chart.view_holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obtarel.im.model.UserBean;
import com.obtarel.im.select_people.SelectPersonActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

/**
 * The group chat inside ChatRoomGroupActivity: as ChatRoomViewHolder, in the GROUP conversation whose id the
 * screen got as ysx_no (the group's jiguang_no), with the senders' names; calls start by picking members.
 */
public class ChatRoomGroupViewHolder extends ChatRoomViewHolder {
    private final String mHomeType;

    public ChatRoomGroupViewHolder(Activity context, String homeType, ViewGroup parentView, UserBean toUser, int type, boolean follow, int index) {
        super(context, parentView, toUser, Conversation.ConversationType.GROUP, toUser.getYsx_no());
        mHomeType = homeType;
    }

    /** The group's name from the IM service, the name the screen was opened with until it answers. */
    @Override
    public void refreshName() {
        mTitleView.setText(mToUser.getUserNiceName());
        RongIMClient.getInstance().getGroupInfo(mTargetId, new RongIMClient.ResultCallback<Group>() {
            @Override
            public void onSuccess(Group group) {
                if (!TextUtils.isEmpty(group.getName())) {
                    mTitleView.setText(group.getName());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** Reloads the title when the changed group (its id or jiguang_no) is this one. */
    public void refreshName(String id) {
        if (mTargetId.equals(id) || id.equals(mToUser.getId())) {
            refreshName();
        }
    }

    @Override
    public void sendVideoAuto() {
        pickCallMembers("Videochart");
    }

    @Override
    public void sendVideoVoice() {
        pickCallMembers("Voicechart");
    }

    private void pickCallMembers(String mode) {
        mContext.startActivity(new Intent(mContext, SelectPersonActivity.class).putExtra("mode", mode)
                .putExtra("home_type", mHomeType).putExtra("family_id", mToUser.getId()).putExtra("group_ysx_no", mTargetId));
    }
}
