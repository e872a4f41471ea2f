/*
 * Lets the user pick friends who are not yet in a group, then either creates a group with them or
 * adds them to an existing one, and can save the screen's QR code image to the album. onCreate
 * wires the views, reads the mode and ids from the Intent and starts the first load. Each load
 * fetches the group's current members into groupInfo1, then fetches the friend list and drops
 * anyone already in the group before showing it. Tapping a row's checkbox toggles that user in
 * selectData. Submit joins the selected ids, leaving out the current user, and calls the create or
 * add endpoint; a result of 1 posts an EventBus event and closes the screen.
 */
package com.obtarel.im.select_people;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.edit_image.ImageSaveUtil;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.tongxunlu.CreateDirectoryActivity;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectJiashuwuPersonActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView qr_code;
    /**
     * URL of the QR code image, set only when getQrCode returns a non-null reply; saveErweima does
     * nothing while it is still null.
     */
    private String codeImg;
    private TextView btn_add_directory;
    private View tv_tabbar;
    private RelativeLayout layout_tips;
    /**
     * Chooses the title and which endpoint postcontent calls ("create" or "insert"); with the
     * empty default neither branch of postcontent runs.
     */
    private String mode = "";
    /**
     * Falls back to "0" when the Intent has no such extra; it is sent with every friend list
     * request and to AddPersonToGroup.
     */
    private String home_library_id = "0";
    /**
     * Group number used to look up current members and to create a group; the insert branch runs
     * only when it is non-empty.
     */
    private String jiguang_no = "";
    /**
     * Latest search box text, sent with every friend list request; it stays empty until the user
     * types, and it is kept across refreshes.
     */
    private String searchContent = "";
    /**
     * Set back to 1 on a refresh or search and raised by one on load-more.
     */
    private int page = 1;
    private EditText edit_phone;
    private TextView tv_title;
    /**
     * Members already in the group, replaced on every getDataList reply and used to filter the
     * friend list.
     */
    private List<YixiangjianPerson> groupInfo1;

    /**
     * Rows currently shown; adapter positions index straight into this list.
     */
    private List<User> data = new ArrayList<>();
    /**
     * Chosen users; data.clear() does not touch it, so choices survive reloads, and List.contains
     * matches entries through User.equals.
     */
    private List<User> selectData = new ArrayList<>();
    private SimpleAdapter3<User> recycleAdapter = null;
    private RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    /**
     * Ids of the users being added, rebuilt on each submit.
     */
    List<String> ysxList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_contact);

        qr_code=findViewById(R.id.qr_code);
        // Fetches the QR code URL; the image is loaded into qr_code only when the reply is
        // non-null.
        MyHttputils.getQrCode(this, new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String message) {
                if(message!=null){
                    codeImg=message;
                    Glide.with(SelectJiashuwuPersonActivity.this).load(message).into(qr_code);
                }
            }
        });

        layout_tips=findViewById(R.id.layout_tips);
        btn_add_directory=findViewById(R.id.btn_add_directory);
        btn_add_directory.setOnClickListener(this);
        btn_add_directory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run before initModifyData because the latter writes to tv_title;
        // initRecycleView also issues the first list request.
        initView();
        initModifyData();
        initRecycleView();
        initTabbar();

        MyUtils.setFullScreen(this);


        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveErweima();
            }
        });
    }

    /**
     * Glide's downloadOnly fetches the image as a file, which is decoded and saved to the album as
     * a JPEG at quality 100. preload starts the request without any view target, and returning
     * false from both callbacks lets Glide finish its normal handling.
     */
    private void saveErweima() {
        Log.i("ywl","codeImg1234:"+codeImg);
        if(codeImg==null){
            return;
        }
        Log.i("ywl","codeImg313:"+codeImg);

        Glide.with(this)
                .downloadOnly()
                .load(codeImg)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        ToastUtil.show("下载失败");
                        Log.i("ywl","codeImg1313131:"+codeImg);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        ImageSaveUtil.saveAlbum(SelectJiashuwuPersonActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100,true);
                        return false;
                    }
                }).preload();

    }

    /**
     * Extras that are missing keep the field defaults; a mode other than "create" or "insert"
     * leaves the title as the layout defines it.
     */
    private void initModifyData() {
        if (getIntent().getStringExtra("mode")!=null){
            mode = getIntent().getStringExtra("mode");
            if(mode.equals("create")){
                tv_title.setText("创建群聊");
            }else if(mode.equals("insert")){
                tv_title.setText("邀请成员");
            }
        }

        if (getIntent().getStringExtra("home_library_id")!=null){
            home_library_id = getIntent().getStringExtra("home_library_id");
            Log.e("家书屋拉人进群","家书屋拉人进群 home_library_id=="+home_library_id);
        }
        if (getIntent().getStringExtra("jiguang_no")!=null){
            jiguang_no = getIntent().getStringExtra("jiguang_no");
            Log.e("家书屋拉人进群","家书屋拉人进群 jiguang_no=="+jiguang_no);
        }
    }

    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        // Posting defers the resize until the view is attached, so its layout params exist; the
        // cast needs tv_tabbar's parent to be a LinearLayout.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(SelectJiashuwuPersonActivity.this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                params.height = statusBarHeight;
                tv_tabbar.setLayoutParams(params);
            }
        });
    }

    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        edit_phone = findViewById(R.id.edit_phone);

        tv_title = findViewById(R.id.tv_title);

        // Text changes and the keyboard action both store the text and reload from the first page.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String message) {
                searchContent = message;
                doSearch();
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String message) {
                searchContent = message;
                doSearch();
            }
        });
    }

    private void doSearch() {
        boolean isMore = false;
        getDataList(isMore);
    }


    /**
     * Pulling down reloads page 1 and pulling up calls the load-more path; the last call makes the
     * first load without waiting for a gesture.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataList(true);
            }
        });
        getDataList(false);


    }

    public void getDataList(final boolean isMore) {
        // Members already in the group are fetched first and stored in groupInfo1. Only then is
        // the friend list requested, because getFriendList filters against groupInfo1. If the
        // group reply is null, the friend list is not requested and the pull is finished here.
        MyHttputils.getGroupContactListByJG_NO(this, jiguang_no, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery xiaomifeng) {
                Log.e("群组信息","群组信息 json=="+new Gson().toJson(xiaomifeng));
               if (xiaomifeng != null){
                   groupInfo1 = xiaomifeng.getLists();
                   getFriendList(isMore);
               } else {
                   refreshLayout.finishRefresh();
                   refreshLayout.finishLoadMore();
               }
            }
        });
    }

    /**
     * The page counter changes here, but the reply still replaces the whole list, as the callback
     * below shows.
     */
    private void getFriendList(final boolean isMore) {
        if (isMore) {
            page++;
        } else {
            page = 1;
        }



        Log.e("家书屋拉人进群","家书屋加人 home_library_id =="+home_library_id);
        MyHttputils.getJiashuwuFriendList(this, searchContent, home_library_id, new MyHttputils.CommonCallback<List<User>>() {

            @Override
            public void callback(List<User> friendList) {
                Log.e("家书屋拉人进群","群聊 create result==="+new Gson().toJson(friendList));
                Log.e("家书屋拉人进群","群聊 create page==="+page+", more=="+isMore);


                // The request always returns the whole list, so every reply, from a refresh, a
                // new search or a load-more, replaces it.
                data.clear();
                if (friendList != null && friendList.size() > 0) {
                    for (YixiangjianPerson person : groupInfo1) {
                        for (int i=0;i<friendList.size();i++){
                            if (person.getUser_id().equals(friendList.get(i).getUser_id())){
                                // 相同，移除
                                friendList.remove(i);
                                // Stepping back keeps the next element from being skipped. With
                                // friendList [A,B,C] and B in the group, B is removed at index 1,
                                // i drops to 0, and the loop raises it to 1, which now holds C, so
                                // C is still checked.
                                i--;
                            }
                        }
                    }
                    data.addAll(friendList);
                }
                // Both finish calls are made, so whichever gesture started this request stops its
                // spinner.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (recycleAdapter != null) {
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }

                // The tips layout stands in for the list when nothing remains, including when the
                // reply is null or every friend is already a member.
                if (data.size() == 0) {
                    layout_tips.setVisibility(View.VISIBLE);
                } else {
                    layout_tips.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * initRefreshLayout runs first, so the first request is sent before recycleAdapter exists; the
     * null check in getFriendList covers a reply that arrives before the adapter is set.
     */
    private void initRecycleView() {
        initRefreshLayout();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_select_contact) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, User itemViewType) {
                if(itemViewType.getUsername()!=null){
                    holder.setText(R.id.tv_nickname,itemViewType.getUsername());
                }

                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if(itemViewType.getAvatar()!=null){
                    Glide.with(SelectJiashuwuPersonActivity.this).load(itemViewType.getAvatar()).into(imageView);
                }

                ImageView checkbox = (ImageView) holder.findViewById(R.id.checkbox01);
                // Recycled views keep their old state, so the check mark is derived from
                // selectData on every bind.
                if (selectData.contains(data.get(position)))
                    checkbox.setSelected(true);
                else checkbox.setSelected(false);

                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position stored in the tag during the last bind, so a click
                        // always maps to the row as it was last bound.
                        int position = (int) v.getTag();
                        User user = data.get(position);
                        // Toggles membership: the user is added when absent and removed when
                        // already chosen.
                        if (selectData == null || selectData.size() <= 0) {
                            selectData.add(user);
                        } else {
                            if (selectData.contains(user)) {
                                selectData.remove(user);
                            } else {
                                selectData.add(user);
                            }
                        }
                        // A full refresh redraws every checkbox from selectData.
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                checkbox.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_directory:
                startActivity(new Intent(this, CreateDirectoryActivity.class));
                break;
            case R.id.btn_submit:
                postcontent();
                break;
        }
    }

    /**
     * Builds a comma-joined id list. For example, choosing users 5 and 7 plus the current user
     * gives "5,7,", and the trailing comma is then stripped to give "5,7". If only the current
     * user is chosen, an empty string is sent.
     */
    private void postcontent() {
        ysxList.clear();
        if (selectData.size() == 0) {
            ToastUtil.show("请选择成员");
            return;
        }
        User nowUser = UserSingle.getInstance().getUser(this);
        String membersStr = "";
        for (int i = 0; i < selectData.size(); i++) {
            // The current user is recognised by ysx_no, not by user id, and is left out of the new
            // members.
            if (!selectData.get(i).getYsx_no().equals(nowUser.getYsx_no())) {
                membersStr += selectData.get(i).getUser_id() + ",";//新成员
                ysxList.add(selectData.get(i).getUser_id());
            }
        }
        if (membersStr.endsWith(",")) {
            membersStr = membersStr.substring(0, membersStr.length() - 1);
        }

        // On a result of 1, CREATE_GROUP is posted and the screen closes; any other result is only
        // logged, so the user stays here.
        if (mode.equals("create")) {
           //创建群聊
            Log.e("添加群成员","创建家书屋 添加人员---->");

            User user = UserSingle.getInstance().getUser(this);
            String nickName="";
            if (!TextUtils.isEmpty(user.getUsername())){
                nickName = user.getUsername();
            }

            MyHttputils.createHomeLibraryOld(this, "1", membersStr, jiguang_no, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer result) {
                    if (result == 1){
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CREATE_GROUP));
                        Log.e("创建群聊","创建群聊 成功 ====");
                        finish();
                    }else {
                        Log.e("创建群聊","创建群聊 失败 ====");
                    }
                }
            });


        } else if (mode.equals("insert")) {
            Log.e("家书屋拉人进群","拉人进家书屋---->");

            // Long.parseLong throws NumberFormatException if jiguang_no is not numeric, so the add
            // request is reached only with a numeric group number.
            if (jiguang_no !=null && jiguang_no.length()>0){
                long jiguangNumber = Long.parseLong(jiguang_no);

                // The add call is keyed by home_library_id, not jiguang_no; on a result of 1,
                // INSERT_PEOPLE_TO_GROUP is posted and the screen closes, and any other result
                // does nothing.
                MyHttputils.AddPersonToGroup(this, "1", membersStr, home_library_id, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer result) {
                        if (result == 1){
                            Log.e("家书屋拉人进群","添加群成员成功---->");
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.INSERT_PEOPLE_TO_GROUP));
                            finish();
                        }
                    }
                });
            }


        }
    }
}
