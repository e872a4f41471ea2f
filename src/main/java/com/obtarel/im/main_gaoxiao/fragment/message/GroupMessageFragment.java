/*
 * Lists join requests from MyHttputils.getFamilyReviewList in a pull-to-refresh, paged
 * RecyclerView and lets the user act on each one. Loading, paging and the code-126 reload follow
 * the same getDataList path, with ten rows per page going into one shared data list. Every
 * response also posts CLOSE_CONTACT_RED_POINT. Each row's status decides whether it shows the
 * action buttons or a result text. Approve and refuse call MyHttputils.setStatus with "2" or "1";
 * on success they post CLEAR_CONTACTS_HONGDIAN and reload page 1. The refuse path also shows a
 * progress dialog held in a field that onDestroy dismisses.
 */
package com.obtarel.im.main_gaoxiao.fragment.message;

import android.app.Dialog;
import android.os.Bundle;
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
import com.obtarel.im.rong_im.model.FamilyReviewListBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMessageFragment extends Fragment {

    public static GroupMessageFragment instance;
    private View rootview;

    RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int page = 1;
    private List<FamilyReviewListBean.DataBean> data = new ArrayList<>();
    private SimpleAdapter3<FamilyReviewListBean.DataBean> recycleAdapter = null;
    /**
     * Progress dialog created by the refuse handler, kept as a field so its callback and onDestroy
     * can close it.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view, EventBus registration and list are set up once per instance; later calls reuse
        // the cached view.
        if (rootview == null) {
            // Reuses the contact-request layout, and rows use item_message_check, so the ids
            // looked up below come from those layouts.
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
        // A dialog left open by a pending refuse request is closed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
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

        getDataList(false);
    }

    /**
     * Same paging rule as the friend list: more=true moves to the next page and appends,
     * more=false goes back to page 1 and replaces the list.
     */
    public void getDataList(final boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }
        // Every request uses the fixed family_id "2".
        String family_id = "2";


        Log.e("接收到消息", "接收到消息 执行了消除 联系人红点");
        MyHttputils.getFamilyReviewList(getActivity(), family_id, page, 10, new MyHttputils.CommonCallback<List<FamilyReviewListBean.DataBean>>() {
            @Override
            public void callback(List<FamilyReviewListBean.DataBean> result) {
                //通知消除 联系人红点
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_CONTACT_RED_POINT));

                Log.e("校园墙", "加群消息列表 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                if (!more) {
                    data.clear();
                } else if (result == null) {
                    page--;
                }
                if (result != null) {
                    data.addAll(result);
                }
                // Both spinners are stopped regardless of which gesture triggered the load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The same list instance is passed back each time, followed by a full redraw.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();

            }
        });
    }


    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));


        (recycleAdapter = new SimpleAdapter3<FamilyReviewListBean.DataBean>(R.layout.item_message_check) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int i, FamilyReviewListBean.DataBean t) {

                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (t.getUser_avatar() != null) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, t.getUser_avatar());

                }

                if (t.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, t.getUsername());
                }

                if (t.getRemarks() != null) {
                    holder.setText(R.id.tv_message, t.getRemarks());
                }

                View layout_container = holder.findViewById(R.id.layout_container);
                TextView tv_result = (TextView) holder.findViewById(R.id.tv_result);

                // Status must be non-null here. "2" hides the buttons and shows 已同意, "1" hides
                // them and shows 已拒绝, and "0" shows the buttons and hides the result text. Any
                // other value changes neither view.
                String status = t.getStatus();//0待审核，1=拒绝，2=同意
                if (status.equals("2")) {
                    tv_result.setVisibility(View.VISIBLE);
                    layout_container.setVisibility(View.GONE);
                    tv_result.setText("已同意");
                } else if (status.equals("0")) {
                    tv_result.setVisibility(View.GONE);
                    layout_container.setVisibility(View.VISIBLE);
                } else if (status.equals("1")) {
                    tv_result.setVisibility(View.VISIBLE);
                    layout_container.setVisibility(View.GONE);
                    tv_result.setText("已拒绝");
                }


                View btn_refuse = holder.findViewById(R.id.btn_refuse);
                // The refuse button is hidden on every bind, so a pending row offers only approve,
                // though this listener is still attached.
                btn_refuse.setVisibility(View.GONE);
                btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set at bind time and indexes straight
                        // into data.
                        final int position = (int) v.getTag();
                        FamilyReviewListBean.DataBean mTItem = data.get(position);
                        //审核弹窗 并 转圈
                        dialog = ProgressUtil.createDialog(getActivity(), getResources().getString(R.string.loading_tips), false);
                        dialog.show();

                        String status = "1";//查看 申请进群消息的回调 状态（2:: 同意；  1:: 拒绝；  0:: 待审核）
                        MyHttputils.setStatus(getActivity(), mTItem.getId(), status, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                // Dismissed before the result is checked, so the dialog closes on
                                // success and failure alike.
                                dialog.dismiss();
                                // Success is a result of 1; the first page is then reloaded so the
                                // row shows its new status.
                                if (result == 1) {

                                    //发送审核完成事件
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_CONTACTS_HONGDIAN));
                                    Log.e("审核进群", "本地 拒绝入群  成功-------");

                                    getDataList(false);
                                } else {
                                    Log.e("审核进群", "本地 拒绝入群  失败-------");
                                }

                            }

                        });

                    }
                });
                // The tag is refreshed on every bind so a recycled button points at its current
                // row.
                btn_refuse.setTag(holder.getAdapterPosition());


                View btn_agree = holder.findViewById(R.id.btn_agree);
                btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) v.getTag();
                        FamilyReviewListBean.DataBean mTItem = data.get(position);
                        // Unlike refuse, approve shows no progress dialog while the request runs.
                        String status = "2";//查看 申请进群消息的回调 状态（2:: 同意；  1:: 拒绝；  0:: 待审核）
                        MyHttputils.setStatus(getActivity(), mTItem.getId(), status, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                // On a result of 1 the badge-clear event is posted and page 1
                                // reloaded; any other result is ignored.
                                if (result == 1) {
                                    //发送审核完成事件
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CLEAR_CONTACTS_HONGDIAN));

                                    getDataList(false);
                                }
                            }
                        });

                    }
                });
                // Same per-bind tag rule as the refuse button, read back as the index into data on
                // click.
                btn_agree.setTag(holder.getAdapterPosition());

            }
        }).bindRecyclerView(recyclerView);
    }


}
