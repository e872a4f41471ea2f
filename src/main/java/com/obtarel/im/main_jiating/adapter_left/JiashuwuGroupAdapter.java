package com.obtarel.im.main_jiating.adapter_left;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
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
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.model.JiashuwuGroup;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.select_people.SelectGroupPersonActivity;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Group rows from item_home_list2: unread badge, title, avatar, a swipe layout and voice,
 * group-call and chat buttons.
 */
public class JiashuwuGroupAdapter extends BGARecyclerViewAdapter<JiashuwuGroup> {

    private Activity context;

    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    private MediaPlayer player;
    private boolean isRecard = false;
    private String home_type = "";
    TextView layout_hongdian;

    public JiashuwuGroupAdapter(Activity context, RecyclerView recyclerView,String home_type) {
        super(recyclerView, R.layout.item_home_list2);
        this.home_type  = home_type;
        this.context = context;
    }

    /**
     * 播放指定路径下的音频文件
     */
    private void playAudio(String audioAddr) {
        // A null or empty address does nothing. Each call makes a new MediaPlayer, and a '%'
        // triggers URL-decoding first.
        if (audioAddr != null && audioAddr.length() > 0) {
            player = new MediaPlayer();
            player.reset();
            try {
                if (audioAddr.contains("%")) {//编码
                    audioAddr = EncodeUtils.urlDecode(audioAddr);//解码
                }
                player.setDataSource(audioAddr);
                player.prepareAsync();
                /**
                 * prepareAsync中如果加载音频文件成功，会回调该函数
                 */
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        JiashuwuGroupAdapter.this.player.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, final int position, JiashuwuGroup dataBean) {

        layout_hongdian = helper.getView(R.id.layout_hongdian);
        Log.e("家书屋首页", "家书屋首页 群组消息数目--------------------"+dataBean.getNewMessageNumber());
        // The badge shows only for a non-empty count other than "0"; non-numeric text makes
        // parseInt throw.
        if (!TextUtils.isEmpty(dataBean.getNewMessageNumber())   && !dataBean.getNewMessageNumber().equals("0") ) {
            layout_hongdian.setVisibility(View.VISIBLE);
            layout_hongdian.setText(MyUtils.getUnReadCount99(Integer.parseInt(dataBean.getNewMessageNumber() )));
        } else {
            layout_hongdian.setVisibility(View.GONE);
        }


        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_bgaswipe_root);


        swipeItemLayout.setSwipeAble(true);
        // Set on every bind because row views are reused for other items.
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);

                Log.e("拉人视频", "拉人视频 json="+new Gson().toJson(dataBean));

                // A full swipe opens member selection with action "jiashuwu_video_chart" and the
                // group's library, ysx and jiguang numbers.
                context.startActivity(new Intent(context, SelectGroupPersonActivity.class)
                        .putExtra("family_no",dataBean.getHome_library_id())
                        .putExtra("ysx_no",dataBean.getYsx_no())
                        .putExtra("jiguang_no",dataBean.getJiguang_no())
                        .putExtra("action","jiashuwu_video_chart"));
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


        // A null title leaves whatever text the reused view already holds.
        if (dataBean.getTitle() != null) {
            helper.setText(R.id.tv_nickname, dataBean.getTitle());
        }

        final RoundedImageView imageView = helper.getView(R.id.imageView);

        LogUtil.e("聊天列表","群成员 groupId=="+dataBean.getJiguang_no());
        LogUtil.e("聊天列表","群头像=="+dataBean.getAvatar());
        // Loaded without an empty check, unlike the friend adapter.
        MyUtils.showAvatarImage(context, imageView, dataBean.getAvatar());



        View yuyinView = helper.getView(R.id.btn_yuyin);
        yuyinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) v.getTag();

                JiashuwuGroup dataBean =  JiashuwuGroupAdapter.this.getData().get(pos);
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getVoice_introduction())) {
                    playAudio(dataBean.getVoice_introduction());
                    ToastUtil.show("开始播放语音");
                } else {
                    ToastUtil.show("没有设置群语音");
                }

            }
        });
        yuyinView.setTag(helper.getPosition());

        View qunyuyinView = helper.getView(R.id.btn_qunyuyin);
        qunyuyinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item and swipe layout used below are the ones captured at bind time, not
                // read through the tag.
                int pos = (int) v.getTag();
                JiashuwuGroupAdapter.this.closeOpenedSwipeItemLayoutWithAnim();
                // Records this row's layout so the next closeOpenedSwipeItemLayoutWithAnim call
                // closes it.
                mOpenedSil.add(swipeItemLayout);

                // Same extras as the swipe path but with action "jiashuwu_voice_chart".
                context.startActivity(new Intent(context, SelectGroupPersonActivity.class)
                        .putExtra("family_no",dataBean.getHome_library_id())
                        .putExtra("ysx_no",dataBean.getYsx_no())
                        .putExtra("jiguang_no",dataBean.getJiguang_no())
                        .putExtra("action","jiashuwu_voice_chart"));

            }
        });
        qunyuyinView.setTag(helper.getPosition());

        View chatView = helper.getView(R.id.btn_chat);
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) v.getTag();

                // The tag holds the position from the last bind, so the item is read at that index
                // in the current data.
                JiashuwuGroup dataBean =  JiashuwuGroupAdapter.this.getData().get(pos);

                UserBean toUser = new UserBean();
                // The group chat gets the home library id as the id and the jiguang number in the
                // ysx_no field.
                toUser.setId(dataBean.getHome_library_id());
                toUser.setAvatar(dataBean.getAvatar());
                toUser.setUserNiceName(dataBean.getTitle());
                toUser.setYsx_no(dataBean.getJiguang_no());

                Log.e("进入群组聊天", "进入群组聊天 json = "+new Gson().toJson(toUser));
                // Uses mContext inherited from the base adapter, not the Activity field.
                ChatRoomGroupActivity.forward(mContext, "1", toUser, true);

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



    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }
}
