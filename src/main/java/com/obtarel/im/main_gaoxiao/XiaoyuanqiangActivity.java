/*
 * Runs a campus wall screen: a collapsing header with the user's name, signature, avatar and cover
 * image, one XYQFragment tab per wall category, a pull-to-refresh wrapper, a school picker dialog
 * and a comment overlay. onCreate wires the views, then starts separate network requests for
 * profile, categories and latest message, whose callbacks fill the fields later. Most coordination
 * with the tab fragments goes over EventBus: this activity posts SELECT_SCHOOL,
 * XIAOYUANQIANG_REFRESH and XIAOYUANQIANG_LOADMORE, and a POST_COMMENT event opens the overlay for
 * a given post. The reply fields and currentCommentId are shared between the event handler, the
 * comment rows and the send button.
 */
package com.obtarel.im.main_gaoxiao;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.OpenCloseAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.main_gaoxiao.xiaoyaunqiang_fragment.XYQFragment;
import com.obtarel.im.main_jiating.FootPointUnReadMessageActivity;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.CommentChild;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.NewMessage;
import com.obtarel.im.model.SchoolDataBean;
import com.obtarel.im.model.SchoolWallCategory;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.model.User;
import com.obtarel.im.software.SoftKeyBoardListener;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.GetTimeAgo;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.utils.ViewPagerUtils;
import com.obtarel.im.view.GlideEngine;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles clicks for the school button, the cover image and the add button through onClick, and
 * receives camera and storage permission results through the EasyPermissions callbacks.
 */
public class XiaoyuanqiangActivity extends AppCompatActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Tag used by the Log.i calls that dump picker results in onActivityResult.
     */
    private String TAG = "XiaoyuanqiangActivity";
    private TextView tv_nickname;
    private TextView tv_introduce;
    private RoundedImageView iv_avatar;
    private Toolbar toolbar;
    private AppBarLayout appbar;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView tvShowAll;

    private TabLayout tablayout;
    private ImagePickerAdapter<String> pickAdapter;

    private ViewPager myviewPager;


    private TextView tv_school;
    /**
     * Rebuilt on every showSelectSchoolDialog call and set to null after it is dismissed, so it
     * only refers to the dialog currently showing.
     */
    Dialog selectSchoolBuilder;
    /**
     * Stays null until the school dialog is first opened; getschoolList checks for null before
     * pushing data into it.
     */
    private SimpleAdapter3<SchoolDataBean> recycleAdapter = null;
    /**
     * Full school list from the server; search results are built into a separate list, so this one
     * keeps every school for the next search.
     */
    private List<SchoolDataBean> schoolList = new ArrayList<>();
    RefreshLayout refreshLayout;
    /**
     * Reply target for the next comment. Empty strings mean a top-level comment on
     * currentCommentId; a tap on a comment row or a child reply row fills these, and a
     * POST_COMMENT event clears them.
     */
    String reply_user_id = "";
    String reply_user_name = "";
    String pid = "";
    /**
     * Mirrors the rows in recycleAdapterComent so a row's click handler can look up its comment by
     * the adapter position stored in the view tag.
     */
    private List<Comment> commentData = new ArrayList<>();
    private List<CommentChild> CommentChild = new ArrayList<>();
    private SimpleAdapter3<Comment> recycleAdapterComent = null;
    private RecyclerView comment_recycle;
    private SimpleAdapter3<CommentChild> recycleAdapterChildComent = null;
    private EditText edit_content;
    /**
     * Sent as the payload of the refresh and load-more events so the receiving fragment can tell
     * which tab is meant.
     */
    private int currentSelectPosition = 0;

    private View layout_mengceng;
    /**
     * Profile values cached from getUserInfo; updateUserInfo needs every one of them when only the
     * cover changes, so they are resent as they are. Each stays empty until the response arrives
     * with a non-empty value.
     */
    private String home_avatar = "";
    private String user_name = "";
    private String signature = "";
    private String avatar = "";
    private String Voice_introduction = "";
    private String School_wall_image = "";
    private String Foot_sign_image = "";

    private ImageView iv_cover;
    /**
     * Assigned only when the user taps a school in the dialog, and passed on to the post screen
     * from onClick.
     */
    private String school_id = "";

    private View layout_message;
    private RoundedImageView iv_message_avatar;
    private TextView tv_message;
    /**
     * Last message with a non-empty source; the message bar's click handler reads its source.
     */
    private NewMessage currentNewMessage;

    /**
     * Spacer whose height follows the soft keyboard so the comment input is pushed above it.
     */
    private View layout_softkeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must fill the view fields before setTitlebar,
        // setAvatorChange and checkSchool use them, and initMengceng must find edit_content before
        // any comment event arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuanqiang);
        MyUtils.setFullScreen(XiaoyuanqiangActivity.this, true);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registering before the initial requests lets REFRESH_NEW_MESSAGE, POST_COMMENT and the
        // other events reach onMessageEvent from the start.
        EventBus.getDefault().register(this);
        initView();
        initMengceng();
        setTitlebar();
        initRefreshLayout();
        initModifyData();
        getTitleList();
        setAvatorChange();
        checkSchool();
        SoftKeyBoardVisibleListener();
        getLastMessage();
    }

    /**
     * With no stored school id the user must pick one from the dialog; otherwise the stored name
     * is shown and the stored id is broadcast as SELECT_SCHOOL so listeners load that school's
     * wall.
     */
    private void checkSchool() {
        String school = AppConfig.getInstance().getSchool();
        String schoolname = AppConfig.getInstance().getSchoolName();
        if (TextUtils.isEmpty(school)) {
            showSelectSchoolDialog();
        } else {
            tv_school.setText(schoolname);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SELECT_SCHOOL, school));
        }
    }

    /**
     * Builds a fresh transparent dialog each time it is called, sets up its list and fetches the
     * schools again. The search box filters on the keyboard's search action only.
     */
    private void showSelectSchoolDialog() {
        View view = LayoutInflater.from(XiaoyuanqiangActivity.this).inflate(R.layout.home_select_school, null, false);
        selectSchoolBuilder = new Dialog(XiaoyuanqiangActivity.this, R.style.Theme_Transparent);
        selectSchoolBuilder.setContentView(view);
        selectSchoolBuilder.setCancelable(true);
        selectSchoolBuilder.show();
        initSchoolRecycleview(view.findViewById(R.id.recyclerView));
        EditText et_search = view.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns false in every case, so the keyboard's default handling of
                // the action still runs.
                if (recycleAdapter == null) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    List<SchoolDataBean> list = new ArrayList<>();
                    for (int i = 0; i < schoolList.size(); i++) {
                        // Case-sensitive substring match on the trimmed query; an empty query
                        // matches every name, which restores the full list. Example: with schools
                        // "A大学" and "B学院", the query "大学" keeps only the first.
                        if (schoolList.get(i).getSchoolname().contains(et_search.getText().toString().trim())) {
                            list.add(schoolList.get(i));
                        }
                    }
                    // The filtered copy goes to the adapter, leaving schoolList intact for later
                    // searches.
                    recycleAdapter.setData(list);
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog only dismisses it once; the reference is cleared so it is not
                // dismissed twice.
                Log.e("关闭红包", "关闭红包 builder。isshow==" + selectSchoolBuilder.isShowing());
                if (selectSchoolBuilder.isShowing()) {
                    selectSchoolBuilder.dismiss();
                    selectSchoolBuilder = null;
                }
                // With still no school stored, the wall has nothing to show, so closing the picker
                // also closes the activity.
                if (TextUtils.isEmpty(AppConfig.getInstance().getSchool())) {
                    finish();
                }
            }
        });
    }

    /**
     * Each row's click reads its position from the tag set at the end of the bind, then stores the
     * chosen school and broadcasts it. The list is loaded by getschoolList at the end.
     */
    private void initSchoolRecycleview(RecyclerView recyclerView) {
        initRefreshLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(XiaoyuanqiangActivity.this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<SchoolDataBean>(R.layout.item_select_school) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, SchoolDataBean dataBean) {
                // 设置标题
                if (dataBean.getSchoolname() != null) {
                    holder.setText(R.id.tv_name, dataBean.getSchoolname());
                }
                View layout_divider = holder.findViewById(R.id.layout_divider);
                // The last row hides its divider; every other row shows one, so the list has no
                // trailing line.
                if (position == getData().size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }
                View layout_container = holder.findViewById(R.id.layout_container);
                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position of the bound row, so a filtered list
                        // maps to the right school in recycleAdapter's current data, not in
                        // schoolList.
                        int position = (int) v.getTag();
                        SchoolDataBean schoolDataBean = recycleAdapter.getData().get(position);
                        String school = schoolDataBean.getSchoolname();

                        if (selectSchoolBuilder.isShowing()) {
                            selectSchoolBuilder.dismiss();
                            selectSchoolBuilder = null;
                        }

                        Log.e("切换显示学校", "切换显示学校 school------" + school);
                        tv_school.setText(school);
                        // The id and name are stored through AppConfig, which checkSchool reads
                        // with getSchool next time, and the user object in UserSingle gets the
                        // same school id.
                        AppConfig.getInstance().setSchool(schoolDataBean.getId(), schoolDataBean.getSchoolname());

                        User user = UserSingle.getInstance().getUser(XiaoyuanqiangActivity.this);
                        user.setSchool_id(schoolDataBean.getId());
                        UserSingle.getInstance().setUser(XiaoyuanqiangActivity.this, user);
                        // Broadcasts the new school id so listeners reload, and keeps it in
                        // school_id for the post screen.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SELECT_SCHOOL, schoolDataBean.getId()));
                        school_id = schoolDataBean.getId();
                    }
                });
                // Set after the listener is attached; holder.getAdapterPosition is the row's index
                // in the adapter data read by the click handler.
                layout_container.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
        getschoolList();

    }


    //获取学校列表数据
    private void getschoolList() {
        // A null or empty result leaves schoolList empty; the adapter, if it exists, is given the
        // shared list and redrawn.
        MyHttputils.getSchoolList(XiaoyuanqiangActivity.this, new MyHttputils.CommonCallback<List<SchoolDataBean>>() {
            @Override
            public void callback(List<SchoolDataBean> result) {
                Log.e("新闻标题列表", "新闻标题列表 ========" + new Gson().toJson(result));
                schoolList.clear();
                if (result != null && result.size() > 0) {
                    schoolList.addAll(result);
                }
                if (recycleAdapter != null) {
                    recycleAdapter.setData(schoolList);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebinds the message bar views on every call, then fetches the latest message. A null message
     * or one with an empty source hides the bar; otherwise the message is kept and the bar shown.
     */
    private void getLastMessage() {
        layout_message = findViewById(R.id.layout_message);
        iv_message_avatar = findViewById(R.id.iv_message_avatar);
        tv_message = findViewById(R.id.tv_message);
        MyHttputils.getMessage(XiaoyuanqiangActivity.this, new MyHttputils.CommonCallback<NewMessage>() {
            @Override
            public void callback(NewMessage result) {
                LogUtil.e("校园墙新消息提醒", "校园墙新消息提醒--- " + new Gson().toJson(result));
                if (result == null || TextUtils.isEmpty(result.getSource())) {
                    layout_message.setVisibility(View.GONE);
                } else {
                    currentNewMessage = result;
                    layout_message.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.getAvatar())) {
                        // An avatar without a dot after the first character is not loaded at all,
                        // so the view keeps whatever image it had.
                        if (result.getAvatar().lastIndexOf(".") > 0) {
                            // Values starting with www or http load as given; anything else is
                            // taken as a path on the app's server.
                            if (result.getAvatar().startsWith("www") |
                                    result.getAvatar().startsWith("http")) {
                                Glide.with(XiaoyuanqiangActivity.this).load(result.getAvatar()).into(iv_message_avatar);
                            } else {
                                String url;
                                // The separator is added only when missing. Example: "img/a.png"
                                // and "/img/a.png" both become the server host followed by
                                // "/img/a.png".
                                if (result.getAvatar().startsWith("/")) {
                                    url = "http://admin.campus.example" + result.getAvatar();
                                } else {
                                    url = "http://admin.campus.example/" + result.getAvatar();
                                }
                                Glide.with(XiaoyuanqiangActivity.this).load(url).into(iv_message_avatar);
                            }
                        }
                    }

                }
            }
        });
        // The bar is only visible after currentNewMessage was set, so a click passes its source to
        // the unread-message screen.
        layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("校园墙最新消息", "最新消息 source=====" + currentNewMessage.getSource());
                startActivity(new Intent(XiaoyuanqiangActivity.this, FootPointUnReadMessageActivity.class)
                        .putExtra("source", currentNewMessage.getSource()));
            }
        });
    }

    /**
     * Sizes the spacer to the keyboard height when the keyboard shows and to 0 when it hides,
     * leaving it visible both times. Posting to the view's queue applies the new height on the UI
     * thread after the current layout pass.
     */
    private void SoftKeyBoardVisibleListener() {
        layout_softkeyboard = findViewById(R.id.layout_softkeyboard);
        SoftKeyBoardListener.setListener(XiaoyuanqiangActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(final int height) {
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = layout_softkeyboard.getLayoutParams();
                        params.height = height;
                        Log.e("软键盘高度", "软键盘高度==" + height);
                        layout_softkeyboard.setLayoutParams(params);
                    }
                });
            }

            @Override
            public void keyBoardHide(final int height) {
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = layout_softkeyboard.getLayoutParams();
                        params.height = 0;
                        Log.e("软键盘高度", "软键盘高度==" + 0);
                        layout_softkeyboard.setLayoutParams(params);
                    }
                });
            }
        });
    }

    //    popDismiss  隐藏评论列表
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
        edit_content.setHint("我也来说两句...");
        MyUtils.hideKeyBoard(tv_tabbar, this);
    }

    /**
     * Finds the overlay views and sets up its buttons. Tapping the dimmed background or the close
     * icon hides the overlay, and the send button posts the typed text.
     */
    private void initMengceng() {
        comment_recycle = findViewById(R.id.recyclerview_comment);
        edit_content = findViewById(R.id.edit_content);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        layout_mengceng.setVisibility(View.GONE);
        edit_content.setHint("我也来说两句...");
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        // The empty listener makes the inner panel consume taps, so a tap inside it does not fall
        // through to layout_mengceng and close the overlay.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and sends nothing.
                String value = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }

                // Posts under type "schoolwall" against currentCommentId with the current reply
                // target. Only a result of 1 clears the input, broadcasts POST_COMMENT_SUCESS and
                // hides the overlay; any other result gives no feedback and keeps the text.
                MyHttputils.postComment(XiaoyuanqiangActivity.this, currentCommentId, "schoolwall", value, reply_user_id, reply_user_name, pid, new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int result) {
                        if (result == 1) {
                            ToastUtil.show("发布评论成功");
                            edit_content.setText("");
                            edit_content.setHint("我也来说两句...");
                            MyUtils.hideKeyBoard(tv_tabbar, XiaoyuanqiangActivity.this);
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_COMMENT_SUCESS));
                            popDismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the overlay, builds a new comment adapter and requests page 1 with 10 comments for
     * currentCommentId. A null result leaves the adapter without new data.
     */
    private void popShow() {
        layout_mengceng.setVisibility(View.VISIBLE);
        initCommentRecycleView();
        MyHttputils.getCommentList(XiaoyuanqiangActivity.this, currentCommentId, "schoolwall", 1, 10, new MyHttputils.CommonCallback<List<Comment>>() {
            @Override
            public void callback(List<Comment> result) {
                if (result != null) {
                    if (recycleAdapterComent != null) {
                        commentData.clear();
                        commentData.addAll(result);
                        // commentData is refilled from the same result, so row positions stay
                        // valid for the reply click handler.
                        recycleAdapterComent.setData(result);
                        recycleAdapterComent.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Binds each top-level comment with its author, relative time, text and avatar, plus a nested
     * list for its child replies. Tapping the row makes that comment the reply target.
     */
    private void initCommentRecycleView() {
        comment_recycle.setNestedScrollingEnabled(false);
        comment_recycle.setLayoutManager(new LinearLayoutManager(XiaoyuanqiangActivity.this));
        comment_recycle.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0)));
        recycleAdapterComent = new SimpleAdapter3<Comment>(R.layout.item_comment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Comment dataBean) {
                // Rows are never recycled, so each row keeps the nested child list and listeners
                // it was bound with.
                holder.setIsRecyclable(false);
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                    // create_time is parsed as a long before GetTimeAgo turns it into relative
                    // text; a non-numeric value throws NumberFormatException.
                    holder.setText(R.id.tv_create_time, GetTimeAgo.getTimeAgo(Long.parseLong(dataBean.getCreate_time())));
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }

                CircleImageView iv_avatar = holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(XiaoyuanqiangActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                } else {
                    // A missing avatar clears any image Glide already loaded into the view.
                    Glide.with(XiaoyuanqiangActivity.this).clear(iv_avatar);
                }
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the user id is sent; the profile screen gets it as JSON with
                        // home_type "1".
                        User user = new User();
                        user.setId(dataBean.getUser_id());
                        user.setUser_id(dataBean.getUser_id());
                        String userinfoJson = new Gson().toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + userinfoJson);
                        startActivity(new Intent(XiaoyuanqiangActivity.this, UserInfoActivity.class).putExtra("json", userinfoJson).putExtra("home_type", "1"));

                    }
                });
                RecyclerView comment_child_recycle = holder.findViewById(R.id.comment_child_recycle);
                // Child replies get their own adapter inside this row; with none the nested list
                // is hidden.
                if (dataBean.getChild() != null && dataBean.getChild().size() > 0) {
                    comment_child_recycle.setVisibility(View.VISIBLE);
                    initCommentChildRecycleView(comment_child_recycle, dataBean.getChild());
                } else {
                    comment_child_recycle.setVisibility(View.GONE);
                }
                LinearLayout ll_pl_itme = holder.findViewById(R.id.ll_pl_itme);
                ll_pl_itme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replying to a top-level comment makes that comment the parent: pid is
                        // its id and the reply names its author.
                        int position = (int) v.getTag();
                        reply_user_id = commentData.get(position).getUser_id();
                        reply_user_name = commentData.get(position).getUsername();
                        pid = commentData.get(position).getId();

                        edit_content.setText("");
                        edit_content.setHint("回复：" + reply_user_name);
                        MyUtils.showInput(edit_content, XiaoyuanqiangActivity.this);

                    }
                });
                ll_pl_itme.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapterComent.bindRecyclerView(comment_recycle);
    }

    /**
     * Sets up one nested list of replies for a comment row. recycleAdapterChildComent is
     * overwritten on every call, so it only holds the adapter of the last bound row.
     */
    private void initCommentChildRecycleView(RecyclerView recyclerView, List<CommentChild> data) {

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(XiaoyuanqiangActivity.this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0)));
        recycleAdapterChildComent = new SimpleAdapter3<CommentChild>(R.layout.itme_comment_child) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, CommentChild dataBean) {
                holder.setIsRecyclable(false);
                // 设置标题
                if (dataBean.getUsername() != null && dataBean.getReply_user_name() != null) {
                    if (!dataBean.getReply_user_name().equals(dataBean.getUsername())) {
                        holder.setText(R.id.tv_nickname, dataBean.getUsername() + " 回复 " + dataBean.getReply_user_name());
                    } else {
                        holder.setText(R.id.tv_nickname, dataBean.getUsername());
                    }
                } else {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                    holder.setText(R.id.tv_create_time, GetTimeAgo.getTimeAgo(Long.parseLong(dataBean.getCreate_time())));
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }

                CircleImageView iv_avatar = holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(XiaoyuanqiangActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                } else {
                    Glide.with(XiaoyuanqiangActivity.this).clear(iv_avatar);
                }
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = new User();
                        user.setId(dataBean.getUser_id());
                        user.setUser_id(dataBean.getUser_id());
                        String userinfoJson = new Gson().toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + userinfoJson);
                        startActivity(new Intent(XiaoyuanqiangActivity.this, UserInfoActivity.class).putExtra("json", userinfoJson).putExtra("home_type", "1"));

                    }
                });
                LinearLayout llt_item_info = holder.findViewById(R.id.llt_item_info);
                llt_item_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A reply to a child reply reuses that child's pid, so it attaches to the
                        // same parent comment as the child rather than to the child itself.
                        reply_user_id = dataBean.getUser_id();
                        reply_user_name = dataBean.getUsername();
                        pid = dataBean.getPid();

                        edit_content.setText("");
                        edit_content.setHint("回复：" + reply_user_name);
                        MyUtils.showInput(edit_content, XiaoyuanqiangActivity.this);
                    }
                });
                llt_item_info.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapterChildComent.bindRecyclerView(recyclerView);
        recycleAdapterChildComent.setData(data);
        recycleAdapterChildComent.notifyDataSetChanged();
    }

    private void getFirstChildMore(String reply_comment_id, RecyclerView child) {
        MyHttputils.getCommentList2(XiaoyuanqiangActivity.this, reply_comment_id, 1, 100, new MyHttputils.CommonCallback<List<CommentChild>>() {
            @Override
            public void callback(List<CommentChild> result) {
                if (result != null) {
                    if (result.size() > 0) {
                        initCommentChildRecycleView(child, result);
                    }
                }
            }
        });
    }

    private void getSecondChildMore(String reply_comment_id, RecyclerView child) {
        MyHttputils.getCommentList2(XiaoyuanqiangActivity.this, reply_comment_id, 1, 100, new MyHttputils.CommonCallback<List<CommentChild>>() {
            @Override
            public void callback(List<CommentChild> result) {
                if (result != null) {
                    CommentChild.clear();
                    CommentChild.addAll(result);
                    OpenCloseAdapter adapter = new OpenCloseAdapter(XiaoyuanqiangActivity.this, CommentChild);
                    child.setNestedScrollingEnabled(false);
                    child.setLayoutManager(new LinearLayoutManager(XiaoyuanqiangActivity.this));
                    child.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(XiaoyuanqiangActivity.this, R.dimen.space_0)));
                    child.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Status-bar spacers; tv_tabbar also supplies the window for hiding the keyboard.
     */
    private View tv_tabbar;
    private View tv_tabbar2;

    /**
     * Sets both spacers to the status bar height. The post defers this until the views have layout
     * params, and the casts require both spacers to sit in a LinearLayout.
     */
    private void setTitlebar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusbarHeight = StatusBarUtil.getStatusBarHeight(XiaoyuanqiangActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                layoutParams.height = statusbarHeight;
                layoutParams2.height = statusbarHeight;
                tv_tabbar.setLayoutParams(layoutParams);
                tv_tabbar2.setLayoutParams(layoutParams2);
            }
        });
    }

    /**
     * Pull-down and pull-up only broadcast an event with the tab position and stop both animations
     * at once; the actual loading is left to the event receivers.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        //滑动下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                Log.e("刷新数据", "刷新数据 OnRefreshListener  currentSelectPosition==" + currentSelectPosition);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.XIAOYUANQIANG_REFRESH, currentSelectPosition));
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        //滑动上拉加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                Log.e("刷新数据", "刷新数据 OnLoadMoreListener==");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.XIAOYUANQIANG_LOADMORE, currentSelectPosition));
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Requests the current user's profile. Each field is cached only when non-empty, so an empty
     * value never overwrites an earlier one; the name, signature, avatar and cover views are
     * filled the same way.
     */
    private void initModifyData() {

        MyHttputils.getUserInfo(XiaoyuanqiangActivity.this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getHome_avatar())) {
                        home_avatar = result.getHome_avatar();
                    }
                    if (!TextUtils.isEmpty(result.getUsername())) {
                        user_name = result.getUsername();
                    }
                    if (!TextUtils.isEmpty(result.getSignature())) {
                        signature = result.getSignature();
                    }
                    if (!TextUtils.isEmpty(result.getAvatar())) {
                        avatar = result.getAvatar();
                    }
                    if (!TextUtils.isEmpty(result.getVoice_introduction())) {
                        Voice_introduction = result.getVoice_introduction();
                    }
                    if (!TextUtils.isEmpty(result.getSchool_wall_image())) {
                        School_wall_image = result.getSchool_wall_image();
                    }
                    if (!TextUtils.isEmpty(result.getFoot_sign_image())) {
                        Foot_sign_image = result.getFoot_sign_image();
                    }
                    if (!TextUtils.isEmpty(result.getUsername())) {
                        tv_nickname.setText(result.getUsername());
                    }
                    if (!TextUtils.isEmpty(result.getSignature())) {
                        tv_introduce.setText(result.getSignature());
                    }
                    if (!TextUtils.isEmpty(result.getAvatar())) {
                        MyUtils.showAvatarImage(XiaoyuanqiangActivity.this, iv_avatar, result.getAvatar());
                    }
                    if (!TextUtils.isEmpty(result.getSchool_wall_image())) {
                        MyUtils.showImage(XiaoyuanqiangActivity.this, iv_cover, result.getSchool_wall_image());
                    }
                }
            }
        });
    }


    /**
     * 校园墙 分类标题列表
     */
    private void getTitleList() {
        // Loads the wall categories and builds one tab and one XYQFragment per category through
        // ViewPagerUtils. A null or empty result leaves the pager without tabs.
        MyHttputils.getSchoolWallCategoryLists(XiaoyuanqiangActivity.this, new MyHttputils.CommonCallback<List<SchoolWallCategory>>() {
            @Override
            public void callback(final List<SchoolWallCategory> result) {
                Log.e("新闻标题列表", "新闻标题列表 ========" + new Gson().toJson(result));
                if (result == null || result.size() <= 0) {
                    return;
                }
                ViewPagerUtils.getInstance().initViewpager(XiaoyuanqiangActivity.this, getSupportFragmentManager(), new ViewPagerUtils.setViewPagerData() {
                    @Override
                    public ViewPager findViewPager() {
                        return myviewPager;
                    }

                    @Override
                    public TabLayout findTabLayout() {
                        return tablayout;
                    }

                    @Override
                    public void setTabTitles(List<ConfigDataBean> list) {
                        // The helper's list is cleared and refilled, so repeated calls do not pile
                        // up titles.
                        list.clear();
                        for (int i = 0; i < result.size(); i++) {
                            // Category ids arrive as strings and are parsed to int; a non-numeric
                            // id throws NumberFormatException.
                            list.add(new ConfigDataBean(Integer.parseInt(result.get(i).getId()), result.get(i).getName()));
                        }
                    }

                    @Override
                    public void addFragments(ArrayList<Fragment> arrayList, List<ConfigDataBean> data) {
                        arrayList.clear();
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                // Each fragment gets its tab index and the category id turned back
                                // into a string, e.g. category id 5 at index 0 gives
                                // XYQFragment(0, "5").
                                arrayList.add(new XYQFragment(i, data.get(i).getWorkId() + ""));

                            }
                        }
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                    }

                    @Override
                    public boolean selectTabSetBold() {
                        // Selected tabs are bold, 16 in the theme color; unselected tabs use 14 in
                        // font_1.
                        return true;
                    }

                    @Override
                    public int setDefaultSelectPosition() {
                        return 0;
                    }

                    //                設置選中顏色
                    @Override
                    public int setSelectColor() {
                        return R.color.theme;
                    }

                    //                     設置選中字體大小
                    @Override
                    public int setSelectFontSize() {
                        return 16;
                    }

                    //                     設置未選中顏色
                    @Override
                    public int setUnSelectColor() {
                        return R.color.font_1;
                    }

                    @Override
                    public int setUnSelectFontSize() {
                        return 14;
                    }
                });
            }
        });

    }

    /**
     * Every change in the app bar's scroll offset sets the toolbar background to transparent
     * again.
     */
    private void setAvatorChange() {
        //AppBarLayout 偏移时将 toolbar 背景设为透明
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Math.abs(verticalOffset * 1.0f);
                appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(getResources().getColor
                        (R.color.transparent));
            }
        });

    }


    /**
     * Finds the header, pager, tab and toolbar views and routes the school, cover and add buttons
     * to onClick. The picker adapter is only used for its item count when working out how many
     * images may still be picked.
     */
    private void initView() {
        myviewPager = findViewById(R.id.myviewPager);
        tablayout = findViewById(R.id.tablayout);
        tv_school = findViewById(R.id.tv_school);
        findViewById(R.id.btn_select_school).setOnClickListener(XiaoyuanqiangActivity.this);
        iv_cover = findViewById(R.id.iv_cover);
        iv_cover.setOnClickListener(this);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_introduce = findViewById(R.id.tv_introduce);

        iv_avatar = findViewById(R.id.iv_avatar);
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        findViewById(R.id.btn_add).setOnClickListener(XiaoyuanqiangActivity.this);

        pickAdapter = new ImagePickerAdapter<>(this, MAX_NUM);
    }

    /**
     * Only one image is picked for the cover.
     */
    final int MAX_NUM = 1;
    int currentMode = 0;
    int currentSeasonId = 0;

    /**
     * Despite the name, this opens the picker for the wall cover image, after the camera and
     * storage permissions are checked.
     */
    private void editAvatar() {
        checkCameraAndPhotosPermission(
                pickAdapter,
                MAX_NUM,
                RC_CAMERA_AND_PHOTOS01,
                REQUEST_CODE_CHOOSE_PHOTO);
    }

    /**
     * Request code for the permission dialog, one for the image picker result, and one for the
     * post screen's result.
     */
    public final static int RC_CAMERA_AND_PHOTOS01 = 4001;
    private final static int REQUEST_CODE_CHOOSE_PHOTO = 1001;

    public final static int REQUEST_CODE_POST_XIAOYUANQIANG = 9732;


    /**
     * Handles the picked cover image and the result of the post screen. No resultCode check is
     * made before reading the data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list != null && list.size() > 0) {
                LocalMedia media = list.get(0);
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "绝对路径:" + media.getRealPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "Size: " + media.getSize());
                // Only the compressed file is used; the picker is set to compress, and with no
                // compressed path nothing happens.
                if (list.get(0).getCompressPath() != null) {

                    String path = list.get(0).getCompressPath();

                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    // The local file is shown at once, before the upload finishes.
                    Glide.with(this).load(path).into(iv_cover);
                    UploadUtils.upload(XiaoyuanqiangActivity.this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String path) {
                            if (path != null && path.length() > 0) {

                                Log.e("图片选择", "腾讯云返回地址 path =====" + path);
                                if (!TextUtils.isEmpty(path)) {
                                    // The uploaded path is URL-encoded before it goes into the
                                    // profile update request.
                                    path = EncodeUtils.urlEncode(path);
                                }
                                Log.e("家庭版填写信息", "校园墙修改封面 转义后 result===========" + path);

                                Log.e("图片选择", "修改校园墙背景 path =====" + path);
                                // All cached profile values are resent unchanged with the new
                                // cover path in the wall-image slot; a result of 1 shows a success
                                // toast.
                                MyHttputils.updateUserInfo(XiaoyuanqiangActivity.this, home_avatar, signature, user_name, avatar, Voice_introduction, Foot_sign_image, path, new MyHttputils.IntegerCallback() {
                                    @Override
                                    public void callback(int result) {
                                        if (result == 1) {
                                            ToastUtil.show("更新背景成功");
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            }
        } else if (requestCode == REQUEST_CODE_POST_XIAOYUANQIANG) {

            if (data != null) {

                // The post screen returns the tab index to show as "type", defaulting to 0; the
                // pager and the tab are both moved to it.
                int type = data.getIntExtra("type", 0);
                myviewPager.setCurrentItem(type);
                tablayout.getTabAt(type).select();

            }
        }
    }

    /**
     * Both camera and external storage access are needed before the picker opens.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private void checkCameraAndPhotosPermission
            (ImagePickerAdapter<String> adapter, int maxNum, int
             rcCameraAndPhotos, int requestCode) {

        if (EasyPermissions.hasPermissions(this, PERMS)) {
            // Remaining picks are maxNum minus (adapter count minus 1). Example: with maxNum 1 and
            // a count of 1 this gives 1; a count of 2 gives 0.
            int defNum = maxNum - (adapter.getCount() - 1);
            Log.e("选择图片回调", "选择图片 remain===============" + defNum);
            selectPicture(defNum);

        } else {
            // Without every permission, EasyPermissions shows the rationale and requests them
            // under rcCameraAndPhotos.
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限",
                    rcCameraAndPhotos, PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant can cover only some of the requested permissions, so all of PERMS are checked
        // again before the picker is reopened.
        if (EasyPermissions.hasPermissions(this, PERMS)) {
            editAvatar();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show("请先设置权限(拍照和相册)");

    }

    /**
     * Opens the gallery for images only, with the camera button, compression and a fixed 16:9
     * crop, and returns under REQUEST_CODE_CHOOSE_PHOTO.
     */
    private void selectPicture(int maxSelectNum) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(true)
                .withAspectRatio(16, 9)
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .cutOutQuality(90) // 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .queryMaxFileSize(10)// 只查多少M以内的图片、视频、音频  单位M
                .maxSelectNum(maxSelectNum)
                .forResult(REQUEST_CODE_CHOOSE_PHOTO);
    }


    /**
     * Runs on the main thread, so the view updates and popShow are made there. POST_COMMENT
     * carries the post id as a String; GET_CURRENT_LOCATION carries a ShareLocation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.code == MessageEvent.REFRESH_NEW_MESSAGE) {
            Log.e("切换气象站", "切换气象站");
            getLastMessage();
        } else if (messageEvent.code == MessageEvent.POST_COMMENT) {
            Log.e("切换气象站", "切换气象站");
            // Opening comments for a post clears any earlier reply target, so the first comment
            // sent is top-level on this post.
            currentCommentId = (String) messageEvent.object;
            reply_user_id = "";
            reply_user_name = "";
            pid = "";
            Log.i(TAG, "XXX: 评论弹框 currentCommentId=" + currentCommentId);
            popShow();
        } else if (messageEvent.code == MessageEvent.GET_CURRENT_LOCATION) {
            Log.e("接收到消息", "接收到 刷新定位事件 ");
            ShareLocation shareLocation = (ShareLocation) messageEvent.object;
            Log.e("接收到消息", "homefragment 接收到 刷新定位事件 lat--" + shareLocation.getLatitude() + ", lng--" + shareLocation.getLongitude());
            getLastMessage();
        } else if (messageEvent.code == MessageEvent.POST_XIAOYUANQIANG) {
            Log.e("切换气象站", "切换气象站");
            // After a new post, a load-more event for the current tab is broadcast.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.XIAOYUANQIANG_LOADMORE, currentSelectPosition));
        } else if (messageEvent.code == MessageEvent.REFRESH_JIASHUWU_UNREAD) {
            Log.e("接收到消息", "接收到 刷新消息事件 ");
            getLastMessage();
        }

    }

    /**
     * Id of the post whose comments are shown; set by the POST_COMMENT event and used for both
     * loading and posting comments.
     */
    private String currentCommentId = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select_school) {
            showSelectSchoolDialog();
        } else if (id == R.id.iv_cover) {
            editAvatar();
        } else if (id == R.id.btn_add) {
            // The post screen receives the school picked in this session and answers under
            // REQUEST_CODE_POST_XIAOYUANQIANG.
            startActivityForResult(new Intent(XiaoyuanqiangActivity.this, PostXiaoyuanqiangActivity.class).putExtra("school_id", school_id), REQUEST_CODE_POST_XIAOYUANQIANG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a destroyed activity;
        // UploadUtils.release is called as the activity goes away.
        EventBus.getDefault().unregister(this);
        UploadUtils.release();
    }
}
