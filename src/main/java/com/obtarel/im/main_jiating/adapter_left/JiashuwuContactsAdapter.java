package com.obtarel.im.main_jiating.adapter_left;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGASwipeItemLayout;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.R;
import com.obtarel.im.im_chart.activity.ChatRoomActivity;
import com.obtarel.im.im_chart.jmrtc.JMRTCSingleActivity;
import com.obtarel.im.model.JiashuwuFriend;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Friend rows from item_contact_list2: unread badge, name, avatar, a swipe layout and voice, video
 * and chat buttons.
 */
public class JiashuwuContactsAdapter extends BGARecyclerViewAdapter<JiashuwuFriend> {

    private Activity context;

    /**
     * Swipe layouts now open; opening or starting to open one closes these first.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    private MediaPlayer player;
    private boolean isRecard = false;
    TextView layout_hongdian;

    public JiashuwuContactsAdapter(Activity context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_contact_list2);
        this.context = context;
    }

    /**
     * 播放指定路径下的音频文件
     */
    private void playAudio(String audioAddr) {
        // A null or empty address does nothing. Each call creates a new MediaPlayer and replaces
        // the one in the field.
        if (audioAddr != null && audioAddr.length() > 0) {
            player = new MediaPlayer();
            player.reset();
            try {
                // A '%' is taken to mean the address is URL-encoded, so it is decoded before being
                // used as the data source.
                if (audioAddr.contains("%")) {//编码
                    audioAddr = EncodeUtils.urlDecode(audioAddr);//解码
                }
                player.setDataSource(audioAddr);
                // Preparation runs asynchronously; playback starts only in onPrepared.
                player.prepareAsync();
                /**
                 * prepareAsync中如果加载音频文件成功，会回调该函数
                 */
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        JiashuwuContactsAdapter.this.player.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void fillData(BGAViewHolderHelper helper, int position, JiashuwuFriend dataBean) {


        layout_hongdian = helper.getView(R.id.layout_hongdian);
        Log.e("家书屋首页", "家书屋首页 群组消息数目--------------------"+dataBean.getNewMessageNumber());
        // The badge shows only for a non-empty count other than "0"; Integer.parseInt throws
        // NumberFormatException on non-numeric text.
        if (!TextUtils.isEmpty(dataBean.getNewMessageNumber())   && !dataBean.getNewMessageNumber().equals("0") ) {
            layout_hongdian.setVisibility(View.VISIBLE);
            layout_hongdian.setText(MyUtils.getUnReadCount99(Integer.parseInt(dataBean.getNewMessageNumber() )));
        } else {
            layout_hongdian.setVisibility(View.GONE);
        }


        BGASwipeItemLayout sil_item_bgaswipe_root = helper.getView(R.id.sil_item_bgaswipe_root);

        sil_item_bgaswipe_root.setSwipeAble(true);
        // The delegate is set again on every bind because row views are reused for other items.
        sil_item_bgaswipe_root.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Other open rows are closed before this one is recorded, so the list holds at
                // most this layout.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
                //拉人视频
                UserBean fromUser = new UserBean();
                fromUser.setUserNiceName(dataBean.getUsername());
                fromUser.setAvatar(dataBean.getAvatar());
                fromUser.setId(dataBean.getFriend_id());
                Intent intent = new Intent(context, JMRTCSingleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", fromUser);
                bundle.putString("touid", dataBean.getYsx_no());
                bundle.putString("type", "2");
                intent.putExtras(bundle);
                context.startActivity(intent);


            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });


        if (!TextUtils.isEmpty(dataBean.getUsername())) {
            helper.setText(R.id.tv_nickname, dataBean.getUsername());
        }

        // Runs after the username, so a non-empty remark wins over the name.
        if (!TextUtils.isEmpty(dataBean.getRemarks())) {
            helper.setText(R.id.tv_nickname, dataBean.getRemarks());
        }

        RoundedImageView iv_avatar = helper.getView(R.id.iv_avatar);
        if (!TextUtils.isEmpty(dataBean.getAvatar())) {
            MyUtils.showAvatarImage(context, iv_avatar, dataBean.getAvatar());
        }
        // A non-empty home avatar is loaded after the plain avatar and wins; with both empty, no
        // image is loaded on this bind.
        if (!TextUtils.isEmpty(dataBean.getHome_avatar())) {
            MyUtils.showAvatarImage(context, iv_avatar, dataBean.getHome_avatar());
        }


        View yuyinView = helper.getView(R.id.btn_yuyin);
        yuyinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the position from the last bind, so the click reads the item at
                // that index in the current data.
                int pos = (int) v.getTag();
                List<JiashuwuFriend> dataList = JiashuwuContactsAdapter.this.getData() ;
                // The whole list is serialized only for the log line below.
                String audiopath2 = new Gson().toJson(dataList);

                JiashuwuFriend dataBean =  dataList.get(pos);

                String audiopath = dataBean.getVoice_introduction();
                Log.e("个人语音介绍", "个人语音介绍 audiopath = "+audiopath);
                Log.e("个人语音介绍", "个人语音介绍 audiopath2 = "+audiopath2);
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getVoice_introduction())) {
                    playAudio(dataBean.getVoice_introduction());
                    ToastUtil.show("开始播放语音");
                } else {
                    ToastUtil.show("无法播放语音");
                }

            }
        });
        // Set on every bind so the listener finds this row's item.
        yuyinView.setTag(helper.getPosition());

        View qunyuyinView = helper.getView(R.id.btn_qunyuyin);
        qunyuyinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) v.getTag();
                JiashuwuFriend dataBean =  JiashuwuContactsAdapter.this.getData().get(pos);
                //围观当前用户，进入视频界面
                UserBean user = new UserBean();
                user.setUserNiceName(dataBean.getUsername());
                user.setAvatar(dataBean.getAvatar());
                Intent intent = new Intent(context, JMRTCSingleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putString("touid", dataBean.getYsx_no());
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        qunyuyinView.setTag(helper.getPosition());

        View chatView = helper.getView(R.id.btn_chat);
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) v.getTag();
                List<JiashuwuFriend> dataList = JiashuwuContactsAdapter.this.getData() ;
                JiashuwuFriend dataBean =  dataList.get(pos);

                // The friend's home profile is fetched first; chat opens only when the callback
                // gives a non-null user.
                MyHttputils.getFriendHome(context, dataBean.getFriend_id(), "1", new MyHttputils.CommonCallback<User>() {
                    @Override
                    public void callback(User user) {

                        if(user!=null){

                            Log.e("进入单人聊天", "进入单人聊天 user = "+new Gson().toJson(user));

                            UserBean toUser = new UserBean();
                            toUser.setId(user.getId());
                            toUser.setAvatar(user.getAvatar());
                            toUser.setUserNiceName(user.getUsername());
                            toUser.setYsx_no(user.getYsx_no());
                            toUser.setSignature(user.getSignature());
                            Log.e("进入单人聊天", "进入单人聊天 json = "+new Gson().toJson(toUser));
                            // Uses mContext inherited from the base adapter, not the Activity
                            // field.
                            ChatRoomActivity.forward(mContext, toUser, "1", true);

                        }

                    }


                });

            }
        });
        chatView.setTag(helper.getPosition());

    }

    /**
     * 关闭所有侧滑栏
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // The list is empty afterwards, whatever the close callbacks do.
        mOpenedSil.clear();
    }




    /**
     * Child listeners are attached in fillData, so nothing is done here.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

}
