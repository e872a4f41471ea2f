/*
 * Shows a searchable, pull-to-refresh list of users that can be ticked, then acts on the ticked
 * set according to the "mode" intent extra. onCreate reads the extras into mode, family_id,
 * group_ysx_no and home_type, then initRecycleView wires the refresh layout and issues the first
 * searchContact. searchContact picks a loader by home_type and mode, and every callback rewrites
 * the shared data list and tells recycleAdapter. Checkbox taps toggle users in selectData, which
 * each row reads when it binds. The submit button hands selectData to postContent, which either
 * adds members to a group and posts an EventBus event, or opens JMRTCGroupActivity with the
 * selection as JSON.
 */
package com.obtarel.im.select_people;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.obtarel.im.im_chart.jmrtc.JMRTCGroupActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//批量选择群成员
public class SelectPersonActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Search box; its trimmed text becomes searchContent only when the keyboard's search action
     * fires, not on every keystroke.
     */
    private EditText edit_phone;
    private RecyclerView recyclerView;
    /**
     * Every loader callback calls both finishRefresh and finishLoadMore, so whichever gesture
     * started the request has its indicator stopped.
     */
    RefreshLayout refreshLayout;

    /**
     * Spacer view whose height initTabbar sets to the status bar height.
     */
    private View tv_tabbar;
    private TextView tv_ttle;

    /**
     * Taken from the "mode" extra and compared against "create", "insert", "Voicechart" and
     * "Videochart". With the empty default, home_type "1" matches no loader branch, so no request
     * is made; any other home_type falls to the final else branch. postContent does nothing for a
     * mode it does not match.
     */
    private String mode = "";
    /**
     * Any value other than "1" takes the second group of branches in searchContact, not only "2".
     */
    private String home_type = "1";

    /**
     * Kept between requests, so pull-to-refresh and load-more repeat the last submitted search; it
     * starts as "" for the first load.
     */
    private String searchContent = "";
    /**
     * Used as the id for getFriendListWithout and getGroupContactList, and passed to
     * AddPersonToGroup in insert mode.
     */
    private String family_id = "";

    /**
     * Only the create branches send this value.
     */
    private int page = 1;
    /**
     * Rows the adapter shows; fresh loads clear it and callbacks append to it. Checkbox tags index
     * into this list, so its order must match the adapter's.
     */
    private List<User> data = new ArrayList<>();
    /**
     * Ticked users, matched with List.contains and remove, so membership follows User.equals.
     * Reloading data does not clear this list.
     */
    private List<User> selectData = new ArrayList<>();

    private SimpleAdapter3<User> recycleAdapter = null;

    /**
     * In the non-"1" home_type, a non-empty value makes the chart loaders query by this id with
     * isGroup true instead of family_id. Insert mode requires it to be non-empty, and the call
     * screen receives it as "touid".
     */
    private String group_ysx_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run before initData, because initData writes the title into tv_ttle;
        // initTabbar only posts work, so it can come first.
        initTabbar();

        initView();

        initData();

        MyUtils.setFullScreen(this);

        initRecycleView();

        getGroupList();
    }

    /**
     * postContent clears it and refills it with the same ids it joins into usernates, so it
     * mirrors the most recent submission.
     */
    List<String> ysxList = new ArrayList<>();

    private void getGroupList(){

    }

    /**
     * Each extra replaces its default only when present, so a missing extra keeps "" or "1". The
     * title is set only when a home_type extra arrives and equals "1" or "2"; otherwise the
     * layout's own text stays.
     */
    private void initData(){

        if (getIntent().getStringExtra("mode") != null) {
            this.mode = getIntent().getStringExtra("mode");
        }

        if (getIntent().getStringExtra("family_id") != null) {
            this.family_id = getIntent().getStringExtra("family_id");
            Log.e("群聊", "群聊参数 family_id ======" + this.family_id);
        }

        if (getIntent().getStringExtra("group_ysx_no") != null) {
            this.group_ysx_no = getIntent().getStringExtra("group_ysx_no");
            Log.e("群聊", "群聊参数 group_ysx_no ======" + this.group_ysx_no);
        }

        if (getIntent().getStringExtra("home_type") != null) {
            Log.e("群聊", "群聊参数 home_type ======" + this.home_type);
            this.home_type = getIntent().getStringExtra("home_type");
            if (home_type.equals("1")) {
                tv_ttle.setText("选择成员");
            } else if(home_type.equals("2")) {
                tv_ttle.setText("创建群聊");
            }
        }

        Log.e("极光推送", "选择群多人聊天群员 mode==" + this.mode);
        Log.e("极光推送", "选择群多人聊天群员 family_id==" + this.family_id);
        Log.e("极光推送", "选择群多人聊天群员 group_ysx_no==" + this.group_ysx_no);
        Log.e("极光推送", "选择群多人聊天群员 home_type==" + this.home_type);
    }

    private void initTabbar(){
        tv_tabbar = findViewById(R.id.tv_tabbar);

        // Posting defers the resize until the view is attached and laid out. The cast assumes the
        // view's parent is a LinearLayout; under another layout type it would throw
        // ClassCastException.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusbar_Height = StatusBarUtil.getStatusBarHeight(SelectPersonActivity.this);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                params2.height = statusbar_Height;

                tv_tabbar.setLayoutParams(params2);
            }
        });
    }

    private void initView(){
        tv_ttle = findViewById(R.id.tv_ttle);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed here; returning false for other actions
                // leaves them to the default handling. A search always passes false, so it
                // restarts at page 1 and replaces the list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索
                    searchContent = edit_phone.getText().toString().trim();
                    searchContact(false);
                    return true;
                }

                return false;
            }
        });
    }

    public void searchContact(boolean more){
        // A fresh search or pull-to-refresh resets to page 1, and load-more advances one page.
        // Only the create branches actually send page, with 10 per page. The other branches
        // request the full list on each call, so their load-more comes here as a fresh load.
        if (more) page++;
        else page = 1;

        Log.e("群聊", "群聊 mode ======" + this.mode +", " + this.mode.equals("chart") + ",family_id==" + this.family_id);

        // "1" selects the first set of loaders; every other home_type value goes to the second
        // set.
        if (this.home_type.equals("1")) {
            if (this.mode.equals("create")) {//创建群聊
                // The result replaces data on a fresh load and is appended on load-more. Unlike
                // the matching branch in the other home_type, there is no null check on result
                // here.
                MyHttputils.getFriendList(this, searchContent, "1", "1", "0", page, 10, new MyHttputils.CommonCallback<List<User>>() {
                    @Override
                    public void callback(List<User> result) {
                        Log.e("群聊", "群聊 create result===" + new Gson().toJson(result));
                        Log.e("群聊", "群聊 create page===" + page + ", more==" + more);
                        if (!more) data.clear();
                        data.addAll(result);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        recycleAdapter.setData(data);
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
            } else if (this.mode.equals("insert")) {//需要求接口
                // The list from getFriendListWithout is shown as returned. Unlike the final else
                // branch, the current user is not filtered out here.
                MyHttputils.getFriendListWithout(this, family_id, searchContent, new MyHttputils.CommonCallback<List<User>>() {
                    @Override
                    public void callback(List<User> result) {
                        Log.e("群聊", "群聊 insert result===" + new Gson().toJson(result));
                        Log.e("群聊", "群聊 insert page===" + page + ", more==" + more);
                        if (!more) data.clear();
                        data.addAll(result);

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        recycleAdapter.setData(data);
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
            } else if (this.mode.equals("Voicechart")) {//需要求接口
                Log.e("群聊", "群聊 chart family_id===" + family_id);
                // In this home_type the query always uses family_id with isGroup false, even when
                // group_ysx_no was supplied. A null result leaves data and both refresh indicators
                // untouched.
                MyHttputils.getGroupContactList(this, family_id, false, searchContent, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                    @Override
                    public void callback(XiaomifengQuery result) {
                        if (result != null) {
                            List<YixiangjianPerson> peopleList = result.getLists();
                            if (!more) data.clear();

                            Log.e("群聊", "群聊 peopleList json===" + new Gson().toJson(peopleList));

                            User user = UserSingle.getInstance().getUser(SelectPersonActivity.this);

                            if (peopleList != null && peopleList.size() > 0) {
                                for (YixiangjianPerson item : peopleList) {
                                    // Each person is copied into a new User carrying only ysx_no,
                                    // avatar and username, and the current user is skipped. For
                                    // example, people [A, me, B] become data [A, B].
                                    if (!item.getYsx_no().equals(user.getYsx_no())) {
                                        User friend = new User();
                                        friend.setYsx_no(item.getYsx_no());
                                        friend.setAvatar(item.getAvatar());
                                        friend.setUsername(item.getUsername());

                                        data.add(friend);
                                    }
                                }
                            }

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            recycleAdapter.setData(data);
                            recycleAdapter.notifyDataSetChanged();

                            Log.e("群聊", "群聊 data。size===" + data.size());
                        }
                    }
                });
            } else if (this.mode.equals("Videochart")) {//需要求接口
                Log.e("群聊", "群聊 chart family_id===" + family_id);
                // Same flow as the Voicechart branch above, with the same family_id and isGroup
                // false query.
                MyHttputils.getGroupContactList(this, family_id, false, searchContent, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                    @Override
                    public void callback(XiaomifengQuery result) {
                        if (result != null) {
                            List<YixiangjianPerson> peopleList = result.getLists();
                            if (!more) data.clear();

                            Log.e("群聊", "群聊 peopleList json===" + new Gson().toJson(peopleList));

                            User user = UserSingle.getInstance().getUser(SelectPersonActivity.this);

                            if (peopleList != null && peopleList.size() > 0) {
                                for (YixiangjianPerson item : peopleList) {
                                    if (!item.getYsx_no().equals(user.getYsx_no())) {
                                        User friend = new User();
                                        friend.setYsx_no(item.getYsx_no());
                                        friend.setAvatar(item.getAvatar());
                                        friend.setUsername(item.getUsername());

                                        data.add(friend);
                                    }
                                }
                            }

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            recycleAdapter.setData(data);
                            recycleAdapter.notifyDataSetChanged();

                            Log.e("群聊", "群聊 data。size===" + data.size());
                        }
                    }
                });
            }

        } else {
            //校园墙普通群
            if (this.mode.equals("create")) {
                Log.e("群聊", "普通群 create===");
                // Same paging as the home_type "1" create branch but with "2" as the fourth
                // argument. A null result is tolerated: a fresh load then just empties the list.
                MyHttputils.getFriendList(this, searchContent, "1", "2", "0", page, 10, new MyHttputils.CommonCallback<List<User>>() {
                    @Override
                    public void callback(List<User> result) {
                        Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                        Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);

                        if (!more) {
                            data.clear();
                            if (result != null) data.addAll(result);
                        } else {
                            if (result != null) data.addAll(result);
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        recycleAdapter.setData(data);
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
            } else if (this.mode.equals("Voicechart")) {
                Log.e("群聊", "群聊 chart family_id===" + family_id);

                // The query target is chosen here. For example, family_id "F" with group_ysx_no ""
                // gives ("F", false), while group_ysx_no "G" gives ("G", true).
                String ysx_noStr = family_id;//群ysx_no
                boolean isGroup = false;

                if (!TextUtils.isEmpty(group_ysx_no)) {
                    ysx_noStr = group_ysx_no;
                    isGroup = true;
                }

                MyHttputils.getGroupContactList(this, ysx_noStr, isGroup, searchContent, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                    @Override
                    public void callback(XiaomifengQuery result) {
                        if (result != null) {
                            List<YixiangjianPerson> peopleList = result.getLists();
                            if (!more) data.clear();

                            Log.e("群聊", "群聊 peopleList json===" + new Gson().toJson(peopleList));

                            User user = UserSingle.getInstance().getUser(SelectPersonActivity.this);

                            if (peopleList != null && peopleList.size() > 0) {
                                for (YixiangjianPerson item : peopleList) {
                                    if (!item.getYsx_no().equals(user.getYsx_no())) {
                                        User friend = new User();
                                        friend.setYsx_no(item.getYsx_no());
                                        friend.setAvatar(item.getAvatar());
                                        friend.setUsername(item.getUsername());

                                        data.add(friend);
                                    }
                                }
                            }

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            recycleAdapter.setData(data);
                            recycleAdapter.notifyDataSetChanged();

                            Log.e("群聊", "群聊 data。size===" + data.size());
                        }
                    }
                });
            } else if (this.mode.equals("Videochart")) {
                Log.e("群聊", "群聊 chart family_id===" + family_id);

                // Same choice as in the Voicechart branch: a non-empty group_ysx_no wins and
                // switches isGroup to true.
                String ysx_noStr = family_id;//群ysx_no
                boolean isGroup = false;

                if (!TextUtils.isEmpty(group_ysx_no)) {
                    ysx_noStr = group_ysx_no;
                    isGroup = true;
                }

                MyHttputils.getGroupContactList(this, ysx_noStr, isGroup, searchContent, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                    @Override
                    public void callback(XiaomifengQuery result) {
                        if (result != null) {
                            List<YixiangjianPerson> peopleList = result.getLists();
                            if (!more) data.clear();

                            Log.e("群聊", "群聊 peopleList json===" + new Gson().toJson(peopleList));

                            User user = UserSingle.getInstance().getUser(SelectPersonActivity.this);

                            if (peopleList != null && peopleList.size() > 0) {
                                for (YixiangjianPerson item : peopleList) {
                                    if (!item.getYsx_no().equals(user.getYsx_no())) {
                                        User friend = new User();
                                        friend.setYsx_no(item.getYsx_no());
                                        friend.setAvatar(item.getAvatar());
                                        friend.setUsername(item.getUsername());

                                        data.add(friend);
                                    }
                                }
                            }

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            recycleAdapter.setData(data);
                            recycleAdapter.notifyDataSetChanged();

                            Log.e("群聊", "群聊 data。size===" + data.size());
                        }
                    }
                });
            } else {
                Log.e("群聊", "普通群 多人聊天===");
                // Reached for "insert", the empty default and any other unmatched mode in this
                // home_type.
                MyHttputils.getFriendListWithout(this, family_id, searchContent, new MyHttputils.CommonCallback<List<User>>() {
                    @Override
                    public void callback(List<User> result) {
                        Log.e("群聊", "校园墙 普通群 result===" + new Gson().toJson(result));
                        Log.e("群聊", "校园墙 普通群 page===" + page + ", more==" + more);

                        if (!more) data.clear();

                        // The current user is dropped by ysx_no comparison. For example, result
                        // [A, me, B] appends only A and B; an empty or null result leaves data
                        // empty after a fresh load.
                        if (result != null && result != null && result.size() > 0) {
                            //去掉用户
                            User user = UserSingle.getInstance().getUser(SelectPersonActivity.this);

                            for (User item : result) {
                                Log.e("群聊", "群聊 item.ysx===" + item.getYsx_no() + ", user.getYsx_no==" + user.getYsx_no());
                                if (!item.getYsx_no().equals(user.getYsx_no())) data.add(item);
                            }
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        recycleAdapter.setData(data);
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Binds the refresh layout's gestures to searchContact and then issues the screen's first
     * load. initRecycleView calls it before the adapter exists, and callbacks use recycleAdapter,
     * which is assigned right after this returns.
     */
    private void initRefreshLayout(){
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                searchContact(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchContact(mode.equals("create"));
            }
        });
        // This first load runs with searchContent still "", so it requests the unfiltered list.
        searchContact(false);
    }

    private void initRecycleView(){
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        // Rows are bound from item for text and avatar. The tick state and click handling work on
        // data and selectData, indexed by adapter position.
        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_select_contact) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, User item) {
                // A null username or avatar leaves that view as it was.
                if (item.getUsername() != null)
                    holder.setText(R.id.tv_nickname, item.getUsername());
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null) {
                    Glide.with(SelectPersonActivity.this).load(item.getAvatar()).into(iv_avatar);
                }

                ImageView checkbox01 = (ImageView) holder.findViewById(R.id.checkbox01);

                // The tick is recomputed from selectData on every bind, so a single
                // notifyDataSetChanged after a toggle redraws every row correctly.
                if (selectData.contains(data.get(position))) {//当选中的列表包含现在的item
                    checkbox01.setSelected(true);
                } else {//否则取消选中
                    checkbox01.setSelected(false);
                }

                // The listener reads the position from the view's tag, not from a captured
                // variable. The tag is written just below on every bind, so a recycled row always
                // points at its current item.
                checkbox01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        User user = data.get(position);

                        // Toggles membership: a present user is removed, otherwise it is added.
                        // The empty-list branch adds, which is the same outcome as contains
                        // returning false.
                        if (selectData != null && selectData.size() > 0) {
                            if (selectData.contains(user)) {
                                selectData.remove(user);
                            } else {
                                selectData.add(user);
                            }
                        } else {
                            selectData.add(user);
                        }

                        // A full refresh is used so this row's tick reflects the new selectData.
                        recycleAdapter.notifyDataSetChanged();
                    }
                });

                checkbox01.setTag(holder.getAdapterPosition());
            }
        };

        recycleAdapter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submitting requires at least one ticked user; otherwise a toast is shown and
                // nothing is sent.
                if (selectData == null || selectData.size() <= 0) {
                    ToastUtil.show("请选择成员");
                    return;
                }

                postContent();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a comma-joined id string of the selection, skipping the current user. For example,
     * ids "11" and "22" first become "11,22," and the trailing comma is trimmed to "11,22". If
     * only the current user was ticked, the string stays "".
     */
    private void postContent(){
        ysxList.clear();

        User user = UserSingle.getInstance().getUser(this);

        String usernates = "";

        for (int i=0; i<selectData.size(); i++) {
            if (!selectData.get(i).getYsx_no().equals(user.getYsx_no())) {
                usernates += selectData.get(i).getYsx_no() + ",";
                ysxList.add(selectData.get(i).getYsx_no());
            }
        }

        if (usernates.endsWith(",")) usernates = usernates.substring(0, usernates.length() - 1);

        if (this.mode.equals("create")) {//创建群聊
            User u = UserSingle.getInstance().getUser(this);
            String youname = "";
            if (!TextUtils.isEmpty(u.getUsername())) youname = u.getUsername();

        } else if (this.mode.equals("insert")) {
            //添加群成员
            if (this.group_ysx_no != null && this.group_ysx_no.length() > 0) {
                // group_ysx_no must be decimal digits within long range; otherwise Long.parseLong
                // throws NumberFormatException before the request is made.
                long groupYsxNumber = Long.parseLong(this.group_ysx_no);

                MyHttputils.AddPersonToGroup(this, this.group_ysx_no, usernates, this.family_id, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer s) {
                        // Only a value of 1 counts as success. On any other value the screen stays
                        // open with its selection intact.
                        if (s == 1) {
                            Log.e("添加群成员", "添加群成员成功---->");
                            //发一条消息通知 群信息发生变化
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.INSERT_PEOPLE_TO_GROUP));
                            finish();
                        }
                    }
                });
            }

        } else if (mode.equals("Videochart")) {
            // The whole selectData list is serialized, including the current user if ticked,
            // unlike usernates. type "2" is sent for Videochart and "1" for Voicechart, and this
            // screen is not finished, so going back returns to it.
            String jsonResult = new Gson().toJson(selectData);
            Log.e("群聊", "selectuser ====" + jsonResult);

            Intent intent  = new Intent(this, JMRTCGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("user",jsonResult);
            bundle.putString("touid",this.group_ysx_no);//群ysx_no
            bundle.putString("type","2");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (mode.equals("Voicechart")) {
            String jsonResult = new Gson().toJson(selectData);
            Log.e("群聊", "selectuser ====" + jsonResult);

            Intent intent  = new Intent(this, JMRTCGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("user",jsonResult);
            bundle.putString("touid",this.group_ysx_no);//群ysx_no
            bundle.putString("type","1");
            intent.putExtras(bundle);
            startActivity(intent);
        }



    }
}
