/*
 * Lets the user search for groups by typed text and send a join request from a result row. Text
 * changes, the keyboard search action, pull-to-refresh and load-more all call getDataList, which
 * replaces the shared data list with the response and hands it to recycleAdapter.
 * initRefreshLayout runs before the adapter is built, so the first search, with empty text, only
 * clears the list. An accepted join request posts an ADD_GROUP event on the default EventBus and
 * marks the row as applied.
 */
package com.obtarel.im.main_jiating;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.GroupData;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddGroupActivity extends BaseActivity {

    private EditText edit_phone;
    private TextView tv_title;
    /**
     * Current query; the empty default makes getDataList skip the request.
     */
    private String searchContent = "";
    private int source = 0;
    private int page = 1;
    private RecyclerView recyclerView;
    /**
     * Rows shown by recycleAdapter; the join handler looks up its group here by the tagged row
     * index.
     */
    private List<GroupData> data = new ArrayList<>();
    private SimpleAdapter3<GroupData> recycleAdapter = null;
    RefreshLayout refreshLayout;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        initRecycleView();
    }



    private void initView() {

        edit_phone = findViewById(R.id.edit_phone);
        tv_title = findViewById(R.id.tv_title);
        if (getIntent().getStringExtra("title")!=null){
            String title = getIntent().getStringExtra("title");
            tv_title.setText(title);
        }

        // Every text change and search action stores the text and reloads as a fresh search.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String result) {
                searchContent = result;
                doSearch();
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String result) {
                searchContent = result;
                doSearch();
            }
        });



    }

    private void doSearch() {
        getDataList(false);
    }

    /**
     * The first getDataList call here comes before recycleAdapter is created, which the adapter
     * null checks in getDataList allow for.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDataList(true);
            }
        });
        getDataList(false);
    }

    /**
     * With empty text it clears the list and stops both refresh animations without a request.
     * Otherwise it queries getMyGroupList with searchContent and fixed further arguments.
     */
    public void getDataList(final boolean more){

        if (TextUtils.isEmpty(searchContent)){
            data.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (recycleAdapter != null) {
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (more){
            page += 1;
        }else {
            page = 1;
        }

        MyHttputils.getMyGroupList(this, searchContent, "", "1", new MyHttputils.CommonCallback<List<GroupData>>() {
            @Override
            public void callback(List<GroupData> result) {
                // Gson writes a null list as the text "null", so the toast appears only for a null
                // result; an empty list serializes as "[]" and shows no toast.
                String json = new Gson().toJson(result);
                Log.e("群组列表", "群组列表 hso ------------"+json);
                if (TextUtils.isEmpty(json)||json.equals("null")){
                    ToastUtil.show("没有搜到您想要的内容");
                }
                // Every response replaces the whole list, for load-more as well; a null or empty
                // result leaves the list empty.
                data.clear();
                if (result!=null && result.size()>0){
                    data.addAll(result);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (recycleAdapter != null) {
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
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));


        // Rows use the item_home_apply layout. Every bind resets the add button to visible and the
        // result label to hidden, so a reused row never keeps an earlier applied state.
        recycleAdapter = new SimpleAdapter3<GroupData>(R.layout.item_home_apply) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, GroupData item) {
                if (!TextUtils.isEmpty(item.getName())){
                    holder.setText(R.id.tv_nickname, item.getName());
                }
                holder.setText(R.id.tv_obtarel, "("+ item.getYsx_no()+")");

                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null){
                    MyUtils.showAvatarImage(AddGroupActivity.this, imageView, item.getAvatar());
                }

                final TextView btn_add = (TextView) holder.findViewById(R.id.btn_add);
                final TextView btn_result = (TextView) holder.findViewById(R.id.btn_result);
                btn_add.setVisibility(View.VISIBLE);
                btn_result.setVisibility(View.GONE);
                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The index comes from the tag set after this listener, which holds the
                        // holder's adapter position at bind time.
                        int index=(int) v.getTag();
                        GroupData info = data.get(index);
                        MyHttputils.applyGroup(AddGroupActivity.this, info.getId(), "", new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                // Only an accepted request (1) is posted and shown as applied. Posting
                                // needs no registration, so ifEventBusUse returning false does not stop it.
                                if (result == 1) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_GROUP));
                                    btn_add.setVisibility(View.GONE);
                                    btn_result.setVisibility(View.VISIBLE);
                                    btn_result.setText("已申请");
                                }
                            }
                        });

                        TextUtils.isEmpty(info.getJiguang_no());

                    }
                });
                btn_add.setTag(holder.getAdapterPosition());
            }

        };
        recycleAdapter.bindRecyclerView(recyclerView);

    }


}
