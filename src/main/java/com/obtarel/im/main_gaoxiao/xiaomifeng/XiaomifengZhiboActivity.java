/*
 * Runs a live camera broadcast for a room identified by the "kouling" extra, with a grid of
 * connected members and an elapsed-time display. onCreate reads the extras and sends a first room
 * query. The first response that carries room info supplies the push URL and starts the pusher
 * through initLive. A one-second tick on mHandler refreshes the duration from the room's creation
 * time, and every fifth tick posts to queryHandler to query again. Ending the broadcast goes
 * through a server call in quitLive, and only a success stops the push, posts ZHIBO_FINISH and
 * finishes. Lifecycle callbacks and phone-call state pause and resume the pusher.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.GridItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小蜜蜂的摄像直播页（包含了推流和直播功能）
 */
public class XiaomifengZhiboActivity extends AppCompatActivity implements View.OnClickListener, ITXLivePushListener,
        ITXLivePlayListener {
    /**
     * Request code for the all-members screen; onActivityResult ends the broadcast when that
     * screen returns RESULT_OK with this code.
     */
    private static final int REQUEST_CODE_ALL_PEOPLE = 9743;
    private String pushUrl = "";
    private String pullUrl = "";
    // 推流相关变量
    private TXLivePushConfig mLivePushConfig;
    private TXLivePusher mLivePusher;
    /**
     * Set by startPush and cleared by stopPush; stopPush, resume and pause all test it, so a
     * second stopPush is a no-op.
     */
    private boolean mIsPushing         = false;
    private boolean mIsResume          = false;
    private boolean mIsMuteAudio       = false;
    private boolean mIsPrivateMode     = false;
    /**
     * Starts true, but initPusher calls setHomeOrientation(false), so startPush sees false and
     * pushes with home orientation 1 and render rotation 0.
     */
    private boolean mIsLandscape = true;
    private boolean mIsMirrorEnable = false;
    private boolean mIsFocusEnable = false;
    private boolean mIsZoomEnable  = false;
    private boolean mIsPureAudio   = false;
    private boolean mIsEarMonitoringEnable = false;
    private boolean mIsHWAcc = false;
    private boolean mIsEnableAdjustBitrate = false;
    private boolean mIsFlashLight = false;
    /**
     * Read by startPush before it calls setPushScene, so the value in use is the one left by the
     * previous setPushScene call; after initPusher's setQuality(true, 7) it is 30.
     */
    private int     mVideoResolution = 1;
    private int     mQualityType;
    private int     mAudioChannels;
    private int     mAudioSample;

    private RecyclerView recyclerView;
    private TextView tv_people_count;
    private View layout01;
    private TextView tv_duration;
    private Handler mHandler;
    /**
     * Counts timer ticks; it is incremented once per 888 message and only tested for being
     * positive.
     */
    private int MaxMin=0;
    private long MaxCount=0;
    /**
     * Makes sure getNowTime is called only once, on the first response that carries a creation
     * time, so only one tick chain runs.
     */
    private boolean isFrist = true;
    private SwitchView btn_switch;
    /**
     * Receives message 100 from the timer tick and re-queries the room on the main thread.
     */
    private Handler queryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                //在此方法里执行服务器请求
                queryXiaomifeng();//查询当前成员
            }
            return true;
        }
    });
    /**
     * Tick countdown: each 888 tick decrements it, and on reaching 0 a room query is posted and it
     * is reset to 5, so a query runs every fifth tick after the first.
     */
    private int mQueryCount = 5;//五次
    /**
     * Guards initLive so the pusher is created and started only once, on the first query response
     * that has room info.
     */
    private int hasInit = 0;
    private String kouling = "";
    private String family_no="";
    private String create_time="";
    private String isLeader = "";
    private int ischeck = 0;
    /**
     * Members shown in the grid, rebuilt on every query response; the last entry is always a blank
     * placeholder used as the invite button.
     */
    private List<YixiangjianPerson> panData = new ArrayList<>();
private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_xiaomifeng_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitLive();
            }
        });
        // Views must be bound before the first query, because its callback writes to tv_duration
        // and tv_people_count.
        initView();
        initModifyData();
        initRecycleView();
        // Queries right away instead of waiting for the timer, because the push URL and room id
        // only arrive in this response.
        queryXiaomifeng();//首次
        // Creates mHandler after the first query is sent; getNowTime sends the first tick only if
        // mHandler exists by the time a response with a creation time comes back.
        initQuery();
    }
    /**
     * Order matters: initPusher builds the pusher and config that startPush reads, and startPush
     * needs pushUrl already set by the query callback.
     */
    private void initLive() {
        initPusher();
        startPush();
    }
    /**
     * Missing extras keep the empty-string defaults; an empty isLeader leaves the kick button in
     * the popup at its layout default.
     */
    private void initModifyData() {
        if (getIntent().getStringExtra("kouling") != null) {
            kouling = getIntent().getStringExtra("kouling");

            Log.e("直播推流", "kouling == "+kouling);
        }
        if (getIntent().getStringExtra("isLeader") != null) {
            isLeader = getIntent().getStringExtra("isLeader");
            Log.e("直播推流", "isLeader == "+isLeader);
        }
    }
    /**
     * Sends a single tick; the handler then reschedules itself every 1000 ms for as long as
     * mHandler is non-null.
     */
    private void getNowTime() {
        if (mHandler != null) {
            Log.e("小蜜蜂", "开始计时，发送计时指令==");
            mHandler.sendEmptyMessage(888);
        }
    }
    private void initQuery() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 888) {
                    // MaxCount only grows from 0, so the check below always passes once a tick
                    // arrives.
                    MaxCount = MaxCount+1;//加一秒
                    Log.e("小蜜蜂", "计时，MaxCount=="+MaxCount);

                    if (MaxCount > 0) {
                        // After onDestroy clears mHandler, a tick already queued still runs once
                        // but does not reschedule, so the chain stops.
                        if (mHandler != null) {
                            // create_time is taken to be a number of seconds and is compared with
                            // the current time divided by 1000, also in seconds; a non-numeric
                            // value makes parseLong throw.
                            long time = Long.parseLong(create_time);//秒值
                            Log.e("直播推", "创建时间 time=="+time);
                            String string = MyUtils.getMMSS(System.currentTimeMillis()/1000,time);
                            tv_duration.setText(string);
                            mHandler.sendEmptyMessageDelayed(888, 1000);
                        }
                        if (queryHandler != null) {
                            // With the start value of 5, ticks 5, 10, 15 and so on each post
                            // message 100.
                            mQueryCount--;
                            if (mQueryCount == 0) {
                                Log.e("易享间查询", "易享间查询 10秒一次");
                                queryHandler.sendEmptyMessage(100);
                                mQueryCount = 5;
                            }
                        }
                    }
                }
            }
        };
    }
    /**
     * Fills room id, push and pull URLs and creation time from the response, starts the broadcast
     * on the first usable response, and rebuilds the member grid. A null response changes nothing.
     */
    private void queryXiaomifeng() {
        //直播间-查询当前-群成员
        MyHttputils.queryXiaomifeng(this, kouling, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery xiaomifengQuery) {
                if (xiaomifengQuery != null) {
                    YixiangjianMasterInfo info = xiaomifengQuery.getInfo();
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.getFamily_no())) {
                            // The room id is taken from info.getId(), but only when the
                            // family-number field is non-empty; it is later sent to the close call
                            // and to the invite and kick screens.
                            family_no = info.getId();//直播间 id
                            Log.e("直播推流","family_no == "+family_no);
                        }
                        if (!TextUtils.isEmpty(info.getStatus())) {
                            // Status "6" posts the finish event and finishes, but the rest of this
                            // callback still runs afterwards, including the first-time initLive.
                            if (info.getStatus().equals("6")) {
                                //直播结束
                                Log.e("直播拉流", "直播已关闭======== ");
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.ZHIBO_FINISH));//直播结束
                                finish();
                            }
                        }
                        if (!TextUtils.isEmpty(info.getPush())) {
                            pushUrl = info.getPush();
                            Log.e("直播推流", "kouling=="+kouling + "推流地址 pushUrl == "+pushUrl);
                        }
                        if (!TextUtils.isEmpty(info.getPull())) {
                            pullUrl = info.getPull();
                            Log.e("直播推流", "拉流地址 pullUrl == "+pullUrl);
                        }

                        // On the first response that has info, initLive runs even if pushUrl is
                        // still empty; startPush then reports -1 and no push is started.
                        if (hasInit == 0) {
                            hasInit = 1;
                            initLive();
                        }
                        if (!TextUtils.isEmpty(info.getCreate_time())) {
                            create_time = info.getCreate_time();//创建时间
                            Log.e("直播推流", "create_time=="+create_time);
                            // Shows the duration at once, so the display is right before the first
                            // timer tick.
                            long time = Long.parseLong(create_time);
                            String string = MyUtils.getMMSS(System.currentTimeMillis()/1000,time);
                            tv_duration.setText(string);
                            if (isFrist == true) {
                                isFrist = false;
                                getNowTime();//开始计时
                            }
                            Log.e("直播推流", "直播时长=="+string);
                        }
                    }
                    List<YixiangjianPerson> members = xiaomifengQuery.getLists();
                    // Cleared on every response; if the response has no member list, the grid
                    // becomes empty and the count text keeps its old value.
                    panData.clear();
                    if (members != null) {
                        for (YixiangjianPerson dataBean: members) {
                            // Members flagged "1" are left out; for example, 4 members with one
                            // flagged give 3 entries plus the invite entry, and the count shows 3.
                            if (dataBean.getIs_del().equals("1")) {
                                continue;
                            }
                            panData.add(dataBean);
                        }
                        // The placeholder is appended last, which the adapter relies on to tell
                        // the invite cell by position.
                        YixiangjianPerson createYuyinGroupPerson = new YixiangjianPerson();
                        createYuyinGroupPerson.setNickname("邀请");
                        panData.add(createYuyinGroupPerson);
                        // Counts the members shown, without the deleted ones and the invite entry.
                        int userCount = panData.size() - 1;
                        tv_people_count.setText("连接人数： "+userCount+"人");
                    }

                    // recycleAdapter is built in initRecycleView before the first query, so this
                    // update runs on every response.
                    if (recycleAdapter != null ) {
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    private void initView() {
        findViewById(R.id.btn_more).setOnClickListener(this);
        tv_people_count = findViewById(R.id.tv_people_count);
        layout01 = findViewById(R.id.layout01);
        tv_duration = findViewById(R.id.tv_duration);
        btn_switch = findViewById(R.id.btn_switch);
        // Turning the switch on sets it and ischeck to 1; toggleToOff does nothing, so the switch
        // and ischeck stay on once set.
        btn_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                ischeck = 1;
            }

            @Override
            public void toggleToOff(SwitchView view) {
            }
        });
        findViewById(R.id.btn_menu).setOnClickListener(this);
    }
    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Five cells per row, with zero spacing from the item decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setNestedScrollingEnabled(false);//禁止自动滑动
        recyclerView.addItemDecoration(new GridItemDecoration(0, 0, 0, 0));
        recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_group_person) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, YixiangjianPerson dataBean) {
                CircleImageView header = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("直播推流", "data,size======"+panData.size());
                Log.e("直播推流", "dataBean.getAvatar()======="+dataBean.getAvatar());
                // Loads a null model when there is no avatar, so the recycled image view does not
                // keep the previous row's picture.
                if (!TextUtils.isEmpty(dataBean.getAvatar())) {
                    Glide.with(XiaomifengZhiboActivity.this).load(dataBean.getAvatar()).into(header);
                } else {
                    Glide.with(XiaomifengZhiboActivity.this).load((String) null).into(header);
                }
                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    holder.setText(R.id.tv_name, dataBean.getUsername());
                } else {
                    holder.setText(R.id.tv_name, "");
                }

                // 最后一项为“邀请”
                if (position == panData.size()-1) {
                    // The last cell is the invite entry, so the placeholder icon and label replace
                    // whatever the blank entry bound above.
                    header.setImageDrawable(getResources().getDrawable(R.mipmap.add_grey));
                    holder.setText(R.id.tv_name, "邀请");
                }
                View v = holder.findViewById(R.id.layout_container);
                // Only the last cell acts on a click; it opens the invite screen with family_no,
                // so that value must already be filled in by a query response.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set at the end of binding, not from the
                        // bind-time variable.
                        int position = (int) v.getTag();
                        YixiangjianPerson dataBean = panData.get(position);
                        if (position == panData.size()-1) {
                            //邀请
                            startActivity(new Intent(XiaomifengZhiboActivity.this,XiaomifengAddPersonActivity.class).putExtra("family_id",family_no));
                        }
                    }
                });
                // Set after the listener is attached; it is read only when the user taps.
                v.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }
    //直播-关闭直播
    private void quitLive() {
        // Sends the user's number and the room id to the server; only a result of 1 stops the
        // push, posts ZHIBO_FINISH and finishes, and any other result leaves the broadcast
        // running.
        MyHttputils.XiaomifengCloseLive(this, UserSingle.getInstance().getUser(this).getYsx_no(), family_no, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer integer) {
                if (integer == 1) {
                    stopPush();//停止推流
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ZHIBO_FINISH));//直播结束
                    finish();
                }
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first onResume nothing is pushing yet, so resume only sets mIsResume.
        resume();
        // Queries again so the grid and status are current after returning from the member, invite
        // or kick screens.
        queryXiaomifeng();
    }
    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }
    /**
     * Clearing the reference is what stops the timer, because the tick handler reschedules only
     * while mHandler is non-null.
     */
    private void shutdownHandler() {
        if (mHandler != null) {
            mHandler = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the pusher; stopPush does nothing if no push was started,
        // and the phone listener is then unregistered.
        shutdownHandler();

        stopPush();
        unInitPhoneListener();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
    /**
     * Required by ITXLivePlayListener; this screen only pushes, so both player callbacks are
     * empty.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        // msg is read but not used further; the log lines below fetch EVT_MSG again.
        String msg = bundle.getString("EVT_MSG");

        // Pauses only while private mode is on; stopPush resets that flag to false.
        if (event == 1002 && mIsPrivateMode) {
            mLivePusher.pausePusher();
        }
        Log.e("直播推流", "event====="+event);
        // These four negative events end the push through stopPush; every negative event is logged
        // below.
        if (event == -1307
                || event == -1313
                || event == -1301
                || event == -1302) {
            Log.e("直播推流","遇到错误。直播结束");
            stopPush();
        } else if(event == 1103) {
            // 硬编失败，改用软编
            mLivePushConfig.setHardwareAcceleration(0);
            // The changed config is applied at once; mIsHWAcc stays true, so a later setPushScene
            // call sets hardware acceleration back to 1.
            mLivePusher.setConfig(mLivePushConfig);
            Log.e("直播推流", "====="+bundle.getString("EVT_MSG"));
        } else if (event == 1101) {
            ToastUtil.show("您的网络不佳");
        } else if (event == 1003){
            // Re-applies the stored flash state when this event arrives, so the light matches
            // mIsFlashLight.
            turnOnFlashLight(mIsFlashLight);
        }

        if (event < 0) {
            Log.e("直播推流", "====="+bundle.getString("EVT_MSG"));

        }
    }
    /**
     * Builds the pusher, registers the phone listener and seeds the settings that startPush later
     * reapplies. Each helper updates both the stored flag and the config, and writes the config to
     * the pusher only where its own code does so.
     */
    private void initPusher() {
        mLivePusher = new TXLivePusher(this);

        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setVideoEncodeGop(5);
        mLivePusher.setConfig(mLivePushConfig);

        mLivePusher.setBeautyFilter(0, 5, 3, 2);

        initListener();

        mLivePusher.setMute(false);
        mLivePusher.setMirror(false);
        // Called before pushing starts, so this only clears the watermark in the config; the same
        // is true of setTouchFocus(false) below, which does not restart anything.
        setWatermark(false);
        setTouchFocus(false);
        mLivePushConfig.setEnableZoom(false);
        // Only stores the flag here; startPush copies it into the config.
        enablePureAudioPush(true);
        enableAudioEarMonitoring(true);
        // Stores quality 7 with bitrate adjustment on; setPushScene sets mVideoResolution to 30
        // and replaces mLivePushConfig with the pusher's own config.
        setQuality(true, 7);
        // Stores 2 channels at 48000 Hz; startPush copies these values into the config again
        // before starting.
        setAudioQuality(2, 48000);
        setHomeOrientation(false);
        turnOnFlashLight(false);

        // Last, so mIsHWAcc is true before startPush's call to setPushScene reads it and sets
        // acceleration to 1.
        setHardwareAcceleration(true);
    }
    private void startPush() {
        Log.e("直播推流", "开始推流");
        int resultCode = -1;
        String rtmpUrl = pushUrl;
        Log.e("直播推流", "开始推流 pushUrl--"+pushUrl);
        if (TextUtils.isEmpty(rtmpUrl) || !rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            // 推流地址无效
            resultCode = -1;
            Log.e("直播推流", "resultCode =====Constants.PLAY_STATUS_INVALID_URL");
        } else {
            // The pusher reports events to onPushEvent only after this registration; stopPush
            // removes it again.
            mLivePusher.setPushListener(this);

            mLivePushConfig.setPauseFlag(1);
            mLivePushConfig.setVideoResolution(mVideoResolution);

            // When system auto-rotate is on, the rotation is forced to portrait, but the
            // orientation block below then sets the rotation from mIsLandscape anyway.
            if (isActivityCanRotation()) {
                setRotationForActivity();
            }

            mLivePusher.setMute(mIsMuteAudio);

            // Landscape means home orientation 0 with render rotation 90; portrait means home
            // orientation 1 with render rotation 0.
            int homeOrientation = 0;
            if (mIsLandscape) {
                mLivePushConfig.setHomeOrientation(0);
                homeOrientation = 90;
            } else {
                mLivePushConfig.setHomeOrientation(1);
            }
            mLivePusher.setRenderRotation(homeOrientation);

            mLivePusher.setMirror(mIsMirrorEnable);

            mLivePushConfig.setWatermark(null, 0.0f, 0.0f, 0.0f);

            mLivePushConfig.setTouchFocus(mIsFocusEnable);

            mLivePushConfig.setEnableZoom(mIsZoomEnable);

            mLivePushConfig.enablePureAudioPush(mIsPureAudio);

            mLivePushConfig.enableAudioEarMonitoring(mIsEarMonitoringEnable);
            // 应用选择的配置信息
            mLivePusher.setConfig(mLivePushConfig);

            // 选择推流策略
            setPushScene(mQualityType, mIsEnableAdjustBitrate);

            // 选择声道数以及采样率
            mLivePushConfig.setAudioChannels(mAudioChannels);
            mLivePushConfig.setAudioSampleRate(mAudioSample);
            mLivePusher.setConfig(mLivePushConfig);

            // Set on the config after its last setConfig call and just before starting.
            mLivePushConfig.enablePureAudioPush(true);

            // 启动推流
            resultCode = mLivePusher.startPusher(rtmpUrl.trim());
            Log.e("直播推流", "推流校验 resultcode="+resultCode);

            // Set whatever startPusher returned, so stopPush will also run after a failed start.
            mIsPushing = true;
        }

        // Also called for the invalid-URL case with -1, so the user sees the URL toast.
        onPushStart(resultCode);
    }

    /**
     * 开启纯音频推流。纯音频推流是指只推音频数据.
     *
     * @param enable true:开启; false:关闭
     */
    private void enablePureAudioPush(boolean enable) {
        // Only records the flag; nothing reaches the pusher until startPush applies it.
        mIsPureAudio = enable;
    }
    /**
     * 清除水印
     */
    private void setWatermark(boolean enable) {
        // 清空原水印
        mLivePushConfig.setWatermark(null, 0.0f, 0.0f, 0.0f);
        // Outside a push, the cleared watermark reaches the pusher only through startPush's own
        // setConfig.
        if (mLivePusher.isPushing()) {
            mLivePusher.setConfig(mLivePushConfig);
        }
    }
    /**
     * 设置是否支持点击对焦，推流中则重新推流
     */
    private void setTouchFocus(boolean enable) {
        mIsFocusEnable = enable;
        mLivePushConfig.setTouchFocus(enable);
        // During a push the new focus setting needs a full restart, so stopPush then startPush.
        if (mLivePusher.isPushing()) {
            stopPush();
            startPush();
        }
    }
    /**
     * Result 0 only logs; -1 shows the URL toast; -5 shows a dialog with a clickable hint that
     * opens a web page. Other codes are ignored.
     */
    private void onPushStart(int ret) {
        Bundle bundle = new Bundle();
        String playMsg = "";
        switch (ret) {
            case 0:
                Log.e("直播推流", "校验成功");
                break;

            case -1:
                Log.e("直播推流", "推流地址不合法");
                ToastUtil.show(R.string.livepusher_url_illegal);
                playMsg = getString(R.string.livepusher_check_url);
                break;

            case -5:
                Log.e("直播推流", "License校验失败");
                String errorMsg = getString(R.string.livepusher_license_check_fail);
                // The dialog text is errorMsg followed by click_use_info; the blue clickable span
                // runs from end to useLen. For example, with lengths 10, 4 and 9 the span is 14 to
                // 19, the last five characters. click_use_info must be no shorter than click_info,
                // or the span's end falls before its start.
                int start = errorMsg.length();
                int end = start + getString(R.string.livepusher_license_click_info).length();
                int useLen = start + getString(R.string.livepusher_license_click_use_info).length();
                SpannableStringBuilder style = new SpannableStringBuilder(errorMsg + getString(R.string.livepusher_license_click_use_info));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://cloud.tencent.com/document/product/454/34750");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                };
                style.setSpan(new ForegroundColorSpan(Color.BLUE), end, useLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(clickableSpan, end, useLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView licenseMsg = new TextView(this);
                licenseMsg.setMovementMethod(LinkMovementMethod.getInstance());
                licenseMsg.setText(style);
                licenseMsg.setPadding(20, 0, 20, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.livepusher_push_fail))
                        .setView(licenseMsg)
                        .setPositiveButton(getString(R.string.livepusher_comfirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog stops the push, which did start because
                                // mIsPushing was already set.
                                stopPush();
                            }
                        });
                builder.show();
                break;

            default:
                break;
        }

        if (ret != -1) {
            playMsg = getString(R.string.livepusher_check_url);
            bundle.putString("EVT_MSG", playMsg);
        }
    }

    /**
     * Defaults to 0, meaning auto-rotate off, when the setting cannot be read.
     */
    private boolean isActivityCanRotation() {
        //检测系统是否开启了自动旋转设置
        return android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    /**
     * Forces portrait; the config is applied here only while a push is active, and startPush
     * applies it anyway with its own setConfig.
     */
    private void setRotationForActivity() {
        mLivePusher.setRenderRotation(0);
        mLivePushConfig.setHomeOrientation(1);
        if (mLivePusher.isPushing()) {
            mLivePusher.setConfig((mLivePushConfig));
        }
    }
    /**
     * The guard makes repeat calls from onDestroy, errors, quitLive or the dialog harmless.
     */
    private void stopPush() {
        if (!mIsPushing) {
            return;
        }
        Log.e("直播推流", "推流结束,直播关闭");

        // The preview is stopped and the listener removed before stopping the push, so no further
        // push events reach onPushEvent.
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();

        mLivePushConfig.setPauseImg(null);

        mIsPrivateMode = false;
        mIsPushing = false;
    }
    /**
     * mIsResume stops a second resume from calling resumePusher twice, for example when onResume
     * follows an idle call state.
     */
    private void resume() {
        if (mIsResume) return;
        if (mIsPushing && mLivePusher != null && !mIsPrivateMode) mLivePusher.resumePusher();
        mIsResume = true;
    }
    /**
     * Always clears mIsResume so the next resume takes effect; the pusher is paused only while
     * pushing and not in private mode.
     */
    private void pause() {
        if (mIsPushing && mLivePusher != null && !mIsPrivateMode) mLivePusher.pausePusher();
        mIsResume = false;
    }

    /**
     * 设置视频横竖屏推流
     * @param toLandscape
     */
    private void setHomeOrientation(boolean toLandscape) {
        // Same mapping as in startPush: landscape means home orientation 0 with render rotation
        // 90, portrait means 1 with 0; the pusher gets it immediately only while pushing.
        int homeOrientation = 0;
        mIsLandscape = toLandscape;
        if (mIsLandscape) {
            mLivePushConfig.setHomeOrientation(0);
            homeOrientation = 90;
        } else {
            mLivePushConfig.setHomeOrientation(1);
        }
        if (mLivePusher.isPushing()) {
            mLivePusher.setConfig(mLivePushConfig);
            mLivePusher.setRenderRotation(homeOrientation);
        }
    }
    /**
     * 打开或关闭闪光灯/补光灯
     */
    private void turnOnFlashLight(boolean enable) {
        // The stored value lets onPushEvent apply the same flash state again later.
        mIsFlashLight = enable;
        mLivePusher.turnOnFlashLight(enable);
    }
    /**
     * 设置是否开启硬件加速
     * @param enable
     */
    private void setHardwareAcceleration(boolean enable) {
        // Stored so setPushScene can reapply hardware acceleration after it takes the pusher's
        // config.
        mIsHWAcc = enable;
        if (enable){
            mLivePushConfig.setHardwareAcceleration(1);
        }else{
            mLivePushConfig.setHardwareAcceleration(0);
        }
        if (mLivePusher.isPushing()) {
            mLivePusher.setConfig(mLivePushConfig);
        }
    }
    /**
     * 选择当前的视频质量档位，以及是否自动调整码率
     *
     * @param mIsEnableAdjustBitrate      true:开启; false:关闭
     * @param mQualityType 质量类型
     */
    private void setQuality(boolean mIsEnableAdjustBitrate, int mQualityType) {
        // Only reorders the arguments for setPushScene.
        setPushScene(mQualityType, mIsEnableAdjustBitrate);
    }
    /**
     * 开启耳返
     *
     * @param enable true:开启; false:关闭
     */
    private void enableAudioEarMonitoring(boolean enable) {
        mIsEarMonitoringEnable = enable;
        if (mLivePusher != null) {
            // Works on the pusher's current config through a local variable that shadows the
            // field, and writes it straight back.
            TXLivePushConfig mLivePushConfig = mLivePusher.getConfig();
            mLivePushConfig.enableAudioEarMonitoring(mIsEarMonitoringEnable);
            mLivePusher.setConfig(mLivePushConfig);
        }
    }
    /**
     * 选择当前的音频参数。这个参数里面包括 audioChannels 和 audioSampleRate.
     *
     * @param mAudioChannels  声道数
     * @param mAudioSample    采样率
     */
    private void setAudioQuality(int mAudioChannels, int mAudioSample) {
        // Stored for startPush, which writes them into the config again before starting.
        this.mAudioChannels = mAudioChannels;
        this.mAudioSample = mAudioSample;
        if (mLivePusher != null) {
            TXLivePushConfig config = mLivePusher.getConfig();
            config.setAudioChannels(mAudioChannels);
            config.setAudioSampleRate(mAudioSample);
            mLivePusher.setConfig(config);
        }
    }
    /**
     * 设置推流质量档位及对应分辨率
     *
     * @param qualityType           质量类型
     * @param enableAdjustBitrate   自动调整码率
     */
    private void setPushScene(int qualityType, boolean enableAdjustBitrate) {
        // Stored first, so startPush can replay the same scene even when the pusher was not yet
        // built.
        mQualityType = qualityType;
        mIsEnableAdjustBitrate = enableAdjustBitrate;

        // Each of the qualities 1 to 7 maps to a resolution value; for example 7 gives 30 and 2
        // gives 1. Other values leave mVideoResolution unchanged.
        switch (qualityType) {
            case 1:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(1, enableAdjustBitrate, false);
                    mVideoResolution = 0;
                }
                break;
            case 2:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(2, enableAdjustBitrate, false);
                    mVideoResolution = 1;
                }
                break;
            case 3:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(3, enableAdjustBitrate, false);
                    mVideoResolution = 2;
                }
                break;
            case 4:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(4, enableAdjustBitrate, false);
                    mVideoResolution = 1;
                }
                break;
            case 5:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(5, enableAdjustBitrate, false);
                    mVideoResolution = 6;
                }
                break;
            case 6:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(6, enableAdjustBitrate, false);
                    mVideoResolution = 0;
                }
                break;
            case 7:
                if (mLivePusher != null) {
                    mLivePusher.setVideoQuality(7, enableAdjustBitrate, false);
                    mVideoResolution = 30;
                }
                break;
        }

        // From here on, mLivePushConfig is the pusher's returned config object, and later helpers
        // change that object.
        mLivePushConfig = mLivePusher.getConfig();

        // Re-applies hardware acceleration on the new config, so the earlier
        // setHardwareAcceleration choice survives the scene change.
        if (mIsHWAcc) {
            mLivePushConfig.setHardwareAcceleration(1);
            mLivePusher.setConfig(mLivePushConfig);
        }
    }
    // ------------------- 响应来电监听机制 -------------------
    private void initListener() {
        // Registered in initPusher, so calls pause and resume the push only after the broadcast
        // has started.
        mPhoneListener = new TXPhoneStateListener();
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * 注销来电监听
     */
    private void unInitPhoneListener(){
        // Only unregisters when initListener ran, that is, when the pusher was created.
        TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
        if (mPhoneListener != null)
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }
    /**
     * 监听来电事件
     */
    private class TXPhoneStateListener extends PhoneStateListener {
        public TXPhoneStateListener(){
            super();
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing and off-hook pause the push; idle resumes it, and resume ignores repeat
            // calls through mIsResume.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pause(); // 电话来了，暂停推流
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    resume(); // 重新开始
                    break;
            }
        }
    }
    /**
     * Created in initListener; stays null if the broadcast never started.
     */
    private TXPhoneStateListener mPhoneListener;
    /**
     * Shows a menu popup anchored at the top right of the content root, offset 15 dp and lowered
     * by the navigation bar height when one is present. The menu offers ending the broadcast and,
     * for leaders, kicking members.
     */
    private void showPopwindow() {
        // The first child of the content frame serves as the anchor window token for
        // showAtLocation.
        View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View root = View.inflate(this, R.layout.pop_xiaomifeng, null);
        final PopupWindow popWindow = new PopupWindow(
                root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popWindow.setAnimationStyle(R.style.pop_bottom_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        View btn_pop02 = root.findViewById(R.id.btn_pop02);
        // "1" shows the kick button and "0" hides it; any other non-empty value leaves the layout
        // default.
        if (!TextUtils.isEmpty(isLeader)) {
            if (isLeader.equals("1")) {
                btn_pop02.setVisibility(View.VISIBLE);//踢人
            }else if (isLeader.equals("0")) {
                btn_pop02.setVisibility(View.GONE);
            }
        }
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only sends the close request; the screen ends only if the server answers
                // 1. Every click dismisses the popup.
                switch (v.getId()) {
                    case R.id.btn_pop01:
                        quitLive();//关闭直播
                        popWindow.dismiss();
                        break;
                    case R.id.btn_pop02:
                        startActivity(new Intent(XiaomifengZhiboActivity.this, XiaomifengKickoutActivity.class).putExtra("family_no", family_no).putExtra("kouling", kouling));//踢人
                        popWindow.dismiss();
                        break;
                }
                popWindow.dismiss();
            }
        };

        root.findViewById(R.id.btn_pop01).setOnClickListener(itemsOnClick);
        btn_pop02.setOnClickListener(itemsOnClick);
        // A background drawable is set together with outside-touchable, so taps outside the popup
        // can close it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setClippingEnabled(false);

        // Stays 0 when MyUtils reports no navigation bar.
        int bottomHeight = 0;
        if (MyUtils.checkDeviceHasNavigationBar(this)){
            //判断有虚拟导航栏
            bottomHeight = MyUtils.getNavigationBarHeight(this);
        }
        popWindow.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, MyUtils.dp2px(15),bottomHeight + MyUtils.dp2px(15));
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; any other result keeps the
        // broadcast running.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALL_PEOPLE){
            quitLive();
        }
    }
    @Override
    public void onClick(View v) {
        // The menu button opens the popup; the more button opens the full member list for a
        // result, passing kouling.
        switch (v.getId()) {
            case R.id.btn_menu:
                showPopwindow();
                break;
            case R.id.btn_more:
                //to 易享间-更多成员
                startActivityForResult(new Intent(this, XiaomifengAllPersonActivity.class).putExtra("kouling", kouling), REQUEST_CODE_ALL_PEOPLE);
                break;
            default:


                break;
        }
    }
}
