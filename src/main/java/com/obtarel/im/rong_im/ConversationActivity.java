/*
 * Runs the chat screen for one RongIM conversation, read from the launching intent's target id and
 * type. onCreate hosts a ConversationFragment, fills the title bar and unread badge, and loads
 * group members for @-mentions or the friend state of a private chat. A global message interceptor
 * reads the shared is_friend flag, so sending stops when neither side is a friend. Layout
 * listeners track the soft keyboard and the input extension panel, and the first time the panel
 * opens they may show a popup of a screenshot taken in the last 30 seconds. onDestroy undoes the
 * registrations made in onCreate and onResume.
 */
package com.obtarel.im.rong_im;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.main_jiating.GroupSettingActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.rong_im.activity.GroupDetailsActivity;
import com.obtarel.im.rong_im.dialog.RencentPicturePopWindow;
import com.obtarel.im.rong_im.model.GroupUserListBean;
import com.obtarel.im.rong_im.sp.UserConfigCache;
import com.obtarel.im.utils.CheckPermissionUtils;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.NavigationBarUtil;
import com.obtarel.im.utils.ScreenCaptureUtil;
import com.obtarel.im.utils.ToastUtil;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.utils.StatusBarUtil;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话页面
 */
public class ConversationActivity extends RongBaseActivity implements UnReadMessageManager.IUnReadMessageObserver {

    private String TAG = ConversationActivity.class.getSimpleName();
    /**
     * Conversation target id from the intent; it keys the member and friend lookups, the
     * last-conversation record and the detail screens.
     */
    private String mTargetId;//会话id
    /**
     * Set only by the group fallback lookup in setGroupMembersProvider and passed on to
     * GroupSettingActivity; stays null until that lookup succeeds.
     */
    private String family_id;

    private Conversation.ConversationType mConversationType;//会话类型
    private ConversationFragment fragment;

    /**
     * When true, the next collapsed layout pass keeps isExtensionExpanded as it is; that pass then
     * resets this flag to false.
     */
    private boolean isClickToggle = false;

    private final int REQUEST_CODE_PERMISSION = 118;
    /**
     * 读取外部存储的动态权限
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private ScreenCaptureUtil screenCaptureUtil;
    /**
     * Supplies the chat background uri and the screen-capture switch (1 on, 0 off) read in
     * onResume and in the capture listener.
     */
    private UserConfigCache userConfigCache;//本地配置
    private String json;
    private String home_type;
    private boolean isGroupOwner;//是否是群主
    private boolean isGroupManager;//是否是群管理员
    private String title;
    /**
     * Static, so media ids already considered stay in the list for every later instance of this
     * screen in the same process; a picture never triggers the popup twice.
     */
    private static List<String> rencentShowIdList = new ArrayList<>();
    private DelayDismissHandler mHandler;
    private RencentPicturePopWindow rencentPicturePopWindow;
    /**
     * Layout-tracking state for the extension panel: originalTop and originalBottom hold the first
     * nonzero bounds seen, collapsed tells whether the panel is currently counted as open, and
     * extensionHeight is the measured open height.
     */
    boolean collapsed = true;
    int originalTop = 0;
    int originalBottom = 0;
    private boolean isExtensionExpanded;
    /**
     * First nonzero extension height seen; the popup is attempted only when this goes from 0 to a
     * value, which happens once per activity.
     */
    private int extensionExpandedHeight;
    int extensionHeight = 0;
    /**
     * Starts true so sends are allowed until both friend lookups return; the interceptor reads it
     * on every send.
     */
    private boolean is_friend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets up in order: status bar, EventBus, intent extras, config cache, keyboard listener,
        // then views. initView must run before setGroupMembersProvider because the friend
        // callbacks call fragment.setPluginEnable and skip it while fragment is null.
        setContentView(R.layout.conversation_activity_conversation);
//      <--------------设置状态栏颜色------------------->
        if (Build.VERSION.SDK_INT >= 21) {
            int color = getResources().getColor(R.color.rc_background_main_color);
            StatusBarUtil.setStatusBarColor(this, color);
        }

//      注册EventBus
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mTargetId = getIntent().getStringExtra("targetId");

        if (getIntent().getStringExtra("ConversationType") != null) {
            // Upper-cases the string extra with Locale.US and maps it to the enum by name, so
            // "group" becomes GROUP; a name with no matching constant makes valueOf throw.
            mConversationType = Conversation.ConversationType.valueOf(getIntent().getStringExtra("ConversationType").toUpperCase(Locale.US));
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The "json" extra is passed on unchanged to the user and group detail screens;
            // home_type decides which group screen opens and which friend lookup runs first.
            json = intent.getExtras().getString("json");
            home_type = intent.getExtras().getString("home_type");
            title = intent.getExtras().getString("title");
        }

//      本地配置管理
        userConfigCache = new UserConfigCache(this);

        mHandler = new DelayDismissHandler(this);

        setListenerToRootView();

        initView();

        setGroupMembersProvider();
        System.out.println("ConversationActivity.onCreate 进入聊天的界面 activity");
        setMessageInterceptor();

    }

    /**
     * 设置消息拦截器,判断是不是在自己的好友名单里面
     */
    private void setMessageInterceptor() {
        // Registers on the IMCenter singleton, so it applies to sends from anywhere in the app
        // until onDestroy sets it back to null. Returning true from the send hook stops the
        // message and shows a toast, which happens only while is_friend is false.
        IMCenter.getInstance().setMessageInterceptor(new MessageInterceptor() {
            @Override
            public boolean interceptOnSendMessage(Message message) {
                if (!is_friend){
                    ToastUtil.show("对方不是你的好友");
                    return true;
                }
                return false;
            }

            @Override
            public boolean interceptOnSentMessage(Message message) {
                return false;
            }

            @Override
            public boolean interceptReceivedMessage(Message message, int i, boolean b, boolean b1) {
                return false;
            }
        });
    }

    /**
     * 给群组视图添加成员信息提供者
     */
    private void setGroupMembersProvider() {
        // For groups, members come from getGroupUserList. When that reply has data but no info, a
        // second lookup by group number supplies the members and may also set family_id, the title
        // and home_type. Either way the list becomes a mention provider that returns the same
        // snapshot for any groupId. For other types, friend state is checked from both sides
        // before plugins are enabled.
        if (mConversationType == Conversation.ConversationType.GROUP) {
            MyHttputils.getGroupUserList(this, mTargetId, new MyHttputils.CommonCallback<GroupUserListBean>() {   //群成员信息
                @Override
                public void callback(GroupUserListBean content) {
                    Log.e("群组信息", "群组信息 searchContact json==" + new Gson().toJson(content));
                    // A null reply, null data or null users list leaves any earlier provider in
                    // place.
                    if (content != null && content.getData() != null) {
                        if (content.getData().getInfo() == null) {
                            MyHttputils.getGroupContactListByJG_NO(ConversationActivity.this, mTargetId, new MyHttputils.CommonCallback<XiaomifengQuery>() {   //群成员信息
                                @Override
                                public void callback(XiaomifengQuery xiaomifengPerson) {
                                    Log.e("群组信息", "getGroupContactList 群组信息 json==" + new Gson().toJson(xiaomifengPerson));
                                    if (xiaomifengPerson != null) {
                                        List<YixiangjianPerson> yixiangjianPersons = xiaomifengPerson.getLists();
                                        if (yixiangjianPersons == null){
                                            return;
                                        }
                                        if (xiaomifengPerson.getInfo() != null) {
                                            family_id = xiaomifengPerson.getInfo().getId();
                                            if (!TextUtils.isEmpty(xiaomifengPerson.getInfo().getTitle())) {
                                                mTitleBar.setTitle(xiaomifengPerson.getInfo().getTitle());
                                            }
                                            if (!TextUtils.isEmpty(xiaomifengPerson.getInfo().getHome_type())) {
                                                home_type = xiaomifengPerson.getInfo().getHome_type();
                                            }
                                        }
                                        List<UserInfo> userInfos = new ArrayList<>();
                                        for (int i = 0; i < yixiangjianPersons.size(); i++) {
                                            // Each member becomes a UserInfo of (user id,
                                            // username, avatar uri); Uri.parse is given the avatar
                                            // string directly.
                                            UserInfo userInfo = new UserInfo(yixiangjianPersons.get(i).getUser_id(), yixiangjianPersons.get(i).getUsername(), Uri.parse(yixiangjianPersons.get(i).getAvatar()));
                                            userInfos.add(userInfo);
                                        }
                                        RongIM.getInstance().setGroupMembersProvider(new RongMentionManager.IGroupMembersProvider() {
                                            @Override
                                            public void getGroupMembers(String groupId, RongMentionManager.IGroupMemberCallback callback) {
                                                callback.onGetGroupMembersResult(userInfos);
                                            }
                                        });
                                    }


                                }
                            });
                            // Stops here so the primary users list, which is expected to be empty
                            // in this case, does not replace the provider the fallback registers
                            // later.
                            return;
                        }
                        List<GroupUserListBean.DataBean.User> users = content.getData().getUsers();
                        if (users == null){
                            return;
                        }
                        List<UserInfo> userInfos = new ArrayList<>();
                        for (int i = 0; i < users.size(); i++) {
                            UserInfo userInfo = new UserInfo(users.get(i).getId(), users.get(i).getUsername(), Uri.parse(users.get(i).getAvatar()));
                            userInfos.add(userInfo);
                        }
                        RongIM.getInstance().setGroupMembersProvider(new RongMentionManager.IGroupMembersProvider() {
                            @Override
                            public void getGroupMembers(String groupId, RongMentionManager.IGroupMemberCallback callback) {
                                callback.onGetGroupMembersResult(userInfos);
                            }
                        });
                    }
                }
            });
        } else {
            // First lookup uses home_type as given. Its nested second lookup flips it: "1" becomes
            // "2" and any other value, null included, becomes "1". is_friend ends up true when
            // either reply has is_friend "1". Example: first reply "0", second "1" gives true and
            // plugins enabled. The title is set from both replies, so the second one shown stays.
            MyHttputils.getFriendHome(ConversationActivity.this, mTargetId, home_type, new MyHttputils.CommonCallback<User>() {
                @Override
                public void callback(User user) {
                    if (user != null) {
                        Log.e("进入单人聊天", "进入单人聊天 user = " + new Gson().toJson(user));
                        mTitleBar.setTitle(user.getUsername());
                        //这个是对方和自己的关系,自己是对方的好友
                        boolean is_friend1 = TextUtils.equals("1", user.getIs_friend());
                        MyHttputils.getFriendHome(ConversationActivity.this, mTargetId, TextUtils.equals("1", home_type) ? "2" : "1", new MyHttputils.CommonCallback<User>() {
                            @Override
                            public void callback(User user) {
                                if (user != null) {
                                    Log.e("进入单人聊天", "进入单人聊天 user = " + new Gson().toJson(user));
                                    mTitleBar.setTitle(user.getUsername());
                                    //这个是对方和自己的关系,自己是对方的好友
                                    boolean is_friend2 = TextUtils.equals("1", user.getIs_friend());

                                    //根据好友关系设置会话插件是否可用
                                    if (fragment != null) {
                                        is_friend = is_friend1 || is_friend2;
                                        fragment.setPluginEnable(is_friend);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void initView() {
        initTitleBar(mConversationType, mTargetId);

        initConversationFragment();

        // Posted on every open of a chat; subscribers react to CLEAR_CONTACTS_HONGDIAN.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_CONTACTS_HONGDIAN));
    }

    private void initConversationFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks the fragment up by its class tag first, so after a configuration change the
        // restored instance is shown again instead of a duplicate being added. The field is
        // assigned right away even though the commit runs later.
        Fragment fragment = fragmentManager.findFragmentByTag(ConversationFragment.class.getCanonicalName());

        if (fragment != null) {
            this.fragment = (ConversationFragment) fragment;

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(this.fragment);
            // commitAllowingStateLoss keeps the transaction from throwing if the activity state
            // was already saved.
            transaction.commitAllowingStateLoss();
        } else {
            this.fragment = new ConversationFragment();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.rong_content, this.fragment, ConversationFragment.class.getCanonicalName());
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Watches the attached fragment's MessageViewModel edit state: in multi-select editing the
        // right icon is hidden; after editing it returns except for customer-service and chatroom
        // conversations, matching initTitleBar.
        MessageViewModel messageViewModel =  ViewModelProviders.of(childFragment).get(MessageViewModel.class);
            messageViewModel.IsEditStatusLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isEditing) {
                    if (isEditing) {
                        mTitleBar.setRightVisible(false);
                    } else if (!mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE) &&
                            !mConversationType.equals(Conversation.ConversationType.CHATROOM)) {
                        mTitleBar.setRightVisible(true);
                    } else {
                        mTitleBar.setRightVisible(false);
                    }
                }
            });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            try {
                // onBackPressed returning true means the fragment used the key itself, such as
                // closing a panel; the activity finishes only when it returns false, or when that
                // call throws.
                if (fragment != null && !fragment.onBackPressed()) {
                    finish();
                }
            } catch (Exception e) {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Capture registration is refreshed on every resume so a change to the switch in settings
        // takes effect on return.
        refreshScreenCaptureStatus();
        // The chat background is applied only on the first resume. It opens the saved uri through
        // the content resolver and sets it on the fragment's rc_refresh view; any failure, such as
        // a missing file or view, is printed and the default background stays.
        if (isFirstResume) {
            UserConfigCache userConfigCache = new UserConfigCache(this);
            String picUrl = userConfigCache.getChatbgUri();
            if (!TextUtils.isEmpty(picUrl)) {
                try {
                    try (InputStream bgStream = getContentResolver().openInputStream(Uri.parse(picUrl))) {
                        fragment.getView().findViewById(R.id.rc_refresh).setBackground(Drawable.createFromStream(bgStream, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isFirstResume = false;
        }
        // Records this conversation as the one on screen; onDestroy clears it with the same target
        // id.
        IMManager.getInstance().setLastConversationRecord(mTargetId, mConversationType);

        // Called on every resume because the extension may still be null early on; the flag then
        // makes sure the listener is added only once.
        setOnLayoutListener();
    }

    private boolean isLayoutListenerAdded = false;

    private void setOnLayoutListener() {
        if (fragment != null && fragment.getRongExtension() != null && !isLayoutListenerAdded) {
            isLayoutListenerAdded = true;
            fragment.getRongExtension().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The first pass only records the baseline bounds. Afterwards, a top above the
                    // baseline means the panel opened. Example: baseline 1000..1200; a pass at
                    // 700..1200 gives height 1200-700=500; if the keyboard also moved it up,
                    // 400..900, the height is 1200-400=800 from the old bottom. A top at or below
                    // baseline resets the height to 0. Height is measured only on the first change
                    // after collapse.
                    if (originalTop != 0) {
                        if (originalTop > top) {
                            if (originalBottom > bottom){
                                if (collapsed) {
                                    collapsed = false;
                                    extensionHeight = originalBottom - top;
                                }
                            } else {
                                if (collapsed) {
                                    collapsed = false;
                                    extensionHeight = bottom - top;
                                }
                            }

                        } else {
                            if (!collapsed) {
                                collapsed = true;
                                extensionHeight = 0;
                            }
                        }
                    }
                    if(originalTop==0){
                        originalTop = top;
                        originalBottom = bottom;
                    }
                    // Only the first positive height is stored and triggers the popup; later
                    // openings update isExtensionExpanded alone.
                    if (extensionHeight > 0) {
                        isExtensionExpanded = true;
                        if (extensionExpandedHeight == 0) {
                            extensionExpandedHeight = extensionHeight;
                            showRencentPicturePop(extensionExpandedHeight);
                        }
                    } else {
                        if (!isClickToggle) {
                            isExtensionExpanded = false;
                        }
                        isClickToggle = false;
                    }

                }
            });
        }
    }

    private void showRencentPicturePop(int extensionHeight) {
        // Gives up in this order: no capture util (capture switch never on), storage permission
        // not granted yet (the request is sent), no picture found, or picture id already
        // considered. The id is recorded before the age check, so a picture that is too old is
        // never checked again.
        LogUtil.e("showRencentPicturePop", extensionHeight + "***");
        if (screenCaptureUtil == null) {
            return;
        }
//        检查文件读写权限
        if (!CheckPermissionUtils.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION)) {
            return;
        }

        ScreenCaptureUtil.MediaItem mediaItem = screenCaptureUtil.getLastPictureItems(this);
        if (mediaItem == null) {
            return;
        }
        LogUtil.e("ConverSationActivity", mediaItem.toString());
        if (rencentShowIdList.contains(mediaItem.id)) {
            return;
        }
        rencentShowIdList.add(mediaItem.id);
//        判断时间间隔 只显示30秒之内的
        if (System.currentTimeMillis() - mediaItem.addTime * 1000L > 30 * 1000L) {
            return;
        }
        if (rencentPicturePopWindow == null) {
            rencentPicturePopWindow = new RencentPicturePopWindow(this);
        }
        rencentPicturePopWindow.setIvPicture(mediaItem.uri);

        if (!rencentPicturePopWindow.isShowing()) {
            // The popup sits above the extension by its measured height plus the navigation bar
            // height, and is dismissed after 30 seconds unless already closed. onDestroy removes
            // this delayed task along with all other handler callbacks.
            rencentPicturePopWindow.showPopupWindow(extensionHeight + NavigationBarUtil.getNavigationBarHeightIfRoom(this));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rencentPicturePopWindow != null && rencentPicturePopWindow.isShowing()) {
                        rencentPicturePopWindow.dismiss();
                    }
                }
            }, 30 * 1000L);
        }

    }

    boolean isFirstResume = true;

    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap of more than 100 px between the decor root and the content view counts as
                // the soft keyboard being open. When it closes, the popup is dismissed unless the
                // extension panel is open.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {
                    isSoftKeyOpened = true;
                } else {
                    if (isSoftKeyOpened) {
                        if (!isExtensionExpanded && rencentPicturePopWindow != null && rencentPicturePopWindow.isShowing()) {
                            rencentPicturePopWindow.dismiss();
                        }
                        isSoftKeyOpened = false;
                    }

                }
            }
        });
    }

    private boolean isSoftKeyOpened = false;

    /**
     * 未读消息监听器回调
     *
     * @param count
     */
    @Override
    public void onCountChanged(int count) {
        // Shows the unread count in brackets next to back: 5 gives "(5)", 99 gives "(99)", 100 or
        // more gives "(99+)", and 0 or less clears it.
        if (count > 0) {
            if (count < 100) {
                mTitleBar.setLeftText("(" + String.valueOf(count) + ")");
            } else {
                mTitleBar.setLeftText("(99+)");
            }
        } else {
            mTitleBar.setLeftText("");
        }
    }

    private void initTitleBar(final Conversation.ConversationType conversationType, final String targetId) {//Conversation.ConversationType是单人还是群聊

        // Chatrooms are not added as unread observers, so their badge stays empty; onDestroy
        // removes the observer for all types.
        if (!conversationType.equals(Conversation.ConversationType.CHATROOM)) {

            UnReadMessageManager.getInstance().addObserver(null, this);

        }

        mTitleBar.setBackgroundResource(R.color.rc_background_main_color);
        // Starts with the intent's title; member and friend lookups may replace it once they
        // return.
        mTitleBar.setTitle(title);

        if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE) || mConversationType.equals(Conversation.ConversationType.CHATROOM)) {
            mTitleBar.setRightVisible(false);
        }

        mTitleBar.setOnRightIconClickListener(new TitleBar.OnRightIconClickListener() {
            @Override
            public void onRightIconClick(View v) {
                toDetailActivity(conversationType, targetId);
            }
        });
        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Same back rule as onKeyDown: the fragment may handle the tap first.
                if (fragment != null && !fragment.onBackPressed()) {
                    finish();
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A DELETE_FRIEND event closes the chat; other event codes are ignored here.
        if( event.code == MessageEvent.DELETE_FRIEND){
            Log.e("切换气象站", "接收到 删除好友事件");
            finish();
            return;
        }
    }

    private void toDetailActivity(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.PUBLIC_SERVICE || type == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("publicServiceProfile")
                    .appendPath(type.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId).build();

            startActivity(new Intent("android.intent.action.VIEW", uri));
        } else if (type == Conversation.ConversationType.PRIVATE) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("home_type", home_type);
            intent.putExtra("json", json);
            startActivity(intent);
        } else if (type == Conversation.ConversationType.GROUP) {
            if ("0".equals(home_type)) {
                Intent intent = new Intent(this, GroupDetailsActivity.class);//群聊成员
                intent.putExtra("userBean", json);
                intent.putExtra("home_type", home_type);
                startActivityForResult(intent, 1001);
            } else if ("1".equals(home_type)) {
                Intent intent = new Intent(this, GroupSettingActivity.class);//群设置
                intent.putExtra("userBean", json);
                intent.putExtra("home_type", home_type);
                intent.putExtra("family_id", family_id);
                startActivityForResult(intent, 1001);
            }

        }
    }

    private void refreshScreenCaptureStatus() {
        // Only private and group chats react to the capture switch. 1 creates and registers the
        // util the first time and registers it again afterwards; 0 unregisters; any other value
        // leaves it as it is.
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE) || mConversationType.equals(Conversation.ConversationType.GROUP)) {
            int screenCaptureStatus = userConfigCache.getScreenCaptureStatus();
            if (screenCaptureStatus == 1) {
                if (screenCaptureUtil == null) {
                    initScreenShotListener();
                } else {
                    screenCaptureUtil.register();
                }

            } else if (screenCaptureStatus == 0) {
                if (screenCaptureUtil != null) {
                    screenCaptureUtil.unRegister();
                }
            }
        }


    }

    private void initScreenShotListener() {
        screenCaptureUtil = new ScreenCaptureUtil(this);
        // A SecurityException from the watcher triggers the storage permission request, so a later
        // resume or popup check can succeed.
        screenCaptureUtil.setScreenShotListener(new ScreenCaptureUtil.ScreenShotListener() {
            @Override
            public void onScreenShotComplete(String path, long addTime) {
                if (mConversationType.equals(Conversation.ConversationType.PRIVATE) || mConversationType.equals(Conversation.ConversationType.GROUP)) {
                    if (userConfigCache.getScreenCaptureStatus() == 0) {//1是打开  0是关闭
                        return;
                    }



                }
            }

            @Override
            public void onFaild(Exception e) {
                if (e instanceof SecurityException) {
                    CheckPermissionUtils.requestPermissions(ConversationActivity.this, permissions, REQUEST_CODE_PERMISSION);
                }
            }
        });
        screenCaptureUtil.register();
    }

    public boolean isGroupOwner() {
        return isGroupOwner;
    }

    public boolean isGroupManager() {
        return isGroupManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Returning from either group detail screen reloads the member list, because
                // membership may have changed there.
                setGroupMembersProvider();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate and onResume: capture watcher, conversation
        // record, delayed popup dismissal, unread observer, EventBus and the global send
        // interceptor, then dismisses the popup.
        super.onDestroy();
        if (screenCaptureUtil != null) {
            screenCaptureUtil.unRegister();
        }
        IMManager.getInstance().clearConversationRecord(mTargetId);
        mHandler.removeCallbacksAndMessages(null);
        UnReadMessageManager.getInstance().removeObserver(this);
        EventBus.getDefault().unregister(this);
        IMCenter.getInstance().setMessageInterceptor(null);

        if (rencentPicturePopWindow != null) {
            rencentPicturePopWindow.dismiss();
            rencentPicturePopWindow = null;
        }


    }


    /**
     * Handler for the popup's delayed dismissal; it holds the activity only through a
     * WeakReference, and onDestroy clears its queue.
     */
    private static class DelayDismissHandler extends Handler {//发送延时操作
        private WeakReference<ConversationActivity> mActivity;

        public DelayDismissHandler(ConversationActivity context) {
            mActivity = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            super.handleMessage(msg);
        }
    }



}
