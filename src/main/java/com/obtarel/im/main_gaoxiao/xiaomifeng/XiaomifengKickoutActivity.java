/*
 * Lists the members returned by queryXiaomifeng for the intent's kouling and lets the user tick
 * any number of them. On submit it sends their ysx_no values with family_no to XiaomifengQuit,
 * closing once the server answers 1. The fetched list lives in panData and the ticks in
 * selectData. Each tap toggles one entry and redraws the whole list, so every checkbox reflects
 * selectData. A spacer view is sized to the status bar height after layout.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class XiaomifengKickoutActivity extends AppCompatActivity implements View.OnClickListener {

    private String kouling = "";
    private String family_no = "";

    private View tv_tabbar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView can call searchContact up to twice before the adapter exists. Responses handled
        // before initRecycleView fill panData but skip the adapter, and the call after
        // initRecycleView refreshes the list once the adapter is there.
        initView();
        initTabbar();
        MyUtils.setFullScreen(this);
        initRecycleView();
        searchContact();
    }


    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        // Posting defers the resize until the view is laid out, then makes the spacer exactly as
        // tall as the status bar. The cast requires the spacer's parent to be a LinearLayout.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = StatusBarUtil.getStatusBarHeight(XiaomifengKickoutActivity.this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                params.height = statusHeight;
                tv_tabbar.setLayoutParams(params);
            }
        });
    }

    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);

        if (getIntent().getStringExtra("kouling") != null) {
            kouling = getIntent().getStringExtra("kouling");
            searchContact();
        }

        // family_no comes only from the intent and is sent with the kick request; the query itself
        // uses kouling alone.
        if (getIntent().getStringExtra("family_no") != null) {
            family_no = getIntent().getStringExtra("family_no");
            searchContact();
        }
    }

    private List<YixiangjianPerson> panData = new ArrayList<>();
    private List<YixiangjianPerson> selectData = new ArrayList<>();

    // 查询成员
    public void searchContact() {
        // A null bean leaves panData and the list unchanged; otherwise panData is rebuilt,
        // skipping entries whose is_del is "1".
        MyHttputils.queryXiaomifeng(this, kouling, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery bean) {
                if (bean != null) {
                    List<YixiangjianPerson> lists = bean.getLists();
                    panData.clear();
                    if (lists != null && lists.size() > 0) {
                        for (YixiangjianPerson data : lists) {
                            if (data.getIs_del().equals("1")) {
                                continue;
                            }
                            panData.add(data);
                        }
                    }
                    if (recycleAdapter != null) {
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_select_contact) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder viewHolder, int position, YixiangjianPerson dataBean) {
                if (dataBean.getUsername() != null) {
                    viewHolder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                CircleImageView iv_avatar = (CircleImageView) viewHolder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(XiaomifengKickoutActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                }
                // 选中效果
                ImageView ck01 = (ImageView) viewHolder.findViewById(R.id.checkbox01);
                // The checkbox state comes from selectData membership, tested with List.contains
                // (equals on YixiangjianPerson), so it is restored correctly when rows are
                // recycled.
                if (selectData.contains(panData.get(position))) {
                    ck01.setSelected(true);
                } else {
                    ck01.setSelected(false);
                }
                ck01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position set at bind time, which maps the
                        // tapped checkbox back to its member in panData.
                        int position = (int) v.getTag();
                        YixiangjianPerson data = panData.get(position);
                        // Toggle: a member already in selectData is removed, otherwise added; the
                        // empty-list branch just adds.
                        if (selectData != null && selectData.size() > 0) {
                            if (selectData.contains(data)) {
                                selectData.remove(data);
                            } else {
                                selectData.add(data);
                            }
                        } else {
                            selectData.add(data);
                        }
                        // Redrawing every row rebinds each checkbox from selectData.
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                ck01.setTag(viewHolder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submitting with nothing ticked shows a prompt and sends no request.
                if (selectData == null || selectData.size() <= 0) {
                    ToastUtil.show("请选择成员");
                    return;
                }
                postContent();
                break;
        }
    }

    //踢人
    private void postContent() {
        // Joins the ysx_no values with commas; for example selections "11" and "12" give "11,12,"
        // and the trailing comma is cut to leave "11,12".
        String select = "";
        for (int i = 0; i < selectData.size(); i++) {
            select += selectData.get(i).getYsx_no() + ",";
        }
        if (select.endsWith(",")) {
            select = select.substring(0, select.length() - 1);
        }
        // The screen closes only when the callback reports 1; any other result keeps it open with
        // the selection intact.
        MyHttputils.XiaomifengQuit(this, select, family_no, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer bean) {
                if (bean == 1) {
                    finish();
                }
            }
        });
    }
}
