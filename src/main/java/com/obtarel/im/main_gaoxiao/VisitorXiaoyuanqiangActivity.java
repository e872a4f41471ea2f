/*
 * Shows a read-only profile of another user, with the school wall feed below it. The User JSON
 * passed in the intent supplies the id used to fetch the profile. When the profile has a school
 * id, the feed list is built and loaded 5 posts per page, with pull-to-refresh and load-more
 * feeding the shared data list. From a post, the user can open the poster's profile, view images
 * or a video, like it, or open a comment overlay. The overlay stores the post id in
 * currentCommentId so the send button posts to that post. A successful like or comment reloads the
 * feed from page 1.
 */
package com.obtarel.im.main_gaoxiao;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.FootPointDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.software.SoftKeyBoardListener;
import com.obtarel.im.utils.GetTimeAgo;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields are shared by the async HTTP callbacks and the list click handlers; data is the one list
 * that both the feed adapter and those handlers index into.
 */
public class VisitorXiaoyuanqiangActivity extends AppCompatActivity {
    private TextView tv_nickname;
    private TextView tv_introduce;
    private TextView tv_title;
    private RoundedImageView iv_avatar;
    private ImageView iv_cover;
    private Toolbar toolbar;
    private AppBarLayout appbar;
    /**
     * Spacers that setTitlebar sizes to the status bar height; tv_tabbar is also the view handed
     * to MyUtils.hideKeyBoard when the overlay closes or a comment is sent.
     */
    private View tv_tabbar, tv_tabbar2;

    /**
     * Stays empty unless the fetched profile carries a school id; it is sent with every feed
     * request.
     */
    private String school_id = "";
    /**
     * 1-based feed page; only getXYQData changes it.
     */
    private int page = 1;
    RefreshLayout refreshLayout;
    private User currentUser;
    /**
     * Feed rows: a refresh clears the list, a load-more appends, and the click handlers read it by
     * the adapter position stored in each button's tag.
     */
    private List<FootPointDataBean> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;
    /**
     * Id of the post whose comment overlay is open; popShow sets it and the send button reads it.
     */
    private String currentCommentId = "";
    private RecyclerView comment_recycle;
    private List<Comment> commentData = new ArrayList<>();
    private SimpleAdapter3<Comment> recycleAdapterComent = null;
    /**
     * layout_mengceng is the comment overlay; layout_softkeyboard is a spacer whose height follows
     * the keyboard.
     */
    private View layout_mengceng, layout_softkeyboard;
    EditText edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_xiaoyuanqiang);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//  android 6.0及以上的
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            // The light status bar flag draws dark status icons so they stay visible on the white
            // bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        MyUtils.setFullScreen(this, true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initMengceng and setTitlebar fill layout_mengceng and tv_tabbar, which the dismiss path
        // uses; initModifyData only starts a request, and the feed list is built later in its
        // callback.
        initView();
        initModifyData();
        initMengceng();
        setTitlebar();
        setAvatorChange();
        SoftKeyBoardVisibleListener();
    }


    private void initView() {

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
    }

    private void setAvatorChange() {
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse range scrolled: 0 when expanded, 1 when fully
                // collapsed. verticalOffset is zero or negative, hence the abs; an offset of -150
                // over a range of 300 gives 0.5.
                float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                // Both branches apply the same transparent color, so the toolbar background stays
                // the same at every offset.
                if (alpha == 1) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
    }

    private void initModifyData() {
        // Without a json extra nothing is loaded and currentUser stays null.
        if (getIntent().getStringExtra("json") != null) {
            String json = getIntent().getStringExtra("json");
            // Only the id of this parsed user is used, for the profile request below and for every
            // feed request.
            currentUser = new Gson().fromJson(json, User.class);
            MyHttputils.getFriendHome(this, currentUser.getId(), "", new MyHttputils.CommonCallback<User>() {
                @Override
                public void callback(User data) {
                    Log.e("游客个人中心", "游客个人中心 user=" + new Gson().toJson(data));
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getSchool_id())) {//学校id为空就不显示校园墙
                            school_id = data.getSchool_id();
                            Log.e("游客个人中心", "游客个人中心 school_id=" + school_id);
                            // The only path that builds the refresh layout and feed list and fires
                            // the first page request; without a school id, recycleAdapter and
                            // refreshLayout stay null.
                            initRecycleView();
                        }
                        if (!TextUtils.isEmpty(data.getUsername())) {
                            tv_nickname.setText(data.getUsername());
                            // The title is the username followed by a fixed suffix; fields that
                            // come back empty keep the layout's default text.
                            tv_title.setText(data.getUsername() + "的瞭望塔");
                        }
                        if (!TextUtils.isEmpty(data.getSignature())) {
                            tv_introduce.setText(data.getSignature());
                        }

                        if (!TextUtils.isEmpty(data.getAvatar())) {
                            // Avatar and cover images are loaded only when a non-empty URL is
                            // returned.
                            MyUtils.showAvatarImage(VisitorXiaoyuanqiangActivity.this, iv_avatar, data.getAvatar());
                        }
                        if (!TextUtils.isEmpty(data.getSchool_wall_image())) {
                            MyUtils.showImage(VisitorXiaoyuanqiangActivity.this, iv_cover, data.getSchool_wall_image());
                        }
                    }

                }
            });
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads from page 1; pulling up at the end requests the next page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getXYQData(false);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getXYQData(true);
            }
        });

        // Page 1 is loaded as soon as the layout is wired, without waiting for a pull.
        getXYQData(false);

    }

    /**
     * Load-more advances the page before the request, and refresh resets it to 1. After a refresh,
     * two load-mores ask for pages 2 and 3 with 5 items each. The page also advances when a
     * request returns an empty list, and steps back when a load-more returns null.
     */
    public void getXYQData(boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }
        Log.e("校园墙", "校园墙 userid===" + currentUser.getId() + " , school_id==" + school_id);
        // The callback closes over more, so it knows whether it answers a refresh or a load-more.
        MyHttputils.getVisitorXiaoyuanqiang(this, currentUser.getId(), school_id, page, 5, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {
                // Both indicators are finished whichever gesture started the request, so neither
                // spinner is left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);

                if (!more) {
                    // Only a refresh replaces the list; a load-more keeps earlier pages and
                    // appends to them.
                    data.clear();
                }
                if (result == null && more) {
                    page--;
                }
                // A null result adds nothing, so a refresh that returns null leaves the list
                // empty.
                if (result != null) {
                    data.addAll(result);
                }
                // The adapter gets the same data list each time, and notifyDataSetChanged rebinds
                // every row.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycleView() {
        // initRefreshLayout already issues the page-1 request, whose callback writes into
        // recycleAdapter; that adapter is assigned further down in this method.
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_zan_xiaoyuanqiang) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointDataBean dataBean) {
                // Fields that come back null skip setText, so a recycled row keeps its previous
                // text for them.
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (dataBean.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, dataBean.getCreate_time());
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }

                final CircleImageView ivAvatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // The avatar is loaded only when it is non-empty and has a dot after its first
                // character; otherwise the image view is left as it was.
                if (dataBean.getAvatar() != null && dataBean.getAvatar().length() > 0 && dataBean.getAvatar().lastIndexOf(".") > 0) {
                    // Values starting with www or http are loaded as they are. Any other value is
                    // treated as a relative path and appended to a fixed base address; "a/b.png"
                    // becomes that address followed by "a/b.png".
                    if (dataBean.getAvatar().startsWith("www") | dataBean.getAvatar().startsWith("http")) {
                        Glide.with(VisitorXiaoyuanqiangActivity.this).load(dataBean.getAvatar()).into(ivAvatar);
                    } else {
                        Glide.with(VisitorXiaoyuanqiangActivity.this).load("http://admin.example/" + dataBean.getAvatar()).into(ivAvatar);
                    }
                }
                if (dataBean.getAddress() != null) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                }
                // Counts are shown as strings built by concatenation with an empty string.
                holder.setText(R.id.tv_comment, dataBean.getComment_count() + "");

                holder.setText(R.id.tv_collect, dataBean.getLike_count() + "");


                View layout_info = holder.findViewById(R.id.btn_info);
                layout_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position recorded at bind time, used here as
                        // the index into data.
                        int tag = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(tag);
                        // Only the poster's id is passed on, as a User serialized to JSON. This is
                        // the same extra format this screen reads in initModifyData, sent with
                        // mode feihaoyou.
                        User user = new User();
                        user.setId(dataBean.getUser_id());
                        String json = new Gson().toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + json);
                        startActivity(new Intent(VisitorXiaoyuanqiangActivity.this, UserInfoActivity.class).putExtra("json", json).putExtra("mode", "feihaoyou"));
                    }
                });
                // The tag is reset on every bind, so a recycled row's button always points at its
                // current position.
                layout_info.setTag(holder.getAdapterPosition());
                View layout_comment = holder.findViewById(R.id.btn_comment);
                layout_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(tag);
                        // Opens the comment overlay for this post's id.
                        popShow(dataBean.getId());
                    }
                });
                layout_comment.setTag(holder.getAdapterPosition());

                View layout_divider = holder.findViewById(R.id.layout_divider);
                // The divider is hidden only under the last row; with 10 rows, that is position 9.
                if (position == data.size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }

                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take priority: a post with both images and a video shows only the image
                // grid.
                if (dataBean.getImages() != null && dataBean.getImages().length() > 0) {
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);

                    String picture_path = dataBean.getImages();
                    List<String> list = new ArrayList<>();
                    // The string is split only when a comma appears after index 0. "a.jpg,b.jpg"
                    // gives two entries, while "a.jpg" stays a single entry.
                    if (picture_path.lastIndexOf(",") > 0) {
                        list.addAll(Arrays.asList(picture_path.split(",")));
                    } else {
                        list.add(picture_path);
                    }
                    // A new grid layout manager and adapter are set on the row's inner list on
                    // every bind.
                    init_nine_RecycleView(list, recyclerView);

                } else if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length() > 0) {
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.VISIBLE);
                    String videoUrl = dataBean.getVideo_url();
                    String videoCover = dataBean.getVideo_image();
                    if (!TextUtils.isEmpty(videoCover)) {
                        MyUtils.showImage(VisitorXiaoyuanqiangActivity.this, iv_cover, videoCover);
                    }
                    layout_container_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays the video by URL through PictureSelector's external video
                            // player, using the default picture style.
                            PictureSelector.create(VisitorXiaoyuanqiangActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .externalPictureVideo(videoUrl);
                        }
                    });
                } else {
                    Log.e("移除相册文件", "layout_container View.GONE  = ");
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.GONE);
                }

                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                // A red heart for "1" and a grey one for "0"; any other value leaves the icon as
                // it was.
                if (dataBean.getIs_like().equals("1")) {
                    iv_collect.setImageResource(R.mipmap.icon_heart_red);
                } else if (dataBean.getIs_like().equals("0")) {
                    iv_collect.setImageResource(R.mipmap.collect_grey);
                }
                View layout_collect = holder.findViewById(R.id.btn_collect);
                layout_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(tag);
                        // Sends a like for this post's id under the schoolwall type, the same type
                        // string used for comments.
                        MyHttputils.dianzan(VisitorXiaoyuanqiangActivity.this, "schoolwall", dataBean.getId(), new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int result) {
                                if (result == 1) {
                                    // On success the feed reloads from page 1, so the like state
                                    // and count come back from the server; pages loaded beyond the
                                    // first are dropped.
                                    getXYQData(false);
                                    recycleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                layout_collect.setTag(holder.getAdapterPosition());

            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    private void init_nine_RecycleView(final List<String> imagList, RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        // A three-column grid; with nested scrolling off, the inner grid does not scroll on its
        // own inside the feed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> basic_recycleAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String dataBean) {

                final RoundedImageView ivAvatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean);

                // Empty or null URLs skip loading, leaving the cell's image as it was.
                if (dataBean != null && dataBean.length() > 0) {
                    MyUtils.showImage(VisitorXiaoyuanqiangActivity.this, ivAvatar, dataBean);
                }
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        // The list is copied into an ArrayList because putStringArrayListExtra
                        // accepts only that type.
                        ArrayList<String> list1 = new ArrayList<>();
                        for (String item : imagList) {
                            list1.add(item);
                        }
                        // The viewer gets every image of the post and starts at the tapped one;
                        // tapping the third image passes index 2.
                        startActivity(new Intent(VisitorXiaoyuanqiangActivity.this, ImageDisplayActivity.class).putStringArrayListExtra("images", list1).putExtra("index", tag));
                    }
                });
                layout01.setTag(holder.getAdapterPosition());

            }
        };

        basic_recycleAdapter.bindRecyclerView(recyclerView);
        basic_recycleAdapter.setData(imagList);
        basic_recycleAdapter.notifyDataSetChanged();

    }

    //监听软键盘的弹出或收起
    private void SoftKeyBoardVisibleListener() {
        //监听软键盘弹出和收起
        layout_softkeyboard = findViewById(R.id.layout_softkeyboard);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(final int height) {
                // Posting to the view runs the layout change later on the UI thread's message
                // queue, after the current callback returns.
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = layout_softkeyboard.getLayoutParams();
                        // The spacer takes the height the listener reports for the keyboard.
                        lp.height = height;
                        Log.e("软键盘高度", "软键盘高度==" + height);
                        layout_softkeyboard.setLayoutParams(lp);
                    }
                });
            }

            @Override
            public void keyBoardHide(int height) {
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        // On hide the spacer stays visible but shrinks to zero height, so it takes
                        // no space.
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = layout_softkeyboard.getLayoutParams();
                        lp.height = 0;
                        Log.e("软键盘高度", "软键盘高度==" + 0);
                        layout_softkeyboard.setLayoutParams(lp);
                    }
                });
            }
        });
    }

    private void popDismiss() {
        // Closing the overlay keeps currentCommentId until the next popShow replaces it.
        layout_mengceng.setVisibility(View.GONE);
        MyUtils.hideKeyBoard(tv_tabbar, VisitorXiaoyuanqiangActivity.this);
    }

    private void initMengceng() {
        comment_recycle = (RecyclerView) findViewById(R.id.recyclerview_comment);
        edit_content = (EditText) findViewById(R.id.edit_content);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        // The overlay starts hidden, and popShow is what shows it.
        layout_mengceng.setVisibility(View.GONE);
        // Tapping the dim area around the panel dismisses the overlay.
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        // The empty listener makes the panel clickable, so taps inside it are consumed and never
        // reach the overlay's dismiss handler.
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
                // The text is trimmed first, so input of only spaces counts as empty and is
                // rejected with a toast.
                final String content = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }
                // Posts the comment to the post chosen in popShow under the schoolwall type; the
                // three empty strings are passed as they are.
                MyHttputils.postComment(VisitorXiaoyuanqiangActivity.this, currentCommentId, "schoolwall", content, "", "", "", new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int result) {
                        if (result == 1) {
                            ToastUtil.show("发布评论成功");
                            // On success the feed reloads from page 1 so its counts are fetched
                            // again. The input is then cleared, a POST_COMMENT_SUCESS event goes
                            // out on the default EventBus, and the overlay closes.
                            getXYQData(false);
                            edit_content.setText("");
                            MyUtils.hideKeyBoard(tv_tabbar, VisitorXiaoyuanqiangActivity.this);
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_COMMENT_SUCESS));
                            popDismiss();
                        }

                    }
                });

            }
        });

    }


    private void popShow(String commentId) {
        // Stored first, so the send button targets this post even before the comment list arrives.
        currentCommentId = commentId;
        layout_mengceng.setVisibility(View.VISIBLE);
        // A new comment adapter is created and bound every time the overlay opens.
        initCommentRecycleView();
        // Fetches only the first page of up to 10 comments for this post; no later page is ever
        // requested.
        MyHttputils.getCommentList(this, commentId, "schoolwall", 1, 10, new MyHttputils.CommonCallback<List<Comment>>() {
            @Override
            public void callback(List<Comment> result) {
                // A null result leaves the newly bound adapter without data.
                if (result != null && recycleAdapterComent != null) {
                    recycleAdapterComent.setData(result);
                    recycleAdapterComent.notifyDataSetChanged();

                }
            }
        });


    }

    private void initCommentRecycleView() {
        comment_recycle.setNestedScrollingEnabled(false);
        comment_recycle.setLayoutManager(new LinearLayoutManager(this));
        comment_recycle.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapterComent = new SimpleAdapter3<Comment>(R.layout.item_comment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Comment dataBean) {
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (dataBean.getCreate_time() != null) {
                    // create_time is parsed as a long before it is shown as a relative time; a
                    // non-numeric value throws NumberFormatException.
                    holder.setText(R.id.tv_create_time, GetTimeAgo.getTimeAgo(Long.parseLong(dataBean.getCreate_time())));
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                final CircleImageView ivAvatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // When there is no avatar, Glide clears the view so a recycled row does not keep
                // another commenter's image.
                if (dataBean.getAvatar() != null) {
                    Glide.with(VisitorXiaoyuanqiangActivity.this).load(dataBean.getAvatar()).into(ivAvatar);
                } else {
                    Glide.with(VisitorXiaoyuanqiangActivity.this).clear(ivAvatar);
                }
            }
        };
        recycleAdapterComent.bindRecyclerView(comment_recycle);

    }

    private void setTitlebar() {
        //状态栏
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Posted so the layout params are read once the views are attached. Both spacers' parents
        // must be LinearLayouts for the casts to succeed.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(VisitorXiaoyuanqiangActivity.this);
                LinearLayout.LayoutParams tv_tabbarLayoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams tv_tabbarsLayoutParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                tv_tabbarLayoutParams.height = statusBarHeight;
                tv_tabbarsLayoutParams2.height = statusBarHeight;
                tv_tabbar.setLayoutParams(tv_tabbarLayoutParams);
                tv_tabbar2.setLayoutParams(tv_tabbarsLayoutParams2);
            }
        });
    }
}
