/*
 * Lists the user's groups and opens a group conversation when a row is tapped. The view is built
 * once and reused. searchGroup is the single loading path, triggered by onResume, pull-to-refresh,
 * load-more and four EventBus codes. Every reply replaces the shared data list, toggles the
 * empty-state image and hands the list to the adapter, whose click handler reads rows back by the
 * position in each row's tag. initIconRecycleview fills a separate grid of member avatars, sized
 * by member count.
 */
package com.obtarel.im.main_gaoxiao.contact_fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.obtarel.im.model.UserBean;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListFragment extends Fragment {
    private View rootview;
    private RecyclerView recyclerView;
    /**
     * Static handle set on first inflate and cleared in onDestroy only while it still refers to
     * this fragment.
     */
    public static GroupListFragment instance;

    RefreshLayout refreshLayout;

    /**
     * Advanced or reset by searchGroup but only logged; the request never receives it.
     */
    private int page = 1;
    /**
     * Shared by the adapter and the row click handler; replaced wholesale on each reply.
     */
    private List<GroupData> data = new ArrayList<GroupData>();
    private SimpleAdapter3<GroupData> recycleAdapter = null;
    private ImageView iv_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, EventBus registration and the first list request happen only on the first
        // call; later calls return the cached view.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_group, null);
            instance = this;
            EventBus.getDefault().register(this);

            initView();

            initRecycleView();
        }

        //得到父类
        ViewGroup parent = (ViewGroup)rootview.getParent();
        // The cached view may still belong to the previous container, and a view can have only one
        // parent, so it is detached first.
        if(parent != null){
            parent.removeView(rootview);
        }
        return rootview;
    }

    //子线程传来的广播 需要用到@Subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Each of the four codes leads to the same full reload on the main thread.
        if (event.code == MessageEvent.ADD_GROUP) {
            Log.e("切换气象站", "接收到更新地址");
            searchGroup(false);
        }

        if (event.code == MessageEvent.CREATE_GROUP) {
            Log.e("切换气象站", "接收到更新地址");
           searchGroup(false);
        }

        if (event.code == MessageEvent.DELETE_GROUP) {
            Log.e("切换气象站", "接收到 解散群组消息");
            searchGroup(false);
        }

        if (event.code == MessageEvent.MODIFY_GROUP_NAME) {
            Log.e("切换气象站", "接收到 修改群名称");
            searchGroup(false);
        }
    }

    //获取我的群组列表
    public void searchGroup(final boolean more) {
        // The request arguments are fixed, so refresh and load-more fetch the same full list and
        // both replace data rather than append; more and page only show up in the log.
        if (more) {
            page++;
        } else {
            page = 1;
        }
        // This is the only place the field is assigned, ahead of the callback that toggles it.
        iv_nodata = (ImageView) rootview.findViewById(R.id.iv_nodata);
        MyHttputils.getMyGroupList(getActivity(), "", "","0",  new MyHttputils.CommonCallback<List<GroupData>>() {
            @Override
            public void callback(List<GroupData> result) {
                Gson gson = new Gson();
                LogUtil.e("校园墙", "校园墙 result===" + gson.toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                // Cleared first, so a null reply leaves an empty list with the empty-state image
                // shown.
                data.clear();

                if (result != null) {
                    data.addAll(result);
                }

                // The empty-state image is shown for a null or zero-size reply and hidden
                // otherwise.
                if(result != null && result.size() > 0){
                    iv_nodata.setVisibility(View.GONE);
                }else{
                    iv_nodata.setVisibility(View.VISIBLE);
                }

                // Both indicators are closed, whichever of refresh or load-more started the
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootview.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchGroup(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more has no separate data path; this reloads the whole list.
                searchGroup(true);
            }
        });

        //开始请求 获取列表
        searchGroup(false);
    }


    @Override
    public void onResume() {
        // Reloads on every return to the fragment. On first show this is a second request after
        // the one from initRefreshLayout, and each reply replaces the list in arrival order.
        super.onResume();
        //获取我的群组列表
        searchGroup(false);
    }

    private void initRecycleView() {
        // Wired before the adapter exists. The first request's callback uses recycleAdapter, so it
        // depends on the reply coming after this method returns.
        initRefreshLayout();

        recyclerView = rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<GroupData>(R.layout.item_group_fragment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, GroupData dataBean) {
                //图片
                ImageView iv_groupHead = (ImageView) holder.findViewById(R.id.iv_group_avatar);
                // Glide's request is tied to the hosting activity obtained by getActivity().
                Glide.with(getActivity())
                        .load(dataBean.getAvatar())
                        .into(iv_groupHead);
                //群名称
                if (dataBean.getName() != null) {
                    // Set only for a non-null name, so a null name leaves whatever text the reused
                    // holder already shows.
                    holder.setText(R.id.tv_nickname, dataBean.getName());
                }
                // The group's ysx_no is shown in parentheses after the name.
                holder.setText(R.id.tv_obtarel, "(" + dataBean.getYsx_no() + ")");
                Gson gson2 = new Gson();
                Log.e("群组列表", "群组列表 inof--------" + gson2.toJson(dataBean));

                final View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the group by the tag position from the fragment's data; this local
                        // shadows the bound dataBean parameter.
                        int p = (int) v.getTag();
                        GroupData dataBean = GroupListFragment.this.data.get(p);

                        // Group fields are copied into a UserBean, so the conversation screen gets
                        // them as one JSON string under key json, along with home_type 0 and the
                        // group name as title.
                        UserBean userbean = new UserBean();
                        userbean.setId(dataBean.getId());
                        userbean.setAvatar(dataBean.getAvatar());
                        userbean.setUserNiceName(dataBean.getName());
                        userbean.setTypes(dataBean.getType());
                        userbean.setIsMuted(dataBean.getIsMuted());

                        Gson gson = new Gson();
                        String json = gson.toJson(userbean);
                        Log.e("进入群组聊天", "普通群列表 进入群组聊天 json = " + json);
                        Bundle bundle = new Bundle();
                        bundle.putString("home_type", "0");
                        bundle.putString("json", json);
                        bundle.putString("title", dataBean.getName());
                        // Opens a GROUP conversation whose target id is the group id.
                        RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.GROUP, dataBean.getId(), bundle);
                    }
                });
                // The tag is refreshed on each bind, so a reused row carries its current position.
                layout01.setTag(holder.getAdapterPosition());
            }
        }.bindRecyclerView(recyclerView);
    }

    /**
     * Builds an avatar grid for the given officers: 2 columns for one or two members, 3 otherwise,
     * including for an empty list. name is only logged.
     */
    private void initIconRecycleview(RecyclerView recyclerView01, List<YixiangjianPerson> yixiangjianPerson, List<User> officers, String name) {
        Gson gson = new Gson();
        Log.e("进入单人聊天", "initIconRecycleview json = " + gson.toJson(officers));
        Log.e("进入单人聊天", "name  = " + name);

        recyclerView01.setNestedScrollingEnabled(false);
        if (officers.size() == 1) {
            recyclerView01.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else if (officers.size() == 2) {
            recyclerView01.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView01.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }

        recyclerView01.setNestedScrollingEnabled(false);
        SimpleAdapter3<User> recycleAdapter01 = new SimpleAdapter3<User>(R.layout.item_im_icons) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, final User imData) {
                Log.e("进入单人聊天", "name  = " + name + "avatar = "+  imData.getAvatar());
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                // Null or empty avatars fall back to the people mipmap; the rest go through
                // MyUtils.showAvatarImage.
                if (imData != null && imData.getAvatar() != null && imData.getAvatar().length() > 0) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, imData.getAvatar());
                } else {
                    iv_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.people));
                }

            }
        };
        // The adapter is bound to the grid before its data is set and notified.
        recycleAdapter01.bindRecyclerView(recyclerView01);
        recycleAdapter01.setData(officers);
        recycleAdapter01.notifyDataSetChanged();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register done on first inflate in onCreateView.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {

    }
}
