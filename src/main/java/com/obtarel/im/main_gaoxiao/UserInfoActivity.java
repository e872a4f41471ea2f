/*
 * Shows another user's profile, seeded from a User JSON passed in the intent and then replaced by
 * a server copy, and lets the viewer edit a remark, pick a friend group, toggle the
 * setWatchtowerStatus flag, block, delete, copy the ysx_no, open chat or send a friend request.
 * onCreate reads the extras, binds views in initView, loads the profile with initModifyData and
 * loads the group list in initPopWindowData. The async callbacks write shared fields (currentUser,
 * isFriend, isblack, remarks, group_fenzu_id, wtchtowerContent) that the click handlers and the
 * popup read later. initModifyData runs again after a group change and each time the popup opens.
 * MODIFY_USER_REMARKS is posted on back and in onStop so listeners can refresh.
 */
package com.obtarel.im.main_gaoxiao;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.album.MyAlbumActivity;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.feedback.ReportActivity;
import com.obtarel.im.main_jiating.ChatRecordActivity;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.FriendGroup;
import com.obtarel.im.model.LWTandZQDynamicBean;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.option_picker.MyOptionPicker;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.utils.MyHttputils.CommonCallback;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the views registered with setOnClickListener(this); onClick
 * dispatches on the view id, and the other buttons use inline listeners.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_report;
    private LinearLayout btn_no_xiaoyuanqiang;//不让看校园墙
    /**
     * Block status from the server, left empty until getFriendHome returns a non-empty is_black; a
     * value of "1" flips the popup's block action to "2".
     */
    private String isblack = "";
    private TextView tvLiaoWangTa;
    /**
     * Set true only when the first setLWTandZQDynamic query in initView returns non-null;
     * showPopwindow shows the watch row only when it is set.
     */
    private boolean isCanSeeWtchtower;
    /**
     * Mirrors the text of tvLiaoWangTa so the popup's watch row shows the same label; stays null
     * until the first query returns non-null.
     */
    private String wtchtowerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        MyUtils.setFullScreen(this);
        initTitlebar();
        // home_type is optional, and the field default "" keeps it non-null, so the
        // TextUtils.equals checks take the non-"1" branch and the add-friend path in onClick is
        // skipped when it is empty.
        if (null != getIntent().getStringExtra("home_type")) {
            home_type = getIntent().getStringExtra("home_type");
            Log.e("游客个人中心", "游客个人中心 onCreate home_type=" + home_type);
        }
        mode = getIntent().getStringExtra("mode");
        // The raw string is kept in the json field and forwarded unchanged to ChatRecordActivity
        // and the conversation bundle; if the extra is missing, currentUser stays null and
        // initModifyData makes no request.
        if (null != getIntent().getStringExtra("json")) {
            json = getIntent().getStringExtra("json");
            currentUser = new Gson().fromJson(json, User.class);
            Log.e("游客个人中心", "游客个人中心 currentUser=" + json);
            Log.e("游客个人中心", "游客个人中心 currentUser.getUser_id=" + currentUser.getUser_id());
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before finish so listeners refresh remarks; onStop posts the same event
                // again as the screen leaves view.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MODIFY_USER_REMARKS));
                finish();
            }
        });

        // Must run before initModifyData and initPopWindowData, because their callbacks write into
        // the views that are looked up here.
        initView();

        // The block status is not needed at startup, so the callback is empty; showPopwindow
        // passes one that sets the block label.
        initModifyData(new CommonCallback() {
            @Override
            public void callback(Object o) {

            }
        });
        initPopWindowData();

        findViewById(R.id.layout_record).setOnClickListener(this);

        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, ReportActivity.class));
            }
        });
    }

    /**
     * Sends the new remark only if it differs from the stored remarks; when the server returns 1
     * it updates the label, posts MODIFY_USER_REMARKS and pushes the remark as the display name
     * into the Rong user cache.
     */
    private void modifyRemarks(String text) {
        final String beizhu = text;
        Log.e("游客个人中心", "游客个人中心 修改备注 ====" + beizhu);
        // Despite its name, oldBeizhu holds the new text, with null turned into an empty string.
        String oldBeizhu = TextUtils.isEmpty(beizhu) ? "" : beizhu;
        // Normalises remarks so equals cannot hit null; for example, remarks "Tom" and text "Tom"
        // send no request.
        remarks = TextUtils.isEmpty(remarks) ? "" : remarks;

        Log.e("游客个人中心", "游客个人中心 currentuser ==" + new Gson().toJson(currentUser) + " oldRemarks ====" + remarks + ", beizhu==" + oldBeizhu);
        if (null != currentUser && !remarks.equals(oldBeizhu)) {
            if (!TextUtils.isEmpty(currentUser.getUser_id())) {
                Log.e("游客个人中心", "Contacts_id--" + currentUser.getUser_id());
            }
            // The request is keyed by getContacts_id, not by the user id logged above.
            MyHttputils.modifyBeizhu(this, currentUser.getContacts_id(), oldBeizhu, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer basebean) {
                    if (basebean == 1) {
                        ToastUtil.show("修改备注成功");
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MODIFY_USER_REMARKS));
                        tv_beizhu.setText(beizhu);

                        // The cache entry uses currentUser.getId() with the remark as the name, so
                        // Rong conversation views show the remark instead of the username.
                        UserInfo userInfoFromCache1 = new UserInfo(currentUser.getId(), beizhu, Uri.parse(currentUser.getAvatar()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfoFromCache1);
                    }
                }
            });
        }
    }

    /**
     * The resize is posted so it runs after layout, when the spacer's LinearLayout params exist;
     * it sets the spacer height to the status bar height, and the cast requires the spacer's
     * parent to be a LinearLayout.
     */
    private void initTitlebar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(UserInfoActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                tv_tabbar.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Starts as the intent JSON and is replaced by the result of the first getFriendHome call.
     */
    User currentUser;
    /**
     * The logged-in user, compared by ysx_no in checkVisiable to detect the viewer's own profile.
     */
    User loginUser;
    /**
     * Fetched lazily on the first copy click and reused afterwards.
     */
    private ClipboardManager mClipboard = null;
    private String json;

    /**
     * Fetches the profile for home_type, fills the views, reports is_black through callback only
     * when it is non-empty, then asks for the other home type to decide friendship. It runs at
     * startup, after a successful group change and on each popup open, so each call refreshes
     * every label.
     */
    private void initModifyData(CommonCallback callback) {
        loginUser = UserSingle.getInstance().getUser(this);
        if (null != getIntent().getStringExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
        }
        if (currentUser != null) {
            String user_id = currentUser.getUser_id();
            currentUser.setUser_id(user_id);
            Log.e("游客个人中心", "游客个人中心 user_id=" + user_id + " home_type=" + home_type);
            MyHttputils.getFriendHome(this, user_id, home_type, new MyHttputils.CommonCallback<User>() {
                @Override
                public void callback(User user) {
                    Log.e("游客个人中心", "游客个人中心 普通好友 user=" + new Gson().toJson(user));
                    currentUser = user;
                    // The server id is copied into user_id, so later calls that read getUser_id
                    // (album, chat record, addContact, watch toggle) use the server id rather than
                    // the intent's.
                    currentUser.setUser_id(user.getId());
                    // checkVisiable runs first; the nested request's result arrives later and can
                    // change btn_menu, btn_select_fenzu and btn_beizhu again.
                    checkVisiable(user);
                    // This local json shadows the field, so the field passed to the chat screens
                    // keeps the intent's string.
                    String json = new Gson().toJson(currentUser);
                    Log.e("游客个人中心", "游客个人中心 Contacts_id--=" + currentUser.getContacts_id());
                    Log.e("游客个人中心", "游客个人中心 currentUser=" + json);
                    if (null != user) {
                        if (!TextUtils.isEmpty(user.getSchool_wall_image())) {
                            Glide.with(UserInfoActivity.this).load(user.getSchool_wall_image()).into(iv_bg);
                        }

                        // For home_type "1" the home avatar is preferred and the plain avatar is
                        // the fallback; for any other type only the plain avatar is shown.
                        if (TextUtils.equals("1", home_type)) {
                            if (!TextUtils.isEmpty(user.getHome_avatar())) {
                                MyUtils.showAvatarImage(UserInfoActivity.this, iv_avatar, user.getHome_avatar());
                            } else if (!TextUtils.isEmpty(user.getAvatar())) {
                                MyUtils.showAvatarImage(UserInfoActivity.this, iv_avatar, user.getAvatar());
                            }
                        } else {
                            if (!TextUtils.isEmpty(user.getAvatar())) {
                                MyUtils.showAvatarImage(UserInfoActivity.this, iv_avatar, user.getAvatar());
                            }
                        }
                        if (!TextUtils.isEmpty(user.getIs_black())) {
                            isblack = user.getIs_black();
                            Log.e("游客个人中心", "好友拉黑状态 isblack==" + isblack);
                            // The callback fires only when is_black is non-empty, so the popup
                            // label keeps its layout default otherwise.
                            callback.callback(isblack);
                        }
                        if (!TextUtils.isEmpty(user.getUsername())) {
                            tv_nickname.setText(user.getUsername());
                        }
                        if (!TextUtils.isEmpty(user.getYsx_no())) {
                            tv_obtarel.setText(user.getYsx_no());
                        }
                        if (!TextUtils.isEmpty(user.getSex())) {
                            tv_gender.setText(user.getSex());
                        }
                        // Remarks are overwritten only when non-empty, so an empty server remark
                        // keeps the earlier value that the dialog pre-fills.
                        if (!TextUtils.isEmpty(user.getRemarks())) {
                            remarks = user.getRemarks();
                            tv_beizhu.setText(user.getRemarks());
                        }
                        if (!TextUtils.isEmpty(user.getSchool_name())) {
                            tv_xueyuan.setText(user.getSchool_name());
                        }
                        if (!TextUtils.isEmpty(user.getDepartment())) {
                            tv_yaunxi.setText(user.getDepartment());
                        }
                        if (!TextUtils.isEmpty(user.getSignature())) {
                            tv_qianming.setText(user.getSignature());
                        }
                        if (!TextUtils.isEmpty(user.getFriend_group_name())) {
                            tv_fenzu_name.setText(user.getFriend_group_name());
                            // Stored so the group picker can skip a request when the same group is
                            // picked again.
                            group_fenzu_id = user.getFriend_group_id();
                        }
                        if (user != null) {
                            if (user.getAvatar() != null) {
                                // Feeds the username and avatar into the IM cache; the remark
                                // pushed by modifyRemarks goes through a different cache call.
                                IMManager.getInstance().updateUserInfoCache(user.getId(), user.getUsername(), Uri.parse(user.getAvatar()), "");
                            }
                        }
                        // Captured before the nested request because the inner callback's
                        // parameter reuses the name user.
                        boolean isFriend1 = TextUtils.equals("1", user.getIs_friend());
                        // Also query the other home type; being a friend in either counts
                        String typeU = TextUtils.equals("1", home_type) ? "2" : "1";
                        MyHttputils.getFriendHome(UserInfoActivity.this, user_id, typeU, new MyHttputils.CommonCallback<User>() {
                            @Override
                            public void callback(User user) {
                                if (user != null) {
                                    Log.e("进入单人聊天", "进入单人聊天 user = " + new Gson().toJson(user));
                                    boolean isFriend2 = TextUtils.equals("1", user.getIs_friend());
                                    // isFriend is set only when the second response is non-null;
                                    // otherwise it keeps its earlier value, false at startup, and
                                    // btn_chart takes the add-contact path.
                                    isFriend = isFriend1 || isFriend2;
                                    if (isFriend) {
                                        tv_submit.setText("发消息");
                                        btn_menu.setVisibility(View.VISIBLE);
                                        btn_select_fenzu.setVisibility(View.VISIBLE);
                                        btn_beizhu.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_submit.setText("加好友");
                                        btn_menu.setVisibility(View.GONE);
                                        btn_select_fenzu.setVisibility(View.GONE);
                                        btn_beizhu.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Compares the viewed user's ysx_no with the logged-in user's; a match means the viewer's own
     * profile and hides every action, while a null ysx_no or a null loginUser falls to the visible
     * branch.
     */
    private void checkVisiable(User user) {
        String json1 = new Gson().toJson(user);
        String loginUser1 = new Gson().toJson(loginUser);
        Log.e("好友详情页面", "用户详情 json---" + json1);
        Log.e("好友详情页面", "用户详情 loginUser---" + loginUser1);
        if (null != user && null != user.getYsx_no() && null != loginUser && user.getYsx_no().equals(loginUser.getYsx_no())) {
            btn_beizhu.setVisibility(View.GONE);
            btn_select_fenzu.setVisibility(View.GONE);
            btn_chart.setVisibility(View.GONE);
            btn_menu.setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
        } else {
            btn_beizhu.setVisibility(View.VISIBLE);
            btn_select_fenzu.setVisibility(View.VISIBLE);
            btn_chart.setVisibility(View.VISIBLE);
            btn_menu.setVisibility(View.VISIBLE);
            tv_report.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filled asynchronously from the friend group list; it stays empty until that request returns,
     * so btn_select_fenzu opens no picker before then.
     */
    List<ConfigDataBean> selectList = new ArrayList<>();

    /**
     * Loads the groups into selectList and registers, through the static MyOptionPicker.init, the
     * callback that runs when a group is picked.
     */
    private void initPopWindowData() {
        MyHttputils.getFriendGroupList(UserInfoActivity.this, new MyHttputils.CommonCallback<List<FriendGroup>>() {
            @Override
            public void callback(List<FriendGroup> groupBeans) {
                if (groupBeans != null) {
                    selectList.clear();
                    for (int i = 0; i < groupBeans.size(); i++) {
                        FriendGroup item = groupBeans.get(i);
                        ConfigDataBean bean = new ConfigDataBean();
                        // The id is parsed with Integer.parseInt, which throws on a non-numeric
                        // id; an empty id leaves workId at the bean's default.
                        if (!TextUtils.isEmpty(item.getId())) {
                            bean.setWorkId(Integer.parseInt(item.getId()));
                        }
                        bean.setWorkName(item.getName());
                        selectList.add(bean);
                    }
                }
            }
        });
        MyOptionPicker.init(this, new MyOptionPicker.OptionPickCallback<ConfigDataBean>() {
            @Override
            public void callback(ConfigDataBean data) {
                if (data != null) {
                    String text = data.getWorkName();
                    tv_fenzu_name.setText(text);
                    Log.e("修改好友分组", "group_fenzu_id==" + group_fenzu_id + ", data.getWorkId()==" + group_fenzu_id.equals("" + data.getWorkId()));
                    // For example, group_fenzu_id "3" and a picked workId 3 compare "3" to "3", so
                    // no request is sent and only the label changes.
                    if (!TextUtils.isEmpty(group_fenzu_id) && group_fenzu_id.equals("" + data.getWorkId())) {
                        Log.e("修改好友分组", "不用修改");
                        return;
                    }
                    // Sent with currentUser.getId(); when the result is 1, initModifyData reloads
                    // the profile so the group name and group_fenzu_id come from the server.
                    MyHttputils.modifyFenzu(UserInfoActivity.this, currentUser.getId(), "" + data.getWorkId(), new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer basebean) {
                            if (basebean == 1) {
                                initModifyData(new CommonCallback() {
                                    @Override
                                    public void callback(Object o) {

                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        tv_report = (TextView) findViewById(R.id.tv_report);
        btn_no_xiaoyuanqiang = (LinearLayout) findViewById(R.id.btn_no_xiaoyuanqiang);
        tvLiaoWangTa = (TextView) findViewById(R.id.tvLiaoWangTa);

        // A non-null response is cast to LWTandZQDynamicBean.DataBean, and its liaowangta value is
        // searched for the viewed user's id to choose the label; the toggle row stays hidden
        // unless a response arrives.
        MyHttputils.setLWTandZQDynamic(UserInfoActivity.this, "", "0", "2", new MyHttputils.CommonCallback() {
            @Override
            public void callback(Object o) {
                if (o != null){
                    isCanSeeWtchtower = true;

                    btn_no_xiaoyuanqiang.setVisibility(View.VISIBLE);

                    LWTandZQDynamicBean.DataBean dataBean = (LWTandZQDynamicBean.DataBean) o;
                    String userId = currentUser.getUser_id();
                    // The label chosen here is what setWatchtowerStatus later branches on, so the
                    // two strings must match the ones checked there.
                    if (dataBean.getLiaowangta().contains(userId)){
                        wtchtowerContent = "看该用户瞭望塔";
                        tvLiaoWangTa.setText("看该用户瞭望塔");
                    } else {
                        wtchtowerContent = "不看该用户瞭望塔";
                        tvLiaoWangTa.setText("不看该用户瞭望塔");
                    }
                }
            }
        });

        btn_no_xiaoyuanqiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWatchtowerStatus();
            }
        });


        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard copy takes the displayed ysx_no text, so before the profile loads
                // it copies whatever the layout shows.
                if (mClipboard == null) {
                    mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                }
                String txt = tv_obtarel.getText().toString();
                txt = TextUtils.isEmpty(txt) ? "" : txt;
                ClipData clip = ClipData.newPlainText("simple text", txt);
                mClipboard.setPrimaryClip(clip);
                ToastUtil.show("已复制内容");
            }
        });
        btn_chart = findViewById(R.id.btn_chart);
        tv_obtarel = (TextView) findViewById(R.id.tv_obtarel);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        // tv_beizhu and btn_menu, like the ids registered below and layout_record in onCreate, are
        // routed through onClick.
        tv_beizhu.setOnClickListener(this);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(this);
        tv_fenzu_name = (TextView) findViewById(R.id.tv_fenzu_name);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_xueyuan = (TextView) findViewById(R.id.tv_xueyuan);
        tv_yaunxi = (TextView) findViewById(R.id.tv_yaunxi);
        tv_qianming = (TextView) findViewById(R.id.tv_qianming);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        btn_select_fenzu = findViewById(R.id.btn_select_fenzu);
        btn_xiangce = findViewById(R.id.btn_xiangce);
        btn_beizhu = findViewById(R.id.btn_beizhu);
        findViewById(R.id.btn_select_fenzu).setOnClickListener(this);
        findViewById(R.id.btn_xiangce).setOnClickListener(this);
        findViewById(R.id.btn_xiaoyuanqiang).setOnClickListener(this);
        findViewById(R.id.btn_chart).setOnClickListener(this);
    }

    private View tv_tabbar;

    private View btn_xiangce;
    private View btn_select_fenzu;
    private View btn_chart;
    private View btn_beizhu;
    private TextView tv_submit;
    private TextView tv_nickname;
    private TextView tv_fenzu_name;
    private TextView tv_qianming;
    private TextView tv_yaunxi;
    private TextView tv_xueyuan;
    private CircleImageView iv_avatar;
    private TextView tv_beizhu;
    private TextView tv_gender;
    private TextView tv_obtarel;
    private ImageView btn_menu;
    private ImageView iv_bg;
    /**
     * Becomes true only after both home-type queries return and the second response is non-null
     * with is_friend "1" in either.
     */
    private boolean isFriend;//是否是好友
    private String home_type = "";
    private String mode = "";
    private String remarks = "";
    /**
     * The friend group id from the last profile load, used only to skip picking the same group.
     */
    private String group_fenzu_id = "";

    /**
     * Branches on the current label text rather than on a flag: the first label sends "2",
     * anything else sends "1", and the label and wtchtowerContent flip only when the response is
     * non-null. Both the screen row and the popup row call this method.
     */
    private void setWatchtowerStatus() {
        String user_id = currentUser.getUser_id();
        if (tvLiaoWangTa.getText().toString().trim().equals("看该用户瞭望塔")) {
            MyHttputils.setLWTandZQDynamic(UserInfoActivity.this, user_id, "2", "2", new MyHttputils.CommonCallback() {
                @Override
                public void callback(Object o) {
                    if (o != null){
                        wtchtowerContent = "不看该用户瞭望塔";
                        tvLiaoWangTa.setText("不看该用户瞭望塔");
                    }
                }
            });
        } else {
            MyHttputils.setLWTandZQDynamic(UserInfoActivity.this, user_id, "1", "2", new MyHttputils.CommonCallback() {
                @Override
                public void callback(Object o) {
                    if (o != null){
                        wtchtowerContent = "看该用户瞭望塔";
                        tvLiaoWangTa.setText("看该用户瞭望塔");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Most cases return early when MyUtils.isNotFastClick rejects a rapid repeat tap;
        // layout_record is not guarded.
        switch (v.getId()) {

            case R.id.tv_beizhu:
                if (!MyUtils.isNotFastClick()) {
                    return;
                }
                showModifyDialog();
                break;

            case R.id.layout_record:
                if (currentUser != null) {
                    // Passes the intent's raw json, not the server-refreshed user.
                    ChatRecordActivity.startChatActivity(this, 1, currentUser.getUser_id(), json, home_type);
                }
                break;
            case R.id.btn_chart:
                //联系TA
                if (!MyUtils.isNotFastClick()) {
                    return;
                }

                // A friend opens the private conversation keyed by getId, and the screen finishes;
                // a non-friend with a non-empty home_type gets a contact request, with home_type
                // parsed as an int for both type arguments.
                if (currentUser != null) {
                    if (isFriend) {//是好友，进入个人聊天页面
                        Log.e("进入单人聊天", "进入单人聊天 user = " + new Gson().toJson(currentUser));
                        UserBean userBean = new UserBean();
                        userBean.setId(currentUser.getId());
                        userBean.setUser_id(currentUser.getUser_id());
                        userBean.setAvatar(currentUser.getAvatar());
                        userBean.setUserNiceName(currentUser.getNickname());
                        userBean.setYsx_no(currentUser.getYsx_no());
                        userBean.setSignature(currentUser.getSignature());

                        Log.e("进入单人聊天", "进入单人聊天 json2 = " + new Gson().toJson(userBean));

                        Bundle bundle = new Bundle();
                        bundle.putString("home_type", home_type);
                        bundle.putString("json", json);
                        bundle.putString("title",currentUser.getUsername());
                        RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE,currentUser.getId(), bundle);
                        finish();
                    } else if (!TextUtils.isEmpty(home_type)) {
                        //非好友
                        MyHttputils.addContact(this, currentUser.getUser_id(), Integer.parseInt(home_type), Integer.parseInt(home_type), new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer basebean) {
                                // The label changes for any callback value, including a failure
                                // result.
                                tv_submit.setText("等待验证");
                            }
                        });
                    }
                }
                break;
            case R.id.btn_select_fenzu:
                //选择好友分组
                if (!MyUtils.isNotFastClick()) {
                    return;
                }
                Log.e("地块生育期", "选择生育期 =====");
                // The data is set even when it is empty, but the picker opens only when selectList
                // has entries.
                MyOptionPicker.setdata("选择好友分组", selectList);
                if (null != selectList && selectList.size() > 0) {
                    MyUtils.hideKeyBoard(tv_fenzu_name, UserInfoActivity.this);
                    MyOptionPicker.show();
                }
                break;

            case R.id.btn_xiangce:
                //相册
                if (!MyUtils.isNotFastClick()) {
                    return;
                }
                if (currentUser != null) {
                    MyAlbumActivity.startActivity(this, false, currentUser.getUser_id());
                }
                break;
            case R.id.btn_xiaoyuanqiang:
                //查看校园墙
                if (!MyUtils.isNotFastClick()) {
                    return;
                }
                // This local json is built from the current, server-refreshed user and shadows the
                // field.
                String json = new Gson().toJson(currentUser);
                startActivity(new Intent(this, VisitorXiaoyuanqiangActivity.class).putExtra("json", json));
                break;
            case R.id.btn_menu:
                if (!MyUtils.isNotFastClick()) {
                    return;
                }
                /**
                 * 隐藏键盘
                 */
                MyUtils.hideKeyBoard(btn_menu, this);
                //更多
                showPopwindow();
                break;

            default:
                break;
        }
    }

    /**
     * A new PopupWindow is created on every showPopwindow call, and this field holds the latest
     * one for the listeners to dismiss.
     */
    PopupWindow popWindow;

    /**
     * Inflates a fresh full-screen popup each time, with a translucent backdrop that dismisses on
     * tap. The watch row appears only when isCanSeeWtchtower is set, and the block label is filled
     * by re-running initModifyData.
     */
    private void showPopwindow() {

        // The first child of the content frame serves as the anchor for showAtLocation.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View mPopView = View.inflate(this, R.layout.audio_dialog_lahei, null);
        popWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(R.style.pop_bottom_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        View rootView = mPopView.findViewById(R.id.layout_container);
        View layou_content = mPopView.findViewById(R.id.layout_content);
        final View llt_watchtower = mPopView.findViewById(R.id.llt_watchtower);
        final View view_line = mPopView.findViewById(R.id.view_line);
        if (isCanSeeWtchtower){
            llt_watchtower.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        TextView tv_watchtower = (TextView) mPopView.findViewById(R.id.tv_watchtower);
        tv_watchtower.setText(wtchtowerContent);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // The empty listener makes the content consume taps, so they do not fall through to the
        // backdrop's dismiss listener.
        layou_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llt_watchtower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWatchtowerStatus();
                popWindow.dismiss();
            }
        });


        final TextView tv_status = (TextView) mPopView.findViewById(R.id.tv_status);
        // Re-fetches the whole profile, which also refreshes every label and isFriend besides
        // setting the block text.
        initModifyData(new CommonCallback<String>() {
            @Override
            public void callback(String o) {
                if (!TextUtils.isEmpty(o)) {
                    if (o.equals("1")) {
                        tv_status.setText("解除黑名单");
                    } else if (o.equals("2")) {
                        tv_status.setText("加入黑名单");
                    }
                }
            }
        });

        mPopView.findViewById(R.id.btn_heimingdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action defaults to "1"; isblack "1" switches it to "2", while "2" or an
                // empty value keeps "1".
                String action = "1";
                if (!TextUtils.isEmpty(isblack)) {
                    if (isblack.equals("1")) {
                        action = "2";
                    } else if (isblack.equals("2")) {

                    }
                }

                Log.e("游客个人中心", "游客个人中心 currentUser=" + new Gson().toJson(currentUser));
                Log.e("游客个人中心", "拉黑好友 action==" + action + " , currentUser.getid()==" + currentUser.getId());
                if (action.equals("1")) {
                } else if (action.equals("2")) {

                }
                final String finalAction = action;
                // The result is ignored and isblack is not updated here; it changes only on the
                // next initModifyData.
                MyHttputils.laheiFriend(UserInfoActivity.this, currentUser.getId(), finalAction, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer basebean) {
                    }
                });
                // The popup closes immediately, without waiting for the request.
                popWindow.dismiss();
            }
        });
        mPopView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("删除好友", "删除好哟 currentUser.getId()--" + currentUser.getId() + ", home_type--" + home_type);
                // Only a result of 1 posts DELETE_FRIEND and closes the screen; any other result
                // leaves the screen open.
                MyHttputils.deleteFriendNew(UserInfoActivity.this, currentUser.getId(), home_type, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer basebean) {
                        if (basebean == 1) {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_FRIEND));
                            finish();
                        }
                    }
                });

                popWindow.dismiss();
            }
        });
        mPopView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //实例化一个ColorDrawable颜色为半透明
        int color = getResources().getColor(R.color.transparent_50);
        ColorDrawable dw = new ColorDrawable(color);
        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // Clipping is disabled so the full-screen popup may extend over the system bars, and the y
        // offset lifts it by the navigation bar height when one exists.
        popWindow.setClippingEnabled(false);
        int bottomParm = 0;
        boolean hasNavi = MyUtils.checkDeviceHasNavigationBar(this);
        if (hasNavi) {
            bottomParm = MyUtils.getNavigationBarHeight(this);
        }
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomParm);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }


    /**
     * Runs whenever the screen stops, including when it opens chat, report or album screens, so
     * MODIFY_USER_REMARKS is posted each time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MODIFY_USER_REMARKS));
    }

    /**
     * The dialog and its inflated view are created once and reused, and their listeners are set
     * again on each show.
     */
    Dialog builder;
    View view;

    private void showModifyDialog() {
        if (null == builder) {
            view = LayoutInflater.from(this).inflate(R.layout.audio_modify_username, null, false);
            builder = new Dialog(this, R.style.Theme_Transparent);
        }
        builder.setContentView(view);
        builder.setCancelable(true);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        // Pre-filled with the stored remarks, which init and modifyRemarks keep non-null.
        edit_name.setText(remarks + "");
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String beizhu = edit_name.getText().toString().trim();
                // Empty input is rejected, so a remark cannot be cleared through this dialog.
                if (TextUtils.isEmpty(beizhu)) {
                    ToastUtil.show("请输入备注名称");
                    return;
                }
                modifyRemarks(beizhu);
                builder.dismiss();
            }
        });
        Window window = builder.getWindow();
        // The integer division happens first: a 1080 px width gives 1080 / 6 * 5 = 900, and a 1920
        // px height gives 1920 * 2 / 3 = 1280.
        window.setLayout(MyUtils.getDeviceWidth() / 6 * 5, MyUtils.getDeviceHeight() * 2 / 3);
        builder.show();
    }

}
