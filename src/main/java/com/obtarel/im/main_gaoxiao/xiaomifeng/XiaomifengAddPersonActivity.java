/*
 * Lists people returned by the server for family_id and the current search text, lets the user
 * tick several of them, and sends their ysx_no values comma-joined in a request to add them to the
 * group. The search field, pull-to-refresh and load-more all go through getDataList, which
 * replaces data and pushes it to the adapter. Checkbox taps toggle rows in selectData and rebind
 * the list, and submit hands the selection to postContent. The activity is registered with
 * EventBus from onCreate until onDestroy and closes itself when a kick-out event arrives.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.GroupData;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiaomifengAddPersonActivity extends AppCompatActivity implements View.OnClickListener {

    private View tv_tabbar;

    private EditText edit_phone;

    /**
     * 搜索内容
     */
    private String searchContent = "";

    private int source = 0;
    /**
     * Empty unless the launching intent supplies it; it is sent with both the list request and the
     * add request.
     */
    private String family_id="";

    /**
     * Reset to 1 by a refresh or search and raised by one on load-more; the list request below is
     * not given this value.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    /**
     * Rows currently shown. Every server response replaces the list as a whole, so load-more does
     * not append to it.
     */
    private List<GroupData> data = new ArrayList<>();
    /**
     * Rows the user has ticked. getDataList never clears it, so ticks survive a new search and are
     * matched to new rows through contains.
     */
    private List<GroupData> selectData = new ArrayList<>();
    private SimpleAdapter3<GroupData> recycleAdapter = null;
    private String group_ysx_no = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomifeng_add_contact);
        // Registration is paired with the unregister in onDestroy so the bus holds no reference to
        // a destroyed activity.
        EventBus.getDefault().register(this);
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
        initView();
        MyUtils.setFullScreen(this);
        initTabbar();
        initRecycleView();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the kick-out event closes the screen; every other MessageEvent code is ignored.
        if (event.code==MessageEvent.KICKOUT_ZHIBO){
            Log.e("接收通知","踢出直播间");
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        // Posting to the view defers the change until layout params exist. The spacer then matches
        // the status bar height, since the window is drawn full screen beneath it.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int height = StatusBarUtil.getStatusBarHeight(XiaomifengAddPersonActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                layoutParams.height = height;
                tv_tabbar.setLayoutParams(layoutParams);
            }
        });
    }
    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        edit_phone = findViewById(R.id.edit_phone);
        if (getIntent().getStringExtra("family_id") != null) {
            family_id = getIntent().getStringExtra("family_id");
        }

        // A text change and an editor action both store the latest text and restart from the first
        // page.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String content) {
                searchContent = content;
                doSearch();
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String content) {
                searchContent = content;
                doSearch();
            }
        });
    }
    private void doSearch() {
        getDataList(false);
    }
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataList(false);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataList(true);
            }
        });
        getDataList(false);

    }
    public void getDataList(boolean isAppend) {
        // For example, two load-mores after opening move page from 1 to 3, and any refresh or
        // search puts it back to 1.
        if (isAppend) {
            page += 1;
        } else {
            page = 1;
        }
        MyHttputils.xiaomifengLaren(this, family_id, searchContent, new MyHttputils.CommonCallback<List<GroupData>>() {
            @Override
            public void callback(List<GroupData> result) {
                Log.e("校园墙","校园墙 result==="+new Gson().toJson(result));
                // The list is cleared before the null check, so a null or empty result leaves the
                // list empty rather than showing old rows.
                data.clear();
                if (result!=null) {
                    if (result != null && result.size() > 0) {
                        data.addAll(result);
                    }
                }
                // Both finish calls run, so whichever indicator was started, refresh or load-more,
                // stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The first request is sent from initRefreshLayout before the adapter is assigned
                // in initRecycleView. The null check covers a response that arrives first; in that
                // case the rows stay in data until the next bind.
                if (recycleAdapter!=null){
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int spaceW = CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0);
        int spaceH = CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceW, spaceH));
        recycleAdapter = new SimpleAdapter3<GroupData>(R.layout.item_select_contact) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, GroupData item) {
                if (item.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, item.getUsername());
                }
                CircleImageView view = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null) {
                    Glide.with(XiaomifengAddPersonActivity.this).load(item.getAvatar()).into(view);
                }
                ImageView checkbox = (ImageView) holder.findViewById(R.id.checkbox01);
                // The tick state is worked out from selectData on every bind, so a recycled row
                // never keeps another row's tick.
                if (selectData.contains(data.get(position))) {
                    checkbox.setSelected(true);
                } else {
                    checkbox.setSelected(false);
                }
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set at bind time, not from the bind
                        // parameter.
                        int position = (int) v.getTag();
                        GroupData data01 = data.get(position);
                        // Whatever the size check finds, a row not yet in selectData is added and
                        // a row already in it is removed; the size check only short-cuts the empty
                        // case.
                        if (selectData != null && selectData.size() > 0) {
                            if (selectData.contains(data01)) {
                                selectData.remove(data01);
                            } else {
                                selectData.add(data01);
                            }
                        } else {
                            selectData.add(data01);
                        }

                        // Rebinding the whole list refreshes every checkbox after a toggle.
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                checkbox.setTag(holder.getAdapterPosition());
            }
        }.bindRecyclerView(recyclerView);

    }
    /**
     * Rebuilt on every submit with the same ysx_no values that go into roomid.
     */
    List<String> ysxList=new ArrayList<>();
    private void postContent() {
        ysxList.clear();
        // Example: selected rows A and B plus the user's own row C produce "A,B,", which the trim
        // below turns into "A,B".
        String roomid = "";
        User user = UserSingle.getInstance().getUser(this);
        // the current user is left out of the selection
        for (int i = 0; i < selectData.size(); i++) {
            if (!selectData.get(i).getYsx_no().equals(user.getYsx_no())){
                roomid = roomid + selectData.get(i).getYsx_no() + ",";
                ysxList.add(selectData.get(i).getYsx_no());
            }
        }
        // If only the user's own row was selected, roomid stays empty and the request is still
        // sent with an empty string.
        if (roomid.endsWith(",")) {
            roomid = roomid.substring(0, roomid.length() - 1);
        }
        MyHttputils.AddPersonToGroup(this, "4", roomid,family_id, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                // Result 1 closes the screen; any other result keeps the user here with the
                // selection intact and no message.
                if (result == 1) {
                    Log.e("添加群成员","添加群成员成功---->");
                    finish();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:
                // An empty selection is stopped here with a prompt, so postContent always starts
                // with at least one ticked row.
                if (selectData != null && selectData.size() > 0) {
                    postContent();
                } else {
                    ToastUtil.show("请选择成员");
                }

                break;
            default:

                break;
        }

    }
}
