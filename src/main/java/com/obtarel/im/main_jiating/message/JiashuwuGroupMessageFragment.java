/*
 * Shows a paged, pull-to-refresh list of Notice entries from MyHttputils.getFamilyNoticeList and
 * lets the viewer agree to or refuse each request. Each row's status picks between a result label
 * and the agree/refuse buttons. Paging and reloading work through page and getDataList, and the
 * shared data list backs the adapter. Both buttons call checkJiashuwuApply with the notice's
 * home_library_id and id; a result of 1 posts a MessageEvent and reloads from page 1. Agreeing may
 * first fetch group info, depending on event_json.
 */
package com.obtarel.im.main_jiating.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.obtarel.im.model.Notice;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JiashuwuGroupMessageFragment extends Fragment {

    /**
     * Static handle to the fragment whose view was last built here.
     */
    public static JiashuwuGroupMessageFragment instance;
    private View rootview;
    private RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    private int page=1;

    /**
     * Backing list for the adapter; the button handlers look entries up in it by the position
     * stored in each button's tag.
     */
    private List<Notice> data=new ArrayList<>();
    private SimpleAdapter3<Notice> recycleAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and list setup run only when no view has been cached yet.
        if (rootview == null)
        {
            rootview = inflater.inflate(R.layout.fragment_contact_message, null);
            instance=this;
            initRecycleView();
        }

        // The cached view is detached from any old parent, because a View can belong to only one
        // parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null)
        {
            parent.removeView(rootview);
        }
        return rootview;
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
        // Starts the first load before recycleAdapter is assigned in initRecycleView, so the
        // callback relies on the adapter being set by the time the response is handled.
        getDataList(false);
    }

    /**
     * A refresh (more=false) sets page to 1 and clears data in the callback, and a load-more
     * increments page and appends. For example, after pages 1 and 2, a pull-to-refresh requests
     * page 1 again and replaces all rows.
     */
    public void getDataList(boolean more){
        if(more){
            page++;
        }else {
            page = 1;
        }
        MyHttputils.getFamilyNoticeList(getActivity(), "1", page, 10, new MyHttputils.CommonCallback<List<Notice>>() {
            @Override
            public void callback(List<Notice> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page+", more=="+more);
                if(!more){
                    data.clear();
                }
                // A null result leaves data unchanged, but both indicators are still stopped and
                // the adapter is still redrawn.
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
        initRefreshLayout();
        recyclerView = (RecyclerView)rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        (recycleAdapter = new SimpleAdapter3<Notice>(R.layout.item_message_check) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Notice item) {
                Log.e("申请进群消息", "申请进群消息 json==" + new Gson().toJson(item));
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

                View vContainer=holder.findViewById(R.id.layout_container);
                TextView vResult=(TextView) holder.findViewById(R.id.tv_result);
                // Status "1" shows the agreed label and "3" the refused label, and both hide the
                // button container; status "2" shows the buttons and hides the label. These match
                // the codes 1 and 3 sent by the buttons below. Any other value changes neither
                // view.
                String status=item.getStatus();
                if("1".equals(status)){
                    vResult.setVisibility(View.VISIBLE);
                    vContainer.setVisibility(View.GONE);
                    vResult.setText("已同意");
                }else if("2".equals(status)){
                    vResult.setVisibility(View.GONE);
                    vContainer.setVisibility(View.VISIBLE);
                }else if("3".equals(status)){
                    vResult.setVisibility(View.VISIBLE);
                    vContainer.setVisibility(View.GONE);
                    vResult.setText("已拒绝");
                }

                View vRefuse=holder.findViewById(R.id.btn_refuse);
                vRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("ywl","ywl::::::");
                        // The position comes from the tag set at bind time and picks the notice
                        // from data.
                        int pos=(Integer)view.getTag();
                        final Notice notice=data.get(pos);
                        Log.i("ywl","审核进群 event_json-------"+notice.getEvent_json());
                        // Refusal sends code 3 with the notice's home_library_id and id.
                        MyHttputils.checkJiashuwuApply(getActivity(), notice.getHome_library_id(), notice.getId(), 3, new MyHttputils.CommonCallback<Integer>() {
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
                vRefuse.setTag(holder.getAdapterPosition());
                View vJoin=holder.findViewById(R.id.btn_agree);
                vJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=(Integer)v.getTag();
                        final Notice dataBean=data.get(pos);
                        Log.e("申请进群消息", "申请进群消息 json==" + new Gson().toJson(dataBean));
                       // If event_json is empty or only one character long, group info for
                       // home_library_id is requested first. This request runs alongside the
                       // approval below, which does not wait for it.
                       if(TextUtils.isEmpty(dataBean.getEvent_json()) || dataBean.getEvent_json().length()<=1){
                           MyHttputils.getGroupContactList(getActivity(), dataBean.getHome_library_id(), new MyHttputils.CommonCallback<XiaomifengQuery>() {
                               @Override
                               public void callback(XiaomifengQuery object) {
                                   Log.e("群组信息", "群组信息 json==" + new Gson().toJson(object));
                                   if(object!=null){
                                       YixiangjianMasterInfo yixiangjianMasterInfo=object.getInfo();
                                       // Continues only when the response carries info with a
                                       // non-empty getJiguang_no, and then puts the applicant's
                                       // getYsx_no into a one-element list.
                                       if(yixiangjianMasterInfo!=null && !TextUtils.isEmpty(yixiangjianMasterInfo.getJiguang_no())){
                                           List<String> ysxNolist=new ArrayList<>();
                                           ysxNolist.add(dataBean.getYsx_no());
                                       }
                                   }
                               }
                           });
                       }

                        // The approval with code 1 is sent whichever branch was taken above, and a
                        // result of 1 posts the event and reloads from page 1.
                        MyHttputils.checkJiashuwuApply(getActivity(), dataBean.getHome_library_id(), dataBean.getId(), 1, new MyHttputils.CommonCallback<Integer>() {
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
                // Records this row's adapter position for the agree handler to read at click time.
                vJoin.setTag(holder.getAdapterPosition());
            }
        }).bindRecyclerView(recyclerView);
    }
}
