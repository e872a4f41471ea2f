/*
 * Lists pending friend requests in a pull-to-refresh, paged RecyclerView and lets the user accept
 * or decline each one. getDataList is the single loader: refresh, load-more, onResume and event
 * code 126 all call it. It fetches ten users per page from MyHttputils.getFriendList into the
 * shared data list that backs the adapter. Accept and decline send checkFriendApply with status 1
 * or 3. On success both post CLEAR_CONTACTS_HONGDIAN; decline then reloads the first page, and
 * accept opens UserInfoActivity for that user. The fragment registers on the EventBus when its
 * view is first built and unregisters in onDestroy.
 */
package com.obtarel.im.main_gaoxiao.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactMessageFragment extends Fragment {

    /**
     * Static handle to the live instance. onDestroy clears it only if it still points here, so a
     * newer instance keeps its own handle.
     */
    public static ContactMessageFragment instance;
    private View rootview;

    RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number of the latest request; getDataList moves it before each call.
     */
    private int page = 1;
    /**
     * Single list handed to the adapter and indexed by the row buttons' tags; it is cleared on
     * refresh and appended to on load-more.
     */
    private List<User> data = new ArrayList<>();
    private SimpleAdapter3<User> recycleAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Registration and list setup happen only on the first inflate. This gives one EventBus
        // registration per instance, matching the single unregister in onDestroy.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_contact_message, null);
            instance = this;
            EventBus.getDefault().register(this);
            initRecycleView();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only code 126 triggers a reload; every other code is ignored.
        int code = event.code;
        //接收到修改好友备注
        if (code == 126) {
            Log.e("首页接收到消息", "接收到修改好友备注事件2");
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

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootview.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                getDataList(true);
            }
        });

        // First-page load as soon as the listeners are set; onResume then asks for page 1 again.
        getDataList(false);
    }

    /**
     * more=true asks for the next page and appends it, while more=false resets to page 1 and
     * replaces the list.
     */
    public void getDataList(final boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }
        String type = "2";
        String chat_type = "2";
        String translate = "0";
        MyHttputils.getFriendList(getActivity(), "", type, chat_type, translate, page, 10, new MyHttputils.CommonCallback<List<User>>() {
            @Override
            public void callback(List<User> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                if (!more) {
                    data.clear();
                } else if (result == null) {
                    // A failed load-more steps page back so the next attempt asks for the same
                    // page. For example, at page 2 a load-more makes it 3, and a null result
                    // returns it to 2. A refresh that returns null leaves the list empty, because
                    // it was already cleared.
                    page--;
                }
                if (result != null) {
                    data.addAll(result);
                }
                // Both finish calls run whichever gesture started the request, so neither spinner
                // stays active.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The adapter gets the same list object each time, followed by a full redraw.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新拉取列表
        getDataList(false);
    }

    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));


        (recycleAdapter = new SimpleAdapter3<User>(R.layout.item_message_check) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int i, User t) {

                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (t.getAvatar() != null) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, t.getAvatar());

                }

                if (t.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, t.getUsername());
                }

                if (t.getTitle() != null) {
                    holder.setText(R.id.tv_message, t.getTitle());
                }

                View btn_refuse = holder.findViewById(R.id.btn_refuse);
                btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position taken at bind time and is used
                        // directly as an index into data, so the two must line up.
                        final int position = (int) v.getTag();
                        User jiaoshi = data.get(position);

                        AppConfig.getInstance().getJPushAppKey();
                        int status = 3;//状态：1=同意，3=拒绝
                        MyHttputils.checkFriendApply(getActivity(), jiaoshi.getId(), status, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                // Only a result of 1 counts as success; any other result leaves
                                // the list as it is.
                                if (result == 1) {
                                    //发送审核完成事件
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_CONTACTS_HONGDIAN));

                                    getDataList(false);
                                }
                            }
                        });
                    }
                });
                // The tag is set again on every bind, so a recycled button carries its current
                // row's position.
                btn_refuse.setTag(holder.getAdapterPosition());


                View btn_agree = holder.findViewById(R.id.btn_agree);
                btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) v.getTag();
                        // Declared final because the callback below reads it after the click
                        // handler has returned.
                        final User jiaoshi = data.get(position);
                        int status = 1;//状态：1=同意，3=拒绝
                        MyHttputils.checkFriendApply(getActivity(), jiaoshi.getId(), status, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                if (result == 1) {

                                    //发送审核完成事件
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_CONTACTS_HONGDIAN));

                                    // 同意添加好友后
                                    User mTItem = jiaoshi;
                                    // The whole User is serialized with Gson and passed as the
                                    // json extra, along with home_type "2". The list is not
                                    // reloaded here; onResume reloads it when this fragment
                                    // resumes.
                                    String json = new Gson().toJson(mTItem);

                                    Log.e("游客个人中心", "游客个人中心 json=" + json);
                                    startActivity(new Intent(getActivity(), UserInfoActivity.class)
                                            .putExtra("home_type", "2")
                                            .putExtra("json", json));
                                }
                            }
                        });
                        AppConfig.getInstance().getJPushAppKey();

                    }
                });
                btn_agree.setTag(holder.getAdapterPosition());

            }
        }).bindRecyclerView(recyclerView);
    }

}
