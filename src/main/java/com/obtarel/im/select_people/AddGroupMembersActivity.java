/*
 * Lets the user pick friends either to create a new group or to invite people into an existing
 * one, chosen by the "mode" intent extra, and shows a QR code image that can be saved to the
 * album. Every list load first fetches the members of the group in jiguang_no, then loads friends
 * into the shared data list and drops anyone already in that group. Checkbox taps toggle users in
 * selectData. Submit combines the selected users' avatars into one bitmap and uploads it, and only
 * a non-empty upload URL leads to postcontent, which creates the group (then opens its
 * conversation) or adds the members.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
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
import com.obtarel.im.model.GroupData;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.rong_im.model.GroupUserListBean;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.tongxunlu.CreateDirectoryActivity;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请成员、创建群聊
 */
public class AddGroupMembersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Either "create" or "insert", read from the intent; with any other value the title stays
     * unchanged and postcontent sends nothing.
     */
    private String mode = "";
    private String searchContent = "";
    /**
     * Replaced in initModifyData by the "source" extra, so it can become null; it only picks the
     * search hint and appears in a log.
     */
    private String source = "1";
    private String home_library_id = "";
    private String jiguang_no = "";
    private View tv_tabbar;
    private TextView tv_title, btn_add_directory;
    private EditText edit_phone;
    private ImageView qr_code;
    private RelativeLayout layout_tips;
    /**
     * 1-based page counter for the paged friend list in create mode; refresh sets it to 1 and
     * load-more adds 1.
     */
    private int page = 1;
    private String jiating_avatar = "";
    private String codeImg;
    /**
     * Set only when the group response carries info, so a later response without info leaves the
     * previous value in place.
     */
    private GroupUserListBean.DataBean groupInfo;
    /**
     * Rows shown by the adapter; positions in it are the adapter positions used by the checkbox
     * tags.
     */
    private List<User> data = new ArrayList<>();
    /**
     * Chosen users, matched with contains/remove, so membership follows User.equals; getUrls later
     * puts the current user at its front.
     */
    private List<User> selectData = new ArrayList<>();
    private RecyclerView recyclerView;
    private SimpleAdapter3<User> recycleAdapter = null;
    private String group_ysx_no = "";
    /**
     * User ids other than the current user's, refilled on every postcontent call.
     */
    List<String> ysxList = new ArrayList<>();
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_contact);
        qr_code = findViewById(R.id.qr_code);
        // The QR code URL arrives asynchronously; until a non-null value comes back, codeImg stays
        // null and the save button does nothing.
        MyHttputils.getQrCode(this, new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String data) {
                if (data != null) {
                    codeImg = data;
                    Glide.with(AddGroupMembersActivity.this).load(data).into(qr_code);
                }
            }
        });
        layout_tips = findViewById(R.id.layout_tips);
        btn_add_directory = findViewById(R.id.btn_add_directory);
        btn_add_directory.setOnClickListener(this);
        // Adds the underline flag to the existing paint flags.
        btn_add_directory.getPaint().setFlags(btn_add_directory.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before initModifyData, which writes into tv_title and edit_phone, and
        // initModifyData before initRecycleView, whose first load reads mode, jiguang_no and
        // home_library_id.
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
     * Downloads the QR code image into Glide's file cache, decodes it and saves it to the album as
     * a JPEG at quality 100; preload() runs the request with no view target, and returning false
     * from both callbacks leaves Glide's own handling in place.
     */
    private void saveErweima() {
        Log.i("ywl", "codeImg1234:" + codeImg);
        if (codeImg == null)
            return;
        Log.i("ywl", "codeImg313:" + codeImg);
        Glide.with(this).downloadOnly().load(codeImg).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        ToastUtil.show("下载失败");
                        Log.i("ywl", "codeImg1313131:" + codeImg);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        ImageSaveUtil.saveAlbum(AddGroupMembersActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100, true);
                        return false;
                    }
                }).preload();
    }

    /**
     * Posted so it runs after the first layout pass, when the spacer's layout params are set; the
     * cast requires the spacer's parent to be a LinearLayout.
     */
    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(AddGroupMembersActivity.this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                params.height = statusBarHeight;
                tv_tabbar.setLayoutParams(params);
            }
        });
    }

    /**
     * Both the text-change callback and the keyboard search action store the text and reload from
     * the first page.
     */
    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        edit_phone = findViewById(R.id.edit_phone);
        tv_title = findViewById(R.id.tv_title);
        //设置键盘搜索
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String data) {
                //实时过滤数据
                searchContent = data;
                doSearch();
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String data) {
                //根据关键字搜索
                searchContent = data;
                doSearch();
            }
        });
    }

    private void initModifyData() {
        if (getIntent().getStringExtra("mode") != null) {
            mode = getIntent().getStringExtra("mode");
            if ("create".equals(mode)) {
                tv_title.setText("创建群聊");
            } else if ("insert".equals(mode)) {
                tv_title.setText("邀请成员");
            }
        }
        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getStringExtra("title");
        }
        if (getIntent().getStringExtra("home_library_id") != null) {//家校墙id
            home_library_id = getIntent().getStringExtra("home_library_id");
        }
        if (getIntent().getStringExtra("jiguang_no") != null) {//极光IM群号
            jiguang_no = getIntent().getStringExtra("jiguang_no");
        }
        // Equality is tested with the literal first, so a missing extra (null) matches no branch;
        // each of the three accepted values gets the same hint, and other values keep the layout's
        // hint.
        source = getIntent().getStringExtra("source");
        if ("0".equals(source)) {
            edit_phone.setHint("输入对方易松信号/手机号");
        } else if ("1".equals(source)) {
            edit_phone.setHint("输入对方易松信号/手机号");
        } else if ("2".equals(source)) {
            edit_phone.setHint("输入对方易松信号/手机号");
        }

    }

    //进行搜索
    private void doSearch() {
        // A search always reloads from page 1 and replaces the shown rows rather than appending.
        getDataList(false);
    }

    /**
     * Pull-to-refresh reloads the first page, load-more asks for the next one, and the initial
     * load is started at the end once both listeners are attached.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getDataList(true);
            }
        });
        getDataList(false);
    }

    //获取九宫格列表
    private String[] getUrls(List<User> allUser) {
        User user = UserSingle.getInstance().getUser(AddGroupMembersActivity.this);

        //群头像的第一个是自己的
        if (user != null) {
            for (int i = allUser.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(allUser.get(i).getUser_id(), user.getUser_id())) {
                    allUser.remove(i);
                }
            }
            allUser.add(0, user);
        }
        String[] urls = new String[allUser.size()];
        for (int i = 0; i < allUser.size(); i++) {
            urls[i] = allUser.get(i).getAvatar();
        }
        return urls;
    }

    /**
     * 合成bitmap
     */
    private void synthesis(List<User> allUser) {
        CombineBitmap.init(this)
                .setLayoutManager(new WechatLayoutManager())
                .setSize(200)
                .setGap(2)
                .setUrls(getUrls(allUser))
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onStart() {

                    }

                    // The bitmap is compressed to a file and uploaded; only a non-null, non-empty
                    // returned URL is stored in jiating_avatar and continues to postcontent,
                    // otherwise the submit ends silently.
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        //上传到腾讯云返回路径
                        String path = UploadUtils.compressImage(AddGroupMembersActivity.this, bitmap).getPath();
                        UploadUtils.upload(AddGroupMembersActivity.this, path, new UploadUtils.StrCallback() {
                            @Override
                            public void callback(String data) {
                                if (data != null && data.length() > 0) {
                                    Log.e("图片选择", "家庭 腾讯云返回地址 path =====" + data);
                                    jiating_avatar = data;
                                    postcontent();//创建群聊和添加群成员
                                }
                            }
                        });
                    }
                }).build();
    }

    /**
     * Group members are requested first so that getFriendList can filter them out; if the response
     * is null nothing further happens for this load.
     */
    public void getDataList(final boolean more) {
        //先请求群的人员id列表
        MyHttputils.getGroupUserList(AddGroupMembersActivity.this, jiguang_no, new MyHttputils.CommonCallback<GroupUserListBean>() {
            @Override
            public void callback(GroupUserListBean data) {
                Log.e("群组信息", "群组信息 json==" + new Gson().toJson(data));
                if (data != null) {
                    if (data.getData().getInfo() != null) {
                        groupInfo = data.getData();
                    }
                    getFriendList(more);
                }
            }
        });

    }

    /**
     * 好友列表
     */
    private void getFriendList(boolean more) {
        // Example: after two load-mores page is 3; a refresh or search sets it back to 1.
        if (more) {
            page++;
        } else {
            page = 1;
        }
        // Create mode loads a paged friend list, 10 per page, filtered by searchContent; any other
        // mode loads an unpaged list tied to home_library_id.
        if ("create".equals(mode)) {
            Log.e("创建群聊", "创建群聊 普通群 =====");
            MyHttputils.getFriendList(AddGroupMembersActivity.this, searchContent, "1", "2", "0", page, 10, new MyHttputils.CommonCallback<List<User>>() {
                @Override
                public void callback(List<User> result) {
                    Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                    Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                    //先过滤群成员
                    if (groupInfo != null && result != null && result.size() > 0) {
                        for (GroupUserListBean.DataBean.User user : groupInfo.getUsers()) {
                            for (int i = 0; i < result.size(); i++) {
                                if (user.getId().equals(result.get(i).getUser_id())) {
                                    result.remove(i);
                                }
                            }
                        }
                    }

                    // A first-page load replaces the rows and a load-more appends them.
                    if (!more) {
                        data.clear();
                        if (result != null)
                            data.addAll(result);
                    } else {
                        if (result != null)
                            data.addAll(result);
                    }

                    // Both indicators are finished whichever action started the load, then the
                    // adapter gets the whole list and the empty tip is updated.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                    isVisi();
                }
            });

        } else {
            Log.e("创建群聊", "拉人进群 普通群 =====");
            // This list is not paged, so a load-more fetches the same list again.
            MyHttputils.getFriendListWithout(AddGroupMembersActivity.this, home_library_id, searchContent, new MyHttputils.CommonCallback<List<User>>() {
                @Override
                public void callback(List<User> result) {
                    Log.e("拉人进群", "拉人进群 群成员列表 result===" + new Gson().toJson(result));

                    //先过滤群成员
                    if (groupInfo != null && result != null && result.size() > 0) {
                        for (GroupUserListBean.DataBean.User user : groupInfo.getUsers()) {
                            for (int i = 0; i < result.size(); i++) {
                                if (user.getId().equals(result.get(i).getUser_id())) {
                                    result.remove(i);
                                }
                            }

                        }
                    }
                    // Both branches clear first, so load-more replaces the rows the same way a
                    // refresh does.
                    if (!more) {
                        data.clear();
                        if (result != null)
                            data.addAll(result);
                    } else {
                        data.clear();
                        if (result != null)
                            data.addAll(result);
                    }

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                    isVisi();
                }
            });
        }
    }

    /**
     * Shows the empty-state tip when there are no rows and hides it otherwise.
     */
    private void isVisi() {
        if (data.size() == 0) {
            layout_tips.setVisibility(View.VISIBLE);
        } else {
            layout_tips.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh layout is set up first, so the first load is already requested when the adapter
     * is created and bound.
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);//禁用嵌套滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_select_contact) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, User item) {
                if (item.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, item.getUsername());
                }

                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null) {
                    Glide.with(AddGroupMembersActivity.this).load(item.getAvatar()).into(iv_avatar);
                }
                ImageView checkbox = (ImageView) holder.findViewById(R.id.checkbox01);

                // The checkbox state is recomputed from selectData on every bind, so recycled
                // views never carry a stale tick.
                if (selectData.contains(data.get(position))) {
                    checkbox.setSelected(true);
                } else {
                    checkbox.setSelected(false);
                }
                // The row index is read from the view's tag at click time instead of captured,
                // because the tag is reset to the current adapter position on each bind.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        User clickUser = data.get(pos);
                        // Toggles membership: a user already chosen is removed, otherwise added;
                        // an empty selection goes straight to add.
                        if (selectData != null && selectData.size() > 0) {
                            if (selectData.contains(clickUser)) {
                                selectData.remove(clickUser);
                            } else {
                                selectData.add(clickUser);
                            }
                        } else {
                            selectData.add(clickUser);
                        }
                        // Redraws every row so all checkbox states match selectData again.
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
            case R.id.btn_submit://保存选择
                // Gated by MyUtils.isNotFastClick; synthesis starts the avatar build and upload,
                // and the group request is sent only after that upload succeeds.
                if (MyUtils.isNotFastClick()) {
                    synthesis(selectData);
                }

                break;
            case R.id.btn_add_directory://跳转创建通讯录
                Intent intent = new Intent(AddGroupMembersActivity.this, CreateDirectoryActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Builds the comma-separated id string of the selected users other than the current one.
     * Example: selection [me, 5, 9] gives "5,9," trimmed to "5,9", and ysxList becomes [5, 9].
     */
    private void postcontent() {
        ysxList.clear();
        User user = UserSingle.getInstance().getUser(AddGroupMembersActivity.this);
        String name = "";
        String ysx_List = "";
        for (int i = 0; i < selectData.size(); i++) {
            if (!selectData.get(i).getUser_id().equals(user.getUser_id())) {
                ysx_List = ysx_List + selectData.get(i).getUser_id() + ",";//除自己外的选中成员
                ysxList.add(selectData.get(i).getUser_id());
            }
        }
        String finalYsx_List = ysx_List;
        if (finalYsx_List.endsWith(",")) {//过滤逗号
            finalYsx_List = finalYsx_List.substring(0, finalYsx_List.length() - 1);
        }
        if ("create".equals(mode)) {
            Log.e("创建群聊", "普通群 创建群聊---->");
            User info = UserSingle.getInstance().getUser(AddGroupMembersActivity.this);
            // Usernames are joined with a leading "、" that substring(1) then cuts: "、A、B" becomes
            // "A、B"; the fallback name with the member count is used only when selectData is
            // empty.
            for (User selectDa : selectData) {
                name = name + "、" + selectDa.getUsername();
            }
            if (TextUtils.isEmpty(name)) {
                name = String.format("群聊（%s）", selectData.size());
            } else {
                name = name.substring(1);
            }
            Log.e("创建群聊", "群名称-》" + name);
            //创建融云群
            MyHttputils.createRongYunGroup(AddGroupMembersActivity.this, "2", finalYsx_List, name, jiating_avatar, "", new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer data) {
                    if (data == 1) {
                        //创建成功
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CREATE_GROUP));
                        Log.e("创建群聊", "创建群聊 成功 ====");
                        //创建成功后 需要找到创建的群跳转群聊页面
                        searchGroup();
                    } else {
                        Log.e("创建群聊", "创建群聊 失败 ====");
                    }
                }
            });
        } else if ("insert".equals(mode)) {
            Log.e("添加群成员", "普通群 添加群成员---->");
            long finalGID;
            // Long.parseLong throws NumberFormatException if jiguang_no is not numeric; an empty
            // value gives 0.
            if (!TextUtils.isEmpty(jiguang_no)) {
                finalGID = Long.parseLong(jiguang_no);
            } else {
                finalGID = 0;
            }
            Log.e("添加群成员", "普通群 添加群成员----source==" + source + " , finalYsx_List--" + finalYsx_List + " , home_library_id--" + home_library_id);

            // Adds the members to the group jiguang_no; on a result of 1 it shows a toast,
            // broadcasts CREATE_GROUP and closes the screen, and any other result leaves the
            // screen open.
            MyHttputils.AddPersonGroup(AddGroupMembersActivity.this, jiguang_no, finalYsx_List, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer data) {
                    if (data == 1) {//添加群成员成功
                        ToastUtil.show("邀请成功");
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CREATE_GROUP));
                        finish();
                        Log.e("添加群成员", "极光添加群成员 finalGID--" + finalGID + " , ysxList--" + ysxList);
                    }
                }
            });
        }
    }

    /**
     * 获取我的群列表，进入第一个群的会话
     */
    public void searchGroup() {
        // The new group is taken to be the first entry of the returned list; its fields are packed
        // into a UserBean serialized to JSON and passed with home_type "0" and the group name to
        // the group conversation screen, after which this screen finishes. An empty or null list
        // only logs and keeps the screen open.
        MyHttputils.getMyGroupList(AddGroupMembersActivity.this, "", "", "0", new MyHttputils.CommonCallback<List<GroupData>>() {
            @Override
            public void callback(List<GroupData> result) {
                LogUtil.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                if (result != null && result.size() > 0) {
                    GroupData groupData = result.get(0);
                    UserBean userBean = new UserBean();
                    userBean.setId(groupData.getId());
                    userBean.setAvatar(groupData.getAvatar());
                    userBean.setUserNiceName(groupData.getName());
                    userBean.setTypes(groupData.getType());
                    userBean.setIsMuted(groupData.getIsMuted());
                    String json = new Gson().toJson(userBean);
                    Log.e("进入群组聊天", "普通群列表 进入群组聊天 json = " + json);
                    Bundle bundle = new Bundle();
                    bundle.putString("home_type", "0");
                    bundle.putString("json", json);
                    bundle.putString("title", groupData.getName());
                    RouteUtils.routeToConversationActivity(AddGroupMembersActivity.this, Conversation.ConversationType.GROUP, groupData.getId(), bundle);
                    finish();
                } else {
                    Log.e("进入群组聊天", "普通群列表列表为空");
                }
            }
        });
    }
}
