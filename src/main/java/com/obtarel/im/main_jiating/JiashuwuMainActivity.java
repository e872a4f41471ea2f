package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtarel.im.AppConfig;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_jiating.adapter_left.Divider;
import com.obtarel.im.main_jiating.adapter_left.JiashuwuContactsAdapter;
import com.obtarel.im.main_jiating.adapter_left.JiashuwuGroupAdapter;
import com.obtarel.im.main_jiating.message.JiashuwuContactMessageFragment;
import com.obtarel.im.main_jiating.message.JiashuwuGroupMessageFragment;
import com.obtarel.im.model.JiashuwuFriend;
import com.obtarel.im.model.JiashuwuGroup;
import com.obtarel.im.model.JiashuwuHome;
import com.obtarel.im.model.JiashuwuNoticeCount;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.select_people.SelectJiashuwuPersonActivity;
import com.obtarel.im.tongxunlu.DireCtoryListActivity;
import com.obtarel.im.utils.MyHttputils;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    private JiashuwuGroupAdapter groupAdapter;
    private JiashuwuContactsAdapter friendAdapter;
    /**
     * 1：家庭版进入
     */
    private int mode;
    /**
     * 主页显示时收到消息即重取各行的未读数（回到主页时 getHome 会重取）
     */
    private final RongIMClient.OnReceiveMessageWrapperListener receiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            getUnreadCounts();
            return false;
        }
    };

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
        findViewById(R.id.btn_create).setOnClickListener(v -> createFamily());
        findViewById(R.id.btn_create_pick).setOnClickListener(v -> startActivity(new Intent(this, SelectJiashuwuPersonActivity.class)
                .putExtra("mode", "create")));
        findViewById(R.id.btn_add).setOnClickListener(v -> startActivity(new Intent(this, AddContactActivity.class)
                .putExtra("source", 1).putExtra("title", "添加家人")));
        findViewById(R.id.btn_my).setOnClickListener(v -> startActivity(new Intent(this, MyActivity.class)));
        findViewById(R.id.btn_directory).setOnClickListener(v -> startActivity(new Intent(this, DireCtoryListActivity.class)));
        findViewById(R.id.btn_footpoint).setOnClickListener(v -> startActivity(new Intent(this, FootPointActivity.class)));
        findViewById(R.id.btn_message).setOnClickListener(v -> showMessages(findViewById(R.id.fl_message).getVisibility() != View.VISIBLE));

        RecyclerView recyclerview_group = initList(R.id.recyclerview_group);
        groupAdapter = new JiashuwuGroupAdapter(this, recyclerview_group, HOME_TYPE) {
            @Override
            public void fillData(BGAViewHolderHelper helper, int position, JiashuwuGroup item) {
                super.fillData(helper, position, item);
                helper.getView(R.id.layout_row).setOnClickListener(v -> openSettings(item));
            }
        };
        recyclerview_group.setAdapter(groupAdapter);
        RecyclerView recyclerview_friend = initList(R.id.recyclerview_friend);
        friendAdapter = new JiashuwuContactsAdapter(this, recyclerview_friend);
        recyclerview_friend.setAdapter(friendAdapter);
        // 从推送打开：进入推送的会话
        IMManager.getInstance().routeToPendingConversation(this, HOME_TYPE);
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
     * 家庭群在设置页的样子：id 为家庭 id，ysx_no 为群号（jiguang_no）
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
                friendAdapter.setData(home.getLists());
                getUnreadCounts();
            }
        });
    }

    /**
     * 每行的未读数来自 IM 的会话：家庭群为群聊（jiguang_no），家人为单聊（对方 id）
     */
    private void getUnreadCounts() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                Map<String, String> counts = new HashMap<>();
                for (Conversation c : conversations) {
                    counts.put(c.getConversationType() + ":" + c.getTargetId(), String.valueOf(c.getUnreadMessageCount()));
                }
                for (JiashuwuGroup group : groupAdapter.getData()) {
                    group.setNewMessageNumber(counts.get(Conversation.ConversationType.GROUP + ":" + group.getJiguang_no()));
                }
                for (JiashuwuFriend friend : friendAdapter.getData()) {
                    friend.setNewMessageNumber(counts.get(Conversation.ConversationType.PRIVATE + ":" + friend.getFriend_id()));
                }
                groupAdapter.notifyDataSetChanged();
                friendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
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
        IMCenter.getInstance().addOnReceiveMessageListener(receiveListener);
        getHome();
        getHongdian();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener);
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
