/*
 * Shows a group voice or video call screen and plays a looping ring tone while it is open.
 * onCreate binds the views, sizes the status-bar spacers and then runs initJMRTCData.
 * initJMRTCData reads the intent extras into mStatus, mToUid and mType, loads the other user's
 * profile into the avatar and name views, and starts the tone. The tone uses two MediaPlayers that
 * hand off to each other until onDestroy calls playStop. The static mJMRTCSendActivity points at
 * the live instance from onCreate until that same instance is destroyed.
 */
package com.obtarel.im.im_chart.jmrtc;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.DataSafeUtils;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 极光音视频群聊
 */
public class JMRTCGroupActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "JMRTCGroupActivity";
    /**
     * Checked together in onResume, and only after requestPermissionSended has been set.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private Activity mContext;
    /**
     * Flag that is flipped by initJMRTCData's call branches and by each callee tap in
     * acceptOrClose; it starts false, so the first pass through initJMRTCData always takes the
     * start branch.
     */
    boolean CloseBtn = false;


    /**
     * Static reference to the current instance, so other code can reach the open call screen;
     * onDestroy clears it only if it still points to this instance.
     */
    public static Activity mJMRTCSendActivity;


    private View tv_tabbar, tv_tabbar2;
    LinearLayout surfaceViewContainerSend;
    SurfaceView mSendSurfaceView;
    AssetManager assetManager;
    private TextView tv_connect;
    // 页面静音
    ImageView close_voice_img, voice_img_swith;
    RoundedImageView avatar;
    TextView username;
    ImageView btn_accept;
    EditText etInvitedUsername;

    LinearLayout surfaceViewContainer, user_layout;

    TextView tvLog;
    ScrollView svLog;
    LinearLayout contentLayout;

    UserBean mUserBean;
    private UserBean userBean;
    List<YixiangjianPerson> personList;

    boolean requestPermissionSended = false;
    LongSparseArray<SurfaceView> surfaceViewCacheSend = new LongSparseArray<>();
    LongSparseArray<SurfaceView> surfaceViewCache = new LongSparseArray<>();


    private String mStatus = "0";//0:主动呼叫  1：被呼叫
    private String mToUid = "";
    private String mType = "";//1：语音  2：视频

    boolean isSeepke = false;


    private List<YixiangjianPerson> selectData = new ArrayList<>();
    private boolean isReceiver = false;

    private MediaPlayer mPlayer;
    private MediaPlayer mNextPlayer;
    /**
     * Raw resource used for both the current and the queued player, so every lap of the loop plays
     * the same tone.
     */
    private int mPlayResId = R.raw.bond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jmrtc2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏有关的标识
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        mContext = this;
        mJMRTCSendActivity = this;
        // initView must run before initJMRTCData, because initJMRTCData sets btn_accept visibility
        // and the HTTP callback writes into avatar and username.
        initView();
        initTabbar();

        initJMRTCData();


        // 隐藏底部虚拟按键
        MyUtils.setFullScreen(this);

    }

    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Posted so the layout params are read after the views are attached; the casts assume both
        // spacers sit inside a LinearLayout.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int height = StatusBarUtil.getStatusBarHeight(JMRTCGroupActivity.this);
                LinearLayout.LayoutParams tvTabbarParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams tvTabbar2Params = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                // Both spacers take the status bar height, so content starts below the bar the
                // activity colors white on API 23 and later.
                tvTabbarParams.height = height;
                tvTabbar2Params.height = height;
                tv_tabbar.setLayoutParams(tvTabbarParams);
                tv_tabbar2.setLayoutParams(tvTabbar2Params);
            }
        });
    }

    private void initView() {
        username = findViewById(R.id.username);
        tv_connect = findViewById(R.id.tv_connect);
        avatar = findViewById(R.id.avatar);
        close_voice_img = findViewById(R.id.close_voice_img);
        voice_img_swith = findViewById(R.id.voice_img_swith);
        close_voice_img.setOnClickListener(this);
        voice_img_swith.setOnClickListener(this);
        user_layout = findViewById(R.id.user_layout);

        btn_accept = findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        username = findViewById(R.id.username);

        surfaceViewContainer = (LinearLayout) findViewById(R.id.surface_container);
        surfaceViewContainerSend = (LinearLayout) findViewById(R.id.surface_container_send);

        // The switch image is hidden from the start; only close_voice_img remains as a visible
        // speaker toggle.
        voice_img_swith.setVisibility(View.GONE);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jmrtc_menu, menu);
        initCheckableMenuItem(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks every menu item as handled, with no further action.
        return true;
    }


    private void printSession() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check runs only once per request: the flag is cleared on every resume,
        // whether or not the permissions were granted.
        if (requestPermissionSended) {
            boolean granted = AndroidUtils.checkPermission(this, REQUIRED_PERMISSIONS);
            if (granted) {
                Log.e("极光推送", "重置 JMRtcClient引擎");
            } else {
                Toast.makeText(this, "缺少必要权限，音视频引擎初始化失败，请在设置中打开对应权限", Toast.LENGTH_LONG).show();
            }
        }
        requestPermissionSended = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both ring-tone players so no MediaPlayer outlives the screen.
        playStop();
        if (mJMRTCSendActivity == this) {
            mJMRTCSendActivity = null;
        }
    }

    private void initJMRTCData() {
        // Intent contract: isReceiver picks whose id is used for the profile, index sets mStatus,
        // userName and touid set mToUid, user is a Parcelable UserBean, and type sets mType.
        isReceiver = getIntent().getBooleanExtra("isReceiver", false);
        String index = getIntent().getStringExtra("index");
        getIntent().getStringExtra("user");
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            // A later non-empty touid overrides this. For example, userName "a" with touid "b"
            // leaves mToUid as "b".
            mToUid = userName;
        }

        UserBean bean = getIntent().getParcelableExtra("user");
        String touid = getIntent().getStringExtra("touid");
        String type = getIntent().getStringExtra("type");

        String json = new Gson().toJson(bean);

        Log.e("极光推送", "群聊天  ，type====" + type + " , index-----" + index + " , userName-----" + userName);
        Log.e("极光推送", "群聊天  ，user====" + json + " , touid-----" + touid);

        if (!DataSafeUtils.isEmpty(bean)) {
            userBean = bean;
            // The callee looks up the caller by userName, while the caller looks up the callee by
            // touid.
            String friendUid = isReceiver ? userName : touid;
            MyHttputils.getFriendHome(mContext, friendUid, "", new MyHttputils.CommonCallback<User>() {
                @Override
                public void callback(User user) {
                    LogUtil.e("聊天消息", "聊天消息 用户信息==" + new Gson().toJson(user));
                    // Avatar and name are updated separately, so a profile with only one of them
                    // still fills that view.
                    if (user != null && user.getAvatar() != null) {
                        MyUtils.showAvatarImage(mContext, avatar, user.getAvatar());
                    }
                    if (user != null && !TextUtils.isEmpty(user.getUsername())) {
                        username.setText("" + user.getUsername());
                    }
                }
            });


        }

        if (!DataSafeUtils.isEmpty(touid)) {
            mToUid = touid;
        }

        if (!DataSafeUtils.isEmpty(index)) {
            Log.e("极光推送", "群聊天  ，index====" + index);
            // index replaces the default "0". Any value other than "0" or "1" hides btn_accept,
            // and acceptOrClose then ignores close taps.
            mStatus = index;
            // Starts the tone here; the later playVideo call in the type branch then returns early
            // because mPlayer is already set. For example, index "1" with type "2" still gives one
            // tone.
            playVideo();
        }
        Log.e("极光推送", "初始化看看有用没");
        // Only the callee ("1") gets the accept button.
        if (mStatus.equals("1")) {
            btn_accept.setVisibility(View.VISIBLE);
        } else {
            btn_accept.setVisibility(View.GONE);
        }

        if (!DataSafeUtils.isEmpty(type)) {
            mType = type;
        }

        // A missing type leaves mType as "", which falls to the video branch below.
        if (mType.equals("1")) {
            Log.e("极光推送", "群聊天  ，语音聊天 mType====1 , CloseBtn===" + CloseBtn);
            if (!CloseBtn) {
                // In the voice branch this sets CloseBtn to true, so the callee's first close tap
                // in acceptOrClose sets it back to false.
                CloseBtn = true;
                String personListjson = new Gson().toJson(personList);
                Log.e("极光推送", "发起语音聊天 mToUid==" + mToUid + " , personListjson======" + personListjson);
                playVideo();
            } else {
                CloseBtn = false;
            }

        } else {
            Log.e("极光推送", "群聊天  ，视频聊天 mType=====2 , CloseBtn===" + CloseBtn);
            if (!CloseBtn) {
                playVideo();
                String personListjson = new Gson().toJson(personList);
                Log.e("极光推送", "发起视频聊天 mToUid==" + mToUid + " , personListjson======" + personListjson);
            } else {
                CloseBtn = false;
            }

        }

    }


    /**
     * Starts the ring tone from R.raw.bond unless it is already playing. The chain set up below
     * keeps it looping until playStop clears mPlayer. The onPrepared guard skips start once
     * mPlayer has been set to null.
     */
    private void playVideo() {
        if (mPlayer != null) {
            return;
        }
        // The prepared listener is attached after create, and start runs only while mPlayer is
        // still non-null.
        mPlayer = MediaPlayer.create(this, mPlayResId);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlayer != null) {
                    mPlayer.start();
                }
            }
        });
        createNextMediaPlayer();
    }

    /**
     * Queues a second player behind mPlayer so the tone repeats without a gap; mPlayer must be
     * non-null when this is called.
     */
    private void createNextMediaPlayer() {
        // 自动循环播放音乐文件
        mNextPlayer = MediaPlayer.create(this, mPlayResId);
        // 设置当前MediaPlayer播放完毕后，下一个播放的MediaPlayer
        mPlayer.setNextMediaPlayer(mNextPlayer);
        // Each time a lap finishes, the finished player is released, the queued one becomes
        // mPlayer, and a fresh player is queued behind it, so two players exist at any time.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // 当前MediaPlayer播放完时触发事件
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 释放当前MediaPlayer资源
                mp.release();
                // 将下一个MediaPlayer赋值为当前MediaPlayer
                mPlayer = mNextPlayer;
                // 创建下一个播放的媒体播放器
                createNextMediaPlayer();
            }
        });
    }


    private void initCheckableMenuItem(Menu menu) {
    }

    @Override
    public void onClick(View v) {
        // Only iv_close, close_img and close_voice_img get this activity as their listener in
        // initView; the other cases run only if those ids are wired elsewhere.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.close_img:
                // reject or close
                Log.e("极光推送", "拒接或挂断= ");
                acceptOrClose();
                break;

            case R.id.close_voice_img:
                // Toggles only isSeepke and the icon (max when true, small when false); no audio
                // routing changes here.
                if (!isSeepke) {
                    isSeepke = true;
                    close_voice_img.setImageResource(R.mipmap.icon_video_voice_max);
                } else {
                    isSeepke = false;
                    close_voice_img.setImageResource(R.mipmap.icon_video_voice_small);
                }
                break;
            case R.id.btn_video_call:

                // Reads from etInvitedUsername, which must be bound before any of the call or
                // invite buttons are tapped.
                String userTouid = etInvitedUsername.getText().toString();
                if (TextUtils.isEmpty(userTouid.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入对方用户名", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_audio_call:

                String username = etInvitedUsername.getText().toString();
                Log.e("极光推送", "发起音频聊天邀请= username==" + username);
                if (TextUtils.isEmpty(username.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入对方用户名", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_enable_audio:
                CheckBox cbEnableAudio = (CheckBox) v;


                break;

            case R.id.btn_enable_video:
                CheckBox cbEnableVideo = (CheckBox) v;

                break;

            case R.id.btn_enable_speakerphone:
                CheckBox cbSpeakerphone = (CheckBox) v;

                break;

            case R.id.btn_invite:

                String userTo = etInvitedUsername.getText().toString();
                if (TextUtils.isEmpty(userTo.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入对方用户名", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_resolution:
                // Opens the menu built from R.menu.jmrtc_menu in onCreateOptionsMenu.
                openOptionsMenu();
                break;

            case R.id.btn_session_print:
                printSession();
                break;
            default:
                break;
        }
    }

    private void acceptOrClose() {

        Log.e("极光推送", mToUid + "----，mStatus==" + mStatus);
        // On the caller side ("0") the screen closes. On the callee side ("1") each tap flips
        // CloseBtn.
        if (mStatus.equals("0")) {
            //主动拨打
            Log.e("极光推送", "mStatus.equals(0), 挂断");
            // Finishing leads to onDestroy, which stops the ring tone and clears the static
            // reference.
            finish();

        } else if (mStatus.equals("1")) {

            Log.e("极光推送", "mStatus.equals(1) ，CloseBtn==" + CloseBtn);
            // The callee stays on screen; the tap only flips CloseBtn, and the tone keeps playing.
            if (!CloseBtn) {
                CloseBtn = true;
            } else {
                CloseBtn = false;
            }
        }
    }

    /**
     * Stops only a player that is still playing, then releases it and the queued one. mPlayer is
     * cleared in every case, so a later onPrepared callback will not restart the tone.
     */
    private void playStop() {
        if (mPlayer != null) {
            // 判断是否正和播放音乐，如果true则立即停止。
            try {
                // isPlaying throws IllegalStateException if the player is in an invalid state, so
                // the stop step is guarded while release below still runs.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
        // The queued player is a separate instance that has not played yet, so it is released on
        // its own; clearing it avoids a second release.
        if (mNextPlayer != null) {
            mNextPlayer.release();
            mNextPlayer = null;
        }

    }
}
