package com.obtarel.im.rong_im.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.audio_recard.RecardUtils;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.main_jiating.ChatRecordActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.rong_im.dialog.CommonDialog;
import com.obtarel.im.rong_im.model.GroupUserListBean;
import com.obtarel.im.select_people.AddGroupMembersActivity;
import com.obtarel.im.select_people.SelectJiashuwuPersonActivity;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.GlideEngine;
import com.obtarel.im.view.GridItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.ConversationSettingViewModel;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 群详情视图
 */
public class GroupDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * It stays 0 until the first member query answers.
     */
    private int type = 0;// 不同类型的群 0表示家书屋 1表示极光普通群

    private boolean isLeader = false;//是否群主

    private TextView tv_submit, tv_submit2;
    private ImagePickerAdapter<String> pickAdapter2;
    private CircleImageView iv_jiating_avatar;
    private View layout_jiating_avatar;
    private TextView tv_group_tips, tv_name_tips, tv_zhanghao;

    private RecyclerView recycler_p, recycler_f;
    private List<GroupUserListBean.DataBean.User> panData = new ArrayList<>();
    private List<YixiangjianPerson> panData1 = new ArrayList<>();
    private SimpleAdapter3<GroupUserListBean.DataBean.User> recycleAdapter = null;
    private SimpleAdapter3<YixiangjianPerson> recycleAdapter1 = null;

    private User user;

    private String searchContent = "";

    private GroupUserListBean.DataBean groupInfo;

    private YixiangjianMasterInfo groupInfo1;

    private String family_id = "";// 绘本屋ID 极光ID

    private String GroupMasterYsxId = "";

    private TextView tv_name, tv_ttle;

    private String home_type;

    /**
     * What this value means depends on type; see the switch listener in initView.
     */
    private int is_shutup = 1;

    private String is_distrub = "";

    private SwitchView btn_switch;

    private ClipboardManager mClipboard = null;

    private List<GroupUserListBean.DataBean.User> peopleList = new ArrayList<>();

    private List<YixiangjianPerson> peopleList1 = new ArrayList<>();

    private String group_ysx_no = "";

    private TextView tv_duration;

    private ConversationSettingViewModel conversationSettingViewModel;

    private View btn_luyin;

    private boolean isRecard = false;

    private View tv_tabbar, tv_tabbar2;

    private View layout_donghua;

    private ImageView imageView;

    private Drawable drawable;

    /**
     * This receives level updates from RecardUtils, which gets this handler in startRecorder and
     * stopRecorder. Drawable levels range from 0 to 10000.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int db = msg.arg1;
                    // arg1 is used directly as the drawable level for the recording animation.
                    drawable.setLevel(db);
                    break;

                case 2:
                    // 直接归零
                    drawable.setLevel(0);
                    break;
            }
            return true;
        }
    });

    private UserBean bean;

    private String jiating_avatar = "";

    private String groupName = "";

    private String avatarPath = "";

    private String qianming = "";

    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;

    public static final int RC_CAMERA_AND_PHOTOS02 = 4002;

    private String name = "";

    private String obtarel = "";

    private MediaPlayer player;

    private ImageView btn_play, btn_start_record;

    private View layout_recard, layout_play, layout_mengceng;

    private String audioPath="";

    private boolean modifyAudio = false;

    private boolean modifyAvatar = false;

    private View layout_info;

    private String jso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        MyUtils.setFullScreen(this, true);

        jso = getIntent().getStringExtra("userBean");
        home_type = getIntent().getStringExtra("home_type");
        // The "userBean" extra must hold valid JSON, because bean is used without a null check
        // below.
        bean = new Gson().fromJson(jso, UserBean.class);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // initModifyData must run before initView, because the notification view model in initView
        // is keyed by family_id when it is created and does not follow later changes to it.
        initModifyData();
        EventBus.getDefault().register(this);
        initView();

        if (bean.getId() != null) {
            family_id = bean.getId();
            Log.e("刷新好友名称", "极光 刷新群组名称 group_ysx_no==" + family_id);
            getIMGroupInfo();
        }
        initTabbar();
        initRecycleView();

        initRecardView();

    }

    private void getIMGroupInfo() {
        Log.e("群聊天设置", "群聊天设置 群易松信号 ==" + family_id);
        // Empty ids and "local" are skipped; any other non-numeric id makes Long.parseLong throw.
        if (family_id != null && family_id.length() > 0 && !family_id.equals("local")) {
            Log.e("群聊天设置", "群聊天设置 groupid ==" + Long.parseLong(family_id));
        }
    }

    //接收通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Either code reloads the member list on the main thread.
        if (messageEvent.code == MessageEvent.INSERT_PEOPLE_TO_GROUP || messageEvent.code == MessageEvent.CREATE_GROUP) {
            Log.e("接收通知", "切换气象站");
            searchContact(false);
        }
    }

    private void initModifyData() {
        if (bean.getId() != null) {
            family_id = bean.getId();
            Log.e("群聊天设置", "群聊天设置 family_id======" + family_id);
            Log.e("群聊天设置", "family_id-====" + family_id);
        }
        if (bean.getTypes() != null) {
            home_type = bean.getTypes();
            Log.e("群聊天设置", "home_type-====" + home_type);
        }
    }

    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // The post waits until layout is done, so the layout params exist. Both parents must be
        // LinearLayouts for the casts to work.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(GroupDetailsActivity.this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                params.height = statusBarHeight;
                params2.height = statusBarHeight;
                tv_tabbar.setLayoutParams(params);
                tv_tabbar2.setLayoutParams(params2);
            }
        });
    }

    private void initRecycleView() {
        // The member request is sent before recycler_p and recycler_f are looked up below, and its
        // callback changes their visibility. So the callback must arrive after this method has
        // returned.
        searchContact(false);
        recycler_p = (RecyclerView) findViewById(R.id.recycler_p);
        recycler_p.setLayoutManager(new GridLayoutManager(this, 5));
        // With nested scrolling off, the grid scrolls with the outer page instead of by itself.
        recycler_p.setNestedScrollingEnabled(false);

        int con_verticalSpacing2 = 0;
        int con_horizontalSpacing = 0;
        int con_edgeSpacing = 0;

        recycler_p.addItemDecoration(new GridItemDecoration(
                con_verticalSpacing2,
                con_horizontalSpacing,
                con_edgeSpacing,
                con_edgeSpacing));

        recycler_f = (RecyclerView) findViewById(R.id.recycler_f);
        recycler_f.setLayoutManager(new GridLayoutManager(this, 5));
        recycler_f.setNestedScrollingEnabled(false);
        recycler_f.addItemDecoration(new GridItemDecoration(
                con_verticalSpacing2,
                con_horizontalSpacing,
                con_edgeSpacing,
                con_edgeSpacing));

        recycleAdapter = new SimpleAdapter3<GroupUserListBean.DataBean.User>(R.layout.item_group_person_delete) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, final GroupUserListBean.DataBean.User dataBean) {
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "data,size======" + panData.size());
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean.getAvatar());
                if (dataBean.getAvatar() != null)
                    MyUtils.showAvatarImage(GroupDetailsActivity.this, iv_avatar, dataBean.getAvatar());

                TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);

                // The last position is the placeholder added in manageData. Its avatar is replaced
                // by the add icon, and it is hidden for anyone who is not the owner.
                if (position == panData.size() - 1) {
                    iv_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.add_grey));
                    holder.setText(R.id.tv_name, "邀请");
                    // The quit buttons are toggled from here, so they keep their layout default
                    // until the invite cell is first bound. Both buttons lead to quitGroup.
                    if (isGroupOwner()) {
                        iv_avatar.setVisibility(View.VISIBLE);
                        tv_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit2).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit).setVisibility(View.GONE);
                    } else {
                        iv_avatar.setVisibility(View.GONE);
                        tv_name.setVisibility(View.GONE);
                        findViewById(R.id.btn_quit).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit2).setVisibility(View.GONE);

                    }
                }

                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    holder.setText(R.id.tv_name, dataBean.getUsername());
                }

                View btn_delete = holder.findViewById(R.id.btn_delete);

                Log.e("群设置", "群设置, data======" + new Gson().toJson(dataBean));
                User owner = UserSingle.getInstance().getUser(GroupDetailsActivity.this);
                Log.e("群设置", "群设置, GroupMasterYsxId======" + GroupMasterYsxId);

                if (isGroupOwner()) {
                    btn_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_delete.setVisibility(View.GONE);
                }

                // The current user never gets a delete button on their own entry, even as owner.
                if (!TextUtils.isEmpty(dataBean.getId()) && dataBean.getId().equals(owner.getId())) {
                    btn_delete.setVisibility(View.GONE);
                }

                if (position == panData.size() - 1) {//最后一条（加号）
                    btn_delete.setVisibility(View.GONE);
                }
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position from the last bind, set after this
                        // listener below. It indexes panData when the click happens.
                        final int pos = (int) v.getTag();
                        final GroupUserListBean.DataBean.User yy = panData.get(pos);

                        AlertDialog.Builder a = new AlertDialog.Builder(GroupDetailsActivity.this);
                        a.setMessage("确认踢出该群员吗？").setCancelable(true)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The kick request is sent 500 ms after the confirm button
                                        // is pressed.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                kick_off(yy);
                                            }
                                        }, 500);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        a.show();
                    }
                });

                btn_delete.setTag(holder.getAdapterPosition());

                View layout_container = holder.findViewById(R.id.layout_container);

                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        GroupUserListBean.DataBean.User data1 = panData.get(pos);

                        if (pos == panData.size() - 1) {//最后一条（加号）

                            if (isGroupOwner()) {
                                //群主可以拉人
                                Log.e("添加群成员", "添加群成员 进入选人界面 groupInfo=====" + new Gson().toJson(groupInfo));
                                // In this list, info type "0" leads to the family picker. The
                                // family list below uses home_type "1" for the same choice.
                                if (groupInfo.getInfo().getType().equals("0")) {
                                    //家书屋拉人
                                    Log.e("添加群成员", "添加群成员 家书屋拉人=====");
                                    startActivity(new Intent(GroupDetailsActivity.this, SelectJiashuwuPersonActivity.class).putExtra("mode", "insert").putExtra("home_library_id", groupInfo.getInfo().getId()).putExtra("jiguang_no", groupInfo.getInfo().getId()));
                                } else {
                                    //普通群拉人
                                    Log.e("添加群成员", "添加群成员 普通群拉人=====");
                                    startActivity(new Intent(GroupDetailsActivity.this, AddGroupMembersActivity.class).putExtra("mode", "insert").putExtra("type", type).putExtra("source", groupInfo.getInfo().getType()).putExtra("home_library_id", groupInfo.getInfo().getId()).putExtra("jiguang_no", groupInfo.getInfo().getId()));

                                }

                            }
                        } else {
                            User user = new User();
                            user.setUser_id(data1.getId());
                            user.setAvatar(data1.getAvatar());
                            user.setUsername(data1.getUsername());

                            String json = new Gson().toJson(user);
                            Log.e("游客个人中心", "游客个人中心 json=" + json);
                            startActivity(new Intent(GroupDetailsActivity.this, UserInfoActivity.class).putExtra("json", json).putExtra("home_type", home_type));
                        }
                    }
                });

                layout_container.setTag(holder.getAdapterPosition());

            }
        };


        recycleAdapter.bindRecyclerView(recycler_p);


        recycleAdapter1 = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_group_person_delete) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, final YixiangjianPerson dataBean) {
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "data,size======" + panData.size());
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean.getAvatar());
                if (dataBean.getAvatar() != null)
                    MyUtils.showAvatarImage(GroupDetailsActivity.this, iv_avatar, dataBean.getAvatar());

                TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);

                if (position == panData1.size() - 1) {
                    iv_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.add_grey));
                    holder.setText(R.id.tv_name, "邀请");
                    if (isLeader) {
                        iv_avatar.setVisibility(View.VISIBLE);
                        tv_name.setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit2).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit).setVisibility(View.GONE);
                    } else {
                        iv_avatar.setVisibility(View.GONE);
                        tv_name.setVisibility(View.GONE);
                        findViewById(R.id.btn_quit).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit2).setVisibility(View.GONE);

                    }
                }

                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    holder.setText(R.id.tv_name, dataBean.getUsername());
                }

                View btn_delete = holder.findViewById(R.id.btn_delete);

                Log.e("群设置", "群设置, data======" + new Gson().toJson(dataBean));
                User owner = UserSingle.getInstance().getUser(GroupDetailsActivity.this);
                Log.e("群设置", "群设置, GroupMasterYsxId======" + GroupMasterYsxId);

                if (isLeader) {
                    btn_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_delete.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dataBean.getYsx_no()) && dataBean.getYsx_no().equals(owner.getId())) {
                    btn_delete.setVisibility(View.GONE);
                }

                if (position == panData1.size() - 1) {//最后一条（加号）
                    btn_delete.setVisibility(View.GONE);
                }
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (int) v.getTag();
                        final YixiangjianPerson yy = panData1.get(pos);

                        AlertDialog.Builder a = new AlertDialog.Builder(GroupDetailsActivity.this);
                        a.setMessage("确认踢出该群员吗？").setCancelable(true)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                kick_off_family(yy);
                                            }
                                        }, 500);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        a.show();
                    }
                });

                btn_delete.setTag(holder.getAdapterPosition());

                View layout_container = holder.findViewById(R.id.layout_container);

                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        YixiangjianPerson data1 = panData1.get(pos);

                        if (pos == panData1.size() - 1) {//最后一条（加号）

                            if (isLeader) {
                                //群主可以拉人
                                Log.e("添加群成员", "添加群成员 进入选人界面 groupInfo=====" + new Gson().toJson(groupInfo1));
                                if (groupInfo1.getHome_type().equals("1")) {
                                    //家书屋拉人
                                    Log.e("添加群成员", "添加群成员 家书屋拉人=====");
                                    startActivity(new Intent(GroupDetailsActivity.this, SelectJiashuwuPersonActivity.class).putExtra("mode", "insert").putExtra("home_library_id", groupInfo1.getId()).putExtra("jiguang_no", groupInfo1.getJiguang_no()));
                                } else {
                                    //普通群拉人
                                    Log.e("添加群成员", "添加群成员 普通群拉人=====");
                                    startActivity(new Intent(GroupDetailsActivity.this, AddGroupMembersActivity.class).putExtra("mode", "insert").putExtra("source", groupInfo1.getHome_type()).putExtra("home_library_id", groupInfo1.getId()).putExtra("jiguang_no", groupInfo1.getJiguang_no()));

                                }

                            }
                        } else {
                            User user = new User();
                            user.setYsx_no(data1.getYsx_no());
                            user.setUser_id(data1.getYsx_no());

                            String json = new Gson().toJson(user);
                            Log.e("游客个人中心", "游客个人中心 json=" + json);
                            startActivity(new Intent(GroupDetailsActivity.this, UserInfoActivity.class).putExtra("json", json).putExtra("home_type", home_type));
                        }
                    }
                });

                layout_container.setTag(holder.getAdapterPosition());

            }
        };


        recycleAdapter1.bindRecyclerView(recycler_f);


    }

    private void initView() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) findViewById(R.id.tv_submit2);
        pickAdapter2 = new ImagePickerAdapter<String>(this, 1);

        iv_jiating_avatar = (CircleImageView) findViewById(R.id.iv_jiating_avatar);
        layout_jiating_avatar = findViewById(R.id.layout_jiating_avatar);
        layout_jiating_avatar.setOnClickListener(this);

        tv_group_tips = (TextView) findViewById(R.id.tv_group_tips);
        tv_name_tips = (TextView) findViewById(R.id.tv_name_tips);

        tv_zhanghao = (TextView) findViewById(R.id.tv_zhanghao);

        user = UserSingle.getInstance().getUser(this);

        btn_luyin = findViewById(R.id.btn_luyin);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        btn_luyin.setOnClickListener(this);

        layout_info = findViewById(R.id.layout_info);
        layout_info.setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);

        tv_ttle = (TextView) findViewById(R.id.tv_ttle);

        btn_switch = (SwitchView) findViewById(R.id.btn_switch);

        //设置免打扰
        conversationSettingViewModel = ViewModelProviders.of(this, new ConversationSettingViewModel.Factory(getApplication(),
                Conversation.ConversationType.GROUP, family_id))
                .get(ConversationSettingViewModel.class);

        // This view model stays bound to the family_id it was built with, even after manageData
        // replaces family_id with the server's id.
        conversationSettingViewModel.getNotificationStatus().observe(this, new Observer<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onChanged(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                if (conversationNotificationStatus.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                    btn_switch.setOpened(true);
                } else {
                    btn_switch.setOpened(false);
                }

            }
        });

        // Only the string "0" shows the switch as off; null or any other value shows it as on.
        if ("0".equalsIgnoreCase(bean.getIsMuted())) {
            btn_switch.setOpened(false);
        } else {
            btn_switch.setOpened(true);
        }

        btn_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                switchView.toggleSwitch(true);
                // The code depends on the group kind: for type 0, on sends 1 and off sends 2; for
                // type 1, on sends 0 and off sends 1. shutup sends the same number to the server;
                // the IM SDK gets the matching notification status.
                if (type == 0) {
                    is_shutup = 1;
                } else {
                    is_shutup = 0;
                }
                shutup();

                // The local IM status is set at once, whatever the server later answers.
                conversationSettingViewModel.setNotificationStatus(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                switchView.toggleSwitch(false);
                if (type == 0) {
                    is_shutup = 2;
                } else {
                    is_shutup = 1;
                }
                shutup();

                conversationSettingViewModel.setNotificationStatus(Conversation.ConversationNotificationStatus.NOTIFY);
            }
        });


        findViewById(R.id.btn_quit).setOnClickListener(this);
        findViewById(R.id.btn_quit2).setOnClickListener(this);

        findViewById(R.id.layout_record).setOnClickListener(this);
    }

    //消息免打扰
    private void shutup() {
        Log.e("群组信息", "群组信息 group_ysx_no==" + family_id + ", family_id==" + family_id);
        UserSingle.getInstance().getUser(this);
        // For type 0, groupInfo1 must already be loaded, because its id is the one sent.
        if (type == 0) {
            MyHttputils.jiashuwuShutup(this, groupInfo1.getId(), "", is_shutup, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer data) {
                    // The IM conversation status is updated only when the server answers 1; any
                    // other answer leaves it unchanged, with no message to the user.
                    if (data == 1) {
                        IMCenter.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, family_id, is_shutup == 1 ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                ToastUtil.show("设置成功！");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                    Log.e("消息免打扰", "消息免打扰 family_id======" + family_id + ",group_ysx_no==" + family_id);
                }
            });
        } else {
            MyHttputils.Shutup(this, family_id, is_shutup, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer data) {
                    if (data == 1) {
                        IMCenter.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, family_id, Conversation.ConversationNotificationStatus.setValue(is_shutup), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                ToastUtil.show("设置成功！");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                    Log.e("消息免打扰", "消息免打扰 family_id======" + family_id + ",group_ysx_no==" + family_id);
                }
            });
        }
    }

    //剔出家族群
    private void kick_off_family(final YixiangjianPerson yy) {

        // Without a home_library_id on the person, nothing is sent.
        if (!TextUtils.isEmpty(yy.getHome_library_id())) {
            String id = yy.getHome_library_id();
            Log.e("提出群组", "提出群组 群组ID==" + id);
            String kick_Ysx_no = yy.getYsx_no();
            Log.e("提出群组", "提出群组 自己提出自己 群组ID==" + id);
            Log.e("提出群组", "提出群组 自己提出自己 family_id==" + family_id);
            Log.e("提出群组", "提出群组 kick_Ysx_no==" + kick_Ysx_no);
            MyHttputils.GroupKickOff(this, id, kick_Ysx_no, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer data) {
                    if (data == 1) {
                        searchContact(false);
                    }
                }
            });
        }

    }

    //剔出群组
    private void kick_off(final GroupUserListBean.DataBean.User yy) {

        if (!TextUtils.isEmpty(family_id)) {
            // The parsed value is only logged, but a non-numeric family_id still throws here and
            // stops the kick.
            long id = Long.parseLong(family_id);
            Log.e("提出群组", "提出群组 群组ID==" + id);
            String kick_Ysx_no = yy.getId();
            Log.e("提出群组", "提出群组 自己提出自己 群组ID==" + id);
            Log.e("提出群组", "提出群组 自己提出自己 family_id==" + family_id);
            Log.e("提出群组", "提出群组 kick_Ysx_no==" + kick_Ysx_no);
            MyHttputils.KickFromGroup(this, family_id, kick_Ysx_no, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer data) {
                    if (data == 1) {
                        searchContact(false);
                    }
                }
            });
        }
    }

    public void searchContact(final boolean isUserInput) {
        MyHttputils.getGroupUserList(this, family_id, new MyHttputils.CommonCallback<GroupUserListBean>() {
            @Override
            public void callback(GroupUserListBean data) {
                Log.e("群组信息", "群组信息 searchContact json==" + new Gson().toJson(data));
                if (data != null) {
                    // No group info in the response means a family group: type becomes 0 and the
                    // family member list is loaded instead. Otherwise the group is an ordinary one
                    // and type becomes 1.
                    if (data.getData().getInfo() == null) {
                        type = 0;
                        getGroupContactList();
                        recycler_f.setVisibility(View.VISIBLE);
                        recycler_p.setVisibility(View.GONE);
                    } else {
                        groupInfo = data.getData();
                        manageData(data, "获取群组ID ===== ", "群消息免打扰 is_shutup==");
                        changeUI("0");
                        recycler_f.setVisibility(View.GONE);
                        recycler_p.setVisibility(View.VISIBLE);
                        type = 1;
                    }

                }

            }
        });
    }

    private void getGroupContactList() {
        MyHttputils.getGroupContactListByJG_NO(this, family_id, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery data) {
                Log.e("群组信息", "getGroupContactList 群组信息 json==" + new Gson().toJson(data));
                if (data != null) {
                    groupInfo1 = data.getInfo();
                    manageData1(data, "获取群组ID ===== ", "群消息免打扰 is_shutup==");
                    changeUI("1");
                }

            }
        });
    }

    private void manageData(GroupUserListBean data, String mode, String mode1) {
        if (groupInfo != null) {
            if (!TextUtils.isEmpty(groupInfo.getInfo().getId())) {
                // From here on, family_id is the server's id, used by later requests and shown as
                // the account number.
                family_id = groupInfo.getInfo().getId();
                Log.e("群组信息", mode + family_id);
            }

            if (!TextUtils.isEmpty(groupInfo.getInfo().getName())) {
                groupName = groupInfo.getInfo().getName();
                tv_name.setText(groupInfo.getInfo().getName());
            }
            if (!TextUtils.isEmpty(groupInfo.getInfo().getUid())) {
                GroupMasterYsxId = groupInfo.getInfo().getUid();
            }
            if (!TextUtils.isEmpty(family_id)) {
                tv_zhanghao.setText(family_id);
            }

            if (!TextUtils.isEmpty(groupInfo.getInfo().getAvatar())) {
                jiating_avatar = groupInfo.getInfo().getAvatar();

                MyUtils.showAvatarImage(GroupDetailsActivity.this, iv_jiating_avatar, groupInfo.getInfo().getAvatar());

            }

            if (!TextUtils.isEmpty(groupInfo.getInfo().getVoice_introduction())) {

                audioPath = groupInfo.getInfo().getVoice_introduction();
                // getLongTime is read as milliseconds and truncated to whole seconds. For example,
                // 2500 becomes "2s".
                long longTime = MyUtils.getLongTime(audioPath);
                long second = longTime / 1000;
                tv_duration.setText(second + "s");

                Log.e("群组信息", "群组信息 语音地址==" + audioPath);

            }

            if (!TextUtils.isEmpty(groupInfo.getInfo().getType())) {
                home_type = groupInfo.getInfo().getType();
            }
        }
        // Both lists are cleared first, so a reload replaces the members instead of adding to
        // them.
        panData.clear();
        peopleList.clear();
        peopleList.addAll(data.getData().getUsers());
        // peopleList is a field that is never null, so the "邀请" placeholder is always appended.
        // The adapters rely on this: the last position is always the invite cell.
        if (peopleList != null) {
            panData.addAll(peopleList);

            GroupUserListBean.DataBean.User lastPerson = new GroupUserListBean.DataBean.User();
            lastPerson.setUsername("邀请");
            panData.add(lastPerson);
        }
        if (recycleAdapter != null) {
            recycleAdapter.setData(panData);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    private void manageData1(XiaomifengQuery data, String mode, String mode1) {
        if (groupInfo1 != null) {
            if (!TextUtils.isEmpty(groupInfo1.getJiguang_no())) {
                family_id = groupInfo1.getJiguang_no();
                Log.e("群组信息", mode + family_id);
            }

            if (!TextUtils.isEmpty(groupInfo1.getTitle())) {
                groupName = groupInfo1.getTitle();
                tv_name.setText(groupInfo1.getTitle());
            }
            if (!TextUtils.isEmpty(groupInfo1.getYsx_no())) {
                GroupMasterYsxId = groupInfo1.getYsx_no();
                isGroupLeader();
            }
            if (!TextUtils.isEmpty(groupInfo1.getFamily_no())) {
                tv_zhanghao.setText(groupInfo1.getJiguang_no());
            }

            // This runs after the family_no check, so for home_type "1" a non-empty random_no
            // replaces the jiguang_no shown there.
            if (groupInfo1.getHome_type().equals("1")) {
                if (!TextUtils.isEmpty(groupInfo1.getRandom_no())) {
                    //绘本屋号
                    tv_zhanghao.setText(groupInfo1.getRandom_no());
                }
            }


            if (!TextUtils.isEmpty(groupInfo1.getAvatar())) {
                jiating_avatar = groupInfo1.getAvatar();
                MyUtils.showAvatarImage(GroupDetailsActivity.this, iv_jiating_avatar, groupInfo1.getAvatar());

            }

            if (!TextUtils.isEmpty(groupInfo1.getVoice_introduction())) {

                audioPath = groupInfo1.getVoice_introduction();
                long longTime = MyUtils.getLongTime(audioPath);
                long second = longTime / 1000;
                tv_duration.setText(second + "s");

                Log.e("群组信息", "群组信息 语音地址==" + audioPath);

            }
            if (!TextUtils.isEmpty(groupInfo1.getIs_distrub())) {
                is_shutup = Integer.parseInt(groupInfo1.getIs_distrub());
                Log.e("群消息免打扰", mode1 + is_shutup);
                btn_switch.setOpened(is_shutup == 1 ? true : false);
            }
        }
        if (!TextUtils.isEmpty(groupInfo1.getJiguang_no())) {
            if (groupInfo1.getJiguang_no().equals(group_ysx_no)) {
                group_ysx_no = groupInfo1.getJiguang_no();
                getIMGroupInfo();
            } else {
                group_ysx_no = groupInfo1.getJiguang_no();
                getIMGroupInfo();
            }
        }


        panData1.clear();
        peopleList1.clear();
        peopleList1.addAll(data.getLists());

        if (peopleList1 != null && peopleList1.size() > 0) {
            for (int i = 0; i < peopleList1.size(); i++) {
                YixiangjianPerson person = peopleList1.get(i);
                if (person.getYsx_no().equals(user.getId())) {
                    // isLeader is only ever set to true here and is never cleared while this
                    // activity lives.
                    if (person.getFamily_leader().equals("1")) {
                        isLeader = true;
                    }
                }

            }
        }

        // The current user's own is_disturb overrides the group-level value read above. The switch
        // is on only for value 1, which matches the 1 sent for on in the type 0 listener.
        if (peopleList1 != null) {
            for (YixiangjianPerson person : peopleList1) {
                if (person.getYsx_no().equals(user.getYsx_no())) {
                    if (!TextUtils.isEmpty(person.getIs_disturb())) {
                        is_shutup = Integer.parseInt(person.getIs_disturb());
                        Log.e("群消息免打扰", mode1 + is_shutup);
                        btn_switch.setOpened(is_shutup == 1 ? true : false);
                    }
                }
            }

            panData1.addAll(peopleList1);

            YixiangjianPerson lastPerson = new YixiangjianPerson();
            lastPerson.setNickname("邀请");
            panData1.add(lastPerson);
        }
        if (recycleAdapter1 != null) {
            recycleAdapter1.setData(panData1);
            recycleAdapter1.notifyDataSetChanged();
            System.out.println("GroupDetailsActivity.manageData panData1=" + panData1.size());
            // A size of 1 or less means the list holds only the placeholder, so the user is no
            // longer a member. For example, an empty server list gives 1 item, and the screen
            // closes.
            if (panData1.size() <= 1) {
                Toast.makeText(this, "您已不在此群组,无法查看详情", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Mode "1" is the family layout and the only one that shows the avatar row and sets the quit
     * and dismiss texts.
     */
    private void changeUI(String mode) {
        if (mode.equals("1")) {
            tv_group_tips.setText("家书屋号");
            tv_name_tips.setText("家庭名称");
            tv_submit.setText("退出家庭");
            tv_submit2.setText("解散家庭");
            layout_jiating_avatar.setVisibility(View.VISIBLE);

        } else {
            tv_group_tips.setText("群帐号");
            tv_name_tips.setText("群名称");

            layout_jiating_avatar.setVisibility(View.GONE);
        }
    }

    private void initRecardView() {

        layout_donghua = findViewById(R.id.layout_donghua);

        layout_donghua.setVisibility(View.GONE);

        imageView = (ImageView) findViewById(R.id.img);
        drawable = imageView.getDrawable();

        layout_recard = findViewById(R.id.layout_recard);
        layout_play = findViewById(R.id.layout_play);

        layout_mengceng = findViewById(R.id.layout_mengceng);

        btn_start_record = (ImageView) findViewById(R.id.btn_start_record);
        btn_play = (ImageView) findViewById(R.id.btn_play);

        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        // This empty listener takes clicks on the panel, so they do not reach layout_mengceng,
        // which closes it.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        btn_start_record.setOnTouchListener(new View.OnTouchListener() {// 抬起
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("xxx", "按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("xxx", "移动");

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        Log.e("xxx", "抬起");
                        // Release stops recording only if a recording is running, so a short tap
                        // does nothing.
                        if (isRecard) {
                            Log.e("录音", "结束录音");
                            layout_donghua.setVisibility(View.GONE);
                            stopRecorder();
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);
                        }

                        break;

                    default:
                        break;
                }
                // Returning false lets the long-click listener still fire from the same touch, so
                // long press starts recording and release stops it.
                return false;
            }
        });


        btn_start_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] permis = new String[]{
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                // Without these permissions, recording does not start on this press. Permission is
                // requested with code 4001 instead.
                if (EasyPermissions.hasPermissions(GroupDetailsActivity.this, permis)) {
                    if (!isRecard) {
                        Log.e("录音", "开始录音");
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }
                } else {
                    // 没有权限，调用 requestPermissions 申请权限
                    EasyPermissions.requestPermissions(GroupDetailsActivity.this, "需要录音权限",
                            RC_CAMERA_AND_PHOTOS01, permis);
                }

                return true;
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path makes popShow and playAudio treat the group as having no voice
                // note.
                audioPath = "";
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);

            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPath != null) {
                    //上传语音文件
                    popDismiss();

                    RecardUtils.getInstance().getFile();
                    RecardUtils.getInstance().getMp3(GroupDetailsActivity.this, new RecardUtils.FileCallback() {
                        @Override
                        public void callback(File file, long time) {
                            tv_duration.setText(time + "s");

                            if (file != null) {
                                Log.e("录音文件", "录音文件 file=======" + file);
                                UploadUtils.upload(GroupDetailsActivity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String data) {
                                        if (data != null && data.length() > 0) {
                                            Log.e("录音文件", "腾讯云返回地址 audioPath =====" + data);
                                            // The uploaded URL replaces the local path.
                                            // modifyAudio makes modifyGroup send it even though
                                            // the name passed is the current groupName.
                                            audioPath = data;
                                            //修改语音文件
                                            modifyAudio = true;
                                            Log.e("录音文件", "修改群语音文件  =====");
                                            modifyGroup(groupName);
                                        }

                                    }
                                });
                            }

                        }
                    });
                }
            }
        });


    }


    /**
     * isRecard is flipped, not set, so startRecorder and stopRecorder must always be called in
     * pairs.
     */
    private void startRecorder() {
        RecardUtils.getInstance().startRecord(this, handler);
        isRecard = !isRecard;
    }

    private void stopRecorder() {
        RecardUtils.getInstance().stopRecord(this.handler);
        isRecard = !isRecard;
    }

    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
    }

    private void editAvatar2() {
        // The request codes must match the checks in onActivityResult and the permission request.
        checkCameraAndPhotosPermission(pickAdapter2, 1, RC_CAMERA_AND_PHOTOS02, 1002);
    }

    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> pickAdapter, int maxcount, int requestCode, int RC_ChooseFile) {
        String[] permis = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permis)) {
            selectPicture(RC_ChooseFile);
        } else {
            // 没有权限，调用 requestPermissions 申请权限
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限",
                    requestCode, permis);
        }
    }

    /**
     * 选择图片
     *
     * @param requestCode 图片选择器返回码
     */
    private void selectPicture(int requestCode) {
        // 进入相册
        PictureSelector.create(GroupDetailsActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isPreviewImage(true) //是否预览图片
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(true) //裁剪
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)  //圆形头像
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .queryMaxFileSize(10)
                .maxSelectNum(1)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像
        if (requestCode == 1002) {
            // Code 1002 is the RC_ChooseFile that editAvatar2 passes to the picker.
            List<LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true  注意：音视频除外
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true  注意：音视频除外
            // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // Only the compressed path is used; if it is null, the selection is ignored.
                if (media.getCompressPath() != null) {
                    String path = media.getCompressPath();
                    Log.e("图片选择", "家庭 图片选择结果回调 path ===" + path);
                    // The local file is shown first; the uploaded URL is then stored in
                    // jiating_avatar.
                    Glide.with(this).load(path).into(iv_jiating_avatar);
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String data) {
                            if (data != null && data.length() > 0) {
                                Log.e("图片选择", "家庭 腾讯云返回地址 path =====" + data);
                                jiating_avatar = data;
                                modifyAvatar = true;
                                modifyGroup(groupName);
                            }

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_luyin:
                playAudio2();
                break;

            case R.id.tv_name:

                if (isGroupOwner()) {
                    showModifyDialog();
                } else {
                    ToastUtil.show("群主才可以修改");
                }

                break;

            case R.id.layout_jiating_avatar:

                if (isGroupOwner()) {
                    editAvatar2();
                } else {
                    ToastUtil.show("群主才可以修改");
                }

                break;

            case R.id.layout_info:
                popShow();
                break;

            case R.id.btn_quit:
            case R.id.btn_quit2:
                quitGroup();
                break;
            case R.id.layout_record:
                //家人、群 聊天记录
                ChatRecordActivity.startChatActivity(this, 0, family_id, jso, home_type);

                break;
        }
    }

    Dialog builder;
    View view;

    private void showModifyDialog() {
        // The dialog and its view are created once and reused; the text and listeners are set
        // again on every show.
        if (builder == null) {
            view = LayoutInflater.from(this).inflate(R.layout.audio_modify_username, null, false);
            builder = new Dialog(this, R.style.Theme_Transparent);
        }

        builder.setContentView(view);
        builder.setCancelable(true);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("修改群聊名称");

        EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        edit_name.setText(groupName + "");

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = edit_name.getText().toString().trim();

                // The name is trimmed first, so input made only of spaces is rejected.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入备注名称");
                    return;
                }

                //修改名称
                modifyGroup(name);

                builder.dismiss();
            }
        });

        // The division is done before the multiplication. For example, a width of 1080 gives 1080
        // / 6 * 5 = 900, and a height of 1920 gives 1280.
        builder.getWindow().setLayout(MyUtils.getDeviceWidth() / 6 * 5, MyUtils.getDeviceHeight() * 2 / 3);

        builder.show();
    }

    private void modifyGroup(String name) {
        Log.e("游客个人中心", "modifyGroup---------------");
        Log.e("游客个人中心", "游客个人中心 修改备注 ====" + name);
        // Null or empty values become "" so that equals and Uri.parse below never receive null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(groupName)) {
            groupName = "";
        }
        if (TextUtils.isEmpty(jiating_avatar)) {
            jiating_avatar = "";
        }
        Log.e("游客个人中心", "游客个人中心 oldRemarks ====" + groupName + ", name==" + name);

        // A "%" in audioPath is taken as a sign that it is already encoded. This keeps repeated
        // calls from encoding it twice. playAudio decodes it on the same test.
        if (!TextUtils.isEmpty(audioPath) && !audioPath.contains("%")) {
            audioPath = EncodeUtils.urlEncode(audioPath);
        }
        Log.e("家庭版填写信息", "群修改群语音 转义后 result===========" + audioPath);
        // Once set, modifyAudio and modifyAvatar stay true. After that, every call sends a
        // request, even when the name is unchanged.
        if ((!name.equals(groupName)) | modifyAudio | modifyAvatar) {

            if (type == 0) {
                String finalName = name;
                MyHttputils.modifyfGroupNameOrAudio(this, groupInfo1.getId(), jiating_avatar, groupInfo1.getJiguang_no(), name, audioPath, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer data) {
                        if (data == 1) {
                            Log.e("游客个人中心", "游客个人中心 修改群名称 成功 ====");
                        } else {
                            Log.e("游客个人中心", "游客个人中心 修改群名称 失败 ====");
                        }
                        // The shown name, groupName, the IM cache and the event are updated
                        // whatever result the server gives. A result other than 1 is only logged.
                        if (!TextUtils.isEmpty(finalName)) {
                            tv_name.setText(finalName);
                        }
                        groupName = finalName;
                        IMManager.getInstance().updateGroupInfoCache(family_id, finalName, Uri.parse(jiating_avatar));
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MODIFY_GROUP_NAME, finalName));

                    }
                });
            } else {
                String finalName1 = name;
                MyHttputils.modifyGroupNameOrAudio(this, family_id, jiating_avatar, name, audioPath, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer data) {
                        if (data == 1) {
                            Log.e("游客个人中心", "游客个人中心 修改群名称 成功 ====");
                        } else {
                            Log.e("游客个人中心", "游客个人中心 修改群名称 失败 ====");
                        }
                        if (!TextUtils.isEmpty(finalName1)) {
                            tv_name.setText(finalName1);
                        }
                        groupName = finalName1;
                        IMManager.getInstance().updateGroupInfoCache(family_id, finalName1, Uri.parse(jiating_avatar));
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MODIFY_GROUP_NAME, finalName1));

                    }
                });
            }
        }

    }

    /**
     * With a stored voice note, the player is shown; without one, the recorder is shown.
     */
    private void popShow() {
        layout_mengceng.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(audioPath)) {
            layout_recard.setVisibility(View.GONE);
            layout_play.setVisibility(View.VISIBLE);
        } else {
            layout_recard.setVisibility(View.VISIBLE);
            layout_play.setVisibility(View.GONE);
        }
    }

    private void playAudio() {
        if (audioPath!=null&&audioPath.length()>0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.reset();

            try {
                String url = "";
                // The stored path may be URL-encoded by modifyGroup, so it is decoded before
                // MediaPlayer uses it.
                if (audioPath.contains("%")) {
                    url =  EncodeUtils.urlDecode(audioPath);
                }else{
                    url =audioPath;
                }

                player.setDataSource(url);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //开始播放
                        player.start();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored path, playback is handed to RecardUtils.
            RecardUtils.getInstance().playInModeStream(this);
        }

    }

    private void playAudio2() {
        if (audioPath!=null&&audioPath.length()>0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.reset();

            try {
                String url = "";
                if (audioPath.contains("%")) {
                    url =  EncodeUtils.urlDecode(audioPath);
                }else{
                    url =audioPath;
                }

                player.setDataSource(url);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //开始播放
                        player.start();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show("无法播放语音");
                return;
            }
            ToastUtil.show("开始播放语音");
        } else {
            ToastUtil.show("无法播放语音");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate. Only the most recent player is left; each
        // earlier one was released when a later tap replaced it.
        EventBus.getDefault().unregister(this);
        UploadUtils.release();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    private void quitGroup() {

        CommonDialog.Builder builder = new CommonDialog.Builder();
        if (isGroupOwner()) {
            builder.setContentMessage(getString(R.string.profile_confirm_dismiss_group));
        } else {
            builder.setContentMessage(getString(R.string.profile_confirm_quit_group));
        }
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle extras) {
                System.out.println("GroupDetailsActivity.onPositiveClick type=" + type);
                // Family groups (type 0) choose by isLeader; ordinary groups choose by
                // isGroupOwner.
                if (type == 0) {
                    if (isLeader) {
                        quitGroup2();
                    } else {
                        quitGroup3();
                    }
                } else {
                    if (isGroupOwner()) {
                        DisbandGroupChat();
                    } else {
                        QuitGroupChat();
                    }
                }
            }

            @Override
            public void onNegativeClick(View view, Bundle extras) {

            }
        });
        builder.build().show(getSupportFragmentManager(), null);
    }

    private void quitGroup2() {
        // family_id must be numeric; otherwise Long.parseLong throws before any request is sent.
        long id = Long.parseLong(family_id);
        MyHttputils.GroupKickOff(this, groupInfo1.getId(), "", new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer data) {
                //解散群
                if (data == 1) {
                    Log.e("解散家庭", "群主退出是解散群 解散群组成功 群组ID==" + id);
                    String kick_Ysx_no = user.getYsx_no();
                    List<String> groupList = new ArrayList<>();
                    groupList.add(kick_Ysx_no);
                    //回到主界面
                    finish();
                    EventBus.getDefault().post(new MessageEvent(123));
                    // The conversation id is rebuilt from the parsed long, so leading zeros are
                    // lost. For example, "0123" clears the conversation "123".
                    IMManager.getInstance().clearConversationAndMessage(String.valueOf(id), Conversation.ConversationType.GROUP);

                } else {
                    Log.e("解散家庭", "群主退出是解散群 解散群组失败 群组ID==" + id);
                }
            }
        });
    }

    private void quitGroup3() {
        User user = UserSingle.getInstance().getUser(this);
        long id = Long.parseLong(family_id);
        String kick_Ysx_no = user.getYsx_no();
        if (isLeader) {
            //群主
            kick_Ysx_no = "";
            Log.e("退出群组", "退出群组 是群主");
        } else {
            Log.e("退出群组", "退出群组 不是群主");
        }
        MyHttputils.JiashuwuKickOff(this, groupInfo1.getId(), kick_Ysx_no, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer data) {

                if (data == 1) {

                    String kick_Ysx_no = user.getYsx_no();
                    List<String> groupList = new ArrayList<>();
                    groupList.add(kick_Ysx_no);
                    EventBus.getDefault().post(new MessageEvent(123));
                    finish();
                    IMManager.getInstance().clearConversationAndMessage(String.valueOf(id), Conversation.ConversationType.GROUP);

                }
            }
        });
    }

    private void QuitGroupChat() {
        MyHttputils.LeaveFromGroup(GroupDetailsActivity.this, family_id, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer data) {
                //LeaveFromGroup
                if (data == 1) {
                    IMManager.getInstance().clearConversationAndMessage(family_id, Conversation.ConversationType.GROUP);
                    EventBus.getDefault().post(new MessageEvent(123));
                    finish();
                }
            }
        });
    }

    //解散普通群
    private void DisbandGroupChat() {
        MyHttputils.GroupDismiss(GroupDetailsActivity.this, family_id, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer data) {
                if (data == 1) {
                    IMManager.getInstance().clearConversationAndMessage(family_id, Conversation.ConversationType.GROUP);
                    EventBus.getDefault().post(new MessageEvent(123));
                    finish();
                }
            }
        });
    }

    /**
     * This is false until a load fills GroupMasterYsxId, and false when the user id is null.
     */
    private boolean isGroupOwner() {
        if (GroupMasterYsxId.equals(user.getId())) {
            return true;
        }
        return false;
    }

    private boolean isGroupManager() {
        // groupInfo must be loaded; a member counts here only with state "1".
        for (GroupUserListBean.DataBean.User user : groupInfo.getUsers()) {
            if (user.getId().equals(this.user.getId()) && user.getState().equals("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * This only logs and changes no state.
     */
    private void isGroupLeader() {
        if (GroupMasterYsxId.equals(user.getYsx_no())) {
            Log.e("群聊天设置", "群聊天设置 是群主");
        } else {
            Log.e("群聊天设置", "群聊天设置 不是群主");
        }

    }

}
