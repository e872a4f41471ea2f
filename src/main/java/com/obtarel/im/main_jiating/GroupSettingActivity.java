/*
 * Drives a group settings screen. onCreate parses the Gson "userBean" extra and binds the views,
 * then searchContact loads the group and its members. manageData copies that result into shared
 * fields (family_id, group_ysx_no, jiguang_no, groupName, audioPath, home_type, isLeader) and into
 * the grid adapter. Later actions read those fields: renaming, re-recording the voice introduction
 * and picking a new avatar all end in modifyGroup, while kicking, quitting and dissolving call
 * MyHttputils and, on success, post MessageEvents on EventBus. The activity registers with
 * EventBus in onCreate; onDestroy unregisters it and releases the uploader and the MediaPlayer.
 */
package com.obtarel.im.main_jiating;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.rong_im.IMManager;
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
 * @description 群聊天设置页面
 */
public class GroupSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Parsed in onCreate from the Gson string in the "userBean" extra; its getYsx_no value seeds
     * group_ysx_no before any server data arrives.
     */
    UserBean userBean = null;
    /**
     * Content view of the rename dialog; it is inflated once together with builder and reused on
     * every later showModifyDialog call.
     */
    View view;

    /**
     * Replaced by each searchContact callback and null until the first one arrives; the invite
     * cell reads its getHome_type, getId and getJiguang_no when it starts the member picker.
     */
    private YixiangjianMasterInfo groupInfo;//群组信息

    private TextView tv_name;//用户或群名 群昵称
    private TextView tv_ttle;
    private TextView tv_zhanghao;
    private TextView tv_submit;
    private TextView tv_submit2;
    private TextView tv_group_tips;
    private TextView tv_name_tips;
    private RecyclerView recyclerView;

    /**
     * Raw JSON of the "userBean" extra, kept unparsed so layout_record can hand it on to
     * ChatRecordActivity as it came in.
     */
    private String jso;
    private String searchContent = "";
    /**
     * Starts as the "family_id" extra and is overwritten by groupInfo.getId() on every load; it is
     * the group key sent with the rename, mute, kick, quit and dissolve requests.
     */
    private String family_id = "";
    /**
     * Starts as the userBean ysx_no and takes groupInfo.getJiguang_no() after a load; kick_off,
     * quitGroup and quitGroup2 parse it with Long.parseLong, and searchContact compares it with
     * family_id to pick the endpoint.
     */
    private String group_ysx_no = "";
    private String GroupMasterYsxId = "";//群组管理员ID
    /**
     * home_type follows the server value once manageData runs and decides the branch in quitGroup;
     * home_type2 keeps the intent extra unchanged for ChatRecordActivity.
     */
    private String home_type, home_type2;

    private SwitchView btn_switch;
    /**
     * Sent to jiashuwuShutup as 1 or 2; written both by the switch handlers and by manageData from
     * the current user's is_disturb field.
     */
    private int is_shutup = 1;//消息免打扰 1开启  2关闭
    private String is_distrub = "";//  1开启  2关闭

    private View tv_tabbar;
    private ClipboardManager mClipboard = null;//复制账号
    /**
     * Reset to 1 for a fresh load and incremented by one for a load-more call in searchContact.
     */
    private int page = 1;
    /**
     * Rename dialog, created lazily on the first showModifyDialog call.
     */
    Dialog builder;
    /**
     * Last known group title; modifyGroup compares a new name against it to decide whether the
     * name changed.
     */
    private String groupName = "";
    /**
     * Set to true in manageData when the current user's member entry has family_leader "1";
     * nothing in this class sets it back to false. It controls the delete buttons, the invite
     * cell, btn_quit and btn_quit2.
     */
    private boolean isLeader = false;//是否群主

    /**
     * Members as the server returned them, refilled on every load.
     */
    private List<YixiangjianPerson> peopleList = new ArrayList<>();
    /**
     * Data given to the grid: peopleList plus one trailing placeholder, so the last index is
     * always the invite cell.
     */
    private List<YixiangjianPerson> panData = new ArrayList<>();
    private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;


    private User user;


    //	语音部分
    private String avatarPath = "";
    private String qianming = "";
    private String name = "";
    private String obtarel = "";
    private String audioPath = "";
    /**
     * Set after a recorded voice or a new avatar is uploaded; either flag makes modifyGroup send a
     * request even when the name is unchanged.
     */
    private boolean modifyAudio=false;//是否修改语音
    private boolean modifyAvatar=false;//是否修改头像

    private ImageView btn_play;
    /**
     * Player for the voice introduction; each playback releases the previous instance, and
     * onDestroy releases the last one.
     */
    private MediaPlayer player;
    private View layout_play, btn_luyin;
    //	录音部分
    private TextView tv_duration;
    private View layout_recard, layout_mengceng;
    private ImageView btn_start_record;

    /**
     * Receives messages from RecardUtils while recording: what 1 sets the drawable's level to arg1
     * and what 2 returns it to level 0. Other codes are ignored but still reported as handled by
     * returning true.
     */
    private Handler handler = new Handler(new Handler.Callback () {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    int level = msg.arg1;
                    drawable.setLevel(level);
                    break;
                case 2:
                    drawable.setLevel(0);
                    break;
            }
            return true;
        }
    });
    /**
     * Flipped by startRecorder and stopRecorder; the long-press start runs only while it is false
     * and the touch-up stop only while it is true, which keeps the two calls alternating.
     */
    private boolean isRecard = false;
    private ImageView imageView;
    /**
     * Drawable of the R.id.img view, captured in initRecardView; the handler changes its level
     * while a recording runs.
     */
    private Drawable drawable;
    private View layout_donghua;


    /**
     * Permission request codes handed to EasyPermissions: 4001 when the long press needs the
     * recording permissions, 4002 when the avatar picker needs camera and storage.
     */
    public final static int RC_CAMERA_AND_PHOTOS01 = 4001;
    public final static int RC_CAMERA_AND_PHOTOS02 = 4002;
    private ImagePickerAdapter<String> pickAdapter2;
    private CircleImageView iv_jiating_avatar;
    private View layout_jiating_avatar;
    /**
     * Current avatar URL, taken from the server or from an upload; modifyGroup sends it with every
     * change request.
     */
    private String jiating_avatar = "";
    private View tv_tabbar2;
    private View layout_info;
    /**
     * Copied from groupInfo on each load and sent with modifyfGroupNameOrAudio.
     */
    private String jiguang_no = "";

    /**
     * Order matters here: the intent extras are read first, initView binds the views that
     * initModifyData, changeUI and the load callbacks write to, and initRecycleView comes last
     * because it starts the first member load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        MyUtils.setFullScreen(this, true);
        jso = getIntent().getStringExtra ("userBean");
        userBean = new Gson ().fromJson (jso, UserBean.class);
        home_type2 = getIntent().getStringExtra("home_type");
        family_id = getIntent().getStringExtra("family_id");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button returns RESULT_OK with no data, whereas the quit and dissolve
                // paths add an "isQuit" extra of "1".
                setResult(RESULT_OK);
                finish();
            }
        });

        // Registered before the first load so INSERT_PEOPLE_TO_GROUP and CREATE_GROUP events reach
        // onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initModifyData();
        if (userBean.getYsx_no() != null) {
            group_ysx_no = userBean.getYsx_no();
            Log.e("刷新好友名称", "极光 刷新群组名称 group_ysx_no=="+group_ysx_no);
            getIMGroupInfo();
        }
        initTabbar ();
        //初始化RecycleView
        initRecycleView();
        initRecardView();

    }

    /**
     * Runs after initView, since changeUI writes to tv_group_tips, tv_name_tips, tv_submit and
     * layout_jiating_avatar. Here the two entry paths differ only in their log line; searchContact
     * applies the same equality test to pick the request.
     */
    private void initModifyData() {

        if (userBean.getYsx_no() != null) {
            group_ysx_no = userBean.getYsx_no();
            Log.e("群聊天设置", "group_ysx_no-===="+group_ysx_no );
        }

        // The UI starts from the "home_type" extra; manageData later calls changeUI again with the
        // server's home type, which then wins.
        if(getIntent().getStringExtra("home_type") != null) {
            home_type = getIntent().getStringExtra("home_type");
            Log.e("群聊天设置", "home_type-===="+home_type );
            //根据登录类型 编辑界面，家书屋  或者 普通群
            changeUI(home_type );
        }

        if (!TextUtils.isEmpty(group_ysx_no) && group_ysx_no.equals(family_id)){
            Log.e("群聊天设置", "从消息列表进入-===="  );
        } else {
            Log.e("群聊天设置", "从群组列表进入-===="  );
        }

    }

    private void changeUI(String home_type) {

        // Type "1" switches the labels and both buttons to the family wording and shows the avatar
        // row; any other value sets the group labels and hides the row. The else branch does not
        // touch tv_submit or tv_submit2, so a screen that switches from "1" to another type keeps
        // the family button texts.
        if(home_type.equals ("1")) {
            tv_group_tips.setText("家书屋号");
            tv_name_tips.setText("家庭名称");
            tv_submit.setText("退出家庭");
            tv_submit2.setText("解散家庭");
            layout_jiating_avatar.setVisibility (View.VISIBLE);
        } else {
            tv_group_tips.setText("群帐号");
            tv_name_tips.setText("群名称");
            layout_jiating_avatar.setVisibility (View.GONE);
        }

    }


    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // The two spacer views get the status bar height once the posted runnable runs on the
        // view's queue; the casts to LinearLayout.LayoutParams require both spacers to sit inside
        // a LinearLayout.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(GroupSettingActivity.this);
                ViewGroup.LayoutParams layoutParams = tv_tabbar.getLayoutParams();
                ViewGroup.LayoutParams layoutParams2 = tv_tabbar2.getLayoutParams();

                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams;
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) layoutParams2;
                layoutParams3.height =  statusBarHeight;
                layoutParams4.height =  statusBarHeight;

                tv_tabbar.setLayoutParams(layoutParams3);
                tv_tabbar2.setLayoutParams(layoutParams4);
            }
        });

    }

    private void showModifyDialog() {
        // The dialog and its view are created once; each call rebinds the buttons and refills the
        // field with groupName, so a cancelled edit is discarded. The width divides before
        // multiplying: a 1000 px wide screen gives 1000/6 = 166, then 830 px, and a 1920 px tall
        // screen gives 1280 px.
        if (builder == null) {
            view = LayoutInflater.from(this).inflate(R.layout.audio_modify_username, null, false);
            builder = new Dialog(this, R.style.Theme_Transparent);
        }
        builder.setContentView(view);
        builder.setCancelable(true);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("修改群聊名称");
        final EditText edit_name=view.findViewById(R.id.edit_name);
        edit_name.setText(""+groupName);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Input is trimmed, and an empty result only shows a toast and keeps the dialog
                // open; otherwise modifyGroup decides whether a request is needed.
                String name=edit_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtil.show("请输入备注名称");
                    return;
                }

                modifyGroup(name);
                builder.dismiss();
            }
        });
        Window dialogWindow = builder.getWindow();
        //获取屏幕宽、高用
        int width = MyUtils.getDeviceWidth()/6*5;
        int height = MyUtils.getDeviceHeight()*2/3;
        dialogWindow.setLayout(width, height);
        builder.show();
    }


    @Override
    protected void onStop() {
        // Only calls the superclass.
        super.onStop();
    }

    /**
     * @description 修改群名称、语音或头像
     */
    private void modifyGroup(String remark) {
        // All three change paths end here: the rename dialog passes a new name, while the voice
        // and avatar uploads pass groupName and rely on their flags. Null or empty name, groupName
        // and jiating_avatar are normalised to "", so those values go out as empty strings rather
        // than null.
        Log.e("游客个人中心", "modifyGroup---------------" );
        Log.e("游客个人中心", "游客个人中心 修改备注 ====" + remark);
        String name = remark;
        if (TextUtils.isEmpty(name)){
            name = "";
        }
        if (TextUtils.isEmpty(groupName)){
            groupName = "";
        }
        if (TextUtils.isEmpty(jiating_avatar)){
            jiating_avatar = "";
        }

        Log.e("游客个人中心", "游客个人中心 oldRemarks ====" + groupName + ", name==" + name );
        final String finalName = name;
        // A path that already contains '%' is taken as encoded and left unchanged; any other
        // non-empty path is encoded once and stored back into audioPath, which playAudio and
        // playAudio2 decode again before playback.
        if (!TextUtils.isEmpty(audioPath) && !audioPath.contains("%") ) {
            audioPath = EncodeUtils.urlEncode(audioPath);
        }
        Log.e("家庭版填写信息", "群修改群语音 转义后 result===========" + audioPath);

        // A request goes out when the name differs from groupName or either modify flag is set;
        // the non-short-circuit | evaluates all three operands. The flags are not cleared here, so
        // after one voice or avatar change, every later call sends a request, even with the same
        // name.
        if (!name.equals(groupName)|modifyAudio|modifyAvatar){
            MyHttputils.modifyfGroupNameOrAudio(this, family_id,jiating_avatar, jiguang_no,name,audioPath, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer result) {
                    if (result==1){
                        Log.e("游客个人中心", "游客个人中心 修改群名称 成功 ====" );
                    } else {
                        Log.e("游客个人中心", "游客个人中心 修改群名称 失败 ====" );
                        return;
                    }

                    // The UI and groupName are updated only when the result is 1. An empty name
                    // leaves tv_name unchanged but sets groupName to "".
                    if (!TextUtils.isEmpty(finalName)){
                        tv_name.setText(finalName);
                    }

                    groupName = finalName;
                    // Listeners for MODIFY_GROUP_NAME receive the name that was sent, which is the
                    // unchanged groupName when only the voice or avatar changed.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MODIFY_GROUP_NAME,finalName));
                    Log.e("游客个人中心", "修改群名称 成功" );
                }
            });
        } else {
            Log.e("游客个人中心", "不修改--------------" );
        }
    }

    /**
     * @description 获取群组信息
     */
    private void getIMGroupInfo() {
        // Only logs group_ysx_no; it is called once the first id is known in onCreate and again
        // after every load.
        Log.e("群聊天设置", "群聊天设置 群易松信号 ==" + group_ysx_no);
    }

    /**
     * @description 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Runs on the main thread, so the reload may touch views directly; membership and creation
        // events restart the list from page 1.
        if (messageEvent.code == MessageEvent.INSERT_PEOPLE_TO_GROUP ||
                messageEvent.code == MessageEvent.CREATE_GROUP) {
            Log.e("接收通知", "切换气象站");
            searchContact(false);
        }
    }

    private void initView() {
        // Binds the header, name, copy, recording and switch controls; it must run before changeUI
        // and before any load result arrives, because those write to the views bound here.
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit2 = findViewById(R.id.tv_submit2);
        pickAdapter2 = new ImagePickerAdapter<String>(this,1);

        iv_jiating_avatar = findViewById (R.id.iv_jiating_avatar);

        layout_jiating_avatar = findViewById(R.id.layout_jiating_avatar);
        layout_jiating_avatar.setOnClickListener (this);
        tv_group_tips = findViewById(R.id.tv_group_tips);
        tv_name_tips = findViewById(R.id.tv_name_tips);
        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard service is fetched on first use and reused afterwards.
                if (mClipboard == null) {
                    mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Copies whatever tv_zhanghao shows, which manageData fills with family_no or, for
                // home type "1", with random_no.
                String account = tv_zhanghao.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    account = "";
                }
                //创建一个新的文本clip对象
                ClipData clip = ClipData.newPlainText("simple text", account);
                //把clip对象放在剪贴板中
                mClipboard.setPrimaryClip(clip);
                ToastUtil.show("已复制内容");
            }
        });

        // The signed-in user is read once here; manageData compares member entries with its
        // user_id and ysx_no.
        user = UserSingle.getInstance ().getUser (this);

        btn_luyin = findViewById(R.id.btn_luyin);
        tv_duration = findViewById(R.id.tv_duration);
        btn_luyin.setOnClickListener(this);

        layout_info = findViewById(R.id.layout_info);
        layout_info.setOnClickListener(this);
        //ysx_no
        tv_zhanghao = findViewById(R.id.tv_zhanghao);
        //名字
        tv_name = findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_ttle = findViewById(R.id.tv_ttle);

        btn_switch = findViewById(R.id.btn_switch);
        btn_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Each handler flips the switch itself, stores 1 for on or 2 for off, and sends
                // the value at once through shutup.
                view.toggleSwitch(true);
                is_shutup = 1;
                shutup();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                is_shutup = 2;
                shutup();
            }
        });
        findViewById(R.id.btn_quit).setOnClickListener(this);
        findViewById(R.id.btn_quit2).setOnClickListener(this);
        findViewById(R.id.layout_record).setOnClickListener(this);

    }

    private void shutup () {
        // Sends is_shutup for family_id with an empty second argument; the callback only logs, so
        // the switch keeps its new position whatever the server answers.
        Log.e("群组信息", "群组信息 group_ysx_no==" + group_ysx_no + ", family_id==" + family_id);
        MyHttputils.jiashuwuShutup(GroupSettingActivity.this, family_id,"", is_shutup, new MyHttputils.CommonCallback() {
            @Override
            public void callback(Object object) {
                Log.e("消息免打扰", "消息免打扰 family_id======" + family_id + ",group_ysx_no==" +group_ysx_no  );
            }
        });
    }

    /**
     * @description 获取联系人
     * 所有群组接口
     */
    public void searchContact(boolean isLoadMore) {
        // Picks the endpoint by comparing group_ysx_no with family_id: equal values, such as both
        // "123", use getGroupContactListByJG_NO, otherwise getGroupContactList. After a load both
        // fields are replaced by the server's jiguang_no and id, so a reload can take the other
        // branch. A null result leaves the previous data on screen.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        Log.e("群组信息", "群组信息 group_ysx_no==" + group_ysx_no + ", family_id==" + family_id);

        if (!TextUtils.isEmpty(group_ysx_no) && group_ysx_no.equals(family_id)){
            Log.e("群组信息", "从消息列表进入-------------------"  );
            MyHttputils.getGroupContactListByJG_NO(this,family_id, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                @Override
                public void callback(XiaomifengQuery xiaomifengQuery) {
                    Log.e("群组信息", "群组信息 json==" + new Gson ().toJson (xiaomifengQuery));
                    if (xiaomifengQuery != null) {
                        groupInfo = xiaomifengQuery.getInfo();
                        manageData (xiaomifengQuery, "获取群组ID ===== ", "群消息免打扰 is_shutup==" );
                    }
                }
            });

        } else {
            Log.e("群组信息", "从群组列表进入-------------------"  );
            MyHttputils.getGroupContactList(this,family_id, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                @Override
                public void callback(XiaomifengQuery xiaomifengQuery) {
                    Log.e("群组信息", "群组信息 json==" + new Gson ().toJson (xiaomifengQuery));
                    if (xiaomifengQuery != null) {
                        groupInfo = xiaomifengQuery.getInfo();
                        manageData (xiaomifengQuery, "从群组列表进 获取群组ID ===== ", "群消息免打扰 is_shutup2 ==" );
                    }
                }
            });
        }
    }

    private void manageData (XiaomifengQuery xiaomifengQuery , String idLogPrefix, String shutupLogPrefix) {

        // Copies the server result into screen state. Info fields are applied only when non-empty,
        // so a missing title, account or avatar keeps the earlier value; the member part then
        // rebuilds both lists and refreshes the grid, the leader state and the quit button.
        if (groupInfo != null){
            jiguang_no = groupInfo.getJiguang_no();
            // family_id is replaced even when getId() is empty; the emptiness check below guards
            // only the log line.
            family_id = groupInfo.getId();
            if (!TextUtils.isEmpty(groupInfo.getId())){
                Log.e("群组信息", idLogPrefix + family_id);
            }
            if (!TextUtils.isEmpty(groupInfo.getTitle())){
                groupName = groupInfo.getTitle();
                tv_name.setText(groupInfo.getTitle());
            }
            // GroupMasterYsxId feeds only isGroupLeader, which logs; isLeader itself is decided
            // from the member list further down.
            if (!TextUtils.isEmpty(groupInfo.getYsx_no())){
                GroupMasterYsxId = groupInfo.getYsx_no();
                isGroupLeader ();
            }

            if (!TextUtils.isEmpty(groupInfo.getFamily_no())){
                tv_zhanghao.setText(groupInfo.getFamily_no());
            }

            // For home type "1", a non-empty random_no replaces the family_no just shown in
            // tv_zhanghao.
            if (groupInfo.getHome_type().equals("1")){
                if (!TextUtils.isEmpty(groupInfo.getRandom_no())){
                    tv_zhanghao.setText(groupInfo.getRandom_no());
                }
            }

            if (!TextUtils.isEmpty(groupInfo.getAvatar())){
                jiating_avatar = groupInfo.getAvatar();
                MyUtils.showAvatarImage(this,iv_jiating_avatar, groupInfo.getAvatar());
            }

            // Applies the server's home type over the one from the intent.
            changeUI(groupInfo.getHome_type());

            //语音介绍
            if (!TextUtils.isEmpty(groupInfo.getVoice_introduction())){
                audioPath = groupInfo.getVoice_introduction();
                long duration = MyUtils.getLongTime(audioPath);
                // Integer division by 1000 followed by the "s" label, so 15800 becomes "15s".
                duration/= 1000;
                tv_duration.setText(duration+"s");
                Log.e("群组信息", "群组信息 语音地址==" + audioPath);
            }

            //获取群易松聊天信息
            if (!TextUtils.isEmpty(groupInfo.getJiguang_no())){
                // Both branches do the same thing: group_ysx_no becomes the jiguang_no, so later
                // kicks and quits parse that value as the group id.
                if (groupInfo.getJiguang_no().equals(group_ysx_no)){
                    group_ysx_no = groupInfo.getJiguang_no();
                    getIMGroupInfo();
                } else {
                    group_ysx_no = groupInfo.getJiguang_no();
                    getIMGroupInfo();
                }
            }


            if (!TextUtils.isEmpty(groupInfo.getHome_type())){
                //初始化登录类型
                home_type = groupInfo.getHome_type();
            }

        }

        // Both lists are cleared before refilling so a reload does not stack duplicates;
        // getLists() must not be null, because addAll is called on it directly.
        panData.clear();
        peopleList.clear();
        peopleList.addAll(xiaomifengQuery.getLists());
        if (peopleList != null&&peopleList.size()>0) {
            for (int i = 0; i < peopleList.size(); i++) {
                YixiangjianPerson yixiangjianPerson = peopleList.get(i);
                // The leader check compares each member's ysx_no with the user's user_id, while
                // the mute lookup below compares it with the user's ysx_no.
                if (yixiangjianPerson.getYsx_no().equals(user.getUser_id()) && yixiangjianPerson.getFamily_leader().equals("1")) {
                    isLeader = true;
                }
            }
        }

        if (peopleList !=null) {
            for(YixiangjianPerson bean : peopleList){
                if (bean.getYsx_no().equals(user.getYsx_no()) && !TextUtils.isEmpty(bean.getIs_disturb())) {
                    // The member's is_disturb string is parsed as an int, so it must be numeric; 1
                    // opens the switch and any other number closes it.
                    is_shutup = Integer.parseInt( bean.getIs_disturb());
                    Log.e("群消息免打扰", shutupLogPrefix + is_shutup);
                    btn_switch.setOpened (is_shutup == 1);
                }
            }

            // The placeholder has only a nickname, no username or avatar; four members give five
            // items, with the invite cell at index 4.
            panData.addAll(peopleList);
            YixiangjianPerson add = new YixiangjianPerson();
            add.setNickname("邀请");
            panData.add(add);
        }


        // searchContact is first called in initRecycleView before the adapter is assigned, so a
        // result that arrives earlier updates only the lists.
        if (recycleAdapter != null) {
            recycleAdapter.setData(panData);
            recycleAdapter.notifyDataSetChanged();
        }

        // A leader gets no quit button here; the dissolve button btn_quit2 is shown or hidden by
        // the adapter when it binds the invite cell.
        if (isLeader) {
            findViewById(R.id.btn_quit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_quit).setVisibility(View.VISIBLE);
        }
    }

    private void setSwitchUI() {
        // Maps is_distrub "1" to open and "2" to closed; any other value leaves the switch as it
        // is.
        if (is_distrub.equals("1")){
            btn_switch.setOpened(true);
        } else if (is_distrub.equals("2")){
            btn_switch.setOpened(false);
        }
    }

    /**
     * @description 初始化RecycleView
     */
    private void initRecycleView() {

        //查询群组列表
        searchContact(false);

        recyclerView = findViewById(R.id.recyclerview);
        // Five-column grid placed inside a scrolling parent, with nested scrolling turned off on
        // the list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridItemDecoration(0, 0, 0, 0));
        (recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_group_person_delete) {

            // Each cell reads panData directly, so bound positions must match panData indexes; the
            // adapter receives the same list through setData in manageData.
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, YixiangjianPerson dataBean) {
                CircleImageView headIcon = (CircleImageView) holder.findViewById(R.id.iv_avatar);

                Log.e("图片不显示", "data,size======" + panData.size());
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean.getAvatar());
                // A cell without an avatar, such as the placeholder, keeps whatever image its
                // recycled view had until the invite branch below replaces it.
                if (dataBean.getAvatar() != null) {
                    MyUtils.showAvatarImage(GroupSettingActivity.this, headIcon, dataBean.getAvatar());
                }
                TextView name = (TextView) holder.findViewById(R.id.tv_name);
                // The last cell is the invite placeholder: it gets the add icon and label and is
                // shown only to a leader. Binding it also sets the btn_quit2 visibility, so the
                // dissolve button changes only when that cell is bound.
                if (position == panData.size() - 1) {
                    headIcon.setImageDrawable(getResources().getDrawable(R.mipmap.add_grey));
                    holder.setText(R.id.tv_name, "邀请");
                    if (isLeader) {
                        headIcon.setVisibility(View.VISIBLE);
                        name.setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_quit2).setVisibility(View.VISIBLE);
                    } else {
                        headIcon.setVisibility(View.GONE);
                        name.setVisibility(View.GONE);
                        findViewById(R.id.btn_quit2).setVisibility(View.GONE);
                    }
                }
                // A non-empty username overrides the label; the placeholder has none, so it keeps
                // "邀请".
                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    holder.setText(R.id.tv_name, dataBean.getUsername());
                }
                View btn_delete = holder.findViewById(R.id.btn_delete);

                Log.e("群设置", "群设置, data======" + new Gson ().toJson (dataBean));
                // This local user shadows the field; both come from UserSingle.
                User user = UserSingle.getInstance().getUser(GroupSettingActivity.this);
                Log.e("群设置", "群设置, GroupMasterYsxId======" + GroupMasterYsxId );
                // The three checks run in order and the last match wins: a leader sees delete
                // buttons, but not on their own entry or on the invite cell.
                if (isLeader) {
                    btn_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_delete.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dataBean.getYsx_no()))
                    if (dataBean.getYsx_no().equals(user.getYsx_no())) {
                        btn_delete.setVisibility(View.GONE);
                    }

                if (position == panData.size() - 1) {
                    btn_delete.setVisibility(View.GONE);
                }
                // The click reads the position from the view tag set just after this, then looks
                // up panData, so the tag has to be refreshed on every bind, as it is below.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        YixiangjianPerson yy = panData.get(pos);

                        AlertDialog.Builder builder = new AlertDialog.Builder(GroupSettingActivity.this);
                        builder.setMessage("确认踢出该群员吗？")
                                .setCancelable(true)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The kick starts 500 ms after the confirm button is
                                        // pressed, through a Handler on the main thread.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                kick_off(yy);
                                            }
                                        }, 500);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        builder.show();
                    }
                });
                btn_delete.setTag(holder.getAdapterPosition());
                View layout_container = holder.findViewById(R.id.layout_container);
                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        YixiangjianPerson yy = panData.get(pos);
                        // Tapping the invite cell does nothing for a non-leader, whose cell is
                        // hidden anyway. For home type "1" it opens SelectJiashuwuPersonActivity,
                        // otherwise AddGroupMembersActivity with the home type as "source"; both
                        // get mode "insert", the group id and jiguang_no.
                        if (pos == panData.size() - 1) {
                            if (isLeader) {
                                Log.e("添加群成员", "添加群成员 进入选人界面 groupInfo====="+ new Gson ().toJson (groupInfo));
                                if (groupInfo.getHome_type().equals ("1")) {
                                    Log.e("添加群成员", "添加群成员 家书屋拉人=====" );
                                    startActivity (new Intent (GroupSettingActivity.this, SelectJiashuwuPersonActivity.class)
                                            .putExtra ("mode", "insert")
                                            .putExtra("home_library_id", groupInfo.getId ())
                                            .putExtra ("jiguang_no", groupInfo.getJiguang_no())
                                    );
                                } else {
                                    Log.e("添加群成员", "添加群成员 普通群拉人=====" );
                                    startActivity(new Intent(GroupSettingActivity.this, AddGroupMembersActivity.class)
                                            .putExtra ("mode", "insert")
                                            .putExtra("source", groupInfo.getHome_type())//家书屋=1
                                            .putExtra("home_library_id", groupInfo.getId ())
                                            .putExtra ("jiguang_no", groupInfo.getJiguang_no())
                                    );
                                }

                            }
                        } else {
                            // Any other cell opens UserInfoActivity with a User JSON whose ysx_no
                            // and user_id both carry the member's ysx_no, plus the current
                            // home_type.
                            User user = new User();
                            user.setYsx_no(yy.getYsx_no());
                            user.setUser_id(yy.getYsx_no());
                            String json = new Gson().toJson(user);
                            Log.e("游客个人中心", "游客个人中心 json=" + json);
                            startActivity(new Intent(GroupSettingActivity.this, UserInfoActivity.class)
                                    .putExtra("json", json)
                                    .putExtra("home_type", home_type)
                            );
                        }
                    }
                });

                layout_container.setTag(holder.getAdapterPosition());
            }
        }).bindRecyclerView(recyclerView);
    }

    /**
     * @description 踢群员
     */
    private void kick_off(YixiangjianPerson yy) {
        // group_ysx_no must hold a decimal long, since it is parsed with Long.parseLong, and an
        // empty value skips the kick. The parsed id appears only in the logs and in the
        // KICK_GROUP_MEMBER event, while the request itself uses family_id and the member's
        // ysx_no.
        if (!TextUtils.isEmpty(group_ysx_no)) {
            //获取群组
            final long groupId = Long.parseLong(group_ysx_no);
            Log.e("提出群组", "提出群组 群组ID==" + groupId);
            String ysx_no = yy.getYsx_no();
            Log.e("提出群组", "提出群组 自己提出自己 群组ID==" + groupId);
            Log.e("提出群组", "提出群组 自己提出自己 family_id==" + family_id);
            Log.e("提出群组", "提出群组 kick_Ysx_no==" + ysx_no);

            MyHttputils.GroupKickOff(this, family_id, ysx_no, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer response) {
                    // Only a result of 1 reloads the list and posts the toast and event 149.
                    if (response == 1){
                        //刷新列表
                        searchContact(false);
                    } else {
                        return;
                    }
                    //踢出群组
                    final String kick_Ysx_no = ysx_no;
                    // The one-element JSON list is built only for the log line.
                    List<String> list = new ArrayList<>();
                    list.add(kick_Ysx_no);
                    String json = new Gson().toJson(list);
                    Log.e("提出群组", "极光 踢出群组 groupId==" + groupId + ", list--" + json);

                    ToastUtil.show("踢出成功");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.KICK_GROUP_MEMBER, groupId));
                }
            });
        }
    }

    private void initRecardView() {
        // Wires the recording overlay: layout_mengceng hides itself when tapped, layout_recard
        // holds the record panel and layout_play the playback panel, switched by popShow, by reset
        // and by the end of a recording.
        layout_donghua = findViewById(R.id.layout_donghua);
        layout_donghua.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.img);
        drawable = imageView.getDrawable();
        layout_recard = findViewById(R.id.layout_recard);
        layout_play = findViewById(R.id.layout_play);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        btn_start_record = findViewById(R.id.btn_start_record);
        btn_play = findViewById(R.id.btn_play);

        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        // The empty listener consumes taps on the panel itself, so they do not fall through to
        // layout_mengceng and close the overlay.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                popDismiss();
            }
        });

        // Returns false so the long-click detection below still gets the events; lifting or
        // cancelling the touch ends a recording in progress and switches to the playback panel.
        btn_start_record.setOnTouchListener(new View.OnTouchListener () {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction ()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e ("xxx", "按下");

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e ("xxx", "移动");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        Log.e ("xxx", "抬起");
                        //结束录音
                        if (isRecard) {
                            Log.e ("录音", "结束录音") ;
                            layout_donghua.setVisibility(View.GONE);
                            stopRecorder();
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);
                        }
                        break;
                }


                return false;
            }
        });

        btn_start_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recording starts only with microphone and storage permission; otherwise
                // EasyPermissions asks with code 4001. Returning true consumes the long click.
                String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(GroupSettingActivity.this, permissions)) {
                    if (!isRecard) {
                        Log.e("录音", "开始录音") ;
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }
                } else {
                    //出现申请框
                    EasyPermissions.requestPermissions(GroupSettingActivity.this, "需要录音权限", RC_CAMERA_AND_PHOTOS01, permissions);
                }
                return true;
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Clearing audioPath makes popShow open on the record panel next time.
                audioPath="";
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // audioPath is "" after a reset rather than null, so this check passes in that
                // case too.
                if (audioPath!=null) {
                    //关闭对话框
                    popDismiss();
                    //上传语音并修改语音

                    RecardUtils.getInstance().getFile();
                    // getMp3 hands back the recorded file and its duration; the file is uploaded,
                    // a non-empty returned URL becomes audioPath with modifyAudio set, and
                    // modifyGroup(groupName) sends it. Passing groupName keeps the name unchanged,
                    // so only the flag triggers the request.
                    RecardUtils.getInstance().getMp3(
                            GroupSettingActivity.this,
                            new RecardUtils.FileCallback() {
                                @Override
                                public void callback(File file, long duration) {
                                    // The duration is shown as received with an "s" suffix, unlike
                                    // manageData, which divides by 1000 first.
                                    tv_duration.setText(duration+"s");
                                    if (file!=null) {
                                        Log.e("录音文件", "录音文件 file=======" + file);
                                        UploadUtils.upload(
                                                GroupSettingActivity.this,
                                                file.getAbsolutePath(),
                                                new UploadUtils.StrCallback() {
                                                    @Override
                                                    public void callback(String path) {
                                                        if (path != null && path.length() > 0) {
                                                            Log.e("录音文件", "腾讯云返回地址 audioPath =====" + path);
                                                            //修改语音
                                                            audioPath=path;
                                                            //修改语音
                                                            modifyAudio=true;
                                                            Log.e("录音文件", "修改群语音文件  =====" );
                                                            modifyGroup(groupName);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * @description 关闭对话框
     */
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
    }

    /**
     * @description 打开对话框
     */
    private void popShow() {
        // The overlay opens on the playback panel when a voice path is known and on the record
        // panel otherwise.
        layout_mengceng.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(audioPath)) {
            layout_recard.setVisibility(View.GONE);
            layout_play.setVisibility(View.VISIBLE);
        } else {
            layout_recard.setVisibility(View.VISIBLE);
            layout_play.setVisibility(View.GONE);
        }
    }

//	录音
//	开始录音
    private void startRecorder () {
        // The handler receives the level messages. isRecard is toggled rather than set, so start
        // and stop must alternate, which the isRecard checks in the touch and long-press listeners
        // enforce.
        RecardUtils.getInstance().startRecord(this, handler);
        isRecard = !isRecard;
    }

//	结束录音
    private void stopRecorder () {
        RecardUtils.getInstance().stopRecord(handler);
        isRecard = !isRecard;
    }

//	播放语音
    private void playAudio () {
        // An empty path falls back to RecardUtils' local playback. Each call releases the previous
        // MediaPlayer before creating a new one, and onDestroy releases the last one held.
        if (audioPath!=null && audioPath.length()>0) {
            if (player!=null) {
                player.release ();
            }
            player=new MediaPlayer();
            player.reset ();
            try {
                String path=audioPath;
                // A stored path containing '%' is URL-decoded before use, matching the encoding
                // modifyGroup applies.
                if (audioPath.contains ("%")) {
                    path=EncodeUtils.urlDecode(audioPath);
                }
                player.setDataSource (path);
                // Preparation is asynchronous, so playback begins in the prepared listener rather
                // than right after this call.
                player.prepareAsync ();
                player.setOnPreparedListener (new MediaPlayer.OnPreparedListener () {

                    @Override
                    public void onPrepared (MediaPlayer mp) {
                        player.start ();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace ();
            }
        } else {
            RecardUtils.getInstance().playInModeStream(this);
        }
    }
    private void playAudio2 () {
        // Same playback as playAudio, used by btn_luyin; it adds toasts, and an empty path shows a
        // failure toast instead of falling back to local playback. The start toast appears once
        // preparation has been requested, before the sound begins.
        if (audioPath!=null && audioPath.length()>0) {
            if (player!=null) {
                player.release ();
            }
            player=new MediaPlayer();
            player.reset ();
            try {
                String path=audioPath;
                if (audioPath.contains ("%")) {
                    path=EncodeUtils.urlDecode(audioPath);
                }
                player.setDataSource (path);
                player.prepareAsync ();
                player.setOnPreparedListener (new MediaPlayer.OnPreparedListener () {

                    @Override
                    public void onPrepared (MediaPlayer mp) {
                        player.start ();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace ();
                ToastUtil.show ("无法播放语音");
                return;
            }
            ToastUtil.show ("开始播放语音");
        } else {
            ToastUtil.show ("无法播放语音");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, then releases the upload helper and
        // stops and releases the player.
        EventBus.getDefault().unregister(this);

        //腾讯云释放
        UploadUtils.release();
        //语音播放器释放
        if (player!=null) {
            player.stop ();
            player.release ();
            player = null;
        }
    }

    /**
     * @description 编辑家庭头像
     */
    private void editAvatar2() {
        //腾讯云上传图片
        checkCameraAndPhotosPermission(pickAdapter2, 1,RC_CAMERA_AND_PHOTOS02,1002);

    }
    private void checkCameraAndPhotosPermission(final ImagePickerAdapter<String> adapter, final int requestNum , int PERFORM_REQUEST, final int REQUEST_CODE) {
        // Reached from editAvatar2 with 1002 as the picker result code and 4002 as the permission
        // code. It opens the picker at once when camera and storage are granted; otherwise it asks
        // through EasyPermissions, and the picker does not open in this call.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            selectPicture(REQUEST_CODE);
        } else {
            //出现申请框
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", PERFORM_REQUEST, permissions);
        }
    }

    /**
     * 从图库选择
     */
    private void selectPicture(int code) {
        // Picks a single image: maxSelectNum 1 caps the MULTIPLE mode, and the image is cropped to
        // a circle and compressed; the result comes back to onActivityResult under the given code.
        PictureSelector.create (GroupSettingActivity.this)
                .openGallery (PictureMimeType.ofImage ())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine ())//外部传入图片加载引擎，必传项
                .isPreviewImage(true)// 是否可预览图片
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isCamera(true)// 是否显示拍照按钮
                .isCompress(true)// 是否压缩
                .isEnableCrop(true)// 是否裁剪
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .queryMaxFileSize (10.0f)//查询图片最大空间
                .maxSelectNum (1)
                .forResult(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 1002 is handled; an empty selection or a missing compressed path does nothing.
        // The chosen image is shown at once with Glide and uploaded, and a non-empty returned URL
        // becomes jiating_avatar with modifyAvatar set before modifyGroup(groupName) sends it.
        switch (requestCode) {
            case 1002:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult (data);
                if (selectList != null && selectList.size () > 0) {
                    LocalMedia media = selectList.get (0);
                    if (media.getCompressPath () != null) {
                        String path = media.getCompressPath ();
                        Log.e ("图片选择", "家庭 图片选择结果回调 path ===" + path);
                        String uri = path;
                        Glide.with (this).load (uri).into (iv_jiating_avatar);
                        UploadUtils.upload (GroupSettingActivity.this, path, new UploadUtils.StrCallback () {
                            @Override
                            public void callback (String path) {
                                if (path != null && path.length () > 0) {
                                    Log.e ("图片选择", "家庭 腾讯云返回地址 path =====" + path);
                                    jiating_avatar=path;
                                    modifyAvatar=true;
                                    modifyGroup(groupName);
                                }
                            }
                        });
                    }

                }
                break;

        }
    }


    @Override
    public void onClick(View view) {
        // btn_luyin plays the stored introduction, btn_quit leaves and btn_quit2 dissolves;
        // layout_record passes group_ysx_no, the raw userBean JSON and the intent's home_type2 to
        // ChatRecordActivity.
        switch (view.getId()) {
            //播放语音
            case R.id.btn_luyin:
                playAudio2();
                break;
            case R.id.tv_name:
                showModifyDialog();
                break;
            case R.id.btn_quit:
                quitGroup ();

                break;
            case R.id.btn_quit2:
                quitGroup2 ();
                break;
            case R.id.layout_info:
                popShow ();
                break;
            case R.id.layout_jiating_avatar:
                editAvatar2 ();
                break;
            case R.id.layout_record:
                ChatRecordActivity.startChatActivity(this,
                        0,
                        group_ysx_no,
                        jso,
                        home_type2
                );
                break;
        }

    }

    private void quitGroup2() {
        // Dissolves the group by sending GroupKickOff with an empty member id; group_ysx_no must
        // parse as a long here. On a result of 1 it posts DELETE_GROUP, returns "isQuit" = "1" and
        // finishes; any other result only logs.
        final long groupId = Long.parseLong(group_ysx_no);

        //群主解散群组
        MyHttputils.GroupKickOff (this,family_id, "", new MyHttputils.CommonCallback<Integer>(){
            @Override
            public void callback(Integer response) {
                if (response==1) {
                    Log.e("退出群组", "群主退出是解散群 解散群组成功 群组ID==" + groupId);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));

                    Log.e("退出群组", "极光 普通群 解散群组 成功 群组ID==" + groupId);
                    Intent intent4 = new Intent();
                    intent4.putExtra("isQuit", "1");
                    setResult(RESULT_OK, intent4);
                    finish();
                } else {
                    Log.e("退出群组", "群主退出是解散群 解散群组失败 群组ID==" + groupId);
                }
            }
        });
    }

    private void quitGroup () {
        // Sends JiashuwuKickOff for family_id. For home type "1" a leader sends an empty member id
        // and a member sends their own ysx_no; for other types the user's own ysx_no is sent.
        // home_type must already be set, from the intent or a load, before this runs.
        User user = UserSingle.getInstance().getUser(GroupSettingActivity.this);
        if (home_type.equals("1")) {
            //家庭版
            String ysx_no=user.getYsx_no();
            if (isLeader) {
                Log.e("退出群组", "退出群组 是群主");
                //群主退出是解散群聊
                ysx_no="";
            } else {
                Log.e("退出群组", "退出群组 不是群主");
            }


            // Nothing happens while group_ysx_no is empty.
            if (!TextUtils.isEmpty(group_ysx_no)) {
                //获取群组
                final long groupId = Long.parseLong(group_ysx_no);
                Log.e("退出群组", "家书屋退出家庭 群组ID==" + groupId);

                //家书屋退出
                MyHttputils.JiashuwuKickOff (this,family_id, ysx_no, new MyHttputils.CommonCallback<Integer>(){
                    @Override
                    public void callback(Integer response) {
                        // On a result of 1 the family branch also clears the local group
                        // conversation and its messages through IMManager; leader and member then
                        // both post DELETE_GROUP, return "isQuit" = "1" and finish. Any other
                        // result leaves the screen open.
                        if (response==1){
                            final String ysx_no = user.getYsx_no();
                            final List<String> ysx_no_list = new ArrayList<>();
                            ysx_no_list.add(ysx_no);

                            // 离群退群组
                            IMManager.getInstance().clearConversationAndMessage (String.valueOf(groupId), Conversation.ConversationType.GROUP);

                            if (isLeader) {
                                Log.e("退出群组", "退出群组 是群主");
                                // The logged successor is the second listed member, and only when
                                // more than two members are listed; it is not sent anywhere.
                                Log.e("退出群组", "退出群组 移交群主给--" + ((peopleList !=null && peopleList.size ()>2) ? peopleList.get (1).getYsx_no () : ""));
                                //退出群组，更新消息列表 减少 群组
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));
                                Log.e("退出群组", "极光IM 退出群组 成功 群组ID==" + groupId);
                                Intent intent4 = new Intent();
                                intent4.putExtra("isQuit", "1");
                                setResult(RESULT_OK, intent4);
                                finish();
                            } else {
                                Log.e("退出群组", "退出群组 不是群主，直接退出");
                                //更新消息列表 减少 群组
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));
                                Log.e("退出群组", "极光IM 退出群组 成功 群组ID==" + groupId);
                                Intent intent4 = new Intent();
                                intent4.putExtra("isQuit", "1");
                                setResult(RESULT_OK, intent4);
                                finish();
                            }
                        }
                    }
                });

            }

        } else {
            // Ordinary group: same request with the user's own ysx_no, no conversation clearing,
            // and the same success handling.
            String ysx_no=user.getYsx_no();
            if (!TextUtils.isEmpty(group_ysx_no)) {
                //获取群组
                final long groupId = Long.parseLong(group_ysx_no);
                Log.e("退出群组", "普通群组 群组ID==" + groupId);

                //普通群退出
                MyHttputils.JiashuwuKickOff (this,family_id, ysx_no, new MyHttputils.CommonCallback<Integer>(){
                    @Override
                    public void callback(Integer response) {
                        if (response==1){
                            final String ysx_no = user.getYsx_no();
                            final List<String> ysx_no_list = new ArrayList<>();
                            ysx_no_list.add(ysx_no);

                            if (isLeader) {
                                Log.e("退出群组", "退出群组 是群主");
                                Log.e("退出群组", "退出群组 移交群主给--" + ((peopleList !=null && peopleList.size ()>2) ? peopleList.get (1).getYsx_no () : ""));
                                //退出群组，更新消息列表 减少 群组
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));
                                Log.e("退出群组", "极光IM 退出群组 成功 群组ID==" + groupId);
                                Intent intent4 = new Intent();
                                intent4.putExtra("isQuit", "1");
                                setResult(RESULT_OK, intent4);
                                finish();
                            } else {
                                //更新消息列表 减少 群组
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));
                                Log.e("退出群组", "极光IM 退出群组 成功 群组ID==" + groupId);
                                Intent intent4 = new Intent();
                                intent4.putExtra("isQuit", "1");
                                setResult(RESULT_OK, intent4);
                                finish();
                            }
                        }
                    }
                });
            }

        }


    }

    private void isGroupLeader() {
        // Only logs whether GroupMasterYsxId matches the user's ysx_no; isLeader is decided from
        // family_leader in manageData.
        if (GroupMasterYsxId.equals(user.getYsx_no())) {
            //群主
            Log.e("群聊天设置", "群聊天设置 是群主" );
        } else {
            Log.e("群聊天设置", "群聊天设置 不是群主" );
        }
    }




}
