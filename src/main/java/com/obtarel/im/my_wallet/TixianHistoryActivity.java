/*
 * Shows the user's cash history in a pull-to-refresh list, filtered by record type and query time.
 * The type filter comes from a popup with three fixed entries, and the time comes from a shared
 * time picker. Choosing either filter, refreshing, or loading more re-runs getHistoryData, which
 * replaces the whole list with the server's result for the current type and queryTime. The first
 * request fires during setup with type "0" and an empty queryTime, before any filter is chosen. A
 * separate button opens ChongzhiMainActivity.
 */
package com.obtarel.im.my_wallet;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.CashHistory;
import com.obtarel.im.model.SchoolWallCategory;
import com.obtarel.im.picker.MyTimePicker;
import com.obtarel.im.utils.MyHttputils;

import java.util.ArrayList;
import java.util.List;

public class TixianHistoryActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_year;
    private TextView tv_type;
    private View btn_select_type;
    private View btn_year;
    private PopupWindow popWindow;
    /**
     * Popup entries, built in initData. Each entry's index equals its id (0, 1, 2), and the click
     * handler uses the row position as the index.
     */
    List<SchoolWallCategory> panData = new ArrayList<>();
    /**
     * Set only from the time picker's callback, so it stays empty until a time is picked.
     */
    private String queryTime="";
    private SimpleAdapter3<SchoolWallCategory> recycleAdapter_pop = null;
    private String type="0";//0全部，1支出，2收入

    /**
     * initRecycleView runs initRefreshLayout, which assigns refreshLayout before the first
     * getHistoryData callback uses it. showPopwindow must build recycleAdapter_pop before initData
     * hands it the three entries.
     */
    @Override
    protected void main() {
        initBase();
        initView();
        initRecycleView();
        showPopwindow();

        initData();
        initPopWindowData();
    }

    private void initData() {
        SchoolWallCategory s1 = new SchoolWallCategory();
        s1.setId(0 + "");
        s1.setName("全部");
        panData.add(s1);

        SchoolWallCategory s2 = new SchoolWallCategory();
        s2.setId(1 + "");
        s2.setName("支出");
        panData.add(s2);

        SchoolWallCategory s3 = new SchoolWallCategory();
        s3.setId(2 + "");
        s3.setName("收入");
        panData.add(s3);

        // Non-null here because showPopwindow runs before initData in main.
        if (recycleAdapter_pop != null) {
            recycleAdapter_pop.setData(panData);
            recycleAdapter_pop.notifyDataSetChanged();
        }
    }

    private List<CashHistory> data=new ArrayList<>();
    private void initPopWindowData() {
        // This only configures the picker. It appears when btn_year calls MyTimePicker.show(). An
        // empty month from the picker is ignored, so the previous filter and list stay as they
        // were.
        MyTimePicker.init(TixianHistoryActivity.this, "选择查询时间", "", false, false, false, false, new MyTimePicker.TimeLoadCallback() {
            @Override
            public void callback(String month, String queryTime_request) {
                if(month!=null&&month.length()>0){
                    queryTime=queryTime_request;
                    tv_year.setText(month);

                    //进行请求
                    getHistoryData();
                }
            }
        });
    }

    private void showPopwindow() {
        View upView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.pop_select_xiaoyuanqiang, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow的焦点
        popWindow.setFocusable(true);
        //设置PopupWindow外部点击关闭
        popWindow.setOutsideTouchable(true);


        initPopRecycleview(view.findViewById(R.id.recycler));

        //设置背景，外部点击才能关闭
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);
        //允许PopupWindow超出屏幕范围
        popWindow.setClippingEnabled(false);
    }

    private void initPopRecycleview(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter_pop = new SimpleAdapter3<SchoolWallCategory>(R.layout.item_post_xiaoyuanqiang) {
            @Override
            protected void onBindDataViewHolder(final BaseHeaderFooterAdapter.BaseViewHolder holder, int position, SchoolWallCategory data) {

                if (data.getName() != null) {
                    holder.setText(R.id.tv_title, data.getName());
                }
                View view = holder.findViewById(R.id.layout01);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the bound position. Because panData is in id order,
                        // tapping the second row sets type to "1".
                        int i = (int) v.getTag();
                        SchoolWallCategory schoolWallCategory = panData.get(i);
                        type = schoolWallCategory.getId();
                        tv_type.setText(schoolWallCategory.getName());
                        // Reloads right away so the list matches the new filter.
                        getHistoryData();
                        popWindow.dismiss();
                    }
                });
                view.setTag(holder.getAdapterPosition());
            }
        }.bindRecyclerView(recyclerView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian_history;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    private void initView() {
        tv_year = findViewById(R.id.tv_year);
        tv_type = findViewById(R.id.tv_type);
        btn_select_type = findViewById(R.id.btn_select_type);
        btn_year = findViewById(R.id.btn_year);
        findViewById(R.id.btn_select_type).setOnClickListener(this);
        findViewById(R.id.btn_year).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

    }


    RefreshLayout refreshLayout;
    /**
     * Pull-to-refresh and load-more both reissue the same request. Since getHistoryData replaces
     * the list, load-more fetches the same query again instead of a further page.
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
        // Initial load with the default type "0" and an empty queryTime. It runs before
        // recycleAdapter is assigned in initRecycleView.
        getHistoryData();
    }

    /**
     * Requests history for the current type and queryTime and replaces data with the result; a
     * null or empty result clears the list. Both the refresh and the load-more indicators are
     * finished on every response, whichever one started it.
     */
    public void getHistoryData() {

        MyHttputils.getCashHistory(this, type, queryTime, new MyHttputils.CommonCallback<List<CashHistory>>() {
            @Override
            public void callback(List<CashHistory> history) {
                data.clear();
                if (history != null && history.size() > 0) {
                    data.addAll(history);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Guarded because the first request is sent from initRefreshLayout, before
                // recycleAdapter is created.
                if (recycleAdapter != null) {
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private RecyclerView recyclerView;
    private SimpleAdapter3<CashHistory> recycleAdapter = null;

    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Rows show the type name, amount and creation time. A null field skips that setText call,
        // leaving the view's current text in place.
        recycleAdapter = new SimpleAdapter3<CashHistory>(R.layout.item_tixian_history) {
            @Override
            protected void onBindDataViewHolder(final BaseHeaderFooterAdapter.BaseViewHolder holder, int position, CashHistory data) {

                if (data.getType_name() != null) {
                    holder.setText(R.id.tv_title, data.getType_name());
                }

                if (data.getMoney() != null) {
                    holder.setText(R.id.tv_money, data.getMoney());
                }

                if (data.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, data.getCreate_time());
                }
            }
        }.bindRecyclerView(recyclerView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_type:
                // The popup drops straight below the type button, aligned to its start edge with
                // no offset.
                popWindow.showAsDropDown(btn_select_type, 0, 0, Gravity.START);
                break;
            case R.id.btn_year: {
                MyTimePicker.show();
            }
            break;
            case R.id.btn_more: {
                startActivity(new Intent(this, ChongzhiMainActivity.class));
            }
            break;
        }
    }
}
