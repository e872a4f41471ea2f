/*
 * Lets the user pick one chat member to mention and hands that pick back over EventBus. main()
 * reads the intent extras, wires the refresh layout, which starts the first member load, and
 * builds the list adapter. Each non-null reply from MyHttputils.getGroupContactList rebuilds the
 * shared data list, and the row buttons index into it by position. Tapping a row's button appends
 * that member to selectData and calls postContent. postContent serialises only the first selected
 * entry as a SelectDataResult JSON string, posts it as a SELECT_AT_PERSON event and closes the
 * screen; the submit button takes the same path once something has been picked.
 */
package com.obtarel.im.select_people;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.obtarel.im.at_friend.SelectDataResult;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectATPersonActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tv_ttle;
    /**
     * Holds at most one User and is rebuilt on every postContent call; it is the payload wrapped
     * into SelectDataResult.
     */
    List<User> SelectUserResult = new ArrayList<>();

    //home_type 1 群聊 选择成员  2 选择成员发起 群聊
    private String home_type = "1";
    /**
     * Passed as the search text on every member load.
     */
    private String searchContent = "";
    private String family_id = "";
    /**
     * Resolved from group_ysx_no when that is non-empty, otherwise from family_id; searchContact
     * makes the same choice again before each request.
     */
    String groupId = "";
    /**
     * Reset to 1 on refresh and incremented on load more; getGroupContactList is not given it, so
     * each reply still carries the whole list.
     */
    private int page = 1;

    /**
     * Set true when the reply's info ysx_no equals the signed-in user's, and never set back to
     * false while this activity lives, so later loads keep the all-members entry.
     */
    private boolean isQunzhu = false;    //当前用户  是否是群主

    /**
     * Backing list for the adapter; row click handlers read it by the position stored in the
     * button tag, so its order must match what the adapter shows.
     */
    private List<User> data = new ArrayList<>();
    /**
     * Picks are only appended here, never removed, and postContent uses only index 0.
     */
    private List<User> selectData = new ArrayList<>();   //  记录选中的成员

    RefreshLayout refreshLayout;
    private SimpleAdapter3<User> recycleAdapter = null;
    /**
     * Empty unless the intent carries group_ysx_no; a non-empty value makes loads query a group
     * rather than a family.
     */
    private String group_ysx_no = "";
    List<String> ysxList = new ArrayList<>();

    @Override
    protected void main() {
        // initView must run before initData, because initData writes the title into tv_ttle.
        initBase();
        initView();
        initData();

        initRecycleView();
        getIMUserList();
    }

    /**
     * Chooses the id to query: group_ysx_no wins when non-empty, otherwise family_id. It only sets
     * groupId; searchContact repeats the same choice itself.
     */
    private void getIMUserList() {
        if (!TextUtils.isEmpty(group_ysx_no)) {
            groupId = group_ysx_no;
        } else {
            groupId = family_id;
        }
    }

    /**
     * Each extra overwrites its field only when present, so a missing extra keeps the empty
     * string, or "1" for home_type.
     */
    private void initData() {
        //获取跳转过来的 家书屋id
        if (getIntent().getStringExtra("family_id") != null) {
            family_id = getIntent().getStringExtra("family_id");
            Log.e("群聊", "群聊参数 family_id ======" + family_id);
        }

        if (getIntent().getStringExtra("group_ysx_no") != null) {
            group_ysx_no = getIntent().getStringExtra("group_ysx_no");
            Log.e("群聊", "群聊参数 group_ysx_no ======" + group_ysx_no);
        }


        if (getIntent().getStringExtra("home_type") != null) {
            // This logs the value home_type held before the extra, because the assignment comes on
            // the next line.
            Log.e("群聊", "群聊参数 home_type ======" + home_type);
            home_type = getIntent().getStringExtra("home_type");
            // Any other home_type value leaves the title as the layout defines it.
            if (home_type.equals("1")) {
                //  群聊 选择成员
                tv_ttle.setText("选择成员");
            } else if (home_type.equals("2")) {
                //  选择成员发起 群聊
                tv_ttle.setText("创建群聊");
            }
        }
        Log.e("极光推送", "选择群多人聊天群员 family_id==" + family_id);
        Log.e("极光推送", "选择群多人聊天群员 group_ysx_no==" + group_ysx_no);
        Log.e("极光推送", "选择群多人聊天群员 home_type==" + home_type);
    }


    private void initView() {
        tv_ttle = findViewById(R.id.tv_ttle);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Works out the id and its kind from the current fields, requests the member list and, on a
     * non-null reply, rebuilds data and refreshes the adapter.
     */
    public void searchContact(final boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }
        Log.e("群聊", "群聊 chart family_id===" + family_id);

        //根据群ID  获取群成员
        boolean isGroup = true;//  是否群组
        // isGroup tells the request which kind of id it gets. Example: group_ysx_no "" and
        // family_id "12" send ("12", false); group_ysx_no "g5" sends ("g5", true).
        if (!TextUtils.isEmpty(group_ysx_no)) {
            groupId = group_ysx_no;
            isGroup = true;
        } else {
            isGroup = false;
            groupId = family_id;
        }

        MyHttputils.getGroupContactList(this, groupId, isGroup, searchContent, new MyHttputils.CommonCallback<XiaomifengQuery>() {

            @Override
            public void callback(XiaomifengQuery query) {
                // A null reply leaves data and the adapter as they were.
                if (query != null) {
                    User currUser = UserSingle.getInstance().getUser(SelectATPersonActivity.this);
                    // The owner check compares the group info's ysx_no with the signed-in user's
                    // ysx_no.
                    if (currUser != null && currUser.getYsx_no() != null &&
                            query.getInfo().getYsx_no().equals(currUser.getYsx_no())) {
                        isQunzhu = true;
                    }

                    List<YixiangjianPerson> peopleList = query.getLists();
                    // The request always returns the whole list, so every reply, from a fresh
                    // load or a load more, replaces it.
                    data.clear();

                    Log.e("群聊", "群聊 peopleList json===" + new Gson().toJson(peopleList));

                    // Owners get a synthetic "9999" entry standing for everyone. It sits at
                    // position 0, ahead of the members.
                    if (isQunzhu) {
                        User u = new User();
                        u.setYsx_no("9999");    //9999 表示 艾特 全体成员
                        u.setUsername("全体成员");
                        data.add(u);

                    }

                    if (peopleList != null && peopleList.size() > 0) {
                        for (YixiangjianPerson person : peopleList) {
                            // The signed-in user is matched by ysx_no. Example: an owner whose
                            // reply lists [owner, A, B] ends with data [9999, A, B].
                            if (!person.getYsx_no().equals(currUser.getYsx_no())) { //把自己排除掉
                                User user = new User();
                                user.setYsx_no(person.getYsx_no());
                                user.setAvatar(person.getAvatar());
                                user.setUsername(person.getUsername());
                                data.add(user);
                            }
                        }
                    }
                    // Both indicators are finished whichever gesture started the load.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                    Log.e("群聊", "群聊 data。size===" + data.size());
                }

            }
        });
    }

    /**
     * Refresh resets the page and load more advances it, but both call searchContact. The last
     * call starts the first load once the listeners are in place.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchContact(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchContact(true);
            }
        });
        searchContact(false);
    }

    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Spacing uses the space_0 dimension on both axes.
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Rows use item_select_contact_at. The name and the avatar are each set only when
        // non-null.
        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_select_contact_at) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, User user) {
                if (user.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, user.getUsername());
                }

                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (user.getAvatar() != null) {
                    Glide.with(SelectATPersonActivity.this).load(user.getAvatar()).into(imageView);
                }
                final View button = holder.findViewById(R.id.btn_select);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time, so it holds the adapter position set
                        // after this listener is attached.
                        int pos = (int) v.getTag();
                        User user = data.get(pos);

                        // A tap appends and sends at once, so one tap closes the screen with that
                        // member as the result.
                        selectData.add(user);
                        postContent();
                    }
                });
                button.setTag(holder.getAdapterPosition());

            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }


    @Override
    public void onClick(View v) {
        // Only btn_submit is registered with this listener; when nothing is picked it shows a
        // toast and the screen stays open.
        int id = v.getId();
        if (id == R.id.btn_submit) {
            if (selectData == null || selectData.size() <= 0) {
                ToastUtil.show("请选择成员");
                return;
            }
            postContent();
        }

    }


    private void postContent() {


        // Cleared first so an earlier result never carries over into this post.
        SelectUserResult.clear();

        LogUtil.e("聊天列表", "群成员infos json------" + new Gson().toJson(selectData));


        if (selectData != null && selectData.size() > 0) {
            // The first pick, whether the "9999" whole-group entry or a member, is copied into
            // the result.
            SelectUserResult.add(selectData.get(0));
        }

        SelectDataResult selectDataResult = new SelectDataResult();
        selectDataResult.setData(SelectUserResult);

        // The event carries the SelectDataResult as a JSON string, not as an object, so the
        // receiver has to parse it.
        String user_infos = new Gson().toJson(selectDataResult);

        EventBus.getDefault().post(new MessageEvent(MessageEvent.SELECT_AT_PERSON, user_infos));
        // The screen closes straight after the event is posted.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_at_person;
    }

    @Override
    protected boolean ifEventBusUse() {
        // Returns false; the post in postContent goes through EventBus.getDefault() directly.
        return false;
    }
}
