package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.AppConfig;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.im_chart.activity.ChatRoomActivity;
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.im_chart.jmrtc.JMRTCSingleActivity;
import com.obtarel.im.im_chart.utils.VoiceMediaPlayerUtil;
import com.obtarel.im.main_jiating.adapter_left.Divider;
import com.obtarel.im.main_jiating.message.JiashuwuContactMessageFragment;
import com.obtarel.im.main_jiating.message.JiashuwuGroupMessageFragment;
import com.obtarel.im.model.JiashuwuFriend;
import com.obtarel.im.model.JiashuwuGroup;
import com.obtarel.im.model.JiashuwuHome;
import com.obtarel.im.model.JiashuwuNoticeCount;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.select_people.SelectGroupPersonActivity;
import com.obtarel.im.select_people.SelectJiashuwuPersonActivity;
import com.obtarel.im.tongxunlu.DireCtoryListActivity;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功  能：家书屋主页：我的家庭群和家人
 */
public class JiashuwuMainActivity extends BaseActivity {
    /**
     * 家书屋的 home_type
     */
    private static final String HOME_TYPE = "1";
    private static final int PAGE_SIZE = 100;

    private TextView tv_notice_count;
    private SimpleAdapter3<JiashuwuGroup> groupAdapter;
    private SimpleAdapter3<JiashuwuFriend> friendAdapter;
    private VoiceMediaPlayerUtil voicePlayer;
    /**
     * 1：家庭版进入
     */
    private int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiashuwu_main;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }

    @Override
    protected void main() {
        mode = getIntent().getIntExtra("mode", 1);
        AppConfig.getInstance().setLaunched(true);
        initBase();
        tv_notice_count = findViewById(R.id.tv_notice_count);
        voicePlayer = new VoiceMediaPlayerUtil(this);
        findViewById(R.id.btn_create).setOnClickListener(v -> createFamily());
        findViewById(R.id.btn_create_pick).setOnClickListener(v -> startActivity(new Intent(this, SelectJiashuwuPersonActivity.class)
                .putExtra("mode", "create")));
        findViewById(R.id.btn_invite).setOnClickListener(v -> startActivity(new Intent(this, ErweimaInviteActivity.class)));
        findViewById(R.id.btn_add).setOnClickListener(v -> startActivity(new Intent(this, AddContactActivity.class)
                .putExtra("source", 1).putExtra("title", "添加家人")));
        findViewById(R.id.btn_directory).setOnClickListener(v -> startActivity(new Intent(this, DireCtoryListActivity.class)));
        findViewById(R.id.btn_footpoint).setOnClickListener(v -> startActivity(new Intent(this, FootPointActivity.class)));
        findViewById(R.id.btn_message).setOnClickListener(v -> showMessages(findViewById(R.id.fl_message).getVisibility() != View.VISIBLE));

        groupAdapter = new SimpleAdapter3<JiashuwuGroup>(R.layout.item_jiashuwu_home) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, JiashuwuGroup item) {
                bindRow(holder, item.getAvatar(), item.getTitle(), item.getNewMessageNumber());
                holder.findViewById(R.id.btn_yuyin).setOnClickListener(v -> playVoice(item.getVoice_introduction(), "没有设置群语音"));
                holder.findViewById(R.id.btn_qunyuyin).setOnClickListener(v -> groupCall(item, "jiashuwu_voice_chart"));
                holder.findViewById(R.id.btn_video).setOnClickListener(v -> groupCall(item, "jiashuwu_video_chart"));
                holder.findViewById(R.id.btn_chat).setOnClickListener(v -> ChatRoomGroupActivity.forward(JiashuwuMainActivity.this,
                        HOME_TYPE, groupBean(item), true));
                holder.itemView.setOnClickListener(v -> openSettings(item));
            }
        };
        groupAdapter.bindRecyclerView(initList(R.id.recyclerview_group));
        friendAdapter = new SimpleAdapter3<JiashuwuFriend>(R.layout.item_jiashuwu_home) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, JiashuwuFriend item) {
                String name = !TextUtils.isEmpty(item.getRemarks()) ? item.getRemarks()
                        : !TextUtils.isEmpty(item.getFamily_username()) ? item.getFamily_username() : item.getUsername();
                bindRow(holder, !TextUtils.isEmpty(item.getHome_avatar()) ? item.getHome_avatar() : item.getAvatar(),
                        name, item.getNewMessageNumber());
                holder.findViewById(R.id.btn_yuyin).setOnClickListener(v -> playVoice(item.getVoice_introduction(), "无法播放语音"));
                holder.findViewById(R.id.btn_qunyuyin).setOnClickListener(v -> call(item, "1"));
                holder.findViewById(R.id.btn_video).setOnClickListener(v -> call(item, "2"));
                holder.findViewById(R.id.btn_chat).setOnClickListener(v -> chat(item));
            }
        };
        friendAdapter.bindRecyclerView(initList(R.id.recyclerview_friend));
    }

    /**
     * 创建家庭：先取家庭码
     */
    private void createFamily() {
        MyHttputils.getRandomNo(this, new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String code) {
                if (code != null) {
                    AddJsActivity.start(JiashuwuMainActivity.this, code);
                }
            }
        });
    }

    private void playVoice(String path, String none) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show(none);
            return;
        }
        voicePlayer.startPlay(path.contains("%") ? EncodeUtils.urlDecode(path) : path);
        ToastUtil.show("开始播放语音");
    }

    /**
     * 家庭群语音/视频：选择成员
     */
    private void groupCall(JiashuwuGroup group, String action) {
        startActivity(new Intent(this, SelectGroupPersonActivity.class)
                .putExtra("family_no", group.getHome_library_id())
                .putExtra("ysx_no", group.getYsx_no())
                .putExtra("jiguang_no", group.getJiguang_no())
                .putExtra("action", action));
    }

    /**
     * 家庭设置（群设置页，家书屋 home_type 1）
     */
    private void openSettings(JiashuwuGroup group) {
        startActivity(new Intent(this, GroupSettingActivity.class)
                .putExtra("userBean", new Gson().toJson(groupBean(group)))
                .putExtra("home_type", HOME_TYPE)
                .putExtra("family_id", group.getHome_library_id()));
    }

    /**
     * 家庭群在聊天和设置页的样子：id 为家庭 id，ysx_no 为群号（jiguang_no）
     */
    private static UserBean groupBean(JiashuwuGroup group) {
        UserBean bean = new UserBean();
        bean.setId(group.getHome_library_id());
        bean.setAvatar(group.getAvatar());
        bean.setUserNiceName(group.getTitle());
        bean.setYsx_no(group.getJiguang_no());
        return bean;
    }

    /**
     * 和家人聊天
     */
    private void chat(JiashuwuFriend friend) {
        UserBean user = new UserBean();
        user.setId(friend.getFriend_id());
        user.setAvatar(friend.getAvatar());
        user.setUserNiceName(friend.getUsername());
        user.setYsx_no(friend.getYsx_no());
        ChatRoomActivity.forward(this, user, HOME_TYPE, true);
    }

    /**
     * 家人语音（type 1）或视频（type 2）通话
     */
    private void call(JiashuwuFriend friend, String type) {
        UserBean user = new UserBean();
        user.setUserNiceName(friend.getUsername());
        user.setAvatar(friend.getAvatar());
        user.setId(friend.getFriend_id());
        startActivity(new Intent(this, JMRTCSingleActivity.class)
                .putExtra("user", user)
                .putExtra("touid", friend.getYsx_no())
                .putExtra("type", type));
    }

    /**
     * 消息：家人的好友申请和家庭通知（首次打开时加入）与主页互相切换
     */
    private void showMessages(boolean show) {
        if (show && getSupportFragmentManager().findFragmentById(R.id.fl_contact) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contact, new JiashuwuContactMessageFragment())
                    .add(R.id.fl_notice, new JiashuwuGroupMessageFragment()).commit();
        }
        findViewById(R.id.fl_message).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_home).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private RecyclerView initList(int id) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new Divider(this));
        return recyclerView;
    }

    private void bindRow(BaseHeaderFooterAdapter.BaseViewHolder holder, String avatar, String name, String unread) {
        if (!TextUtils.isEmpty(avatar)) {
            MyUtils.showImage(this, (RoundedImageView) holder.findViewById(R.id.iv_avatar), avatar);
        }
        holder.setText(R.id.tv_name, name);
        TextView tv_unread = (TextView) holder.findViewById(R.id.tv_unread);
        boolean hasUnread = !TextUtils.isEmpty(unread) && !"0".equals(unread);
        tv_unread.setText(unread);
        tv_unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * 家书屋首页：家庭群、家人和通知数
     */
    private void getHome() {
        MyHttputils.getJiashuwuHome(this, 1, PAGE_SIZE, new MyHttputils.CommonCallback<JiashuwuHome>() {
            @Override
            public void callback(JiashuwuHome home) {
                if (home == null) {
                    return;
                }
                groupAdapter.setData(home.getFamily_lists());
                groupAdapter.notifyDataSetChanged();
                friendAdapter.setData(home.getLists());
                friendAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getHongdian() {
        AppConfig config = AppConfig.getInstance();
        MyHttputils.getJiashuwuhongdianState(this, HOME_TYPE, String.valueOf(config.getLng()), String.valueOf(config.getLat()),
                new MyHttputils.CommonCallback<JiashuwuNoticeCount>() {
                    @Override
                    public void callback(JiashuwuNoticeCount count) {
                        int total = count == null ? 0 : count.getFriend_count() + count.getNotice_count();
                        tv_notice_count.setText(String.valueOf(total));
                        tv_notice_count.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHome();
        getHongdian();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voicePlayer.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code == MessageEvent.CLEAR_JIASHUWU_CONTACTS_HONGDIAN) {
            getHome();
            MyHttputils.clearContactsHongdian(this, HOME_TYPE, new MyHttputils.CommonCallback() {
                @Override
                public void callback(Object o) {
                    getHongdian();
                }
            });
        }
    }
}
