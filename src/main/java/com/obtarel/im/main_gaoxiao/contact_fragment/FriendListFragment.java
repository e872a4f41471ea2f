/*
 * Shows the user's friends as a paged, pull-to-refresh list with a letter side bar for jumping
 * through names. getDataList drives the flow: it sets the page (reset to 1 on refresh, incremented
 * on load-more) and requests 10 friends. It then replaces or extends the shared data list,
 * recomputes the side-bar letters, ends the refresh and load-more animations and rebinds the
 * adapter. Fetches start when the view is created, on every resume, on pull gestures and on a
 * MODIFY_USER_REMARKS event. Both the rows and the side bar show a friend's remark when present,
 * otherwise the username.
 */
package com.obtarel.im.main_gaoxiao.contact_fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.main_gaoxiao.right_bar.TextPinyinUtil;
import com.obtarel.im.main_gaoxiao.right_bar.WaveSideBar;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends Fragment {
    public static FriendListFragment instance;//当前实例的静态引用
    private View rootview;

    private RecyclerView recyclerView;
    /**
     * 1-based page number for the friend list request. It is set back to 1 on refresh and stepped
     * back after a load-more that returns null.
     */
    private int page=1;
    RefreshLayout refreshLayout;
    private List<User> data = new ArrayList<>();
    private SimpleAdapter3<User> recycleAdapter=null;
    private ImageView iv_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its setup are built once and reused, so EventBus registration and listeners
        // are not duplicated.
        if (rootview==null) {
            rootview=inflater.inflate(R.layout.fragment_friends, null);
            instance=this;
            EventBus.getDefault().register(this);
            initView();
            initRecycleView();
        }

        // 缓存的rootView若已有parent，需要先将其移除
        ViewGroup parent = (ViewGroup) rootview.getParent();
        // Detaches the cached view from any previous parent before returning it, because a view
        // with a parent cannot be added again.
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    //使用EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        switch (event.code) {
            case MessageEvent.MODIFY_USER_REMARKS://接收到好友备注修改通知
                Log.e("切换气象站","接收到好友备注修改通知");
                // Reloads page 1 so an edited remark appears in the list and in the side-bar
                // letters.
                getDataList(false);
                break;
            default:
                break;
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

    //初始化view
    private void initView() {

    }

    private WaveSideBar waveSideBar;
    /**
     * Runs after every fetch and rebuilds the index from the whole data list. Letters keep the
     * order in which friends first produce them, with duplicates dropped and no sorting. Only
     * names that TextPinyinUtil.isChinaString accepts add a letter. For example, if the first two
     * names give pinyin "zhangsan" and "lisi", the index is Z, L.
     */
    private void initWaveSideBar() {
        waveSideBar = rootview.findViewById(R.id.waveSideBar);
        waveSideBar.setTextColor(Color.BLACK);
        waveSideBar.setMaxOffset(0);
        waveSideBar.setPosition(0);
        waveSideBar.setLazyRespond(true);//设置延迟响应
        List<String> stringList = new ArrayList<>();
        Log.e("首字母","data列表 json1=="+new Gson().toJson(data));
        for (int i=0;i<data.size();i++){
            String shouPinyin="",str="";
            if (!TextUtils.isEmpty(data.get(i).getUsername())) {
                str = data.get(i).getUsername();
            }
            // The remark wins over the username, matching what the row shows.
            if (!TextUtils.isEmpty(data.get(i).getRemarks())) {
                str = data.get(i).getRemarks();
            }
            Log.e("首字母","str=="+str);
            if (!TextUtils.isEmpty(str)) {
                //将中文转换成拼音，方便获取首字母
                if (TextPinyinUtil.isChinaString(str)) {
                    str = TextPinyinUtil.getInstance().getPinyin(str);
                    if (!TextUtils.isEmpty(str) && str.length() > 0) {
                        // Only the first character of the pinyin, upper-cased, is used as the
                        // index letter.
                        shouPinyin = str.substring(0, 1).toUpperCase();
                        Log.e("首字母", "shouPinyin==" + shouPinyin);
                        if (!stringList.contains(shouPinyin)) {
                            stringList.add(shouPinyin);
                        }
                    }
                }
            }
        }
        Log.e("首字母","首字母列表 json=="+new Gson().toJson(stringList));

        //传数组
        String indexStrings[] = new String[stringList.size()];
        for (int i = 0; i < stringList.size(); i++) {
            indexStrings[i] = stringList.get(i);
        }
        waveSideBar.setIndexItems(indexStrings);
        // 监听首字母
        waveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scans data from the start, repeating the same name-to-letter rule, and scrolls
                // to the first friend whose letter equals the selected index. The data index i is
                // used as the list position.
                for (int i=0;i<data.size();i++){
                    String shouPinyin="";
                    String str="";
                    if (!TextUtils.isEmpty(data.get(i).getUsername())) {
                        str = data.get(i).getUsername();
                    }
                    if (!TextUtils.isEmpty(data.get(i).getRemarks())) {
                        str = data.get(i).getRemarks();
                    }
                    if (!TextUtils.isEmpty(str)) {
                        //将中文转换成拼音，方便获取首字母
                        if (TextPinyinUtil.isChinaString(str)) {
                            str = TextPinyinUtil.getInstance().getPinyin(str);
                            if (!TextUtils.isEmpty(str) && str.length() > 0) {
                                shouPinyin = str.substring(0, 1).toUpperCase();
                                if (index.equals(shouPinyin)){
                                    recyclerView.scrollToPosition(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Hides the side bar when no name produced a letter.
        if (stringList.size()>0){
            waveSideBar.setVisibility(View.VISIBLE);
        }else {
            waveSideBar.setVisibility(View.GONE);
        }
    }

    /**
     * more=true loads the next page and appends it. more=false reloads page 1 and replaces the
     * list.
     */
    public void getDataList(final boolean more) {
        if (more){
            page+=1;
        }else {
            page=1;
        }

        iv_nodata=rootview.findViewById(R.id.iv_nodata);

        //好友列表接口
        MyHttputils.getFriendList(getActivity(),"","1","2","0",page,10,new MyHttputils.CommonCallback<List<User>>() {
            @Override
            public void callback(List<User> listBean) {
                Log.e("好友列表","好友列表 result==="+new Gson().toJson(listBean));
                Log.e("好友列表","好友列表 page==="+page+", more=="+more);
                // On refresh, the no-data image shows when the response is null or empty.
                if (!more){//刷新
                    data.clear();
                    if (listBean!=null){
                        data.addAll(listBean);
                    }
                    if (listBean!=null && listBean.size()>0){
                        iv_nodata.setVisibility(View.GONE);
                    }else {
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                }else {//加载
                    if (listBean!=null){
                        data.addAll(listBean);
                    }else {
                        // A null load-more response steps the page back, so the next load-more
                        // asks for the same page again. An empty non-null list keeps the advanced
                        // page.
                        page--;
                    }
                }
                // The side bar must be rebuilt after data changes, because its letters and jump
                // targets both come from data.
                initWaveSideBar();
                // Both animations are finished whichever gesture started the request.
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
        // Reloads page 1 on every return to the foreground.
        getDataList(false);
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootview.findViewById(R.id.refreshLayout);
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
                // Asks SmartRefreshLayout to end the load-more animation after 800 ms, in addition
                // to the finish calls in the request callback.
                refreshLayout.finishLoadMore(800);
            }
        });
        // Initial load of page 1, issued while the RecyclerView is being set up.
        getDataList(false);
    }

    //构建recyclerview
    private void initRecycleView() {
        // Runs first so refreshLayout is assigned before any request callback calls finishRefresh
        // on it.
        initRefreshLayout();
        recyclerView = rootview.findViewById(com.obtarel.im.R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);//false解决滑动冲突问题,scrollview里面嵌套很卡
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置垂直布局

        //去除item间的间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_friend_list) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, User datas) {

                Log.e("修改备注","修改备注 json--"+new Gson().toJson(datas));
                if (!TextUtils.isEmpty(datas.getUsername())) {
                    holder.setText(R.id.tv_nickname, datas.getUsername());
                }
                if (!TextUtils.isEmpty(datas.getRemarks())) {
                    holder.setText(R.id.tv_nickname, datas.getRemarks());
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (datas.getAvatar() != null) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, datas.getAvatar());
                } else {
                    // A null avatar falls back to the placeholder, so a recycled row does not keep
                    // another friend's picture.
                    iv_avatar.setImageResource(R.drawable.ic_avatar_placeholder);
                }

                View layout01 = holder.findViewById(R.id.layout01);//父布局
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position from the tag set at bind time.
                        int position = (int) view.getTag();
                        User datas_actOLD = data.get(position);
                        // Marks the User stored in data itself before it is serialized. The mark
                        // stays on that object in the list.
                        datas_actOLD.setTypes("2");//从好友列表来的
                        String json = new Gson().toJson(datas_actOLD);
                        Log.e("游客个人中心", "游客个人中心 json=" + json);
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class)
                                .putExtra("home_type", "2")
                                .putExtra("json", json);
                        startActivity(intent);
                    }
                });
                // Stores the adapter position at bind time for the click handler.
                layout01.setTag(holder.getAdapterPosition());

            }

        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

}
