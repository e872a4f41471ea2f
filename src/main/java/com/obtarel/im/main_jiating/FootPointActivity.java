/*
 * Shows a location-based feed of footprint posts with paged loading, a comment overlay with
 * replies, likes, a hongbao dialog, and a way to change the feed's background image. onCreate
 * starts FootPointLocationService and registers on EventBus. Location fixes arriving in
 * onLocationDataEvent, and coordinates carried by GET_CURRENT_LOCATION events, fill the Latitude
 * and Longitude fields that getFootPointData sends with each page request. Responses accumulate in
 * the shared data list that the feed adapter renders, and row click handlers read rows back from
 * it by the adapter position stored in each view's tag. popShow records the post id that the
 * comment send button later targets, while reply_user_id, reply_user_name and pid carry the reply
 * target between taps.
 */
package com.obtarel.im.main_jiating;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.hms.framework.common.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.feedback.ReportActivity;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.CommentChild;
import com.obtarel.im.model.FootPointDataBean;
import com.obtarel.im.model.HongbaoInfo;
import com.obtarel.im.model.NewMessage;
import com.obtarel.im.model.NewMessageComments;
import com.obtarel.im.model.QiangHongbao;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.model.User;
import com.obtarel.im.service.FootPointLocationService;
import com.obtarel.im.software.SoftKeyBoardListener;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.tongxunlu.SelectFootpointCoverActivity;
import com.obtarel.im.utils.ClipboarUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.GetTimeAgo;
import com.obtarel.im.utils.KeyBoardHelper;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.picture.widget.longimage.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class FootPointActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Permission request code passed from the first popup button through
     * checkCameraAndPhotosPermission3 to EasyPermissions, which reports it back through
     * onPermissionsGranted or onPermissionsDenied.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;

    /**
     * Set by popShow together with currentCommentId, to the feed position of the post whose
     * comments are open.
     */
    private int currentPosition;

    private TextView tv_message;
    private RoundedImageView iv_message_avatar;
    private View layout_message;

    /**
     * Newest unread comment from the last getFootpointMessage response that had a non-empty
     * source; the banner click handler reads its source and passes it to
     * FootPointUnReadMessageActivity.
     */
    private NewMessage currentNewMessage;


    /**
     * Shared input for both top-level comments and replies; reply taps set its hint to the reply
     * target, and popDismiss and a successful send restore the default hint.
     */
    EditText edit_content;
    private View layout_mengceng;

    private RecyclerView comment_recycle;


    private ImageView btn_add;
    protected Activity mContext;
    private String TAG = "FootPointActivity";


    Dialog HongBaobuilder;

    private ImageView iv_bg;

    private View tv_tabbar;
    private View tv_tabbar2;

    private RecyclerView recyclerView;

    /**
     * Wall-clock time of the last feed response, whether or not it carried data;
     * onLocationDataEvent compares against it so that later location fixes reload the feed at most
     * once a minute.
     */
    private long requestDataTimeMillis = 0;

    private View layout_softkeyboard;

    private KeyBoardHelper keyBoardHelper;
    /**
     * Pixels between the bottom edge of llt_edit_bottom and the bottom of the screen, measured
     * once after the first layout; the keyboard animators subtract it from the keyboard height to
     * find how far the overlay must move.
     */
    private int loginViewtoBottom;
    /**
     * Both animators are built on their first keyboard event and then reused, so the travel
     * distance comes from the keyboard height seen on that first open or close and later height
     * changes do not alter it.
     */
    private ObjectAnimator animatorUp;
    private ObjectAnimator animatorDown;

    /**
     * Profile fields cached by initModifyData so that onActivityResult can send the user's other
     * profile values back unchanged with a new footprint background; each stays empty until a
     * profile response carries a non-empty value for it.
     */
    private String home_avatar = "";//首页形象照
    private String user_name = "";//昵称
    private String signature = "";//个性签名
    private String avatar = "";//头像
    private String Voice_introduction = "";//语音
    private String School_wall_image = "";//校园墙背景
    private String Foot_sign_image = "";//足迹背景

    RefreshLayout refreshLayout;
    /**
     * The first AMapLocation event reloads the feed immediately and clears this flag; later events
     * go through the one-minute throttle instead.
     */
    private boolean firstLocation = true;
    /**
     * Most recent fix from onLocationDataEvent; once set, getFootPointData copies it into Latitude
     * and Longitude on every call, taking priority over AppConfig and over values from
     * GET_CURRENT_LOCATION events.
     */
    private LatLng latLng;

    /**
     * Coordinates kept as text for the request; while either is empty getFootPointData sends
     * nothing and only stops the refresh and load-more indicators.
     */
    private String Latitude = "";
    private String Longitude = "";

    /**
     * Id of the post whose comment overlay is open; popShow sets it, and the same id both loads
     * the comment list and is the target of postComment.
     */
    private String currentCommentId = "";
    //回复的用户名
    String reply_user_id = "";
    String reply_user_name = "";
    /**
     * Parent comment id for a reply. All three reply fields are empty for a top-level comment,
     * because the row comment button clears them before opening the overlay, and a tap on a
     * comment or a reply fills them.
     */
    String pid = "";

    private LinearLayout llt_edit_bottom;

    /**
     * Mirror of the comments shown in the overlay; the reply tap handler indexes it with the
     * adapter position stored in the tapped view's tag, so it must be replaced together with the
     * adapter data.
     */
    private List<Comment> commentData = new ArrayList<>();
    private SimpleAdapter3<Comment> recycleAdapterComent = null;


    private List<CommentChild> CommentChild = new ArrayList<>();
    //是否第一次进入
    private boolean isFirstIn = true;
    /**
     * Feed page last requested, starting at 1; getFootPointData resets it to 1 for a reload and
     * increments it for load-more, with a fixed page size of 10.
     */
    private int page = 1;

    /**
     * Rows shown by the feed adapter; a page-1 response clears it and a load-more response appends
     * to it, and every row click handler looks its row up here by position.
     */
    private List<FootPointDataBean> data = new ArrayList<>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;
    /**
     * Replaced each time a comment row with replies is bound, so it refers to the adapter of the
     * nested list bound most recently.
     */
    private SimpleAdapter3<CommentChild> recycleAdapterChildComent = null;
    /**
     * True while a hongbao dialog is shown; showHongBaoDialog returns without doing anything while
     * it is set.
     */
    private boolean dialogShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_point);
        llt_edit_bottom = findViewById(R.id.llt_edit_bottom);
        // Paired with the unregister in onDestroy; onMessageEvent and onLocationDataEvent receive
        // events only in between.
        EventBus.getDefault().register(this);

        // mContext is used later by showHongBaoDialog to check that the activity is still alive
        // and to start HongbaoInfoActivity from a click.
        mContext = this;

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //启动足迹后台位置服务
        Intent intent = new Intent(this, FootPointLocationService.class);
        // From Android 8.0 an app in the background cannot start a plain service, so the
        // foreground variant is used there; on those versions the service has to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        // Order matters: initView creates pickAdapter and the status-bar spacers, initMengceng
        // finds edit_content and layout_mengceng before the keyboard listeners and popShow use
        // them, and initRecycleView sets refreshLayout and recycleAdapter, which getFootPointData
        // needs once onResume calls it.
        initView();
        initModifyData();
        initMengceng();
        SoftKeyBoardVisibleListener();
        MyUtils.setFullScreen(this);

        initBackground();

        initRecycleView();
        getLastMessage();

        // Posting defers the measurement until after the first layout pass, when
        // getLocationOnScreen and getHeight return real values. For example, with a 2340 px
        // screen, the bar's top at 2200 and its height at 100, the gap is 40.
        llt_edit_bottom.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                llt_edit_bottom.getLocationOnScreen(location);
                loginViewtoBottom = Utils.getScreenHeight(FootPointActivity.this) - location[1] - llt_edit_bottom.getHeight();//距离底部高度
            }
        });

        // KeyBoardHelper reports keyboard open and close with a height; the listener slides the
        // comment overlay up by the part of the keyboard that would cover the input bar and slides
        // it back on close.
        keyBoardHelper = new KeyBoardHelper(this);
        keyBoardHelper.setOnKeyBoardStatusChangeListener(new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
            @Override
            public void OnKeyBoardPop(int keyboardHeight) {
                Logger.i("--open--", keyboardHeight);
                // A keyboard shorter than the gap under the input bar would not cover it, so the
                // overlay is left in place.
                if (keyboardHeight - loginViewtoBottom < 0) return;
                if (animatorUp == null) {
                    // With a 900 px keyboard and a 40 px gap the distance is 860, and the overlay
                    // animates to -890, leaving 30 px of margin above the keyboard.
                    int distance = keyboardHeight - loginViewtoBottom;
                    animatorUp = ObjectAnimator.ofFloat(layout_mengceng, "translationY", 0.0F, -(distance + 30));
                    animatorUp.setDuration((long) 360);
                    animatorUp.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorUp.start();
            }

            @Override
            public void OnKeyBoardClose(int keyboardHeight) {
                Logger.i("--close--", keyboardHeight);
                // Built once like animatorUp, it runs from -(distance + 30) back to 0 using the
                // height reported on close. With the numbers above it starts at -890.
                if (animatorDown == null) {
                    int distance = keyboardHeight - loginViewtoBottom;
                    animatorDown = ObjectAnimator.ofFloat(layout_mengceng, "translationY", -(distance + 30), 0.0F);
                    animatorDown.setDuration((long) 360);
                    animatorDown.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorDown.start();
            }
        });



    }

    /**
     * Fills the cached profile fields from the server. A field is overwritten only when the
     * response has a non-empty value for it, so a blank field keeps its earlier value, which
     * starts out empty.
     */
    private void initModifyData() {
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {


            @Override
            public void callback(User result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getHome_avatar())) {
                        home_avatar = result.getHome_avatar();
                    }
                    if (!TextUtils.isEmpty(result.getUsername())) {
                        user_name = result.getUsername();
                    }
                    if (!TextUtils.isEmpty(result.getSignature())) {
                        signature = result.getSignature();
                    }
                    if (!TextUtils.isEmpty(result.getAvatar())) {
                        avatar = result.getAvatar();
                    }
                    if (!TextUtils.isEmpty(result.getVoice_introduction())) {
                        Voice_introduction = result.getVoice_introduction();
                    }
                    if (!TextUtils.isEmpty(result.getSchool_wall_image())) {
                        School_wall_image = result.getSchool_wall_image();
                    }
                    if (!TextUtils.isEmpty(result.getFoot_sign_image())) {
                        Foot_sign_image = result.getFoot_sign_image();
                    }
                }

            }
        });
    }

    /**
     * Reloads the first page each time the activity comes to the foreground, including the first
     * start and every return from a screen opened here; nothing is sent if no coordinates are
     * known yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean more = false;//加载首页
        getFootPointData(more);
    }

    /**
     * Loads the footprint background into iv_bg from the user's profile. The value must be
     * non-empty and contain a dot after its first character, so a value without one leaves the
     * current image in place. onActivityResult calls this again after a new cover is chosen.
     */
    private void initBackground() {
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getFoot_sign_image())
                            && result.getFoot_sign_image().lastIndexOf(".") > 0) {
                        Glide.with(FootPointActivity.this).load(result.getFoot_sign_image()).into(iv_bg);
                    }
                }

            }
        });
    }

    /**
     * Runs on the main thread. Each branch tests event.code separately; only GET_CURRENT_LOCATION
     * reads event.object, and it expects a ShareLocation there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // This activity posts POST_COMMENT_SUCESS itself after a comment is sent, so sending a
        // comment reloads page 1 and the rows show the new comment counts.
        if (event.code == MessageEvent.POST_COMMENT_SUCESS) {            //刷新足迹帖子评论
            Log.e("切换气象站", "首次进入，刷新足签列表---------- POST_COMMENT_SUCESS");
            boolean more = false;//加载首页
            getFootPointData(more);
        }
        //跳转tap
        if (event.code == MessageEvent.GET_LOCATION) {
            Log.e("切换气象站", "首次进入，刷新足签列表----------");
            // GET_LOCATION reloads the feed only once; a later POST_ZUQIAN sets isFirstIn back to
            // true, which allows one more reload on the next GET_LOCATION.
            if (isFirstIn) {
                isFirstIn = false;
                boolean more = false;//加载首页
                getFootPointData(more);
            }

        }

        if (event.code == MessageEvent.POST_ZUQIAN) {
            Log.e("切换气象站", "接收到发布足签");
            isFirstIn = true;//修改状态位置，必须刷新
            boolean more = false;//加载首页
            getFootPointData(more);
        }

        if (event.code == MessageEvent.GET_CURRENT_LOCATION) {//刷新定位事件 每两秒刷新一次
            Log.e("接收到消息", "接收到 刷新定位事件 每两秒刷新一次最新消息------------");
            ShareLocation object = (ShareLocation) event.object;
            // A zero coordinate is taken as missing and leaves the previous value.
            // getFootPointData may still overwrite both fields from latLng or AppConfig before
            // sending. Each such event also polls the unread-message banner.
            if (object.getLatitude() != 0) {
                Latitude = object.getLatitude() + "";
            }
            if (object.getLongitude() != 0) {
                Longitude = object.getLongitude() + "";
            }
            getLastMessage();
        }

    }

    /**
     * Finds the banner views and asks for the newest unread comment; the banner is shown with the
     * unread count when the newest comment has a source, and hidden otherwise. Being called on
     * every GET_CURRENT_LOCATION event, it also sets the click listener again each time.
     */
    private void getLastMessage() {
        Log.e("获取最新足签消息", "获取最新足签消息");
        layout_message = findViewById(R.id.layout_message);
        iv_message_avatar = findViewById(R.id.iv_message_avatar);
        tv_message = findViewById(R.id.tv_message);
        MyHttputils.getFootpointMessage(this, new MyHttputils.CommonCallback<NewMessageComments>() {

            @Override
            public void callback(NewMessageComments result) {
                // A non-empty source is required because the click handler passes it on as the
                // "source" extra.
                if (result != null && !TextUtils.isEmpty(result.getNewestComments().getSource())) {
                    currentNewMessage = result.getNewestComments();
                    layout_message.setVisibility(View.VISIBLE);
                    tv_message.setText("未读消息" + result.getCommentsCount());
                    if (!TextUtils.isEmpty(result.getNewestComments().getAvatar())
                            && result.getNewestComments().getAvatar().lastIndexOf(".") > 0) {
                        MyUtils.showImage(FootPointActivity.this, iv_message_avatar, result.getNewestComments().getAvatar());
                    }
                } else {
                    layout_message.setVisibility(View.GONE);
                }
            }
        });
        layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner as soon as it is tapped; the next poll shows it again if the
                // server still reports unread messages.
                layout_message.setVisibility(View.GONE);
                Intent intent = new Intent(FootPointActivity.this, FootPointUnReadMessageActivity.class);
                intent.putExtra("source", currentNewMessage.getSource());
                startActivity(intent);
            }
        });
    }

    /**
     * pickAdapter is built with MAX_NUM only so that checkCameraAndPhotosPermission3 can compute a
     * remaining count; the other lines bind the add button and the background view.
     */
    private void initView() {
        pickAdapter = new ImagePickerAdapter<String>(this, MAX_NUM);
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        //设置状态栏高度
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusbarheight = StatusBarUtil.getStatusBarHeight(FootPointActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                layoutParams.height = statusbarheight;
                layoutParams2.height = statusbarheight;
                tv_tabbar.setLayoutParams(layoutParams);
                tv_tabbar2.setLayoutParams(layoutParams2);
            }
        });
        iv_bg = findViewById(R.id.iv_bg);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
    }

    /**
     * 关闭弹窗
     */
    private void popDismiss() {
        // Restores the default hint but leaves reply_user_id, reply_user_name and pid unchanged;
        // the row comment button clears them before the next popShow.
        layout_mengceng.setVisibility(View.GONE);
        edit_content.setHint("我也来说两句...");
        MyUtils.hideKeyBoard(tv_tabbar, this);
    }

    /**
     * Opens the overlay for one post: remembers its id and position, binds a new empty comment
     * adapter, and asks for the first 10 comments of type "footsign". Only the first page is
     * loaded; there is no paging in the overlay.
     */
    private void popShow(String id,int position) {
        currentCommentId = id;
        currentPosition = position;
        layout_mengceng.setVisibility(View.VISIBLE);
        // A fresh adapter is bound before the request, so the previous post's comments are not
        // shown while the new list loads.
        initCommentRecycleView();
        //获取评论列表
        MyHttputils.getCommentList(this, currentCommentId, "footsign", 1, 10, new MyHttputils.CommonCallback<List<Comment>>() {
            @Override
            public void callback(List<Comment> result) {
                // The list and the adapter receive the same result, which keeps the positions
                // stored in row tags valid as indexes into commentData.
                if (result != null && recycleAdapterComent != null) {
                    commentData.clear();
                    commentData.addAll(result);
                    recycleAdapterComent.setData(result);
                    recycleAdapterComent.notifyDataSetChanged();

                }
            }
        });

    }



    //对输入法弹起底部位置进行适配
    private void SoftKeyBoardVisibleListener() {
        // The spacer below the input is sized to the keyboard height while the keyboard is up,
        // which pushes the input above it; on hide the spacer stays visible but its height is set
        // to 0.
        layout_softkeyboard = findViewById(R.id.layout_softkeyboard);
        //使软键盘不会遮挡输入框
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(final int height) {
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = layout_softkeyboard.getLayoutParams();
                        layoutParams.height = height;
                        Log.e("软键盘高度", "软键盘高度==" + height);
                        layout_softkeyboard.setLayoutParams(layoutParams);
                    }
                });

            }

            @Override
            public void keyBoardHide(final int height) {
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = layout_softkeyboard.getLayoutParams();
                        layoutParams.height = 0;
                        Log.e("软键盘高度", "软键盘高度==" + 0);
                        layout_softkeyboard.setLayoutParams(layoutParams);
                    }
                });
            }
        });
    }



    /**
     * Sets up the comment overlay, which starts hidden. A tap on the dimmed backdrop or on the
     * close icon dismisses it. layout_child gets an empty listener because a clickable child
     * consumes its own touches, so taps inside the panel do not reach the backdrop and close it.
     */
    private void initMengceng() {
        comment_recycle = findViewById(R.id.recyclerview_comment);
        edit_content = findViewById(R.id.edit_content);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        layout_mengceng.setVisibility(View.GONE);
        edit_content.setHint("我也来说两句...");
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        //发布足迹评论
        findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, so input made only of spaces or line breaks is rejected
                // with a toast and nothing is sent.
                String trim = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }
                // Sends to the open post; when the reply fields are empty the comment is
                // top-level, and otherwise it is a reply under pid.
                MyHttputils.postComment(FootPointActivity.this, currentCommentId, "footsign", trim, reply_user_id, reply_user_name, pid, new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int result) {
                        // Only a result of 1 counts as success; any other value leaves the text
                        // and the overlay as they are so the user can send again. On success the
                        // posted event makes onMessageEvent reload page 1.
                        if (result == 1) {
                            ToastUtil.show("发布评论成功");
                            edit_content.setText("");
                            edit_content.setHint("我也来说两句...");
                            MyUtils.hideKeyBoard(tv_tabbar, FootPointActivity.this);
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_COMMENT_SUCESS));
                            popDismiss();
                        }
                    }
                });

            }
        });
    }

    /**
     * Binds the overlay's comment list to a new Comment adapter; each row shows the author, a
     * relative time, the text, the avatar and any nested replies.
     */
    private void initCommentRecycleView() {
        comment_recycle.setNestedScrollingEnabled(false);
        comment_recycle.setLayoutManager(new LinearLayoutManager(this));
        comment_recycle.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapterComent = new SimpleAdapter3<Comment>(R.layout.item_comment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Comment dataBean) {
                // Holders are not recycled, so each row's nested reply list and listeners are
                // built fresh for its own comment, at the cost of inflating a new row each time.
                holder.setIsRecyclable(false);
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                    // create_time must be numeric text holding a timestamp; GetTimeAgo turns it
                    // into a relative time, and text that is not a number makes parseLong throw
                    // NumberFormatException.
                    holder.setText(R.id.tv_create_time, GetTimeAgo.
                            getTimeAgo(Long.parseLong(dataBean.getCreate_time())));
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(FootPointActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                }

                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a minimal User holding only the commenter's id, in both id
                        // fields, and hands it to UserInfoActivity as JSON along with home_type
                        // "1".
                        User user = new User();
                        user.setId(dataBean.getUser_id());
                        user.setUser_id(dataBean.getUser_id());
                        Gson gson = new Gson();
                        String s = gson.toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + s);
                        startActivity(new Intent(FootPointActivity.this, UserInfoActivity.class)
                                .putExtra("json", s)
                                .putExtra("home_type", "1"));
                    }
                });

                //评论内容长按事件 复制
                TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);
                // The long press copies the trimmed comment text; returning false reports the
                // event as not consumed.
                tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboarUtils.clipboarText(FootPointActivity.this, tvContent.getText().toString().trim());
                        return false;
                    }
                });


                RecyclerView childRecyclerView = (RecyclerView) holder.findViewById(R.id.comment_child_recycle);
                // The nested list is shown only when the comment has at least one reply; otherwise
                // it is hidden so a recycled layout shows no stale replies.
                if (dataBean.getChild() != null && dataBean.getChild().size() > 0) {
                    childRecyclerView.setVisibility(View.VISIBLE);
                    initCommentChildRecycleView(childRecyclerView, dataBean.getChild());
                } else {
                    childRecyclerView.setVisibility(View.GONE);
                }

                //点击评论回复
                LinearLayout llt_pl_info = (LinearLayout) holder.findViewById(R.id.llt_pl_info);
                llt_pl_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set during binding and indexes
                        // commentData; the tapped comment becomes the reply target, and its id
                        // becomes pid.
                        int position = (int) v.getTag();
                        LogUtil.e("position---", position + "");
                        reply_user_id = commentData.get(position).getUser_id();
                        reply_user_name = commentData.get(position).getUsername();
                        pid = commentData.get(position).getId();
                        edit_content.setText("");
                        edit_content.setHint("回复："+reply_user_name);
                        MyUtils.showInput(edit_content, FootPointActivity.this);
                    }
                });

                // Setting the tag after the listener is fine, because the listener reads it only
                // when tapped.
                llt_pl_info.setTag(holder.getAdapterPosition());

            }
        };
        recycleAdapterComent.bindRecyclerView(comment_recycle);
    }


    /**
     * Pull-to-refresh reloads page 1 and pulling past the end requests the next page; both go
     * through getFootPointData, which stops the indicators when it finishes or when it has no
     * coordinates.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                boolean more = false;//加载首页
                getFootPointData(more);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                boolean more = true;//加载下一页
                getFootPointData(more);
            }
        });
    }

    //获取足迹列表数据
    public void getFootPointData(boolean more) {
        // more=true moves to the next page and false resets to page 1. The page changes before the
        // coordinate check below, which steps it back when the request is skipped.
        if (more) {
            ++page;
        } else {
            page = 1;
        }
        // Coordinate priority: the latest fix in latLng, then AppConfig when both of its values
        // are non-zero, then whatever Latitude and Longitude already hold, for example from a
        // GET_CURRENT_LOCATION event.
        double lat = AppConfig.getInstance().getLat();
        double lng = AppConfig.getInstance().getLng();
        if (latLng != null) {
            Latitude = latLng.latitude + "";
            Longitude = latLng.longitude + "";
        } else {
            if (lat != 0 && lng != 0) {
                Latitude = lat + "";
                Longitude = lng + "";
            }
        }
        // Without coordinates the page step is undone: with page at 2, load-more raises it to 3,
        // and here it goes back to 2, so the next try asks for page 3 again.
        if (TextUtils.isEmpty(Latitude) || TextUtils.isEmpty(Longitude)) {
            if (more) {
                --page;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        Log.e("足签列表", "足签列表 "
                + "Latitude===" + Latitude + " ,"
                + "Longitude== " + Longitude);


        // Each call asks for 10 rows of the current page near the chosen coordinates.
        MyHttputils.getFootPointList(this, Latitude, Longitude, page, 10, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {
                // The timestamp and both indicator stops happen for every response, even when
                // result is null.
                requestDataTimeMillis = System.currentTimeMillis();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));

                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                // A page-1 response clears the list before the null check, so a failed reload
                // empties data.
                if (!more) {
                    data.clear();
                }
                if (result != null) {
                    data.addAll(result);
                    Log.e("校园墙", "校园墙 isFirstIn===" + isFirstIn);
                    //显示红包
                    if (data != null && data.size() > 0 ) {
                        FootPointDataBean footPointDataBean = data.get(0);
                        String is_view = footPointDataBean.getIs_view();
                        if (is_view.equals("1")){
                            String hongbaoid = footPointDataBean.getRed_id();//红包编号
                            if (!TextUtils.isEmpty(hongbaoid)) {
                                int id = Integer.parseInt(hongbaoid);
                                MyHttputils.hongbaoInfo(FootPointActivity.this, id, new MyHttputils.CommonCallback<HongbaoInfo>() {
                                    @Override
                                    public void callback(HongbaoInfo result) {
                                        Log.e("红包详情", "红包详情 result==" + new Gson().toJson(result));
                                        if (result != null) {
                                            // The dialog is scheduled only when none exists, and
                                            // it opens after a 700 ms delay; showHongBaoDialog's
                                            // own dialogShow flag also stops a second one from
                                            // opening.
                                            if (HongBaobuilder == null) {
                                                tv_tabbar.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showHongBaoDialog(result, hongbaoid);
                                                    }
                                                }, 700);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }


                    // The adapter is given the whole accumulated list, so a load-more response
                    // shows the earlier pages plus the new one.
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * initRefreshLayout runs first so refreshLayout exists before any getFootPointData call can
     * reach it.
     */
    private void initRecycleView() {

        initRefreshLayout();


        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_dongtai) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointDataBean dataBean) {
                //昵称
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                //发布时间
                if (dataBean.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, dataBean.getCreate_time());
                }
                //内容
                if (dataBean.getContent() != null) {
                    Log.e("1111111111111111", dataBean.getContent());
                    // Line breaks are turned into <br> before Html.fromHtml, which would otherwise
                    // collapse them; the content is parsed as HTML.
                    holder.setText(R.id.tv_content, Html.fromHtml(dataBean.getContent().replaceAll("[\n]", "<br>")));
                }
                //图像
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(FootPointActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                }

                //发布足签的地点
                if (dataBean.getAddress() != null) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                }
                //评论数
                holder.setText(R.id.tv_comment, dataBean.getComment_count() + "");
                //点赞数
                holder.setText(R.id.tv_collect, dataBean.getLike_count() + "");


                //举报
                View tv_report = holder.findViewById(R.id.tv_report);
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(FootPointActivity.this, ReportActivity.class));
                    }
                });

                //跳转游客个人中心界面
                View btn_info = holder.findViewById(R.id.btn_info);
                btn_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position from the tag picks the row in data, and UserInfoActivity
                        // receives that author's id, avatar and name as JSON, with mode
                        // "feihaoyou".
                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);

                        User user = new User();
                        user.setUser_id(dataBean.getUser_id());
                        user.setAvatar(dataBean.getAvatar() + "");
                        user.setUsername(dataBean.getUsername());
                        Gson gson = new Gson();
                        String s = gson.toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + s);
                        startActivity(new Intent(FootPointActivity.this, UserInfoActivity.class)
                                .putExtra("home_type", "1")
                                .putExtra("json", s)
                                .putExtra("mode", "feihaoyou"));
                    }
                });

                btn_info.setTag(holder.getAdapterPosition());


                //红包
                View layout_hongbao = holder.findViewById(R.id.layout_hongbao);
                // is_hide "1" hides the hongbao area and "2" shows it; any other value leaves
                // whatever visibility the view already had.
                if (dataBean.getIs_hide().equals("1")) {
                    //红包隐藏
                    layout_hongbao.setVisibility(View.GONE);

                } else if (dataBean.getIs_hide().equals("2")) {
                    //红包出现
                    layout_hongbao.setVisibility(View.VISIBLE);
                }
                layout_hongbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);
                        // A tap reads the row's red_id as an int and asks for the hongbao's
                        // details; is_lingqu "2" opens the dialog and "1" opens
                        // HongbaoInfoActivity, while other values do nothing.
                        int hongbaoID = Integer.parseInt(dataBean.getRed_id());
                        MyHttputils.hongbaoInfo(FootPointActivity.this, hongbaoID, new MyHttputils.CommonCallback<HongbaoInfo>() {
                            @Override
                            public void callback(HongbaoInfo result) {
                                if (result != null && result != null) {
                                    Log.e("红包领取详情", "红包领取详情 红包领取==" + result.getIs_lingqu());
                                    if (result.getIs_lingqu().equals("2")) {
                                        //红包未领取
                                        Log.e("红包领取详情", "红包领取详情 红包未领取==");
                                        showHongBaoDialog(result, dataBean.getRed_id());
                                    } else if (result.getIs_lingqu().equals("1")) {
                                        //红包已领取
                                        Log.e("红包领取详情", "红包领取详情 红包已领取==");
                                        startActivity(new Intent(mContext, HongbaoInfoActivity.class)
                                                .putExtra("hongbaoID", dataBean.getRed_id()));
                                    }

                                }

                            }
                        });

                    }
                });

                layout_hongbao.setTag(holder.getAdapterPosition());

                View layout_divider = holder.findViewById(R.id.layout_divider);
                // The divider under a row is hidden only for the last row of the list.
                if (position == data.size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }


                //评论 底部
                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the three reply fields makes the next comment a top-level one
                        // on this post before the overlay opens.
                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);
                        reply_user_id = "";
                        reply_user_name = "";
                        pid = "";
                        popShow(dataBean.getId(), position);
                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());

                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recycler = (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take priority over video. images is a comma-separated list: "a.jpg,b.jpg"
                // becomes two grid cells, and a value with no comma after its first character
                // stays as one cell.
                if (dataBean.getImages() != null && dataBean.getImages().length() > 0) {
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);
                    //显示多图
                    String images = dataBean.getImages();
                    List<String> imagList = new ArrayList<>();
                    if (images.lastIndexOf(",") > 0) {
                        String[] split = images.split(",");
                        imagList.addAll(Arrays.asList(split));
                    } else {
                        imagList.add(images);
                    }

                    init_nine_RecycleView(imagList, recycler);
                } else if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length() > 0) {
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.VISIBLE);

                    //显示视频
                    String videoUrl = dataBean.getVideo_url();
                    String video_image = dataBean.getVideo_image();
                    if (!TextUtils.isEmpty(video_image)) {
                        MyUtils.showImage(FootPointActivity.this, iv_cover, video_image);
                    }
                    layout_container_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //预览视频
                            PictureSelector.create(FootPointActivity.this)
                                    .themeStyle(R.style.picture_default_style) // xml设置主题
                                    .externalPictureVideo(videoUrl);
                        }
                    });

                } else {
                    Log.e("移除相册文件", "layout_container View.GONE  = ");
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.GONE);
                }

                //点赞状态
                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                // is_like "1" shows the red heart and "0" the outline heart; any other value
                // leaves the icon unchanged.
                if (dataBean.getIs_like().equals("1")) {
                    iv_collect.setImageResource(R.mipmap.icon_heart_red);
                } else if (dataBean.getIs_like().equals("0")) {
                    iv_collect.setImageResource(R.mipmap.icon_heart);
                }
                //点赞按钮
                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);


                        // Sends a "footsign" like for the tapped row. On success page 1 is
                        // reloaded to pick up the new count and state; notifyDataSetChanged runs
                        // right away, before that reload responds, so it redraws the current rows.
                        MyHttputils.dianzan(FootPointActivity.this, "footsign", dataBean.getId(), new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int result) {

                                if (result == 1) {
                                    getFootPointData(false);
                                    recycleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                btn_collect.setTag(holder.getAdapterPosition());


            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }



    //初始化评论回复list
    private void initCommentChildRecycleView(RecyclerView recyclerView, List<CommentChild> child) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapterChildComent = new SimpleAdapter3<CommentChild>(R.layout.itme_comment_child) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, CommentChild dataBean) {
                holder.setIsRecyclable(false);
                // The "A 回复 B" label is used only when the reply target is known and differs from
                // the author; otherwise just the author's name is shown.
                if (dataBean.getUsername() != null
                        && dataBean.getReply_user_name() != null
                        && !dataBean.getReply_user_name().equals(dataBean.getUsername())) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername() + " 回复 " + dataBean.getReply_user_name());
                } else {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }

                if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                    holder.setText(R.id.tv_create_time, GetTimeAgo.
                            getTimeAgo(Long.parseLong(dataBean.getCreate_time())));
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(FootPointActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                }
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        User user = new User();
                        user.setId(dataBean.getUser_id());
                        user.setUser_id(dataBean.getUser_id());
                        Gson gson = new Gson();
                        String s = gson.toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + s);
                        startActivity(new Intent(FootPointActivity.this, UserInfoActivity.class)
                                .putExtra("json", s)
                                .putExtra("home_type", "1"));
                    }
                });

                //评论回复
                LinearLayout llt_item_info = (LinearLayout) holder.findViewById(R.id.llt_item_info);
                llt_item_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replying to a reply uses that reply's own pid rather than its id,
                        // together with its author as the reply target.
                        reply_user_id = dataBean.getUser_id();
                        reply_user_name = dataBean.getUsername();
                        pid = dataBean.getPid();
                        edit_content.setText("");
                        edit_content.setHint("回复："+reply_user_name);
                        MyUtils.showInput(edit_content, FootPointActivity.this);
                    }
                });

                llt_item_info.setTag(holder.getAdapterPosition());


            }
        };
        recycleAdapterChildComent.bindRecyclerView(recyclerView);
        recycleAdapterChildComent.setData(child);
        recycleAdapterChildComent.notifyDataSetChanged();

    }



    /**
     * 初始化九宫格数据
     *
     * @param imagList
     * @param recyclerView
     */
    private void init_nine_RecycleView(List<String> imagList, RecyclerView recyclerView) {
        // Lays the images out in a three-column grid; a tap opens ImageDisplayActivity with every
        // image of the post and the index of the one tapped.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> adapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String avatar) {
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);

                Log.e("图片不显示", "dataBean.getAvatar()=======" + avatar);
                if (avatar != null && avatar.length() > 0) {
                    MyUtils.showImage(FootPointActivity.this, iv_avatar, avatar);
                }

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // putStringArrayListExtra needs an ArrayList, so the image list is copied
                        // into one before the viewer is started.
                        int position = (int) v.getTag();
                        ArrayList<String> list = new ArrayList<>();
                        for (String imageUrl : imagList) {
                            list.add(imageUrl);
                        }

                        startActivity(new Intent(FootPointActivity.this, ImageDisplayActivity.class)
                                .putStringArrayListExtra("images", list)
                                .putExtra("index", position));
                    }
                });

                layout01.setTag(holder.getAdapterPosition());
            }
        };
        adapter.bindRecyclerView(recyclerView);
        adapter.setData(imagList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 展示红包弹窗
     *
     * @param hongbaoInfo
     */
    private void showHongBaoDialog(HongbaoInfo hongbaoInfo, String hongbaoID) {
        // Only one dialog is shown at a time. dialogShow stays true until the dialog is
        // dismissed.
        if (!dialogShow) {
            dialogShow = true;
            Log.e("关闭红包", "弹出红包弹窗 hongbaoID==" + hongbaoID);
            View view = LayoutInflater.from(this).inflate(R.layout.home_av, null, false);
            // The dialog uses a transparent theme and the home_av layout; it can be closed with
            // back, and its dismiss listener resets the state.
            HongBaobuilder = new Dialog(this, R.style.Theme_Transparent);
            HongBaobuilder.setContentView(view);
            HongBaobuilder.setCancelable(true);
            HongBaobuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Comparing with the current dialog means a dismiss arriving from an older
                    // dialog does not reset dialogShow or clear a newer one.
                    if (HongBaobuilder == dialog) {
                        dialogShow = false;
                        HongBaobuilder = null;
                    }
                }
            });
            // Showing a dialog after the activity is finishing or destroyed would fail to attach a
            // window, so in that case it is not shown.
            if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                HongBaobuilder.show();
            }

            View btn_close = view.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("关闭红包", "关闭红包 builder。isshow==" + HongBaobuilder.isShowing());
                    // Closing clears the flag and the reference here as well as in the dismiss
                    // listener, so the state is reset whichever path runs first.
                    if (HongBaobuilder.isShowing()) {
                        dialogShow = false;
                        HongBaobuilder.dismiss();
                        HongBaobuilder = null;
                    }
                }
            });
            RoundedImageView iv_avatar = view.findViewById(R.id.iv_avatar);
            TextView tv_nickname = view.findViewById(R.id.tv_nickname);
            TextView tv_content = view.findViewById(R.id.tv_content);

            if (hongbaoInfo != null) {
                if (hongbaoInfo.getAvatar() != null && hongbaoInfo.getAvatar().length() > 0) {
                    MyUtils.showAvatarImage(this, iv_avatar, hongbaoInfo.getAvatar());
                }
                if (hongbaoInfo.getUsername() != null) {
                    tv_nickname.setText(hongbaoInfo.getUsername());
                }
                if (hongbaoInfo.getIntro() != null) {
                    tv_content.setText(hongbaoInfo.getIntro());
                }

            }

            View btn_open = view.findViewById(R.id.btn_open);
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening sends a "footsign" claim for this hongbao id with 0 as the last
                    // argument; on a non-null result the dialog closes and HongbaoInfoActivity
                    // gets the result as JSON together with the hongbao id.
                    int id = Integer.parseInt(hongbaoID);
                    MyHttputils.qianghongbao(FootPointActivity.this, "footsign", id, 0, new MyHttputils.CommonCallback<QiangHongbao>() {

                        @Override
                        public void callback(QiangHongbao result) {
                            if (result != null) {
                                if (HongBaobuilder != null) {
                                    HongBaobuilder.dismiss();
                                }
                                Gson gson = new Gson();
                                String s = gson.toJson(result);
                                startActivity(new Intent(FootPointActivity.this, HongbaoInfoActivity.class)
                                        .putExtra("jieguo", s)
                                        .putExtra("hongbaoID", hongbaoID));
                                // Resetting here lets the next showHongBaoDialog call open a new
                                // dialog.
                                dialogShow = false;
                                HongBaobuilder = null;
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Opens the add menu anchored to the top-right of the content root: post a footprint, change
     * the background, or open the user's own footprints.
     */
    private void showPopwindow() {
        View rv = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.pop_02, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
//设置弹窗弹出和退出的动画
        popupWindow.setAnimationStyle(R.style.pop_bottom_anim_style);
//获取焦点
        popupWindow.setFocusable(true);
//点击外部可关闭
        popupWindow.setOutsideTouchable(true);
//初始化各个控件点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pop01://发布足签
                        popupWindow.dismiss();
                        // Posting needs the camera, location and storage permissions, which are
                        // checked before PostFootPointActivity opens.
                        checkCameraAndPhotosPermission3(RC_CAMERA_AND_PHOTOS01,1001);
                        break;
                    case R.id.btn_pop02://更换足迹背景
                        popupWindow.dismiss();

                        startActivityForResult(new Intent(FootPointActivity.this, SelectFootpointCoverActivity.class),REQUEST_CODE_SELECT_COVER);
                        break;
                    case R.id.btn_pop03://我的足签
                        popupWindow.dismiss();
                        startActivity(new Intent(FootPointActivity.this, MyFootPointActivity.class));
                        break;
                }
                // Runs for every tap, including ids that no case handles; dismiss on a popup that
                // is already closed does nothing.
                popupWindow.dismiss();
            }
        };
//初始化控件
        popView.findViewById(R.id.btn_pop01).setOnClickListener(listener);
        popView.findViewById(R.id.btn_pop02).setOnClickListener(listener);
        popView.findViewById(R.id.btn_pop03).setOnClickListener(listener);
//设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
        // The vertical offset is 15 dp, plus the navigation bar height when the device has one.
        int dp = 0;
        boolean b = MyUtils.checkDeviceHasNavigationBar(this);
        if (b) {
            dp = MyUtils.getNavigationBarHeight(this);
        }
//设置坐标
        popupWindow.showAtLocation(rv, Gravity.TOP | Gravity.RIGHT, MyUtils.dp2px(15), dp + MyUtils.dp2px(15));

        //popupWindow显示时背景不可获取焦点
        rv.setFocusable(false);
        //触摸时不可获取焦点
        rv.setFocusableInTouchMode(false);
    }


    /**
     * MAX_NUM is a compile-time constant, so its value is already 1 when initView reads it during
     * onCreate.
     */
    final int MAX_NUM = 1;//最大显示数量
    public static final int REQUEST_CODE_POST_XIAOYUANQIANG = 9732;
    public static final int REQUEST_CODE_POST_XIAOYUANQIANG3 = 9733;
    /**
     * Request code for SelectFootpointCoverActivity; a RESULT_OK reply for it makes
     * onActivityResult reload the background from the profile.
     */
    private static final int REQUEST_CODE_SELECT_COVER = 9372;

    private ImagePickerAdapter<String> pickAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_COVER) {
            initBackground();
        }

        // Result for requestCode 1001 comes from the picture selector; only the first picked item
        // is used, it is shown in iv_bg at once, and its upload becomes the new footprint
        // background.
        if (requestCode == 1001) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                Log.i(TAG, "是否压缩:" + localMedia.isCompressed());
                Log.i(TAG, "压缩:" + localMedia.getCompressPath());
                Log.i(TAG, "原图:" + localMedia.getPath());
                Log.i(TAG, "绝对路径:" + localMedia.getRealPath());
                Log.i(TAG, "是否裁剪:" + localMedia.isCut());
                Log.i(TAG, "裁剪:" + localMedia.getCutPath());
                Log.i(TAG, "是否开启原图:" + localMedia.isOriginal());
                Log.i(TAG, "原图路径:" + localMedia.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + localMedia.getAndroidQToPath());
                Log.i(TAG, "宽高: " + localMedia.getWidth() + "x" + localMedia.getHeight());
                Log.i(TAG, "Size: " + localMedia.getSize());

                // Only the compressed path is used; an item without one changes nothing.
                if (selectList.get(0).getCompressPath() != null) {
                    String pickData = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + pickData);
                    Glide.with(this).load(pickData).into(iv_bg);


                    UploadUtils.upload(this, pickData, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String result) {
                            if (result != null && result.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + result);


                                Log.e("图片选择", "修改校园墙背景 path =====" + result);


                                String resultUrl = result;
                                if (!TextUtils.isEmpty(result)) {
                                    // The uploaded URL is URL-encoded before it is sent as a
                                    // profile field.
                                    resultUrl = EncodeUtils.urlEncode(result);
                                }
                                Log.e("家庭版填写信息", "足签修改封面 转义后 result===========" + resultUrl);

                                // The new background goes in the position after
                                // Voice_introduction, and the other arguments resend the cached
                                // profile values, which are still empty if the profile has not
                                // loaded yet.
                                MyHttputils.updateUserInfo(FootPointActivity.this, home_avatar, signature, user_name, avatar, Voice_introduction,
                                        resultUrl, School_wall_image, new MyHttputils.IntegerCallback() {
                                            @Override
                                            public void callback(int result) {
                                                if (result == 1) {
                                                    ToastUtil.show("更新背景成功");
                                                }
                                            }
                                        });

                            }
                        }
                    });

                }

            }
        }
    }



    /**
     * All five permissions must already be granted to open PostFootPointActivity; otherwise
     * EasyPermissions asks with the rationale text and the given code. onPermissionsGranted does
     * nothing, so after granting the user has to tap again.
     */
    private void checkCameraAndPhotosPermission3(int code, int RequestCode) {
        //拍照和存储Camera Photos权限
        String[] perms = {Manifest.permission.CAMERA
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经有权限
            int remain = MAX_NUM - (pickAdapter.getCount() - 1);
            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            startActivityForResult(new Intent(this, PostFootPointActivity.class), REQUEST_CODE_POST_XIAOYUANQIANG3);
        } else {
            // 没有权限，申请权限。
            EasyPermissions.requestPermissions(this, "发布足签需要相机、存储和定位权限，请开启后重试",
                    code, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show("请先开启相关权限");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationDataEvent(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (firstLocation) {
                boolean more = false;//加载首页
                getFootPointData(more);
                firstLocation = false;
            } else {

                //距上次请求超过一分钟再请求一次
                if ((System.currentTimeMillis() - requestDataTimeMillis) > 1000 * 60) {
                    boolean more = false;//加载首页
                    getFootPointData(more);
                }

            }

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location service started in onCreate and removes the EventBus registration, so
        // no further location or message events reach this destroyed activity; an open hongbao
        // dialog is dismissed so its window does not outlive the activity.
        stopService(new Intent(this, FootPointLocationService.class));
        EventBus.getDefault().unregister(this);
        UploadUtils.release();
        keyBoardHelper.onDestory();
        if (HongBaobuilder != null) {
            HongBaobuilder.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_add is registered with this listener, in initView, and it opens the add menu.
        switch (v.getId()){
            case R.id.btn_add:
                showPopwindow();
                break;
        }
    }

}
