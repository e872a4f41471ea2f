/*
 * Shows the user's cash history as a list filtered by a time chosen in a picker. onCreate sets up
 * the views, then initRecycleView, which first sets up the refresh layout and makes the first
 * fetch. The picker callback, pull-to-refresh and load-more all call getHistoryData. That method
 * sends the shared fields type and queryTime and replaces the whole list with the reply. type
 * stays "0" in this class, and queryTime is empty until a time is picked.
 */
package com.obtarel.im.my_wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.CashHistory;
import com.obtarel.im.model.SchoolWallCategory;
import com.obtarel.im.picker.MyTimePicker;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiMainActivity extends AppCompatActivity implements View.OnClickListener {
    private View tv_tabbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_history);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initRecycleView();
        initTabbar();
        initPopWindowData();
        MyUtils.setFullScreen(this);

    }

    private void initTabbar() {
        tv_tabbar = (View)findViewById(R.id.tv_tabbar);
        // The resize is posted so it runs on a later pass of the UI thread, after onCreate
        // returns. The cast assumes tv_tabbar sits directly inside a LinearLayout; any other
        // parent makes it throw ClassCastException.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = StatusBarUtil.getStatusBarHeight(ChongzhiMainActivity.this);

                //动态设置tabbar行布局的高度 为状态栏等同的高度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                params.height = statusHeight;

                tv_tabbar.setLayoutParams(params);
            }
        });
    }

    List<SchoolWallCategory> panData = new ArrayList<>();
    private void initPopWindowData() {
        //选择时间
        MyTimePicker.init(this, "选择查询时间", "", false, false, false, false, new MyTimePicker.TimeLoadCallback() {
            @Override
            public void callback(String time, String timeString) {
                if(time != null && time.length() > 0){
                    queryTime = timeString;
                    tv_year.setText(time);
                    getHistoryData();
                }
            }
        });
    }

    private RecyclerView recyclerView;
    private TextView tv_year;
    private TextView tv_zhichu;
    private TextView tv_shouru;
    private void initView() {
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_zhichu = (TextView) findViewById(R.id.tv_zhichu);
        tv_shouru = (TextView) findViewById(R.id.tv_shouru);

        findViewById(R.id.btn_year).setOnClickListener(this);
    }

    RefreshLayout refreshLayout;
    /**
     * Refresh and load-more both run the same full query with no page offset, so load-more reloads
     * the current list rather than appending to it.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHistoryData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getHistoryData();
            }
        });

        // This first fetch runs before recycleAdapter is assigned in initRecycleView. That is why
        // the reply handler checks the adapter for null.
        getHistoryData();
    }

    private String queryTime = "";
    private String type = "0";
    public void getHistoryData(){
        MyHttputils.getCashHistory(this,type,queryTime,new MyHttputils.CommonCallback<List<CashHistory>>() {
            @Override
            public void callback(List<CashHistory> mData) {
                // Clearing first means a null or empty reply empties the list instead of leaving
                // the previous rows on screen.
                data.clear();
                if(mData != null && mData.size() > 0){
                    data.addAll(mData);
                }

                // Both indicators are finished on every reply, because the same handler serves
                // refresh, load-more and picker-triggered fetches.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (recycleAdapter != null) {
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private List<CashHistory> data = new ArrayList<>();
    private SimpleAdapter3<CashHistory> recycleAdapter = null;
    private void initRecycleView() {
        // This must come before any fetch, because the reply handler calls refreshLayout without a
        // null check.
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this,R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this,R.dimen.space_0)));

        (recycleAdapter = new SimpleAdapter3<CashHistory>(R.layout.item_chongzhi_history) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder, int position, CashHistory dataBean) {
                // Each field is written only when it is non-null.
                if (dataBean.getType_name() != null) {
                    baseViewHolder.setText(R.id.tv_title,dataBean.getType_name());
                }
                if(dataBean.getMoney() != null){
                    baseViewHolder.setText(R.id.tv_money,dataBean.getMoney());
                }
                if(dataBean.getCreate_time() != null){
                    baseViewHolder.setText(R.id.tv_create_time,dataBean.getCreate_time());
                }
            }
        }).bindRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_year){
            // This relies on MyTimePicker.init having run in initPopWindowData during onCreate.
            // The picker's callback then drives the new query.
            MyTimePicker.show();
        }
    }
}
