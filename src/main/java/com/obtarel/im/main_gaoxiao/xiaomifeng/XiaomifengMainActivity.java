/*
 * Shows a paged list of recorded audio entries fetched over HTTP, and plays one entry at a time
 * with a progress readout on its row. searchContact fills the shared data list that the adapter
 * binds. A tap on a row's play button goes to startPlay, which creates, toggles or switches a
 * VoiceMediaPlayerUtil. Once playback is prepared, initDuration starts a Handler tick chain that
 * counts elapsed seconds in MaxCount and rebinds the rows. Application-wide lifecycle callbacks
 * pause playback when an activity stops and resume it when one starts, and onDestroy undoes every
 * registration.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.MyApplication;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.im_chart.utils.VoiceMediaPlayerUtil;
import com.obtarel.im.model.XiaomifengDataBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The click listener serves the add button, and the EasyPermissions callbacks receive the outcome
 * of the permission request that the add button may start.
 */
public class XiaomifengMainActivity extends AppCompatActivity implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private RecyclerView recyclerView;


    /**
     * One-based page index for the history request; a refresh sets it back to 1 and each load-more
     * adds one.
     */
    private int page = 1;
    RefreshLayout refreshLayout;
    /**
     * Elapsed playback seconds, counted by handler ticks rather than read from the player, so
     * pauses and restarts must adjust it by hand.
     */
    private int MaxCount = 0;
    /**
     * Formatted elapsed time shown only on the selected row.
     */
    private String duration = "";
    /**
     * Track length in whole seconds, refreshed on every tick; 0 until the first tick after
     * prepare.
     */
    private int totalTime = 0;

    /**
     * Rows from every page loaded so far, in request order; the adapter and the click handler both
     * index into it.
     */
    private List<XiaomifengDataBean> data = new ArrayList<>();
    /**
     * Holds at most one entry, because a click clears it before adding; that entry is the row that
     * shows playback state.
     */
    private List<XiaomifengDataBean> selectData = new ArrayList<>();

    private  SimpleAdapter3<XiaomifengDataBean> recycleAdapter = null;
    /**
     * True while a track should be playing; it drives the row icon and decides whether the
     * lifecycle callbacks resume playback.
     */
    private boolean isplay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomifeng);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The light status bar flag exists only from API 23, so the white bar with dark icons is
        // set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("小蜜蜂点击","点击退出按钮，停止播放");
                // Resetting first ends the tick chain, so no tick reaches the player after it is
                // destroyed.
                clearDurtion();
                if(mVoiceMediaPlayerUtil != null){
                    mVoiceMediaPlayerUtil.destroy();
                }
                finish();
            }
        });
        // initRecycleView creates the adapter that the search callback writes into, and it also
        // starts the first load through initRefreshLayout.
        initView();
        initRecycleView();
        initListener();
    }


    /**
     * Created lazily by startPlay and set to null again after completion or an error, so a later
     * tap builds a fresh player.
     */
    private VoiceMediaPlayerUtil mVoiceMediaPlayerUtil;
    /**
     * Replaced on every initDuration call; setting it to null ends the tick chain.
     */
    private Handler mHandler;
    /**
     * Kept so that onDestroy can unregister the same instance it registered.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    /**
     * Runs on the main thread; a ZHIBO_FINISH event reloads the list from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (MessageEvent.ZHIBO_FINISH == messageEvent.code) {
            Log.e("首页接收到消息", "接收到修改好友备注事件2");
            searchContact(false);
        }
    }

    private void initListener() {
        // The callbacks are registered on the application, so they fire for every activity's start
        // and stop, including when this screen opens another one.
        MyApplication.getInstance().registerActivityLifecycleCallbacks(mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                Log.e("小蜜蜂","从后台回到了前台");
                // Only a player that is paused while still marked as playing is resumed, so a
                // finished, never-started or user-paused track is left alone.
                if (isplay && mVoiceMediaPlayerUtil!=null && mVoiceMediaPlayerUtil.isPaused()) {
                    try {
                        if(mHandler != null){


                            // This restarts the tick chain that onActivityStopped cancelled; the
                            // immediate tick also adds one second to MaxCount.
                            Message msg = new Message();
                            msg.obj = mHandler.hashCode();
                            msg.what = 888;
                            mHandler.sendMessage(msg);

                        }
                        mVoiceMediaPlayerUtil.resumePlay();
                    } catch (Exception w){
                        w.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                Log.e("小蜜蜂","应用进入到后台");

                if(mHandler != null){

                    // Queued ticks are removed so the count does not advance while the app is
                    // hidden; the field itself is kept so the start callback can send a new tick.
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (null != mVoiceMediaPlayerUtil) {
                    // isplay stays true, which is the marker the start callback checks before it
                    // resumes.
                    mVoiceMediaPlayerUtil.pausePlay();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    private void initView() {
        findViewById(R.id.btn_add).setOnClickListener(this);

    }




    private void initRefreshLayout() {
        // Both gestures end in searchContact; only the more flag differs.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchContact(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchContact(true);
            }
        });
        // Initial load of page one when the list is first set up.
        searchContact(false);
    }



    /**
     * The more flag picks the page. A refresh resets to 1, and a load-more moves to the next page,
     * so two load-mores after a refresh request page 3.
     */
    public void searchContact( boolean more) {

        if (more){
            page++;
        } else {
            page = 1;
        }

        // Each request asks for 10 entries of the computed page; rows are added and shown in the
        // callback below.
        MyHttputils.getXiaomifengHistory(this, page, 10, new MyHttputils.CommonCallback<List<XiaomifengDataBean>>() {
            @Override
            public void callback(List<XiaomifengDataBean> result) {
                Log.e("校园墙","校园墙 result==="+new Gson().toJson(result));
                Log.e("校园墙","校园墙 page==="+page +", more=="+more);
                // The old list is cleared only on refresh, and only when the response arrives, so
                // rows stay visible while loading. A null reply on a load-more steps the page back
                // to be asked for again.
                if(!more){
                    data.clear();
                } else if (result == null) {
                    page--;
                }
                if(result!=null){

                    data.addAll(result);
                }
                // Both indicators are finished whichever gesture started the request, so neither
                // stays spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The adapter gets the whole accumulated list and then rebinds every row.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts a new one-second tick chain for the current track and refreshes the rows that display
     * the count.
     */
    private void initDuration(SimpleAdapter3<XiaomifengDataBean> recycleAdapter){
        Log.e("小蜜蜂计数","initDuration");
        if(mHandler != null){

            Log.e("小蜜蜂计数","initDuration mHandler不为空，清空handler=="+mHandler.hashCode());
            // The old handler's queue is not cleared; any tick it still delivers carries its own
            // hash and fails the comparison below.
            mHandler = null;
        }
        // Each tick carries the handler's hash, so ticks from a replaced handler are ignored
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Every sender stores the sending handler's hashCode as an Integer, so this cast
                // always unboxes.
                int hash = (int)msg.obj;
                if (null != mHandler) {
                    int arg1 = hash;
                    if (arg1 == mHandler.hashCode() && msg.what == 888) {
                        // One increment per delivered tick, which means one per second of display
                        // time.
                        MaxCount++;

                        Log.e("小蜜蜂", "计时，MaxCount==" + MaxCount);
                        if (MaxCount > 0) {
                            Log.e("小蜜蜂", "MaxCount > 0");
                            if(mHandler != null){
                                Log.e("小蜜蜂计数","mHandler != null，"+ mHandler.hashCode());
                                if(mVoiceMediaPlayerUtil!=null){
                                    Log.e("小蜜蜂","mVoiceMediaPlayerUtil!=null  进度=="+mVoiceMediaPlayerUtil.getDuration());
                                    // The integer division truncates milliseconds to whole
                                    // seconds. For example, 185999 becomes 185.
                                    int secnd = mVoiceMediaPlayerUtil.getDuration()/1000;
                                    // The length is read again on every tick, so the seekbar
                                    // maximum follows the player once it reports a duration.
                                    totalTime = secnd;
                                    Log.e("小蜜蜂点击","总时长=="+totalTime);
                                    // Past the track length the text stops changing, but the chain
                                    // keeps ticking until the handler is dropped on completion.
                                    if(MaxCount <= secnd){
                                        duration = MyUtils.getDurtion(MaxCount);
                                        Log.e("小蜜蜂点击","duration=="+duration);
                                        // Rebinding every row is how the selected row's text and
                                        // seekbar pick up the new values.
                                        recycleAdapter.notifyDataSetChanged();
                                    }
                                }

                                Log.e("小蜜蜂计数","mHandler != null,post 888，"+mHandler.hashCode());
                                Message msg2 = new Message();
                                msg2.obj = mHandler.hashCode();
                                msg2.what = 888;
                                // Each tick schedules the next one a second later, so the chain
                                // runs until mHandler is nulled or its messages are removed.
                                mHandler.sendMessageDelayed(msg2, 1000);

                            }
                        }
                    }
                }
            }
        };

        // The first tick is sent at once, so MaxCount becomes 1 right after prepare or resume.
        if(mHandler!= null) {

            Message msg = new Message();
            msg.obj = mHandler.hashCode();
            msg.what = 888;
            mHandler.sendMessage(msg);
        }
    }






    /**
     * The refresh layout is set up first, and that also starts the first page load.
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));


        (recycleAdapter = new SimpleAdapter3<XiaomifengDataBean>(R.layout.item_xiaomifeng) {
            // Rows are told apart by the adapter position; only the entry in selectData gets live
            // values, and every other row is reset.
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, XiaomifengDataBean dataBean) {
                if(dataBean.getTime()!=null){

                    holder.setText(R.id.tv_create_time, MyUtils.getXiaomifengtime(dataBean.getTime()));
                    // The name joins a second formatting of the time with the entry id, separated
                    // by an underscore.
                    holder.setText(R.id.tv_name, MyUtils.getXiaomifengtime2(dataBean.getTime())+"_"+dataBean.getId());
                }

                TextView tv_duration= (TextView) holder.findViewById(R.id.tv_duration01);
                TextView tv_total_time= (TextView) holder.findViewById(R.id.tv_total_time);
                SeekBar seekBar= (SeekBar) holder.findViewById(R.id.seekbar);
                ImageView iv_play= (ImageView) holder.findViewById(R.id.iv_play);

                // The entry at the holder's adapter position in data is compared with the single
                // selected entry.
                if(selectData != null && selectData.contains(data.get(holder.getAdapterPosition()))){
                    Log.e("小蜜蜂点击", "选中位置==" + holder.getAdapterPosition());
                    if(isplay){
                        Log.e("小蜜蜂点击", "选中位置 ，正在播放，显示暂停按钮==");
                        iv_play.setImageDrawable(getResources().getDrawable(R.mipmap.icon_stop));
                    } else {
                        Log.e("小蜜蜂点击", "选中位置 ，正在暂停，显示播放按钮==");
                        iv_play.setImageDrawable(getResources().getDrawable(R.mipmap.icon_play2));
                    }
                    tv_duration.setText(duration);
                    tv_total_time.setText(MyUtils.getDurtion(totalTime));
                    // Before the first tick totalTime is 0, so the seekbar is zeroed rather than
                    // given a progress with no maximum.
                    if(totalTime == 0){
                        seekBar.setMax(0);
                        seekBar.setProgress(0);
                    }else{
                        seekBar.setMax(totalTime);
                        seekBar.setProgress(MaxCount);
                    }
                } else {
                    // Views are recycled, so unselected rows must be reset explicitly or they
                    // would keep a previous row's progress.
                    Log.e("小蜜蜂点击", "未播放位置 ，正在暂停，显示播放按钮==" + holder.getAdapterPosition());
                    iv_play.setImageDrawable(getResources().getDrawable(R.mipmap.icon_play2));
                    tv_duration.setText("00:00:00");
                    tv_total_time.setText("00:00:00");
                    seekBar.setProgress(0);
                }
                // The listener is reattached on every bind and reads the position from the tag set
                // after it, not from the bind argument.
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog1 = ProgressUtil.createDialog(XiaomifengMainActivity.this, "正在初始化...");
                        dialog1.show();
                        int position = (int) v.getTag();
                        Log.e("小蜜蜂点击","选中位置 position=="+position);
                        XiaomifengDataBean dataBean = data.get(position);
                        // Tapping the selected row keeps the selection; tapping another row
                        // replaces it, so at most one entry is ever selected.
                        if(!selectData.contains(dataBean)){

                            selectData.clear();
                            selectData.add(dataBean);
                        }
                        Log.e("小蜜蜂点击","选中位置 dataBean=="+new Gson().toJson(dataBean));
                        // Rebinding immediately moves the live display to the new row before
                        // playback is ready.
                        notifyDataSetChanged();
                        Log.e("小蜜蜂点击", "播放小蜜蜂 path==" + dataBean.getVideo_url());
                        startPlay(dataBean.getVideo_url(), recycleAdapter, dialog1);
                    }
                });
                // The tag is stored after the listener, which reads it only at click time.
                iv_play.setTag(holder.getAdapterPosition());

            }
        }).bindRecyclerView(recyclerView);
    }


    /**
     * Nulling the field is enough to end the chain, because handleMessage checks mHandler before
     * doing anything.
     */
    private void shutdownHandler() {
        if(mHandler != null){

            mHandler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The application outlives this screen, so its callbacks must be removed here to stop them
        // acting on a destroyed player.
        MyApplication.getInstance().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        if(this.mVoiceMediaPlayerUtil != null){
            mVoiceMediaPlayerUtil.destroy();
        }
        shutdownHandler();
    }

    /**
     * A player that is paused but still marked as playing is resumed when this screen itself
     * resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A player paused while still marked as playing is resumed when this screen returns to the foreground.
        if (isplay && mVoiceMediaPlayerUtil!=null && mVoiceMediaPlayerUtil.isPaused()) {
            try {
                mVoiceMediaPlayerUtil.resumePlay();
            } catch (Exception w){
                w.printStackTrace();
            }
        }
    }

    /**
     * There are three cases: no player yet creates one and starts the path; the same path toggles
     * pause or resume; a different path stops the current track, resets the counters and starts
     * the new one. The dialog is dismissed on prepare, on error, or at once for a toggle.
     */
    private void startPlay(String path, SimpleAdapter3<XiaomifengDataBean> recycleAdapter, Dialog dialog){


        if (mVoiceMediaPlayerUtil == null) {
            Log.e("小蜜蜂点击", "mVoiceMediaPlayerUtil==null");
            mVoiceMediaPlayerUtil = new VoiceMediaPlayerUtil(this);

            mVoiceMediaPlayerUtil.setActionListener(new VoiceMediaPlayerUtil.ActionListener() {
                @Override
                public void onPlayPrepare() {
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // isplay is set before the rows are rebound so the selected row shows the stop
                    // icon, and then the tick chain starts.
                    isplay = true;
                    recycleAdapter.notifyDataSetChanged();

                    Log.e("小蜜蜂点击", "onPlayPrepare");
                    initDuration(recycleAdapter);
                }

                @Override
                public void onPlayError() {
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Log.e("小蜜蜂点击", "onPlayError");
                    isplay = false;
                    recycleAdapter.notifyDataSetChanged();

                    // On error the chain ends and the player is released, so the next tap takes
                    // the creation branch.
                    if(mHandler != null){

                        mHandler = null;
                    }
                    if(mVoiceMediaPlayerUtil != null){
                        mVoiceMediaPlayerUtil.destroy();
                        mVoiceMediaPlayerUtil = null;
                    }
                }

                @Override
                public void onPlayCompletion() {
                    Log.e("小蜜蜂点击", "onPlayCompletion");
                    isplay = false;
                    // The count goes back to zero because initDuration does not reset it, and a
                    // replay builds a new player that counts from the current value.
                    MaxCount = 0;
                    recycleAdapter.notifyDataSetChanged();

                    if(mVoiceMediaPlayerUtil != null){
                        mVoiceMediaPlayerUtil.destroy();
                        mVoiceMediaPlayerUtil = null;
                    }
                    if(mHandler != null){

                        mHandler = null;
                    }

                }
            });
            mVoiceMediaPlayerUtil.startPlay(path);

        } else {

            Log.e("小蜜蜂点击", "mVoiceMediaPlayerUtil!=null, path===="+path+" ,CurrentPath== "+mVoiceMediaPlayerUtil.getCurrentPath());
            // A matching path means the tap is on the track already loaded, so it toggles instead
            // of reloading.
            if (mVoiceMediaPlayerUtil.getCurrentPath().equals(path)) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Log.e("小蜜蜂点击", "播放路径与点击路径相同");

                if (mVoiceMediaPlayerUtil.isplaying()) {
                    isplay = false;
                    recycleAdapter.notifyDataSetChanged();
                    Log.e("小蜜蜂点击", "播放路径与点击路径相同 正在播放，暂停");
                    mVoiceMediaPlayerUtil.pausePlay();
                    if(mHandler!=null){
                        // This step backs out the extra second that the next resume's immediate
                        // tick will add. For example, a pause at MaxCount 5 leaves 4, and the
                        // resume tick brings it back to 5.
                        MaxCount--;
                        mHandler = null;
                    }
                } else {

                    Log.e("小蜜蜂点击", "播放路径与点击路径相同 正在暂停，重新播放");
                    isplay = true;
                    recycleAdapter.notifyDataSetChanged();
                    mVoiceMediaPlayerUtil.resumePlay();
                    initDuration(recycleAdapter);
                }

            } else {
                //如果是新的音频
                Log.e("小蜜蜂点击", "如果是新的音频");
                // The previous track is stopped and the counters are reset before the new listener
                // is attached, so the new row starts from 00:00:00.
                mVoiceMediaPlayerUtil.stopPlay();
                clearDurtion();
                mVoiceMediaPlayerUtil.setActionListener(new VoiceMediaPlayerUtil.ActionListener() {
                    @Override
                    public void onPlayPrepare() {
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                        Log.e("小蜜蜂点击", "新的音频 onPlayPrepare");
                        isplay = true;
                        recycleAdapter.notifyDataSetChanged();
                        initDuration(recycleAdapter);
                    }

                    @Override
                    public void onPlayError() {
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Log.e("小蜜蜂点击", "新的音频 onPlayError");
                        isplay = false;
                        recycleAdapter.notifyDataSetChanged();

                        if(mHandler != null){

                            mHandler = null;
                        }
                        if(mVoiceMediaPlayerUtil != null){

                            mVoiceMediaPlayerUtil.destroy();
                            mVoiceMediaPlayerUtil=null;
                        }

                    }

                    @Override
                    public void onPlayCompletion() {
                        Log.e("小蜜蜂点击", "新的音频 onPlayCompletion");
                        isplay = false;
                        recycleAdapter.notifyDataSetChanged();

                        if (mVoiceMediaPlayerUtil != null) {
                            mVoiceMediaPlayerUtil.destroy();
                            mVoiceMediaPlayerUtil=null;
                        }
                        MaxCount = 0;
                        if(mHandler != null){
                            mHandler = null;
                        }
                    }
                });
                mVoiceMediaPlayerUtil.startPlay(path);
            }
        }
    }



    /**
     * Resets the displayed elapsed time and the counter, and drops the handler so pending ticks do
     * nothing.
     */
    private void clearDurtion(){
        duration = "00:00:00";
        MaxCount = 0;
        if(mHandler != null){

            mHandler = null;
        }
    }


    public static final int RC_CAMERA_AND_PHOTOS01=5652;
    /**
     * Opening the create screen requires all four permissions.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 检测相机和相册权限
     */
    private void checkCameraAndPhotosPermission(int requestCode, int type) {
        // With every permission held the create screen opens at once; otherwise EasyPermissions
        // asks, showing the given rationale text.
        if (EasyPermissions.hasPermissions(this, PERMS)) {
            Intent intent = new Intent(this, CreateXiaomifengActivity.class);
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this,
                    "图片需要权限",
                    requestCode, PERMS);
        }

    }

    /**
     * The system result is forwarded so EasyPermissions can call onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted list can be partial, so the full set is checked again before the create
        // screen opens.
        if (!EasyPermissions.hasPermissions(this, PERMS)) {
            return;
        }
        Intent intent = new Intent(this, CreateXiaomifengActivity.class);
        startActivity(intent);

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onClick(View v) {
        // The add button is the only view that is routed to this listener.
        if(v.getId()==R.id.btn_add){
            checkCameraAndPhotosPermission(RC_CAMERA_AND_PHOTOS01, 1001);
        }
    }
}
