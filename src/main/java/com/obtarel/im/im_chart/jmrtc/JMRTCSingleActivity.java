/*
 * Shows a one-to-one call screen: onCreate inflates the layout, wires click handlers, reads the
 * call parameters from the launching intent and sizes two status-bar spacers once layout has run.
 * When an "index" extra is present it becomes the call status, and a ringtone loops through two
 * chained MediaPlayers until onDestroy releases them. The close buttons go through acceptOrClose,
 * which finishes the activity for status "0" or "1". The activity registers with EventBus in
 * onCreate and unregisters in onDestroy. It also publishes itself through a static field, which it
 * clears only if the field still points to this instance.
 */
package com.obtarel.im.im_chart.jmrtc;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.R;
import com.obtarel.im.im_chart.model.SendMessageEvent;
import com.obtarel.im.im_chart.utils.EventBusModel;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.ButtonUtils;
import com.obtarel.im.utils.DataSafeUtils;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JMRTCSingleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "tags";
    LinearLayout surfaceViewContainerSend;

    SurfaceView mSendSurfaceView;

    LinearLayout surfaceViewContainer;

    ImageView voice_img_swith;
    ImageView close_voice_img;
    LongSparseArray<SurfaceView> surfaceViewCacheSend = new LongSparseArray<>();
    LongSparseArray<SurfaceView> surfaceViewCache = new LongSparseArray<>();
    private String mToUid = "";
    /**
     * Defaults to "0"; acceptOrClose acts only on "0" or "1", so any other "index" value makes the
     * close buttons do nothing.
     */
    private String mCallStatus = "0";

    private MediaPlayer mPlayer;
    private MediaPlayer mNextPlayer;
    private String mCallType = "";
    ImageView btn_accept;

    LinearLayout user_layout;

    RoundedImageView avatar;

    /**
     * Flipped on each close_voice_img click to choose which speaker icon is shown.
     */
    boolean isSeepke = false;
    TextView username;
    /**
     * Set when the call is accepted; with status "1", acceptOrClose reads it to choose between
     * refusing and hanging up, then flips it.
     */
    boolean CloseBtn=false;
    private TextView tv_connect;
    private View tv_tabbar;
    private View tv_tabbar2;
    private int mPlayResId = R.raw.bond;
    private boolean requestPermissionSended = false;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so an
     * older screen being destroyed does not wipe a newer one's reference.
     */
    public static Activity mJMRTCSendActivity;
    private UserBean userBean;
    AssetManager assetManager;
    private boolean isReceiver=false;
    private Activity mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmrtc_send_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏文字颜色及图标为深色
        }
        mContext=this;
        // Paired with the unregister in onDestroy; handleEventBus receives events only while
        // registered.
        EventBus.getDefault().register(this);
        Log.v(TAG, "main=====");
        mSendSurfaceView = new SurfaceView(mContext);
        mJMRTCSendActivity=this;
        initView();
        initCallData();
        initTabbar();
        MyUtils.setFullScreen(this);
    }

    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Runs after the view is attached; both spacers are cast to LinearLayout.LayoutParams, so
        // each must sit inside a LinearLayout.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusbarheight = StatusBarUtil.getStatusBarHeight(JMRTCSingleActivity.this);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                lp.height = statusbarheight;
                lp2.height = statusbarheight;

                tv_tabbar.setLayoutParams(lp);
                tv_tabbar2.setLayoutParams(lp2);
            }
        });
    }

    private void initView() {
        username=findViewById(R.id.username);
        tv_connect=findViewById(R.id.tv_connect);
        avatar=findViewById(R.id.avatar);
        close_voice_img = findViewById(R.id.close_voice_img);
        voice_img_swith = findViewById(R.id.voice_img_swith);
        close_voice_img.setOnClickListener(this);
        voice_img_swith.setOnClickListener(this);

        user_layout = findViewById(R.id.user_layout);
        btn_accept = findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(this);
        avatar = findViewById(R.id.avatar);
        username = findViewById(R.id.username);
        surfaceViewContainer = findViewById(R.id.surface_container);
        surfaceViewContainerSend = findViewById(R.id.surface_container_send);

        // The speaker switch is hidden from the start and is never shown again in this class.
        voice_img_swith.setVisibility(View.GONE);
        findViewById(R.id.close_img).setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    /**
     * Builds the ringing player from mPlayResId, starts it from the prepared callback, and queues
     * a second player behind it.
     */
    private void playVideo() {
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
     * Each completion releases the finished player, promotes the queued one and queues a fresh
     * one, so at most two players exist and the sound repeats until onDestroy releases them.
     */
    private void createNextMediaPlayer() {
        mNextPlayer = MediaPlayer.create(this, mPlayResId);
        // The platform plays the queued player as soon as mPlayer ends, so the completion listener
        // below only has to rotate the references.
        mPlayer.setNextMediaPlayer(mNextPlayer);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                mPlayer = mNextPlayer;
                createNextMediaPlayer();
            }
        });
    }

    /**
     * Reads the extras "index" (call status), "isReceiver", "userName", "user", "touid" and
     * "type"; the remote profile is fetched only when a "user" parcelable is present.
     */
    private void initCallData() {
        String stringExtra = getIntent().getStringExtra("index");
        isReceiver = getIntent().getBooleanExtra("isReceiver", false);
        String userName = getIntent().getStringExtra("userName");
        if (!DataSafeUtils.isEmpty(userName)) {
            mToUid = userName;
        }
        UserBean userBean = getIntent().getParcelableExtra("user");
        String touid = getIntent().getStringExtra("touid");
        String type = getIntent().getStringExtra("type");

        String userjson = new Gson().toJson(userBean);
        Log.e("极光推送", "单人聊天  ，type====" + type);
        Log.e("极光推送", "单人聊天  ，index====" + stringExtra);
        Log.e("极光推送", "单人聊天  ，userName====" + userName);
        Log.e("极光推送", "单人聊天  ，user====" + userjson);
        Log.e("极光推送", "单人聊天  ， touid-----" + touid);
        if (!DataSafeUtils.isEmpty(userBean)) {
            this.userBean = userBean;
            // A receiver looks up the caller by userName, while the calling side looks up the
            // callee by touid.
            String tag=isReceiver?userName:touid;
            MyHttputils.getFriendHome(mContext, tag, "", new MyHttputils.CommonCallback<User>() {
                @Override
                public void callback(User bean) {
                    LogUtil.e("聊天消息", "聊天消息 用户信息==" + new Gson().toJson(bean));
                    if (bean != null && bean.getAvatar() != null) {
                        MyUtils.showAvatarImage(mContext, avatar, bean.getAvatar());
                    }
                    if (bean != null && !TextUtils.isEmpty(bean.getUsername())) {
                        username.setText(bean.getUsername() + "");
                    }
                }
            });
            LogUtil.e("聊天消息", "聊天消息 名称==" + this.userBean.getUserNiceName());
        }
        // mToUid ends up as the touid extra whatever userName held; here it is read only for
        // logging.
        mToUid = touid;
        // The ringtone starts only when "index" is given, and the same extra sets the status that
        // acceptOrClose branches on.
        if (!DataSafeUtils.isEmpty(stringExtra)) {
            mCallStatus = stringExtra;
            playVideo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:   //挂断或拒接
                Log.e("语音通话", "挂断或拒接==");
                acceptOrClose();
                break;
            case R.id.iv_close:
                acceptOrClose();
                break;
            case R.id.close_voice_img:    //语音扬声器
                if (!isSeepke) {
                    isSeepke = true;
                    close_voice_img.setImageResource(R.mipmap.icon_video_voice_max);
                } else {
                    isSeepke = false;
                    close_voice_img.setImageResource(R.mipmap.icon_video_voice_small);
                }
                break;
            case R.id.btn_accept:  //接通
                // Marks the call as accepted, so a later close with status "1" takes the hang-up
                // path.
                CloseBtn = true;
                acceptCall();
                btn_accept.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * With status "0", any close simply hangs up. With status "1", a "已挂断" event is always posted
     * first. If the call was not accepted (CloseBtn false), the close refuses the call and sets
     * the flag. After an accept, the close hangs up and clears the flag. Both outcomes finish the
     * activity.
     */
    private void acceptOrClose() {
        Log.e("语音通话", mToUid + "----，mStatus==" + mCallStatus);
        if (mCallStatus.equals("0")) {
            Log.e("语音通话", "mStatus.equals(0)");
            hangUp();
        } else if (mCallStatus.equals("1")) {
            EventBus.getDefault().post(new SendMessageEvent("已挂断"));
            Log.e("语音通话", "mStatus.equals(1) ，CloseBtn==" + CloseBtn);
            if (!CloseBtn) {
                CloseBtn=true;
                refuseCall();
            } else {
                CloseBtn=false;
                hangUp();
            }
        }
    }
    private void refuseCall() {
        finish();
    }

    private void hangUp() {
        finish();
    }

    private void acceptCall() {
    }

    @Override
    protected void onDestroy() {
        // Both players are released and nulled, so the looping ringtone stops and the completion
        // chain cannot continue.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mJMRTCSendActivity == this) {
            mJMRTCSendActivity = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mNextPlayer != null) {
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }

    /**
     * Delivered on the main thread; only the "MemberJoin" code is handled, and all other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusModel event) {

        switch (event.getCode()) {
            case "MemberJoin":
                ButtonUtils.isFastDoubleClick01();
                break;
        }
    }

}
