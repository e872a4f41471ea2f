/*
 * Shows a paged, pull-to-refresh list of users from MyHttputils.getFriendList and lets the viewer
 * agree to or refuse each entry. onCreateView builds the view once and calls initRecycleView,
 * which wires the refresh layout (starting the first load) and then binds a SimpleAdapter3 over
 * the shared data list. getDataList serves both refresh and load-more through the page field, and
 * its callback rebuilds data and redraws the adapter. Agree and refuse call checkFriendApply with
 * 1 or 3; a result of 1 posts a MessageEvent on EventBus and reloads from the first page.
 */
package com.obtarel.im.main_jiating.message;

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
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JiashuwuContactMessageFragment extends Fragment {
    private View rootview;
    private RecyclerView recyclerView;
    /**
     * Static handle to the fragment whose view was built here; onDestroy clears it only while it
     * still points at this fragment.
     */
    public static JiashuwuContactMessageFragment instance;
    RefreshLayout refreshLayout;
    /**
     * Page number sent to getFriendList: reset to 1 by a refresh and raised by one for each
     * load-more.
     */
    private int page=1;

    /**
     * One list instance shared by the adapter and the button handlers, which index into it by
     * adapter position.
     */
    private List<User> data = new ArrayList<>();
    private SimpleAdapter3<User> recycleAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation and list setup run only
        // on the first call.
        if (rootview == null)
        {
            rootview = inflater.inflate(R.layout.fragment_contact_message, null);
            instance=this;
            initRecycleView();
        }

        // A reused view may still sit in its previous container, and a View can have only one
        // parent, so it is detached before being returned for the host to add again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null)
        {
            parent.removeView(rootview);
        }
        return rootview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the reference alone if another instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout)rootview.findViewById(R.id.refreshLayout);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataList(false);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDataList(true);
            }
        });
        getDataList(false);
    }

    /**
     * With more=false, page resets to 1 and the callback replaces data; with more=true, page
     * advances and results are appended. For example, a refresh followed by two load-mores
     * requests pages 1, 2 and 3 of 10, giving up to 30 rows.
     */
    public void getDataList(boolean more){
        if(more){
            page++;
        }else {
            page = 1;
        }
        MyHttputils.getFriendList(getActivity(), "", "2", "1", "0", page, 10, new MyHttputils.CommonCallback<List<User>>() {
            @Override
            public void callback(List<User> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page+", more=="+more);
                if(!more){
                    data.clear();
                }
                // A null result adds nothing, but the refresh and load-more indicators below are
                // still stopped.
                if(result!=null){
                    data.addAll(result);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycleView(){
        // Runs first and starts the initial getDataList, whose callback uses recycleAdapter, which
        // is assigned later in this method, so the adapter must exist before that response is
        // handled.
        initRefreshLayout();
        recyclerView = (RecyclerView)rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        (recycleAdapter = new SimpleAdapter3<User>(R.layout.item_message_check) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, User item) {
                CircleImageView avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if(item.getAvatar() != null){
                    MyUtils.showAvatarImage(getActivity(),avatar,item.getAvatar());
                }
                if(item.getUsername() != null){
                    holder.setText(R.id.tv_nickname,item.getUsername());
                }
                if (item.getTitle() != null){
                    holder.setText(R.id.tv_message,item.getTitle());
                }
                View vRefuse=holder.findViewById(R.id.btn_refuse);
                vRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the adapter position stored at the row's last bind and is
                        // read when the click happens to pick the entry from data.
                        int pos=(Integer)view.getTag();
                        final User notice=data.get(pos);
                        // Sends code 3 for a refusal, against 1 for the agree button; on a result
                        // of 1 the event is posted and the list reloads from page 1.
                        MyHttputils.checkFriendApply(getActivity(), notice.getId(), 3, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer integer) {
                                if(integer==1){
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_JIASHUWU_CONTACTS_HONGDIAN));
                                    getDataList(false);
                                }
                            }
                        });
                    }
                });
                // Storing the tag after attaching the listener is enough, because the listener
                // reads it only on click.
                vRefuse.setTag(holder.getAdapterPosition());
                View vJoin=holder.findViewById(R.id.btn_agree);
                vJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=(Integer)v.getTag();
                        final User notice=data.get(pos);
                        MyHttputils.checkFriendApply(getActivity(), notice.getId(), 1, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer integer) {
                                if(integer==1){
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_JIASHUWU_CONTACTS_HONGDIAN));
                                    getDataList(false);
                                }
                            }
                        });
                    }
                });
                vJoin.setTag(holder.getAdapterPosition());
            }
        }).bindRecyclerView(recyclerView);
    }
}
