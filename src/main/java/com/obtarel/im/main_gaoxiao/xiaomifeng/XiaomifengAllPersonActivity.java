/*
 * Shows the members returned by queryXiaomifeng for the intent's kouling as a five-column grid,
 * with an extra invite cell at the end that opens XiaomifengAddPersonActivity. The list is fetched
 * in initView when the extra is present and in every onResume. After that, a one-second tick on
 * mHandler posts message 100 to queryHandler every fifth tick to fetch it again. The first
 * response starts that tick, and onDestroy nulls both handlers so the chain stops. An EventBus
 * registration lets a KICKOUT_ZHIBO event close the screen, and the submit button finishes with
 * RESULT_OK.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.view.GridItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiaomifengAllPersonActivity extends AppCompatActivity implements View.OnClickListener {

    private String kouling = "";
    private String family_no = "";

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomifeng_all_person);
        // Registered here and unregistered in onDestroy, so the subscriber below only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        // The light-status-bar flag darkens the status bar icons so they stay visible on the white
        // bar; that flag needs API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView reads kouling and may already start a query; initRecycleView then creates the
        // adapter the results are pushed into, and the callback skips the adapter while it is
        // still null.
        initView();
        setTitle("全部列表");
        initRecycleView();
        initQuery();
    }


    //接收被踢通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other event code is ignored.
        if (event.code == MessageEvent.KICKOUT_ZHIBO) {
            Log.e("接收通知", "踢出直播间");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        shutdownHandler();
    }

    private void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    private void initView() {
        if (getIntent().getStringExtra("kouling") != null) {
            kouling = getIntent().getStringExtra("kouling");
            queryXiaomifeng();
        }
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private Handler mHandler;
    // 开始计时
    private void getNowTime() {
        if (mHandler != null) {
            Log.e("小蜜蜂", "开始计时，发送计时指令==");
            mHandler.sendEmptyMessage(888);
        }
    }

    /**
     * Dropping both references stops the loop: the tick only reschedules itself and only posts a
     * query while mHandler and queryHandler are non-null, so at most one already queued tick still
     * runs, and it does nothing.
     */
    private void shutdownHandler() {
        if (mHandler != null) {
            mHandler = null;
        }
        if (queryHandler != null) {
            queryHandler = null;
        }
    }

    /**
     * Runs queryXiaomifeng on the main thread when message 100 arrives; it is created with the
     * activity, so it exists before initQuery runs.
     */
    private Handler queryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    queryXiaomifeng();
                    break;
            }
            return true;
        }
    });

    /**
     * MaxCount counts ticks since the timer started, mQueryCount counts down from 5 to trigger a
     * query, and isFrist lets only the first query response start the timer.
     */
    private int MaxMin = 0;
    private long MaxCount = 0;
    private int mQueryCount = 5;
    private boolean isFrist = true;

    private void initQuery() {
        // Each 888 message re-posts itself after 1000 ms, so ticks arrive about once a second
        // while mHandler is set.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 888:      // 开始计时,发送计时指令

                        MaxCount++;

                        if (MaxCount > 0) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(888, 1000);
                            }
                            // 每计时5次查询一次
                            if (queryHandler != null) {
                                // Countdown example: starting at 5, ticks one to four bring it to
                                // 1, and tick five hits 0, posts message 100 and resets to 5, so a
                                // query runs about every five ticks.
                                mQueryCount--;
                                if (mQueryCount == 0) {
                                    Log.e("易享间查询", "易享间查询 10秒一次");
                                    queryHandler.sendEmptyMessage(100);
                                    mQueryCount = 5;
                                }
                            }
                        }
                        break;

                }
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, for example after adding someone through the
        // invite cell.
        queryXiaomifeng();
    }

    public void queryXiaomifeng() {
        // The callback also handles a null bean: family_no keeps its value and the list is
        // cleared.
        MyHttputils.queryXiaomifeng(this, kouling, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery bean) {
                if (bean != null) {
                    YixiangjianMasterInfo info = bean.getInfo();
                    if (info != null) {
                        // family_no takes the info's id, and only when its family number is
                        // non-empty; it is later passed as family_id to
                        // XiaomifengAddPersonActivity.
                        if (!TextUtils.isEmpty(info.getFamily_no())) {
                            family_no = info.getId();
                            Log.e("直播推流", "family_no == " + family_no);
                        }
                    }
                }
                // Only the first response tries to start the tick. Later responses, including
                // those the tick itself triggers, never start a second chain.
                if (isFrist) {
                    isFrist = false;
                    getNowTime();
                }
                List<YixiangjianPerson> lists = bean != null ? bean.getLists() : null;
                // The list is rebuilt from scratch on each response, dropping members whose is_del
                // is "1".
                panData.clear();
                if (lists != null) {
                    for (YixiangjianPerson data : lists) {
                        if (data.getIs_del().equals("1")) {
                            continue;
                        }
                        panData.add(data);
                    }
                    // 末尾追加邀请项
                    YixiangjianPerson person = new YixiangjianPerson();
                    person.setNickname("邀请");
                    panData.add(person);
                }
                if (recycleAdapter != null) {
                    recycleAdapter.setData(panData);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private List<YixiangjianPerson> panData = new ArrayList<>();
    private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Five cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);//创建布局管理
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridItemDecoration(0, 0, 0, 0));
        recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_group_person) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder viewHolder, int position, YixiangjianPerson dataBean) {
                CircleImageView iv_avatar = (CircleImageView) viewHolder.findViewById(R.id.iv_avatar);
                Log.e("直播推流", "data,size======" + panData.size());
                Log.e("直播推流", "dataBean.getAvatar()=======" + dataBean.getAvatar());
                if (!TextUtils.isEmpty(dataBean.getAvatar())) {
                    Glide.with(XiaomifengAllPersonActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                } else {
                    Glide.with(XiaomifengAllPersonActivity.this).load((String) null).into(iv_avatar);
                }
                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    viewHolder.setText(R.id.tv_name, dataBean.getUsername());
                } else {
                    viewHolder.setText(R.id.tv_name, "");
                }
                // 最后一项显示为邀请
                if (position == panData.size() - 1) {
                    iv_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.add_grey));
                    viewHolder.setText(R.id.tv_name, "邀请");
                }
                View layout_container = viewHolder.findViewById(R.id.layout_container);
                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position captured at bind time; only a tap on
                        // the last cell does anything, opening the add screen with family_no.
                        int position = (int) v.getTag();
                        YixiangjianPerson data = panData.get(position);
                        if (position == panData.size() - 1) {
                            startActivity(new Intent(XiaomifengAllPersonActivity.this, XiaomifengAddPersonActivity.class)
                                    .putExtra("family_id", family_no));
                        }
                    }
                });
                layout_container.setTag(viewHolder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Reports success to the calling screen and closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
