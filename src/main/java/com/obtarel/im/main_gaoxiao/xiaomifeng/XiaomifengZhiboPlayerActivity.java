/*
 * Runs a viewer screen for a live stream: it plays the pull URL returned by a server query, shows
 * the member grid, the elapsed live time and a menu for leaving or kicking members. onCreate reads
 * the intent extras, builds the views, issues the first query and creates the tick handler. The
 * first query response stores the URLs and starts the player once, and the first create_time
 * starts a one-second tick that refreshes the duration and re-queries every fifth tick. The
 * status-"6", player-end, kick-out and successful-quit paths each stop playback, post ZHIBO_FINISH
 * and finish; stopPlay's mIsPlaying guard makes the repeated stops harmless.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.GridItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for btn_more and btn_menu, and as the player listener once startPlay
 * registers it on mLivePlayer.
 */
public class XiaomifengZhiboPlayerActivity extends AppCompatActivity implements View.OnClickListener, ITXLivePlayListener {
    private TXLivePushConfig mLivePushConfig;
    private TXLivePusher mLivePusher;
    private TXLivePlayConfig mPlayerConfig;
    private TXLivePlayer mLivePlayer;
    private ImageView mImageLoading;
    private static final int PERMISSION_REQUEST_CODE = 100;
    private String pushUrl = "";//推流用的url
    private String pullUrl = "";//拉流用的url
    private boolean mIsPushing = false; //是否在Push
    private boolean mIsResume = false; //是否为返回模式
    private boolean mIsMuteAudio = false; //是否静音
    private boolean mIsPrivateMode = false; //是否为隐私模式
    private boolean mIsLandscape = true; //是否横屏
    private boolean mIsMirrorEnable = false; //是否为mirror模式
    private boolean mIsFocusEnable = false; //手动对焦标志
    private boolean mIsZoomEnable = false; //手动变焦标志
    private boolean mIsPureAudio = false; //是否为纯音频推送
    private boolean mIsEarMonitoringEnable = false; //是否开启耳返
    private boolean mIsHWAcc = false; //是否为硬件加速
    private boolean mIsEnableAdjustBitrate = false; //是否开启自动码率调整
    private boolean mIsFlashLight = false; //是否为打开闪光灯状态
    private int mVideoResolution = 1; //视频分辨率
    private boolean mIsPlaying = false;
    private static final int REQUEST_CODE_ALL_PEOPLE = 9743;
    private int mQualityType;
    private int mAudioSample; //音频采样率
    private int mAudioChannels; //是否立体声
    /**
     * Starts at 2 so that initialize's setCacheStrategy(0) differs from it and is applied; a
     * starting value of 0 would hit the early return and leave the player config untouched.
     */
    private int mCacheStrategy = 2; //缓存策略 0 => 极速 1 => 流畅 2 => 自动
    /**
     * Read only by checkPlayURL: 1 accepts rtmp or http(s) .flv URLs, 2 requires a low-latency
     * rtmp URL containing txSecret.
     */
    private int mActivityPlayType = 1; // 指定播放类型
    /**
     * Written by checkPlayURL as a side effect and passed to mLivePlayer.startPlay, so
     * checkPlayURL must run before each start.
     */
    private int mCurrentPlayURLType = 0; // 播放类型 标识最终的URL属于哪一种类型的url
    private int mRenderMode = 1;
    private int mRenderRotation = 0;
    /**
     * With MaxMin at 0, every tick passes the MaxCount > MaxMin test, because MaxCount is at least
     * 1 after its increment.
     */
    private int MaxMin = 0;//历时数 分钟
    private long MaxCount = 0;//历时数 秒累加

    private TextView tv_duration;//时长
    private boolean isFrist = true;
    private TextView tv_people_count;
    private RecyclerView recyclerView;

    /**
     * Runs queryXiaomifeng on the main looper when the tick handler sends message 100; the same
     * query is also called directly once from onCreate.
     */
    private Handler queryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                Log.e("直播推流", "queryXiaomifeng ==============");
                queryXiaomifeng();
            }
            return true;
        }
    });
    /**
     * Guards initLive so that the periodic re-queries do not build a second player; it moves from
     * 0 to 1 on the first response with a non-null info.
     */
    private int hasInitPlay = 0;
    private Handler mHandler;
    /**
     * Countdown of ticks until the next server query; the tick resets it to 5 after each query.
     */
    private int mQueryCount = 5;
    private String kouling = "";//口令
    private String family_no = "";//家人编号
    private String create_time="";//创建时间
    private String isLeader="";//是否是家长
    private int ischeck=0;//是否特别关注
    private SwitchView btn_switch;
    /**
     * Backs the member grid; after a response with a non-null list it holds the members whose
     * is_del is not "1", followed by one invite entry as its last item.
     */
    private List<YixiangjianPerson> panData = new ArrayList<>();
    private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_xiaomifeng_main_player);
        // Needed for onMessageEvent to receive KICKOUT_ZHIBO, including the one this screen posts
        // itself; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            // 设置状态栏底色为白色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 设置状态栏字体为黑色
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitLive();
            }
        });
        // The views and adapter are set up before the first query because its callback writes
        // tv_duration and tv_people_count and feeds recycleAdapter; initQuery creates mHandler,
        // which getNowTime needs before it can start the tick.
        initView();
        initModifyData();
        initRecycleView();//初始化 成员 列表
        queryXiaomifeng();//查询主播信息
        initQuery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only KICKOUT_ZHIBO is handled; other codes fall through and do nothing.
        switch (messageEvent.code) {
            case MessageEvent.KICKOUT_ZHIBO:
                Log.e("接收通知", "踢出直播间");
                stopPlay();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.ZHIBO_FINISH));
                finish();
                break;
        }
    }
    private void initLive() {
        initialize();
    }

    /**
     * initPlayView has to run first because setCacheStrategy and startPlay dereference mLivePlayer
     * and mPlayerConfig.
     */
    private void initialize() {

        initPlayView();
        setCacheStrategy(0);//极速
        startPlay();//开始播放
    }

    private void initPlayView(){
        mPlayerConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(this);
        mImageLoading = (ImageView) findViewById(R.id.liveplayer_iv_loading);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        Log.e("直播拉流", "receive event: " + event + ", " + param.getString("EVT_MSG"));

        switch (event) {
            case -2301: //网络断开，端上重试失败
            case 2006: //视频播放结束
                Log.e("直播拉流", "直播结束，退出直播间======== ");
                stopPlay();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.ZHIBO_FINISH));
                finish();
                break;
            case 2007: //视频播放loading
                startLoadingAnimation();
                break;
            case 2003: // 网络接收到首个视频数据包(IDR)
            case 2004: //视频播放开始
                stopLoadingAnimation();
                break;
            case 2009: //分辨率改变
                Log.e("直播拉流", "size " + param.getInt("EVT_PARAM1") + "x" + param.getInt("EVT_PARAM2"));
                break;
            case 2012: //视频通过sei发送过来的数据
                // SEI messages arrive only because startPlay enables messages on the config; the
                // payload is decoded as UTF-8 and only logged, and an empty or missing array logs
                // an empty string.
                byte[] byteAct;
                String msgAct = "";
                byteAct = param.getByteArray("EVT_GET_MSG");
                if (byteAct != null && byteAct.length > 0) {
                    try {
                        msgAct = new String(byteAct, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("直播拉流", "message======== " + msgAct);
                break;
            default:
                break;
        }
        // Runs after the switch, so a negative code such as -2301 is logged a second time with its
        // EVT_MSG even though the screen is already finishing.
        if (event < 0) {
            Log.e("直播拉流", "message======== " + param.getString("EVT_MSG"));
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        String str = "";
        str += "Current status, CPU:"+status.getString("CPU_USAGE")+
                ", RES:"+status.getInt("VIDEO_WIDTH")+"*"+status.getInt("VIDEO_HEIGHT")+
                ", SPD:"+status.getInt("NET_SPEED")+"Kbps"+
                ", FPS:"+status.getInt("VIDEO_FPS")+
                ", ARA:"+status.getInt("AUDIO_BITRATE")+"Kbps"+
                ", VRA:"+status.getInt("VIDEO_BITRATE")+"Kbps";
        Log.e("直播拉流", str);
    }
    @Override
    public void onBackPressed() {
        stopPlay();
        super.onBackPressed();
    }

    /**
     * The cast requires the loading ImageView's drawable to be an AnimationDrawable, or it throws
     * ClassCastException; the null check covers calls made before initPlayView has looked up the
     * view.
     */
    private void startLoadingAnimation() {
        if (mImageLoading != null) {
            mImageLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mImageLoading.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mImageLoading != null) {
            mImageLoading.setVisibility(View.GONE);
            ((AnimationDrawable) mImageLoading.getDrawable()).stop();
        }
    }


    /**
     * Clearing mHandler ends the tick chain, because the tick reschedules itself only through a
     * non-null mHandler; a tick already queued still runs once.
     */
    private void shutdownHandler() {
        if (mHandler != null) {
            mHandler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        shutdownHandler();

        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        mPlayerConfig = null;
    }

    /**
     *开始拉流时 做响应的提示
     */
    public void onPlayStart(int resultCode) {
        // Maps the result of checkPlayURL or mLivePlayer.startPlay to a toast; -5 (rtmp without
        // txSecret) gets no toast, and 0 starts the loading animation until a play event hides it.
        switch (resultCode) {
            case -4: //非法rtmp地址
                ToastUtil.show(R.string.liveplayer_warning_low_latency_format);
                break;
            case -2: //非法地址
                ToastUtil.show(R.string.liveplayer_warning_res_url_invalid);
                break;
            case -1: //地址为空
                ToastUtil.show(R.string.liveplayer_warning_res_url_empty);
                break;
            case 0: //开始播放
                startLoadingAnimation();
                break;
            default:
                break;
        }
        if (resultCode != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", getResources().getString(R.string.liveplayer_warning_checkout_res_url));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", getResources().getString(R.string.liveplayer_warning_checkout_res_url));
        }
    }

    /**
     * 停止拉流后隐藏加载动画
     */
    public void onPlayStop() {
        stopLoadingAnimation();
    }

    /**
     * 开始拉流
     */
    private void startPlay() {

        String playUrl = pullUrl;
        Log.e("直播拉流","直播拉流 地址--"+playUrl);
        int result = checkPlayURL(playUrl);
        if (result != 0) {
            mIsPlaying = false;
        } else {
            mLivePlayer.setPlayListener(this);
            mLivePlayer.enableHardwareDecode(false);//禁用硬件解码
            mLivePlayer.setRenderRotation(mRenderRotation);
            mLivePlayer.setRenderMode(mRenderMode);

            // Enables SEI message delivery, which is what produces play event 2012.
            mPlayerConfig.setEnableMessage(true);
            mLivePlayer.setConfig(mPlayerConfig);

            result = mLivePlayer.startPlay(playUrl, mCurrentPlayURLType);
            mIsPlaying = result == 0;
            Log.d("video render", "timetrack start play");
        }
        onPlayStart(result);
    }

    /**
     * 停止拉流
     */
    private void stopPlay() {
        // Returns at once if nothing is playing, so later calls from the end, status, kick-out and
        // back paths do nothing after the first stop.
        if (!mIsPlaying) return;

        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        mIsPlaying = false;
        onPlayStop();
    }

    /**
     * 设置拉流 缓存策略
     */
    private void setCacheStrategy(int nCacheStrategy) {
        // Returns early when the value is unchanged; case 0 pins the auto cache to 1 s, case 1
        // turns auto adjust off at 5 s, case 2 lets it range from 1 s to 5 s, and any other value
        // only updates mCacheStrategy.
        if (mCacheStrategy == nCacheStrategy) return;
        mCacheStrategy = nCacheStrategy;
        switch (nCacheStrategy) {
            //极速
            case 0:
                mPlayerConfig.setAutoAdjustCacheTime(true);
                mPlayerConfig.setMaxAutoAdjustCacheTime(1.0f);
                mPlayerConfig.setMinAutoAdjustCacheTime(1.0f);
                mLivePlayer.setConfig(mPlayerConfig);
                break;
            //流畅
            case 1:
                mPlayerConfig.setAutoAdjustCacheTime(false);
                mPlayerConfig.setMaxAutoAdjustCacheTime(5.0f);
                mPlayerConfig.setMinAutoAdjustCacheTime(5.0f);
                mLivePlayer.setConfig(mPlayerConfig);
                break;
            //自动
            case 2:
                mPlayerConfig.setAutoAdjustCacheTime(true);
                mPlayerConfig.setMaxAutoAdjustCacheTime(5.0f);
                mPlayerConfig.setMinAutoAdjustCacheTime(1.0f);
                mLivePlayer.setConfig(mPlayerConfig);
                break;
            default:
                break;
        }
    }

    /**
     * 检测拉流地址是否合法
     */
    private int checkPlayURL(String strUrl) {
        // Returns 0 on success, -1 for empty, -2 for an unknown prefix or a URL the play type
        // rejects, -4 for non-rtmp and -5 for rtmp without txSecret when mActivityPlayType is 2.
        if (TextUtils.isEmpty(strUrl)) return -1; //地址为空
        if (!(strUrl.startsWith("http://")
                || strUrl.startsWith("https://")
                || strUrl.startsWith("rtmp://")
                || strUrl.startsWith("/")
                )) {
            return -2; //非法地址
        }
        boolean isRTMPUrl = strUrl.startsWith("rtmp://");
        boolean isFLVUrl = (strUrl.startsWith("http://") || strUrl.startsWith("https://")) && strUrl.contains(".flv");
        if (mActivityPlayType == 1) {
            if (isRTMPUrl) {
                mCurrentPlayURLType = 0; // rtmp
                return 0;
            } else if (isFLVUrl) {
                mCurrentPlayURLType = 1; // flv
                return 0;
            }
        } else if (mActivityPlayType == 2) {
            if (!isRTMPUrl) {
                return -4; //非法rtmp地址
            } else if (!strUrl.contains("txSecret")) {
                return -5; //非低延时拉流地址
            } else {
                mCurrentPlayURLType = 5; // 低延时rtmp
                return 0;
            }
        }
        // Also reached when mActivityPlayType is neither 1 nor 2.
        return -2; // 非法播放类型
    }

    private void initModifyData() {//初始化上个页面传过来的数据
        // A missing extra leaves the field at its empty default; an empty kouling is still sent to
        // the server by queryXiaomifeng.
        if (getIntent().getStringExtra("kouling") != null) {
            kouling = getIntent().getStringExtra("kouling");
            Log.e("直播推流","kouling == "+kouling);
        }
        if (getIntent().getStringExtra("isLeader") != null) {
            isLeader = getIntent().getStringExtra("isLeader");
            Log.e("直播推流","isLeader == "+isLeader);
        }
    }

    /**
     * 开始计时
     */
    private void getNowTime() {
        // Sends the first tick only if initQuery has already created mHandler; otherwise no tick
        // starts, and queryXiaomifeng does not retry because isFrist is already false.
        if (mHandler != null) {
            Log.e("小蜜蜂", "开始计时，发送计时指令==");
            mHandler.sendEmptyMessage(888);
        }
    }

    private void initQuery() {//初始化每秒计时，并定时查询直播状态
        Log.e("直播推流", "initQuery ==============");
        // Message 888 is one tick: it raises MaxCount, redraws the duration, schedules the next
        // tick 1000 ms later and counts down to the next query.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 888) {
                    MaxCount++;
                    Log.e("小蜜蜂", "计时，MaxCount==" + MaxCount);
                    // Long.parseLong throws NumberFormatException if create_time is not a whole
                    // number; the tick only starts after the query callback has stored a non-empty
                    // create_time.
                    if (MaxCount >MaxMin) {//赋值
                        if (mHandler != null) {
                            long time = Long.parseLong(create_time);
                            Log.e("直播推", "创建时间 time==" + time);
                            String MMSS = MyUtils.getMMSS(System.currentTimeMillis() / 1000, time);
                            tv_duration.setText(MMSS);
                            mHandler.sendEmptyMessageDelayed(888, 1000);
                        }
                        if (queryHandler != null) {
                            // With mQueryCount starting at 5, ticks 5, 10, 15 and so on send
                            // message 100, so the server is polled about every five seconds while
                            // the tick runs.
                            mQueryCount--;
                            if (mQueryCount == 0) {
                                Log.e("易享间查询", "易享间查询 10秒一次");
                                queryHandler.sendEmptyMessage(100);//查询直播
                                mQueryCount = 5;
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * 查询易家人直播
     */
    private void queryXiaomifeng() {//查询直播
        // Each response may update family_no, the URLs, the live duration and the member list;
        // status "6" and a missing current user both lead to closing the screen.
        MyHttputils.queryXiaomifeng(this, kouling, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery result) {
                Log.e("直播推流","result=="+new Gson().toJson(result));
                if (result != null) {
                    Log.e("直播推流","result != null");
                    YixiangjianMasterInfo info = result.getInfo();
                    if(info!=null){
                        // The non-empty check is on getFamily_no, but the value stored is
                        // info.getId(), which is later sent as family_id, family_no and to the
                        // quit request.
                        if(!TextUtils.isEmpty(info.getFamily_no())){
                            family_no= info.getId();
                            Log.e("直播推流","family_no == "+family_no);
                        }
                        // finish does not stop the callback, so the remaining steps, including the
                        // first initLive, still run for this response.
                        if(!TextUtils.isEmpty(info.getStatus())&&info.getStatus().equals("6")){//直播已关闭
                            Log.e("直播拉流", "直播已关闭======== ");
                            stopPlay();
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.ZHIBO_FINISH));
                            finish();
                        }
                        if(!TextUtils.isEmpty(info.getPush())){
                            pushUrl = info.getPush();
                            Log.e("直播推流","kouling=="+kouling+"推流地址 pushUrl == "+pushUrl);
                        }
                        if(!TextUtils.isEmpty(info.getPull())){
                            pullUrl = info.getPull();
                            Log.e("直播推流","拉流地址 pullUrl == "+pullUrl);
                        }
                        // Runs after pushUrl and pullUrl are updated, so the first playback uses
                        // the pull URL from this same response; an empty pull makes checkPlayURL
                        // return -1 and shows the empty-address toast.
                        if(hasInitPlay==0){//初始化
                            hasInitPlay = 1;
                            initLive();
                        }
                        if(!TextUtils.isEmpty(info.getCreate_time())){
                            create_time= info.getCreate_time();
                            Log.e("直播推流","create_time=="+create_time);
                            // getMMSS is given the current Unix time in seconds and the creation
                            // time, so create_time is taken as Unix seconds.
                            long time = Long.parseLong(create_time);
                            String MMSS = MyUtils.getMMSS(System.currentTimeMillis() / 1000, time);
                            tv_duration.setText(MMSS);
                            if (isFrist) {
                                isFrist = false;
                                getNowTime();   // 首次拿到创建时间后开始计时
                            }
                            Log.e("直播推流","直播时长=="+MMSS);
                        }
                    }
                    List<YixiangjianPerson> peoplelist = result.getLists();
                    User user = UserSingle.getInstance().getUser(XiaomifengZhiboPlayerActivity.this);
                    LogUtil.e("直播推流","peoplelist=="+new Gson().toJson(peoplelist));
                        // Cleared even when the list is null, in which case the adapter is given
                        // an empty list and the grid empties, with no invite cell.
                        panData.clear();//刚显示的数据
                        if(peoplelist!=null){
                            for (YixiangjianPerson dataBean: peoplelist) {
                                if(!dataBean.getIs_del().equals("1")){//1 表示已退出
                                    panData.add(dataBean);
                                }
                            }
                            // The adapter shows getUsername, not the nickname, so this entry is
                            // labelled by the last-position check in onBindDataViewHolder.
                            YixiangjianPerson dataBean = new YixiangjianPerson();
                            dataBean.setNickname("邀请");
                            panData.add(dataBean);
                            LogUtil.e("小蜜蜂直播","panData=="+new Gson().toJson(panData));
                            // The count leaves out members marked is_del "1" and the invite
                            // entry.
                            int size = panData.size() - 1;
                            tv_people_count.setText("连接人数： "+size+"人");
                            // Stays true unless the current user's ysx_no appears in the list
                            // on an entry whose is_del is not "1". A null user or an empty ysx_no
                            // also counts as kicked out. Posting 122 leads to onMessageEvent,
                            // which stops playback and closes this screen.
                            boolean hasQuite = true;
                            for (YixiangjianPerson person: peoplelist) {
                                if(user!=null&&!TextUtils.isEmpty(user.getYsx_no())){
                                    if(person.getYsx_no().equals(user.getYsx_no())&&!"1".equals(person.getIs_del())){//我 未被踢
                                        hasQuite=false;
                                    }
                                }
                            }
                            if(hasQuite){//刚被踢出
                                Log.e("直播拉流", "你已被提出直播间，退出直播间======== ");
                                ToastUtil.show("你已被踢出直播间");
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.KICKOUT_ZHIBO));
                            }
                        }
                        // recycleAdapter is set in initRecycleView before the first query, so the
                        // check only matters if the order in onCreate changes.
                        if(recycleAdapter!=null){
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
        tv_duration = findViewById(R.id.tv_duration);
        btn_switch = findViewById(R.id.btn_switch);
        // Only turning on is handled: toggleToOn sets the view on and ischeck to 1, and
        // toggleToOff leaves the view and ischeck as they are.
        btn_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // 切换成开状态
                view.toggleSwitch(true);
                ischeck=1;
            }
            @Override
            public void toggleToOff(SwitchView view) {
            }
        });
        findViewById(R.id.btn_menu).setOnClickListener(this);

    }

    private void initRecycleView() { //初始化 人名 头像 列表
        recyclerView = findViewById(R.id.recyclerview);
        // Five avatars per row; the item decoration adds no spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        GridItemDecoration decoration = new GridItemDecoration(0, 0, 0, 0);
        recyclerView.addItemDecoration(decoration);
        recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_group_person) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, YixiangjianPerson dataBean) {
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("直播推流", "data,size======" + panData.size());
                Log.e("直播推流", "dataBean.getAvatar()=======" + dataBean.getAvatar());
                if (!TextUtils.isEmpty(dataBean.getAvatar())) {
                    Glide.with(XiaomifengZhiboPlayerActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                } else {
                    iv_avatar.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    holder.setText(R.id.tv_name, dataBean.getUsername());
                } else {
                    holder.setText(R.id.tv_name, "");
                }
                // Position-based check relies on the invite entry being the last item of panData;
                // it overrides whatever avatar and name were just bound.
                if (position == panData.size() - 1) {//最后一项为邀请
                    iv_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.add_grey));
                    holder.setText(R.id.tv_name, "邀请");
                }
                View view = holder.findViewById(R.id.layout_container);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the adapter position stored by setTag below the listener; it
                        // is read on click, so it is set by then, and only a click on the last
                        // item opens the add-person screen with family_no.
                        int tag = (int) v.getTag();
                        YixiangjianPerson dataBean =panData.get(tag);
                        if(tag==panData.size()-1){//点击了邀请
                            startActivity(new Intent(XiaomifengZhiboPlayerActivity.this,XiaomifengAddPersonActivity.class).putExtra("family_id",family_no));
                        }
                    }
                });
                view.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }
    /**
     * 退出直播室
     */
    private void quitLive() {
        // Only a result of 1 closes the screen; any other result leaves playback running and the
        // screen open.
        MyHttputils.XiaomifengQuit(this, UserSingle.getInstance().getUser(this).getYsx_no(), family_no, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                if(result==1){//退出成功
                    stopPlay();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ZHIBO_FINISH));
                    finish();
                }
            }
        });
    }
    /**
     * 编辑弹窗
     */
    private void showPopwindow(){
        // The popup is anchored to the first child of the content view, and that view is made
        // unfocusable while the popup is shown.
        ViewGroup contentView = findViewById(android.R.id.content);
        View layout = contentView.getChildAt(0);
        //加载弹出框的布局
        View loginView = View.inflate(this, R.layout.pop_xiaomifeng, null);
        // 第二个参数是控制popwinwow的宽度，第三个参数是控制popwindow的高度
        final PopupWindow popupWindow = new PopupWindow(loginView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.pop_bottom_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //是否是家长
        View btn_pop02 = loginView.findViewById(R.id.btn_pop02);
        // isLeader "1" shows the kick-out button and "0" hides it; any other value, including an
        // empty one, keeps the visibility set in the popup layout.
        if(!TextUtils.isEmpty(isLeader)){
            if(isLeader.equals("1")){
                btn_pop02.setVisibility(View.VISIBLE);
            }else if(isLeader.equals("0")){
                btn_pop02.setVisibility(View.GONE);
            }
        }
        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_pop01://离开
                        quitLive();
                        popupWindow.dismiss();
                        break;
                    case R.id.btn_pop02://踢出直播间
                        startActivity(new Intent(XiaomifengZhiboPlayerActivity.this,XiaomifengKickoutActivity.class).putExtra("family_no",family_no).putExtra("kouling",kouling));
                        popupWindow.dismiss();
                        break;
                }
                popupWindow.dismiss();
            }
        };
        loginView.findViewById(R.id.btn_pop01).setOnClickListener(mClickListener);
        btn_pop02.setOnClickListener(mClickListener);
        //响应back键
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
        // The y offset is 15 dp plus the navigation bar height when the device has one, and 15 dp
        // otherwise.
        int navigationBarHeight = 0;
        if (MyUtils.checkDeviceHasNavigationBar(this)) {
            navigationBarHeight = MyUtils.getNavigationBarHeight(this);
        }
        // 设置popWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(layout, Gravity.RIGHT | Gravity.TOP, MyUtils.dp2px(15), navigationBarHeight+ MyUtils.dp2px(15));
        // 禁止底层页面获取焦点
        layout.setFocusable(false);
        layout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the all-members screen started by btn_more returns RESULT_OK, this screen sends the
        // same quit request as the back button.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALL_PEOPLE: {
                    quitLive();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two buttons registered in initView; the back button has its own listener set
        // in onCreate.
        switch (v.getId()) {
            case R.id.btn_more: //更多
                startActivityForResult(new Intent(this,XiaomifengAllPersonActivity.class).putExtra("kouling",kouling),REQUEST_CODE_ALL_PEOPLE);
                break;
            case R.id.btn_menu: //菜单
                showPopwindow();
                break;
        }
    }
}
