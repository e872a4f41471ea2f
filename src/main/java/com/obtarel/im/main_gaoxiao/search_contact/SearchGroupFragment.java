/*
 * Searches groups by the text from a SEARCH_GROUP EventBus event, lists them with pull-to-refresh,
 * and opens a group conversation when a row is tapped. onCreateView builds the view once, and
 * initRecycleView calls initRefreshLayout first: it wires both refresh and load-more to
 * searchGroup, then runs an initial search. searchGroup and its network callback share
 * searchContent, page, searchSeq and data, and searchSeq lets a reply detect that a newer search
 * began after it was sent.
 */
package com.obtarel.im.main_gaoxiao.search_contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索群组页面
 */
public class SearchGroupFragment extends Fragment {

    /**
     * Points to the fragment that most recently built its view; it is set only on the first
     * inflate and is cleared when that fragment is destroyed.
     */
    public static SearchGroupFragment instance = null;

    private RecyclerView recyclerView;
    private ImageView iv_nodata;
    private View rootview;
    /**
     * Query text set by onMessageEvent; empty or null makes searchGroup clear the list without a
     * request.
     */
    private String searchContent = "";
    /**
     * Raised by load-more and reset to 1 by a fresh search, but never passed to the group request.
     */
    private int page = 1;
    /**
     * Search generation, raised by each fresh search and each clear; callbacks compare their
     * captured copy to drop stale replies.
     */
    private int searchSeq = 0;
    /**
     * Rows shown, shared with the adapter and indexed by the click handler through the row's tag.
     */
    private List<GroupData> data = new ArrayList<>();
    private SimpleAdapter3<GroupData> recycleAdapter = null;
    RefreshLayout refreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so EventBus registration and list setup
        // run once per fragment, undone in onDestroy. iv_nodata is found before initRecycleView
        // because the initial search sets its visibility.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_search_contact, null);
            instance = this;
            EventBus.getDefault().register(this);

            iv_nodata = rootview.findViewById(R.id.iv_nodata);
            initRecycleView();
        }
        // Android will not add a view that already has a parent, so a kept view is detached from
        // its old container before being returned.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code == MessageEvent.SEARCH_GROUP) {
            Log.e("搜索联系人", "搜索群组 searchContent =" + searchContent);
            // The event's object is cast to String; a null object is treated like empty text by
            // searchGroup.
            searchContent = (String) event.object;
            searchGroup(false);
        }
    }



    private void initRefreshLayout() {
        //刷新动作
        refreshLayout = rootview.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchGroup(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchGroup(true);
            }
        });
        searchGroup(false);
    }

    public void searchGroup(boolean more) {
        if (TextUtils.isEmpty(searchContent)) {//清空搜索结果
            // Raising the generation makes any request still in flight drop its reply, so a
            // cleared list stays empty. recycleAdapter is still null during the first call from
            // initRefreshLayout, hence the check.
            searchSeq++;
            data.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (recycleAdapter != null) {
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
            iv_nodata.setVisibility(View.VISIBLE);
            return;
        }
        // Load-more keeps the generation, so its reply is used unless a newer search or clear
        // started meanwhile.
        if (more) {
            page++;
        } else {
            page = 1;
            searchSeq++;
        }
        final int seq = searchSeq;
        // The request carries only the query and two empty strings, with no page number.
        MyHttputils.getMyGroupList(getActivity(),  searchContent, "", "", new  MyHttputils.CommonCallback<List<GroupData>>() {
            @Override
            public void callback(List<GroupData> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page +  ", more==" + more);
                // A reply to an earlier search is dropped, so only the newest search fills the
                // list.
                if (seq != searchSeq) {
                    return;
                }
                // The request has no page, so every reply holds all the groups found: it replaces
                // the list and decides the empty image, from a fresh search or a load-more. A failed
                // load-more leaves the list as it was.
                if (!more || result != null) {
                    data.clear();
                    if (result != null) {
                        data.addAll(result);
                    }
                    if (result == null || result.size() <= 0) {
                        iv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        iv_nodata.setVisibility(View.GONE);
                    }
                }
                // Both indicators are stopped because the same callback serves pull-to-refresh and
                // load-more.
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
        recyclerView = rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //item之间的间隔
        int horizontal = CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0);
        //item之间的间隔
        int vertical = CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0);
        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(horizontal, vertical);
        recyclerView.addItemDecoration(spaceDecoration);


        // Rows use the item_group layout, whose add button is hidden on every bind.
        recycleAdapter = new SimpleAdapter3<GroupData>(R.layout.item_group) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, GroupData item) {
                if (item.getName() != null) {
                    holder.setText(R.id.tv_nickname, item.getName());
                }
                CircleImageView command_icon = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null) {
                    //图片地址
                    String name = item.getAvatar();
                    MyUtils.showAvatarImage(getActivity(), command_icon, name);
                }




                View linearLayout01 = holder.findViewById(R.id.layout01);
                // On tap the row index comes from the tag set below. The group's id, avatar, name
                // (as nickname), type and mute flag are copied into a UserBean and sent as JSON
                // with home_type 0 and the name as title. RongCloud's RouteUtils then opens the
                // group conversation for that group id.
                linearLayout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        GroupData groupData = SearchGroupFragment.this.data.get(position);
                        UserBean userBean = new UserBean();
                        userBean.setId(groupData.getId());
                        userBean.setAvatar(groupData.getAvatar());
                        userBean.setUserNiceName(groupData.getName());
                        userBean.setTypes(groupData.getType());
                        userBean.setIsMuted(groupData.getIsMuted());
                        String  json = new Gson().toJson(userBean);//对象变json，这种方法，不管对象有多少字段，都只要一行代码
                        Log.e("进入群组聊天", "普通群列表 进入群组聊天 json = " + json );
                        Bundle bundle01 = new Bundle();
                        bundle01.putString("home_type", "0");
                        bundle01.putString("json", json);
                        bundle01.putString("title", groupData.getName());
                        RouteUtils.routeToConversationActivity(getContext(), Conversation.ConversationType.GROUP, groupData.getId(), bundle01);
                    }
                });
                linearLayout01.setTag(holder.getAdapterPosition());

                View View_btn_add = holder.findViewById(R.id.btn_add);
                View_btn_add.setVisibility(View.GONE);

            }

        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if it still points here, so a newer fragment's
        // reference is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
