/*
 * Adds a red-packet entry to the chat extension panel for private and group conversations. A click
 * opens PostSingleHongbaoActivity with the current user's number and saves the request code,
 * target id and conversation type in fields. onActivityResult later reads those fields, so a click
 * must come before the result it handles. When the activity returns OK with a non-empty amount,
 * its extras are packed into a RedPackageMessage. The message's JSON extra carries the peer's or
 * group's name and portrait path, and it is sent through IMCenter.
 */
package com.obtarel.im.rong_im.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.main_jiating.PostSingleHongbaoActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.message.RedPackageMessage;
import com.obtarel.im.rong_im.model.ExtraBean;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.utils.WordUtil;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

/**
 * 融云红包插件（单聊与群聊）
 */

public class RedapckPlugin implements IPluginModule {
    private User user;

    /**
     * Holds the plugin type passed to onClick, which doubles as the request code that
     * onActivityResult matches against.
     */
    private int REQUEST_CODE_POST_SINGLE_HONGBAO;
    /**
     * Captured on click because onActivityResult receives no conversation context of its own.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.icon_chat_more_redapck);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.redapck);
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension, int type) {
        Intent intent = new Intent(currentFragment.getActivity(), PostSingleHongbaoActivity.class);
        user = UserSingle.getInstance().getUser(currentFragment.getActivity());
        // A missing user or number sends 0; a non-numeric number makes parseInt throw
        // NumberFormatException before the activity starts.
        intent.putExtra("ysx_no", user != null && user.getYsx_no() != null ? Integer.parseInt(user.getYsx_no()) : 0);
        REQUEST_CODE_POST_SINGLE_HONGBAO = type;
        // The target and type are saved after this call, which is still in time because the result
        // is delivered later, after the launched activity finishes.
        extension.startActivityForPluginResult(intent, type, this);
        targetId = extension.getTargetId();
        conversationType = extension.getConversationType();
        extension.collapseExtension();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled activity, is ignored without feedback.
        if (requestCode == REQUEST_CODE_POST_SINGLE_HONGBAO && resultCode == Activity.RESULT_OK) {
            Log.e("发送红包", "onactivityresult json==" + (data != null ? data.getExtras() : null));
            if (data != null) {
                final String title = data.getStringExtra("title");
                final String content_text = data.getStringExtra("content_text");
                final String content = data.getStringExtra("content");
                final String hongbao_id = data.getStringExtra("hongbao_id");
                final String money = data.getStringExtra("money");
                Log.e("发送红包", "单聊 money==" + money);
                // A missing or empty amount shows a failure toast. Conversation types other than
                // private and group fall through both branches and send nothing.
                if (!TextUtils.isEmpty(money)) {
                    if (conversationType == Conversation.ConversationType.PRIVATE) {
                        // This uses the peer's cached user info. If that info is not cached yet,
                        // the packet is sent without the peer's name and portrait.
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                        // The fallback has null name and portrait; Gson omits null fields by
                        // default, so the extra then serializes as "{}".
                        if (userInfo == null) {
                            userInfo = new UserInfo(targetId, null, null);
                        }
                        RedPackageMessage redPackageMessage = RedPackageMessage.obtain("单个红包",
                                money, hongbao_id, title, content_text, new Gson().toJson(new ExtraBean(userInfo.getName(), userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().getPath() : null)));
                        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, redPackageMessage);
                        // The outcome is only logged; the user sees nothing on success or error.
                        IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                Log.e("tag", "asasas");
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                Log.e("tag", errorCode.msg);
                            }
                        });
                    } else if (conversationType == Conversation.ConversationType.GROUP) {
                        // Group info also comes from the local cache; if it is not cached, the
                        // block below is skipped and no message or toast is produced.
                        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                        if (groupInfo != null) {
                            // Unlike the private branch, the extra carries the group's name and
                            // portrait rather than a user's.
                            RedPackageMessage redPackageMessage = RedPackageMessage.obtain("单个红包",
                                    money, hongbao_id, title, content_text, new Gson().toJson(new ExtraBean(groupInfo.getName(), groupInfo.getPortraitUri() != null ? groupInfo.getPortraitUri().getPath() : null)));
                            Message message = Message.obtain(targetId, Conversation.ConversationType.GROUP, redPackageMessage);

                            IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                @Override
                                public void onProgress(Message message, int i) {

                                }

                                @Override
                                public void onCanceled(Message message) {

                                }

                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {

                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                }
                            });

                        }
                    }


                } else {
                    ToastUtil.show(WordUtil.getString(R.string.im_get_redpack_failed));
                }

            }

        }

    }

    private static final HashMap<String, Long> sendPokeTimeMap = new HashMap<>();


}
