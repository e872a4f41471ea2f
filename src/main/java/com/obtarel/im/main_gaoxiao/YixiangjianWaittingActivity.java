/*
 * Runs a waiting room for a group chat that is being formed from a passphrase (kouling). The
 * passphrase comes from the intent and is shown on screen. getYixiangjianInfo fetches the room and
 * reads its time limit, members and creation time, then starts a per-second countdown on mHandler,
 * but only once. Every tenth tick, mHandler sends message 100 to queryHandler, which fetches the
 * room again and polls the creation status through queryData. Status "1" opens the group chat,
 * "-1" and "-2" close the room, and when time runs out with fewer than two members the room closes
 * as well. Hardware keys are swallowed, so the on-screen back control, which sends a quit request
 * first, is the user's way out.
 */
package com.obtarel.im.main_gaoxiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.model.YixiangjianQuery;
import com.obtarel.im.model.YixiangjianStatus;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.GridItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YixiangjianWaittingActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private String qunzhu_ysx_no = "";
    private String kouling = "";
    private YixiangjianMasterInfo info;
    /**
     * Room lifetime in minutes, parsed from the server's min value; it stays 0 until a value
     * arrives.
     */
    private int MaxMin = 0;
    /**
     * Seconds left on the countdown; each tick takes one off.
     */
    private long MaxCount = 0;
    /**
     * Makes sure the tick loop is started only once; later fetches just reset MaxCount.
     */
    private boolean isFrist = true;
    private TextView tv_min_people;
    private TextView tv_minute;
    private TextView tv_second;
    private TextView tv_code;
    /**
     * Becomes 1 after the first fetch that has info, so only that fetch fires queryData itself;
     * later polls come from queryHandler.
     */
    private int isCreate = 0;
    /**
     * Ticks left before the next poll, so a poll happens roughly every 10 seconds.
     */
    private int mQueryCount = 10;

    private List<YixiangjianPerson> panData = new ArrayList<>();

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yixiangjian_waitting;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers are cleared and the activity finishes only inside the quit
                // callback, so the screen stays open until that callback runs.
                String ysx_no = UserSingle.getInstance().getUser(YixiangjianWaittingActivity.this).getYsx_no();
                Log.e("退出易享间", "退出易享间 ysx_no--" + ysx_no + ", family_no-------" + family_no);
                MyHttputils.YixiangjianQuit(YixiangjianWaittingActivity.this, ysx_no, family_no, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer t) {
                        Log.e("退出易享间", "退出易享间 ------" + t);
                        shutdownHandler();
                        finish();
                    }
                });
            }
        });

        // Order matters here. kouling must be read before initView shows it and before any request
        // uses it. initQuery must create mHandler before getYixiangjianInfo can call getNowTime.
        getModifyData();

        initView();

        initQuery();

        initRecycleView();

        getYixiangjianInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back, volume and the others do nothing on this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_CALL
                || keyCode == KeyEvent.KEYCODE_STAR
                || keyCode == KeyEvent.KEYCODE_SYM
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;//返回真表示返回键被屏蔽掉
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        this.getWindow().addFlags(FLAG_HOMEKEY_DISPATCHED);
        super.onAttachedToWindow();
    }

    private void getModifyData() {
        // kouling stays "" when the extra is absent.
        if(getIntent().getStringExtra("kouling") != null)
            kouling = getIntent().getStringExtra("kouling");
    }

    private Handler mHandler;

    private void getNowTime(){
        // Once shutdownHandler has run, or status "1" has arrived, mHandler is null and no
        // countdown starts.
        if(mHandler != null){
            Log.e("易享间查询","开始计时，发送计时指令==");
            mHandler.sendEmptyMessage(888);
        }
    }

    public void getYixiangjianInfo(){
        MyHttputils.getYixiangjianInfo(this, kouling
                , new MyHttputils.CommonCallback<YixiangjianQuery>() {
            @Override
            public void callback(YixiangjianQuery t) {
                if (t != null) {
                    Log.e("易享间查询", "易享间 json ====" + new Gson().toJson(t));

                    // Integer.parseInt throws NumberFormatException if min is not numeric.
                    if(!TextUtils.isEmpty(t.getMin())){
                        MaxMin = Integer.parseInt(t.getMin());
                    }

                    info = t.getInfo();

                    if(info != null) {
                        if (isCreate == 0) {
                            isCreate = 1;
                            queryData();
                        }

                        //家庭号
                        if(!TextUtils.isEmpty(info.getFamily_no())){
                            // family_no takes the room's id, and a non-empty family number is only
                            // the condition for storing it. The quit request sends this value.
                            family_no = info.getId();
                            Log.e("易享间查询易享间退出", "family_no == " + family_no);
                        }

                        if(!TextUtils.isEmpty(info.getCreate_time())){
                            create_time = info.getCreate_time();
                            Log.e("易享间查询", "create_time==" + create_time);
                            // create_time is parsed as a long and passed, with the current time in
                            // seconds, to MyUtils.getSecond, and 4 is then taken off. For example,
                            // with MaxMin 5 and a shijiancha of 100, MaxCount becomes 300 - 100 =
                            // 200. If shijiancha is at or past the limit, MaxCount keeps its old
                            // value and no countdown starts from this fetch.
                            long date = Long.parseLong(create_time);
                            long shijiancha = MyUtils.getSecond(System.currentTimeMillis() / 1000, date) - 4;
                            Log.e("易享间查询", "shijiancha==" + shijiancha );
                            if(shijiancha < MaxMin * 60){
                                Log.e("易享间查询", "时间差小于规定市场，计时==" + shijiancha);
                                MaxCount = MaxMin * 60 - shijiancha;

                                if(isFrist){
                                    isFrist = false;
                                    getNowTime();
                                }
                            }
                        }
                    }

                    // The member list is replaced wholesale on each fetch; null lists leave it
                    // empty.
                    panData.clear();
                    List<YixiangjianPerson> lists = t.getLists();

                    if(lists != null)
                        panData.addAll(lists);

                    if(recycleAdapter != null) {
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();
                    }

                    // Shows the current member count, which the expiry check compares with 2.
                    tv_min_people.setText(panData.size() + "");
                }
            }
        });
    }

    private String family_no="";
    private String create_time = "";
    private String group_ysx_no = "";
    private String group_jiguang_no = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the fields removes no queued messages. A pending 888 still runs once, but it
        // does not reschedule itself, because it checks mHandler.
        shutdownHandler();
    }

    private void shutdownHandler(){
        if (mHandler != null)
            mHandler = null;

        if(queryHandler != null) {
            queryHandler = null;
        }
    }

    private void initQuery(){
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so the TextView updates are allowed.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 888){
                    // The decrement comes before the test, so MaxCount 1 becomes 0 and goes
                    // straight to the expiry branch.
                    MaxCount--;
                    Log.e("易享间查询", "计时，MaxCount==" + MaxCount);
                    if (MaxCount > 0) {
                        // The long division happens before widening to double. For example,
                        // MaxCount 199 gives minute 3 and second 19, which are formatted as "03"
                        // and "19".
                        double minute = MaxCount / 60;
                        double second = MaxCount % 60;

                        DecimalFormat df = new DecimalFormat("00");
                        String fen = df.format(minute);
                        String miao = df.format(second);

                        tv_minute.setText(fen + "");
                        tv_second.setText(miao + "");

                        if(mHandler != null)
                            mHandler.sendEmptyMessageDelayed(888, 1000);

                        if(queryHandler != null){
                            // When the counter reaches 0, this sends message 100 and resets the
                            // counter to 10; for example, 10 ticks after start the first poll goes
                            // out.
                            mQueryCount--;
                            if(mQueryCount == 0){
                                Log.e("易享间查询", "易享间查询 10秒一次");
                                queryHandler.sendEmptyMessage(100);
                                mQueryCount = 10;
                            }
                        }
                    }else{
                        //时间到自动解散
                        if(panData.size() < 2){
                            // With fewer than two members, the display is pinned at 00:00, a toast
                            // shows, and the room closes. Otherwise ticking goes on, MaxCount goes
                            // negative, and a poll is sent on every tick.
                            tv_minute.setText("00");
                            tv_second.setText("00");
                            Toast.makeText(YixiangjianWaittingActivity.this, MaxMin + "分钟内没有满足建群条件，自动解散", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            if(mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(888, 1000);
                                queryHandler.sendEmptyMessage(100);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Created when the field is initialised, so it exists before main runs. Message 100 both
     * refetches the room and polls the creation status.
     */
    private Handler queryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 100){
                getYixiangjianInfo();
                queryData();
            }
            return true;
        }
    });

    private void initView() {
        tv_min_people = findViewById(R.id.tv_min_people);
        tv_minute = findViewById(R.id.tv_minute);
        tv_second = findViewById(R.id.tv_second);

        tv_code = findViewById(R.id.tv_code);
        tv_code.setText("口令："+kouling);
    }

    public void queryData(){
        Log.e("易享间查询", "易享间 queryData ====");
        MyHttputils.queryYixiangjianCreateStatus(this, kouling, new MyHttputils.CommonCallback<YixiangjianStatus>() {
            @Override
            public void callback(YixiangjianStatus t) {
                Log.e("易享间查询", "易享间 创建状态 json ====" + new Gson().toJson(t));
                if (t != null) {
                    String status = t.getStatus();
                    group_jiguang_no = t.getJiguang_no();

                    // Status "1" stops the countdown by nulling mHandler once a jiguang_no has come
                    // back, and the chat opens then; "2" keeps waiting, and "-1" and "-2" close the
                    // room.
                    if(status.equals("1")){
                        Log.e("易享间查询", "添加群成员成功 ====");

                        Log.e("易享间查询", "易享间 创建群聊成功,群ID ====" + t);
                        //成功创建群聊
                        if(!TextUtils.isEmpty(group_jiguang_no)){
                            // info must already be set by getYixiangjianInfo here. The chat target
                            // is built from the room's id, image and title, with the group's
                            // jiguang number as its ysx_no.
                            mHandler = null;
                            UserBean user=new UserBean();
                            user.setId(info.getId());
                            user.setAvatar(info.getImage());
                            user.setUserNiceName(info.getTitle());
                            user.setYsx_no(group_jiguang_no);
                            ChatRoomGroupActivity.forward(YixiangjianWaittingActivity.this,"3",user,true);

                            finish();
                        }
                    }else if(status.equals("2")){

                    }else if(status.equals("-1")){
                        ToastUtil.show("5分钟内未满足建群条件，群已解散");
                        finish();
                    }else if(status.equals("-2")){
                        ToastUtil.show("5分钟内未满足建群条件，群已解散");
                        finish();
                    }
                }
            }
        });
    }

    private void initRecycleView(){
        recyclerView = findViewById(R.id.recyclerview);
        // A five-column grid of member avatars; nested scrolling is turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setNestedScrollingEnabled(false);

        GridItemDecoration gridItemDecoration = new GridItemDecoration(0,0,16,16);
        recyclerView.addItemDecoration(gridItemDecoration);

        // The adapter binds only the avatar, and it skips loading when the avatar is null.
        recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_wait) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, YixiangjianPerson item) {
                RoundedImageView imageView = (RoundedImageView) holder.findViewById(R.id.iv_avatar);

                Log.e("易享间查询", "data,size======" + panData.size());

                Log.e("易享间查询", "dataBean.getAvatar()=======" + item.getAvatar());

                if(item.getAvatar() != null)
                    MyUtils.showAvatarImage(YixiangjianWaittingActivity.this,imageView,item.getAvatar());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    /**
     * Assigned in initRecycleView; getYixiangjianInfo checks it for null before pushing data.
     */
    private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;
}
