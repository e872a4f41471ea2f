/*
 * Shows a searchable, paged directory of contacts with name, phone and avatar, and tapping a row
 * dials its number. The view is inflated and wired once, then reused. getDataList is the single
 * loading path, called from onResume, pull-to-refresh, load-more, the search box and two EventBus
 * codes. Each reply rewrites or extends the shared data list, rebuilds the letter side bar from it
 * and hands the same list to the adapter. A generation counter makes each refresh discard earlier
 * requests still in flight, so only the newest refresh, and load-mores issued after it, reach the
 * list.
 */
package com.obtarel.im.main_gaoxiao.contact_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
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
import com.obtarel.im.main_gaoxiao.right_bar.TextPinyinUtil;
import com.obtarel.im.main_gaoxiao.right_bar.WaveSideBar;
import com.obtarel.im.model.DirectoryDataBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendPhoneListFragment extends Fragment {
    private View rootview;
    private RecyclerView recyclerView;
    private WaveSideBar waveSideBar;
    /**
     * Static handle to the live fragment, set on first inflate. onDestroy clears it only if it
     * still points here, so destroying an older fragment cannot wipe a newer one's handle.
     */
    public static FriendPhoneListFragment instance;
    RefreshLayout refreshLayout;
    private EditText edit_phone;

    /**
     * Search term sent with every request. The search box callbacks overwrite it and then reload
     * from page 1, so later load-mores keep paging the current search.
     */
    private String searchContent = "";
    /**
     * 1-based page number; each request asks for 10 rows of this page.
     */
    private int page = 1;
    /**
     * Bumped only by a refresh (more == false). Each request keeps the value it started with, and
     * its callback returns early if the field has moved on. E.g. refresh A gets 1, then search
     * refresh B gets 2, so A's late reply is dropped.
     */
    private int requestGeneration = 0;
    /**
     * Backing list shared by the adapter, the side bar and the row click handler; clicks index
     * into it by the position stored in the row's tag.
     */
    private List<DirectoryDataBean> data = new ArrayList<DirectoryDataBean>();
    private SimpleAdapter3<DirectoryDataBean> recycleAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup, EventBus registration and the first request run only once per fragment instance;
        // later calls return the same view with its list state.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_friends02, null);
            instance = this;
            EventBus.getDefault().register(this);

            initView();

            initRecycleView();
        }

        //得到父类
        ViewGroup parent = (ViewGroup)rootview.getParent();
        // A cached view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        if(parent != null){
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView() {
        edit_phone = (EditText) rootview.findViewById(R.id.edit_phone);

        //动态显示搜索内容
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String result) {
                searchContent = result;
                getDataList(false);
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String result) {
                searchContent = result;
                getDataList(false);
            }
        });
    }

    //子线程传来的广播 需要用到@Subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Either code triggers a full reload from page 1; ThreadMode.MAIN keeps the reload and its
        // UI updates on the main thread.
        if (event.code == MessageEvent.MODIFY_USER_REMARKS) {
            Log.e("切换气象站", "接收到好友备注修改通知");
            getDataList(false);
        }

        if (event.code == MessageEvent.ADD_LIANXIREN) {
            Log.e("切换气象站", "接收到 添加通讯录通知");
            getDataList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Rebuilds the letter index from the current data after every reply. Only usernames that
     * TextPinyinUtil treats as Chinese contribute, each adding the uppercased first letter of its
     * pinyin once, in row order rather than alphabetical order. E.g. rows whose pinyin starts with
     * w, l, w give items W, L; empty or non-Chinese names add nothing.
     */
    private void initWaveSideBar() {
        waveSideBar = (WaveSideBar) rootview.findViewById(R.id.waveSideBar);
        waveSideBar.setTextColor(Color.BLACK);
        waveSideBar.setMaxOffset(0);
        waveSideBar.setPosition(0);
        waveSideBar.setLazyRespond(true);

        List<String> listData = new ArrayList<>();
        Gson gson1 = new Gson();
        Log.e("首字母", "data列表 json1==" + gson1.toJson(data));
        for (int i = 0; i < data.size(); i++) {
            String str = "";
            if (!TextUtils.isEmpty(data.get(i).getUsername())) {
                str = data.get(i).getUsername();
            }

            Log.e("首字母", "str==" + str);

            if (!TextUtils.isEmpty(str)) {
                if (TextPinyinUtil.getInstance().isChinaString(str)) {
                    String temp = TextPinyinUtil.getInstance().getPinyin(str);
                    if (!TextUtils.isEmpty(temp) && temp.length() > 0) {
                        String shouPinyin = temp.substring(0, 1).toUpperCase();
                        Log.e("首字母", "shouPinyin==" + shouPinyin);
                        if(!listData.contains(shouPinyin)){
                            listData.add(shouPinyin);
                        }
                    }
                }
            }
        }
        Gson gson = new Gson();
        Log.e("首字母", "首字母列表 json==" + gson.toJson(listData));
        String[] items = new String[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            items[i] = listData.get(i);
        }
        waveSideBar.setIndexItems(items);

        // The listener is set anew on each rebuild. It repeats the same per-row letter derivation
        // and scrolls to the first row whose letter matches, so W jumps to the earliest W row.
        waveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < data.size(); i++) {
                    String str = "";
                    if (!TextUtils.isEmpty(data.get(i).getUsername())) {
                        str = data.get(i).getUsername();
                    }
                    if (!TextUtils.isEmpty(str)) {
                        if (TextPinyinUtil.getInstance().isChinaString(str)) {
                            String temp = TextPinyinUtil.getInstance().getPinyin(str);
                            if (!TextUtils.isEmpty(temp) && temp.length() > 0) {
                                String shouPinyin = temp.substring(0, 1).toUpperCase();
                                if(index.equals(shouPinyin)){
                                    recyclerView.scrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // With no qualifying names the side bar is hidden rather than shown empty.
        if (listData.size() > 0) {
            waveSideBar.setVisibility(View.VISIBLE);
        } else {
            waveSideBar.setVisibility(View.GONE);
        }
    }

    /**
     * A refresh resets to page 1 and starts a new generation; a load-more only advances the page,
     * so it stays tied to the latest refresh.
     */
    public void getDataList(final boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
            requestGeneration++;
        }
        // Captured so the callback compares against the generation at send time rather than the
        // live field.
        final int generation = requestGeneration;
        MyHttputils.getDirectoryList(getActivity(), page, 10, searchContent, new MyHttputils.CommonCallback<List<DirectoryDataBean>>() {
            @Override
            public void callback(List<DirectoryDataBean> result) {
                // A newer refresh started after this request, so applying this reply would mix
                // results for an old search or page sequence into the list.
                if (generation != requestGeneration) {
                    return;
                }
                Gson gson = new Gson();
                Log.e("校园墙", "校园墙 result===" + gson.toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                // A refresh replaces the list, so a null result leaves it empty. A load-more
                // appends, so a null result leaves it unchanged and steps page back, so the next
                // load-more asks for the same page again.
                if (!more) {
                    data.clear();

                    if (result != null) {
                        data.addAll(result);
                    }
                } else {
                    if (result != null) {
                        data.addAll(result);
                    } else {
                        page--;
                    }
                }

                // The side bar is rebuilt before the adapter is notified, and both read the same
                // updated data.
                initWaveSideBar();

                // Both indicators are closed for either kind of request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment. On first show this follows the request sent by
        // initRefreshLayout, and if that reply has not yet arrived, the generation check drops it.
        getDataList(false);
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootview.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataList(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The indicator is also ended after 800 ms regardless of the reply. refreshLayout
                // here is the field, because the parameter is named layout.
                getDataList(true);
                refreshLayout.finishLoadMore(800);
            }
        });

        //开始请求 获取列表
        getDataList(false);
    }

    private void initRecycleView() {
        // The refresh layout is wired first, and its first request goes out before recycleAdapter
        // is assigned. The callback uses recycleAdapter, so it relies on the reply arriving after
        // this method finishes.
        initRefreshLayout();

        recyclerView = rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<DirectoryDataBean>(R.layout.item_directory_list) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, DirectoryDataBean dataBean) {
                // Every field is set on each bind, including empty text, because holders are
                // reused and would otherwise keep the previous row's name or number.
                if (!TextUtils.isEmpty(dataBean.getUsername())) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                } else {
                    holder.setText(R.id.tv_nickname, "");
                }
                if (!TextUtils.isEmpty(dataBean.getMobile())) {
                    holder.setText(R.id.tv_phone, dataBean.getMobile());
                } else {
                    holder.setText(R.id.tv_phone, "");
                }

                CircleImageView goodsPic = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // Only a null avatar gets the placeholder; any non-null value, even an empty one,
                // goes to MyUtils.showAvatarImage.
                if (dataBean.getAvatar() != null) {
                    MyUtils.showAvatarImage(getActivity(), goodsPic, dataBean.getAvatar());
                } else {
                    goodsPic.setImageResource(R.drawable.ic_avatar_placeholder);
                }

                final View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position comes from the tag set at bind time, and the row is read
                        // from the fragment's data list, the same list the adapter holds.
                        int p = (int) v.getTag();
                        DirectoryDataBean dataBean = FriendPhoneListFragment.this.data.get(p);

                        Gson gson = new Gson();
                        Log.e("游客个人中心", "游客个人中心 json=" + gson.toJson(dataBean));

                        // Rows without a mobile number ignore the tap.
                        if (!TextUtils.isEmpty(dataBean.getMobile())) {
                            MyUtils.callPhone(getActivity(), dataBean.getMobile());
                        }
                    }
                });
                // The tag is set on each bind, so a reused view always carries its current row's
                // position for the click handler.
                layout01.setTag(holder.getAdapterPosition());
            }
        }.bindRecyclerView(recyclerView);
    }
}
