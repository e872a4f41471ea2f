/*
 * Shows the user's friend groups in an expandable list and opens a small popup, by long-pressing a
 * header area, that leads to the group management screen. The group list is fetched from the
 * server when the view is first built, on every resume and whenever an UPDATE_FRIEND_GROUP event
 * arrives on the main thread. Each fetch refills the same data list that was handed to
 * FenzuAdapter and then notifies the adapter. Touch listeners store the last finger position in X
 * and Y before a long-press fires, so the popup can be placed above that point. The inflated root
 * view is cached and reused when the view is recreated, and the static instance points at this
 * fragment until it is destroyed.
 */
package com.obtarel.im.main_gaoxiao.contact_fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.FenzuAdapter;
import com.obtarel.im.main_gaoxiao.GroupManagerActivity;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.FriendGroup;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FenzuFragment extends Fragment {
    /**
     * Set when the view is first built and cleared in onDestroy only if it still points at this
     * fragment.
     */
    public static FenzuFragment instance;//当前实例的静态引用
    private View rootview;
    private FenzuAdapter mFenzuAdapter;
    private ExpandableListView expandableListView;
    PopupWindow mPopupWindow;
    private View layout01;
    /**
     * This list object is shared with the adapters. It is cleared and refilled in place, never
     * replaced, so the adapters keep seeing current content.
     */
    private List<FriendGroup> data = new ArrayList<>();
    private RecyclerView recyclerView,recyclerView_child;
    /**
     * Pixel position of the last touch relative to the touched view, read from
     * MotionEvent.getX/getY and truncated to int.
     */
    private int X=0,Y=0;//触摸时的坐标值
    private int mHeight=0,mWidth=0;
    private SimpleAdapter3<FriendGroup> recycleAdapter=null;
    /**
     * Groups whose child list is open. Membership is tested with List.contains, so it depends on
     * FriendGroup equality.
     */
    private List<FriendGroup> selectData=new ArrayList<>();//展开的分组

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its setup are built only once. Later calls reuse them, so listeners, the
        // adapter and the EventBus registration are not duplicated.
        if (rootview==null) {
            rootview=inflater.inflate(R.layout.fragment_fenzu, null);
            instance=this;
            // Paired with unregister in onDestroy rather than onDestroyView, so events are still
            // received while the cached view is detached.
            EventBus.getDefault().register(this);
            initView();

            // The adapter must exist before getGroupList runs, because its callback calls
            // notifyDataSetChanged on mFenzuAdapter.
            mFenzuAdapter = new FenzuAdapter(data, getActivity());
            expandableListView.setAdapter(mFenzuAdapter);
            getGroupList();
        }

        // 缓存的rootView若已有parent，需要先将其移除
        ViewGroup parent = (ViewGroup) rootview.getParent();
        // A cached view may still be attached to the previous container. Android throws
        // IllegalStateException if a view that already has a parent is added again.
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the fragment returns to the foreground, for example after
        // GroupManagerActivity closes.
        getGroupList();
    }

    //使用EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // Only UPDATE_FRIEND_GROUP triggers work. Every other code is ignored.
        switch (event.code) {
            case MessageEvent.UPDATE_FRIEND_GROUP://刷新分组列表
                Log.e("切换气象站","切换气象站");
                getGroupList();
                break;
            default:
                break;
        }
    }

    private void initView() {
        expandableListView = rootview.findViewById(R.id.exlist_lol);

        // The 62 x 48 dp size is repeated in showFenzuPop's offset arithmetic, so the two must
        // change together.
        mPopupWindow = new PopupWindow(MyUtils.dp2px(62), MyUtils.dp2px(48));
        View view = View.inflate(getActivity(), R.layout.pop_fenzu, null);
        mPopupWindow.setContentView(view);
        //popupWindow提交按钮
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GroupManagerActivity.class));
                mPopupWindow.dismiss();
            }
        });
        // 设置popupWindow可获取焦点
        mPopupWindow.setFocusable(true);
        // 设置popuwindow外部可触摸
        mPopupWindow.setOutsideTouchable(true);
        // 设置popuwindow的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();

        layout01 = rootview.findViewById(R.id.layout01);
        // Returning false leaves the event unconsumed, so long-click detection still runs. The
        // position from the down event is stored before onLongClick fires.
        layout01.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                getXY(event);
                return false;
            }
        });
        layout01.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no ordinary click follows it.
                showFenzuPop(view);
                return true;
            }
        });
    }

    private void getXY(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        X = x;
        Y = y;
        Log.e("分组管理", "分组管理 ontouch X=" + X + " , Y=" + Y);
    }

    /**
     * showAsDropDown anchors the popup's top-left corner at the view's bottom-left corner and then
     * adds the offsets. xoff centres the popup on X. yoff moves up from the bottom to the touch
     * row and then up by the popup height. Example with a 186 x 144 px popup, a 300 px tall view
     * and a touch at X=200, Y=100: xoff = 200 - 93 = 107 and yoff = -(300 - 100) - 144 = -344. The
     * popup's bottom edge therefore lands at y=100, just above the finger.
     */
    private void showFenzuPop(View view) {
        //popu以触摸点为中心显示在其上方
        int xoff = X - MyUtils.dp2px(62) / 2, yoff = 0 - (view.getHeight() - Y) - MyUtils.dp2px(48);
        Log.e("分组管理", "分组管理 xoff=" + xoff + " , yoff=" + yoff);
        mPopupWindow.showAsDropDown(view, xoff, yoff);
    }

    //获取我的好友分组信息列表
    public void getGroupList() {
        MyHttputils.getFriendGroupList(getActivity(),new MyHttputils.CommonCallback<List<FriendGroup>>() {
            @Override
            public void callback(List<FriendGroup> list) {
                LogUtil.e("好友分组列表", "好友分组列表 json==" + new Gson().toJson(list));
                // Clearing first means a null or empty response leaves the list empty, not stale.
                data.clear();
                if (list!=null && list.size()>0) {
                    data.addAll(list);
                }
                mFenzuAdapter.notifyDataSetChanged();
            }
        });
    }

    //构建分组的recyclerview
    private void initRecycleView() {
        // Binds a list of group rows to the recyclerview in fragment_fenzu. Each row has a
        // tappable header (layout02) that toggles its child container and arrow, plus a nested
        // RecyclerView of that group's friends.
        recyclerView = rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);//false解决滑动冲突问题,scrollview里面嵌套很卡
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置垂直布局

        //去除item间的间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<FriendGroup>(R.layout.item_fenzu_list) {
            @Override
            protected void onBindDataViewHolder(final BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, FriendGroup bean) {

                if (bean.getName() != null) {
                    holder.setText(R.id.tv_name, bean.getName());
                }

                View divider = holder.findViewById(R.id.divider);
                // The divider is hidden only on the row whose position equals the last index of
                // data.
                if (position == data.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                ImageView iv_arrow = (ImageView) holder.findViewById(R.id.iv_arrow);
                View layout02 = holder.findViewById(R.id.layout02);
                View layout_container = holder.findViewById(R.id.layout_container);
                layout02.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        getXY(motionEvent);
                        return false;
                    }
                });
                layout02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position from the tag set during binding, not from the bound
                        // position parameter, which this local variable shadows.
                        int position = (int) view.getTag();
                        FriendGroup mFriendGroup = data.get(position);
                        // Toggles the group. If open, it is removed and hidden with the fold icon.
                        // If closed, it is added and shown with the unfold icon.
                        if (selectData.contains(mFriendGroup)) {
                            selectData.remove(mFriendGroup);
                            layout_container.setVisibility(View.GONE);
                            Drawable drawable1 = getResources().getDrawable(R.mipmap.fold);
                            iv_arrow.setImageDrawable(drawable1);
                        } else {
                            selectData.add(mFriendGroup);
                            layout_container.setVisibility(View.VISIBLE);
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.unfold);
                            iv_arrow.setImageDrawable(drawable2);
                        }
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                layout02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showFenzuPop(view);
                        return false;
                    }
                });
                // Stores the adapter position at bind time for the click handler above.
                layout02.setTag(holder.getAdapterPosition());

                //recyclerview嵌套recyclerview
                RecyclerView recyclerView_child = (RecyclerView) holder.findViewById(R.id.recyclerview);
                // A fresh child adapter and list are built every time this group row is bound.
                initRecycleView2(bean, recyclerView_child);

            }

        };
        recycleAdapter.bindRecyclerView(recyclerView);

    }

    //列表数据适配
    private void initRecycleView2(FriendGroup bean, RecyclerView recyclerView) {
        // Each call has its own list, which the click listener below captures, so taps resolve
        // against this group's friends only.
        final List<User> pandata = new ArrayList<>();
        //设置布局管理器
        recyclerView.setNestedScrollingEnabled(false);//false解决滑动冲突问题,scrollview里面嵌套很卡
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleAdapter3<User> recycleAdapter2 = new SimpleAdapter3<User>(R.layout.item_friend_list) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, final User bean) {

                // A non-empty remark overrides the username. For username "li" and remarks "Boss",
                // the row shows "Boss".
                if (!TextUtils.isEmpty(bean.getUsername())) {
                    holder.setText(R.id.tv_nickname, bean.getUsername());
                }
                if (!TextUtils.isEmpty(bean.getRemarks())) {
                    holder.setText(R.id.tv_nickname, bean.getRemarks());
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (bean.getAvatar() != null) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, bean.getAvatar());
                }

                View layout01 = holder.findViewById(R.id.layout01);//父布局
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up the tapped friend by the tag position inside this group's
                        // pandata.
                        int position = (int) view.getTag();
                        User datas_actOLD = pandata.get(position);
                        String json = new Gson().toJson(datas_actOLD);
                        Log.e("游客个人中心", "游客个人中心 json=" + json);
                        // Opens the profile screen with home_type "2" and the friend serialized to
                        // JSON by Gson.
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class)
                                .putExtra("home_type", "2")
                                .putExtra("json", json);
                        startActivity(intent);
                    }
                });
                layout01.setTag(holder.getAdapterPosition());

            }

        };
        recycleAdapter2.bindRecyclerView(recyclerView);
        // Data is set only when the group and its child list are non-null. Otherwise the child
        // adapter gets no data.
        if (bean != null && bean.getChild() != null) {
            pandata.addAll(bean.getChild());
            recycleAdapter2.setData(pandata);
            recycleAdapter2.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreateView. The identity check keeps a newer
        // fragment's static reference from being cleared.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
