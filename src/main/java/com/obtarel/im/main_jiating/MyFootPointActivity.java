/*
 * Shows the current user's own footprint posts in a paged, pull-to-refresh list, and lets the user
 * delete, like and comment on posts, view their images or video, change the page background and
 * open the posting screen. onCreate wires the views, fetches the user profile twice (once into
 * string fields kept for later profile updates, once to paint the background), builds the list
 * (whose refresh layout starts the first page request) and checks for unread comment messages.
 * getFootPointData is the one reload path: delete, like, EventBus events and pull-to-refresh call
 * it with false to go back to page 1, and load-more calls it with true to append the next page. A
 * comment overlay posts to the post id stored by popShow in currentCommentId, then broadcasts an
 * event that reloads the list. Images returned under request code 1001 are shown as the background
 * at once, uploaded, and the uploaded address is written into the user profile together with the
 * cached profile strings.
 */
package com.obtarel.im.main_jiating;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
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
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.FootPointDataBean;
import com.obtarel.im.model.NewMessage;
import com.obtarel.im.model.NewMessageComments;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.model.User;
import com.obtarel.im.software.SoftKeyBoardListener;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.tongxunlu.SelectFootpointCoverActivity;
import com.obtarel.im.utils.GetTimeAgo;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

//我的足迹动态
public class MyFootPointActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Opens the posting/background popup menu through onClick.
     */
    private ImageView btn_add;
    private RoundedImageView iv_message_avatar;
    private TextView tv_message;
    private View layout_message;
    RefreshLayout refreshLayout;
    private String TAG = "FootPointActivity";
    /**
     * The profile strings below start empty and are filled by initModifyData; onActivityResult
     * passes them back to updateUserInfo with the new background, so the update carries whatever
     * values were fetched, or empty strings if the fetch has not returned yet.
     */
    private String home_avatar = "";
    private String user_name = "";
    private String signature = "";
    private String avatar = "";
    private String Voice_introduction = "";
    private String School_wall_image = "";
    private String Foot_sign_image = "";//足迹背景
    /**
     * 1-based page index for getPostList; reset to 1 on refresh and incremented before a load-more
     * request.
     */
    private int page = 1;
    private RecyclerView comment_recycle;
    EditText edit_content;
    /**
     * Set by popShow and read by the send button wired in initMengceng, so a comment always goes
     * to the post whose overlay was opened last.
     */
    private String currentCommentId = "";//当前评论的动态id
    private List<Comment> commentData = new ArrayList<>();
    private SimpleAdapter3<Comment> recycleAdapterComent = null;
    /**
     * Runs each time the comment overlay opens and puts a fresh adapter on comment_recycle;
     * initMengceng must have found comment_recycle before this is called.
     */
    private void initCommentRecycleView() {
        comment_recycle.setNestedScrollingEnabled(false);
        comment_recycle.setLayoutManager(new LinearLayoutManager(this));
        comment_recycle.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));//设置item间距
        recycleAdapterComent = new SimpleAdapter3<Comment>(R.layout.item_comment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Comment dataBean) {
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                    // create_time must be a decimal number string for Long.parseLong, and
                    // GetTimeAgo turns it into relative text; an empty value leaves the time field
                    // untouched.
                    holder.setText(R.id.tv_create_time, GetTimeAgo.getTimeAgo(Long.parseLong(dataBean.getCreate_time())));
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                CircleImageView iv_avatar = holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(MyFootPointActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                }
            }
        };
        recycleAdapterComent.bindRecyclerView(comment_recycle);
    }
    private RecyclerView recyclerView;
    private List<FootPointDataBean> data = new ArrayList<>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;

    /**
     * Sets up the refresh layout first, which starts the first page request; that request's
     * callback uses recycleAdapter, which is created further down in this method.
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));//设置item间距
        // Binds one post row: user info, location, counts, delete/comment/like buttons, and either
        // an image grid, a video cover or no media.
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_dongtai_delete) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointDataBean dataBean) {
                //用户昵称
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (dataBean.getCreate_time() != null) {
                    // Unlike the comment list, the post's create_time is shown as received, with
                    // no relative-time conversion.
                    holder.setText(R.id.tv_create_time, dataBean.getCreate_time());
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                CircleImageView iv_avatar = holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    Glide.with(MyFootPointActivity.this).load(dataBean.getAvatar()).into(iv_avatar);
                }
                //地址
                if (dataBean.getAddress() != null) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                }
                //评论数
                holder.setText(R.id.tv_comment, dataBean.getComment_count() + "");
                //点赞数
                holder.setText(R.id.tv_collect, dataBean.getLike_count() + "");

                // Delete asks for confirmation, then removes the post on the server and reloads
                // the list.
                View btn_delete = holder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyFootPointActivity.this);
                        // The tag holds the adapter position saved when the row was bound, and it
                        // indexes data, the same list the adapter shows.
                        int position1 = (int) v.getTag();
                        FootPointDataBean model1 = data.get(position1);
                        builder.setMessage("确认删除吗？")
                                .setCancelable(true)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A Handler created here posts to the main thread's
                                        // looper, so the delete request starts 500 ms after the
                                        // user confirms.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyHttputils.deleteFootPoint(MyFootPointActivity.this, model1.getId(), new MyHttputils.CommonCallback<Integer>() {
                                                    @Override
                                                    public void callback(Integer result) {
                                                        // Only a result of 1 triggers the reload; it goes
                                                        // back to page 1, so rows from pages loaded later
                                                        // are dropped until the user loads more again.
                                                        if (result == 1) {
                                                            getFootPointData(false);
                                                        }
                                                    }
                                                });
                                            }
                                        }, 500);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        // 显示对话框
                        builder.show();
                    }
                });
                // The tag is set after the listener is attached but before any click can happen,
                // so the listener always reads the current binding's position.
                btn_delete.setTag(holder.getAdapterPosition());

                View view_divider = holder.findViewById(R.id.layout_divider);
                // The divider is hidden under the last row only; every other row shows it.
                if (position == data.size() - 1) {
                    view_divider.setVisibility(View.GONE);
                } else {
                    view_divider.setVisibility(View.VISIBLE);
                }

                // Opens the comment overlay for this row's post id.
                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position1 = (int) v.getTag();
                        FootPointDataBean model = data.get(position1);
                        popShow(model.getId());
                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());

                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = holder.findViewById(R.id.iv_cover);//视频封图
                RecyclerView recycler = holder.findViewById(R.id.recycler);
                // Media type is chosen in order: a non-empty images string shows the grid,
                // otherwise a non-empty video_url shows the video cover, otherwise both containers
                // are hidden.
                if (dataBean.getImages() != null && dataBean.getImages().length() > 0)//图片
                {
                    Log.e("移除相册文件","layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);
                    String imageContent = dataBean.getImages();
                    List<String> list = new ArrayList<>();
                    // The string is split only when a comma appears after index 0; for example
                    // "a.jpg,b.jpg" gives two entries, "a.jpg" gives one, and ",b.jpg" (comma at
                    // index 0) is kept as one whole entry.
                    if (imageContent.lastIndexOf(",")>0){
                        list.addAll(Arrays.asList(imageContent.split(",")));
                    }else {
                        list.add(imageContent);
                    }
                    //初始化9宫格
                    init_nine_RecycleView(list, recycler);
                } else//视频
                {
                    if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length() > 0) {
                        //隐藏图片容器
                        layout_container.setVisibility(View.GONE);
                        //视频图片
                        layout_container_video.setVisibility(View.VISIBLE);
                        final String videoUrl = dataBean.getVideo_url();                  //播放地址
                        final String video_image = dataBean.getVideo_image();   //视频封面图
                        // The cover image is loaded only when video_image is non-empty; otherwise
                        // iv_cover is not loaded for this row.
                        if (!TextUtils.isEmpty(video_image))
                        {
                            MyUtils.showImage(MyFootPointActivity.this, iv_cover, video_image);
                        }
                        layout_container_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the video area plays videoUrl in PictureSelector's
                                // external video player.
                                PictureSelector.create(MyFootPointActivity.this)//传入当前activity（）
                                        .themeStyle(R.style.picture_default_style)
                                        // 播放视频
                                        .externalPictureVideo(videoUrl);
                            }
                        });
                    } else//无媒体
                    {
                        Log.e("移除相册文件","layout_container View.GONE  = ");
                        layout_container.setVisibility(View.GONE);
                        layout_container_video.setVisibility(View.GONE);
                    }
                }

                ImageView iv_collect = holder.findViewById(R.id.iv_collect);
                // is_like "1" shows the red heart and "0" the plain heart; any other non-empty
                // value or an empty one leaves the icon as it was.
                if (!TextUtils.isEmpty(dataBean.getIs_like()))
                {
                    if (dataBean.getIs_like().equals("1"))//已点赞
                    {
                        iv_collect.setImageResource(R.mipmap.icon_heart_red);
                    } else if (dataBean.getIs_like().equals("0"))//未点赞
                    {
                        iv_collect.setImageResource(R.mipmap.icon_heart);
                    }
                }
                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position1 = (int) v.getTag();
                        FootPointDataBean model = data.get(position1);
                        // Sends the like request with the type "footsign" for this post id; on a
                        // result of 1 it starts a page-1 reload, and notifyDataSetChanged redraws
                        // the current data at once, before that reload returns.
                        MyHttputils.dianzan(MyFootPointActivity.this, "footsign", model.getId(), new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int result) {
                                if (result == 1) {
                                    getFootPointData(false);
                                    recycleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                btn_collect.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    /**
     * Fetches one page of 10 posts; with isLoadMore true it first increments page and appends,
     * otherwise it resets page to 1 and replaces the list. Example: after two load-mores page is
     * 3, and a refresh sets it back to 1.
     */
    public void getFootPointData(boolean isLoadMore) {
        if (isLoadMore) {
            //加载更多
            page++;
        } else {
            page = 1;
        }
        // Page size is fixed at 10; page is read here after the increment or reset above.
        MyHttputils.getPostList(this, 1, "", page, 10, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + isLoadMore);
                //清空界面数据，再显示
                if (!isLoadMore) {
                    data.clear();
                }
                //加入数据
                if (result != null) {
                    data.addAll(result);
                }
                // Both finish calls run in either mode, so whichever of the refresh or load-more
                // spinners is active is stopped.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The adapter is given the same data list each time, so it always shows exactly
                // what this method has collected.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Latest unread comment found by getLastMessage; the unread banner's click reads its source.
     */
    private NewMessage currentNewMessage;
    protected Context mContext;
    private ImageView iv_bg;
    private View layout_softkeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot_point);
        // Registration is paired with the unregister in onDestroy; until then onMessageEvent
        // receives events on the main thread.
        EventBus.getDefault().register(this);
        mContext = this;
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before the background and list so iv_bg and the tab bar views are
        // found; initMengceng finds the overlay views, which popShow and popDismiss use later.
        initView();
        initModifyData();
        initBackground();
        initRecycleView();
        getLastMessage();
        MyUtils.setFullScreen(MyFootPointActivity.this, true);//是否是全屏的底部导航隐藏
        SoftKeyBoardVisibleListener();
        initMengceng();
    }

    /**
     * Only non-empty profile values overwrite the cached fields, so a missing value leaves the
     * field at its previous content, the empty string at first.
     */
    private void initModifyData() {
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getHome_avatar()))//母校头像
                    {
                        home_avatar = user.getHome_avatar();
                    }
                    if (!TextUtils.isEmpty(user.getUsername()))//用户昵称
                    {
                        user_name = user.getUsername();
                    }
                    if (!TextUtils.isEmpty(user.getSignature()))//个性签名
                    {
                        signature = user.getSignature();
                    }
                    if (!TextUtils.isEmpty(user.getAvatar()))//用户头像
                    {
                        avatar = user.getAvatar();
                    }
                    if (!TextUtils.isEmpty(user.getVoice_introduction()))//语音介绍
                    {
                        Voice_introduction = user.getVoice_introduction();
                    }
                    if (!TextUtils.isEmpty(user.getSchool_wall_image()))//校园墙背景
                    {
                        School_wall_image = user.getSchool_wall_image();
                    }
                    if (!TextUtils.isEmpty(user.getFoot_sign_image()))//足迹背景
                    {
                        Foot_sign_image = user.getFoot_sign_image();
                    }
                }
            }
        });
    }

    /**
     * Loads the background only when foot_sign_image contains a dot after index 0; for example
     * "bg.png" is loaded, while "" or a value without a dot is skipped. Also rerun after a cover
     * is chosen.
     */
    private void initBackground() {
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getFoot_sign_image()) && user.getFoot_sign_image().lastIndexOf(".") > 0)//足迹背景
                    {
                        Glide.with(MyFootPointActivity.this).load(user.getFoot_sign_image()).into(iv_bg);
                    }
                }
            }
        });
    }

    /**
     * Pull-down reloads page 1 and pull-up appends the next page; both go through
     * getFootPointData.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getFootPointData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                getFootPointData(true);
            }
        });
        // Starts the first page request as soon as the listeners are set.
        getFootPointData(false);
    }

    /**
     * Three event codes (a comment posted, a post published, a comment posted elsewhere) each
     * reload page 1; a location event re-queries unread messages. event.object is cast to
     * ShareLocation for that code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code == MessageEvent.POST_ZUQIAN_COMMENT_SUCESS) {
            Log.e("切换气象站", "发布足签评论成功");
            getFootPointData(false);
        }
        if (event.code == MessageEvent.POST_ZUQIAN) {
            Log.e("切换气象站", "接收到发布足签");
            getFootPointData(false);
        }
        if (event.code == MessageEvent.POST_COMMENT_SUCESS) {
            Log.e("切换气象站", "切换气象站");
            getFootPointData(false);
        }
        if (event.code == MessageEvent.GET_CURRENT_LOCATION) {
            Log.e("接收到消息", "接收到 刷新定位事件 ");
            ShareLocation data = (ShareLocation) event.object;
            Log.e("接收到消息", "myfootpointactivity 接收到 刷新定位事件 lat--" + data.getLatitude() + ", lng--" + data.getLongitude());
            getLastMessage();
        }
    }

    /**
     * Looks up the banner views, asks the server for the newest unread comment, and shows or hides
     * the banner from the answer; the click listener is set again on every call.
     */
    private void getLastMessage() {
        layout_message = findViewById(R.id.layout_message);
        iv_message_avatar = findViewById(R.id.iv_message_avatar);//未读评论头像
        tv_message = findViewById(R.id.tv_message);//未读消息 N 条
        MyHttputils.getFootpointMessage(this, new MyHttputils.CommonCallback<NewMessageComments>() {
            @Override
            public void callback(NewMessageComments result) {
                // The banner is shown only when the newest comment carries a non-empty source;
                // otherwise it is hidden.
                if (result != null && !TextUtils.isEmpty(result.getNewestComments().getSource())) {
                    currentNewMessage = result.getNewestComments();
                    layout_message.setVisibility(View.VISIBLE);
                    tv_message.setText("未读消息" + result.getCommentsCount());
                    // The avatar is loaded only when it contains a dot after index 0, the same
                    // check used for the background.
                    if (!TextUtils.isEmpty(result.getNewestComments().getAvatar()) && result.getNewestComments().getAvatar().lastIndexOf(".") > 0)//头像
                    {
                        // Avatars starting with "www" or "http" load as given; other values get a
                        // host prefix, and the leading-slash check avoids a double slash, so
                        // "/a.jpg" and "a.jpg" give the same full address.
                        if (result.getNewestComments().getAvatar().startsWith("www") | result.getNewestComments().getAvatar().startsWith("http")) {
                            Glide.with(MyFootPointActivity.this).load(result.getNewestComments().getAvatar()).into(iv_message_avatar);
                        } else {
                            String str = "";
                            if (result.getNewestComments().getAvatar().startsWith("/")) {
                                str = "http://media.example" + result.getNewestComments().getAvatar();
                            } else {
                                str = "http://media.example/" + result.getNewestComments().getAvatar();
                            }
                            Glide.with(MyFootPointActivity.this).load(str).into(iv_message_avatar);
                        }
                    }
                } else {
                    layout_message.setVisibility(View.GONE);
                }
            }
        });
        // Tapping hides the banner and opens the unread-message screen with the source of the
        // latest comment.
        layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_message.setVisibility(View.GONE);
                startActivity(new Intent(MyFootPointActivity.this,FootPointUnReadMessageActivity.class)
                        .putExtra("source", currentNewMessage.getSource()));
            }
        });
    }

    private ImagePickerAdapter<String> pickAdapter;

    /**
     * Creates the picker adapter with capacity MAX_NUM and finds the header and add views; the
     * spacer heights are set in a posted Runnable so they are applied after the views are laid
     * out.
     */
    private void initView() {
        pickAdapter = new ImagePickerAdapter<String>(this, MAX_NUM);
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int height = StatusBarUtil.getStatusBarHeight(MyFootPointActivity.this);
                // Both spacers are sized to the status bar height; the casts need each spacer's
                // parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                params.height = height;
                params2.height = height;
                tv_tabbar.setLayoutParams(params);
                tv_tabbar2.setLayoutParams(params2);
            }
        });
        iv_bg = findViewById(R.id.iv_bg);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
    }

    private View tv_tabbar;
    private View tv_tabbar2;
    private View layout_mengceng;

    /**
     * Hides the comment overlay and closes the soft keyboard; used by the backdrop, the close
     * button and a successful send.
     */
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
        MyUtils.hideKeyBoard(tv_tabbar, this);
    }

    /**
     * Stores the post id for sending, shows the overlay, puts a fresh adapter on the comment list
     * and loads the first 10 comments of type "footsign"; a null result leaves the fresh list
     * empty.
     */
    private void popShow(String id) {
        currentCommentId = id;
        //初始化下方弹窗的评论界面
        layout_mengceng.setVisibility(View.VISIBLE);
        //获取评论列表
        initCommentRecycleView();
        MyHttputils.getCommentList(this, id, "footsign", 1, 10, new MyHttputils.CommonCallback<List<Comment>>() {
            @Override
            public void callback(List<Comment> result) {
                if (result != null) {
                    if (recycleAdapterComent != null) {
                        recycleAdapterComent.setData(result);
                        recycleAdapterComent.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * layout_softkeyboard acts as a spacer that grows to the keyboard height when the keyboard
     * shows and shrinks to 0 when it hides, so content above it is pushed clear of the keyboard.
     */
    private void SoftKeyBoardVisibleListener() {
        layout_softkeyboard = findViewById(R.id.layout_softkeyboard);
        SoftKeyBoardListener.setListener(MyFootPointActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
            public void keyBoardHide(int height) {
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spacer stays VISIBLE on hide; setting its height to 0 is what
                        // collapses it.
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

    /**
     * Finds the overlay views and starts with the overlay hidden; tapping the dimmed backdrop or
     * the close icon dismisses it.
     */
    private void initMengceng() {
        comment_recycle = (RecyclerView) findViewById(R.id.recyclerview_comment);
        edit_content = (EditText) findViewById(R.id.edit_content);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        layout_mengceng.setVisibility(View.GONE);
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        // The empty listener makes the inner panel consume its own taps, so touches inside the
        // panel do not reach the backdrop's dismiss listener.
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
                // Input is trimmed, so text made only of spaces counts as empty and shows a prompt
                // instead of sending.
                String content = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入评论内容");
                } else {
                    // Posts the text to currentCommentId with type "footsign"; the three empty
                    // strings fill the request's remaining arguments.
                    MyHttputils.postComment(MyFootPointActivity.this, currentCommentId, "footsign", content, "", "", "", new MyHttputils.IntegerCallback() {
                        @Override
                        public void callback(int result) {
                            if (result == 1) {
                                ToastUtil.show("发布评论成功");
                                edit_content.setText("");
                                // This activity is registered for this event, so posting it also
                                // triggers its own page-1 reload through onMessageEvent.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_ZUQIAN_COMMENT_SUCESS));
                                MyUtils.hideKeyBoard(tv_tabbar, MyFootPointActivity.this);
                                popDismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    public static final int REQUEST_CODE_POST_XIAOYUANQIANG = 9732;
    /**
     * Request code used when opening PostFootPointActivity from checkCameraAndPhotosPermission3.
     */
    public static final int REQUEST_CODE_POST_XIAOYUANQIANG3 = 9733;
    /**
     * Starts the single-image picker flow, which returns under request code 1001 after the camera
     * and storage permissions are checked.
     */
    private void editAvatar() {
        checkCameraAndPhotosPermission(pickAdapter, MAX_NUM, RC_CAMERA_AND_PHOTOS01, 1001);
    }

    /**
     * Used when opening SelectFootpointCoverActivity; an OK result reloads the background.
     */
    private static final int REQUEST_CODE_SELECT_COVER = 9373;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cover chosen in SelectFootpointCoverActivity is saved elsewhere, so only the
        // background is reloaded here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_COVER) {
            //更新背景
            initBackground();
        }
        // The 1001 branch checks no resultCode and reads the selection straight from data; an
        // empty or null list does nothing.
        if (requestCode == 1001) {
            // 图片和视频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回五种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
            // 5.media.getAndroidQToPath();为Android Q版本特有返回的字段，此字段有值就用来做上传使用
            // 如果同时开启裁剪和压缩，则取压缩路径为准因为是先裁剪后压缩
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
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
                // Only the compressed path is used; the picker is set to compress, and when no
                // compressed path exists nothing is shown or uploaded.
                if (selectList.get(0).getCompressPath() != null) {
                    final String path1 = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path1);
                    // The local file is shown right away, before the upload finishes.
                    Glide.with(this).load(path1).into(iv_bg);

                    UploadUtils.upload(this, path1, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String str) {
                            if (str != null && str.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + str);
                                Log.e("图片选择", "修改校园墙背景 path =====" + str);
                                // The uploaded address goes in the slot after Voice_introduction,
                                // with School_wall_image passed last; the other arguments are the
                                // cached profile values from initModifyData.
                                MyHttputils.updateUserInfo(MyFootPointActivity.this, home_avatar, signature, user_name, avatar,
                                        Voice_introduction, str, School_wall_image, new MyHttputils.IntegerCallback() {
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
        }
    }

    /**
     * At most one image is picked at a time.
     */
    final int MAX_NUM = 1;
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    //获取权限
    private void checkCameraAndPhotosPermission3(int requestCode,int maxNum) {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //有权限
            int remain = MAX_NUM - (pickAdapter.getCount() - 1);
            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            startActivityForResult(new Intent(this,PostFootPointActivity.class), REQUEST_CODE_POST_XIAOYUANQIANG3);
        } else {
            //没有权限,去申请权限
            EasyPermissions.requestPermissions(this, "需要定位权限",
                    requestCode, perms);
        }
    }
    //获取权限
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> pickAdapter, int maxNum, int requestCode, int REQUEST_CODE) {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //有权限
            int remain = MAX_NUM - (pickAdapter.getCount() - 1);
            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            //选择图片
            selectPicture(remain);
        } else {
            //没有权限,去申请权限
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限",
                    requestCode, perms);
        }
    }


    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial, for either permission set, shows the same prompt.
        ToastUtil.show("请先设置权限(拍照和相册)");
    }

    /**
     * Opens the gallery for images only, with a camera button, compression, and a fixed 1:1 crop
     * with visible frame and grid; remain caps how many can be chosen, and the result arrives in
     * onActivityResult under 1001.
     */
    private void selectPicture(int remain) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)//可以预览
                .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                .isCamera(true) // 是否显示拍照按钮 true or false
                .isCompress(true)// 是否压缩
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .freeStyleCropEnabled(false)    // 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)    // 是否圆形裁剪 true or false
                .showCropFrame(true)    // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)    // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .queryMaxFileSize(10f)
                .maxSelectNum(remain)// 最大图片选择数量 int
                .forResult(1001);//结果回调onActivityResult code
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the bus no longer calls into this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the pop_03 menu at the top right, 15dp from the edges plus the navigation bar height
     * when the device has one. The first button checks permissions and opens the posting screen;
     * the second opens cover selection under REQUEST_CODE_SELECT_COVER.
     */
    private void showPopwindow() {
        ViewGroup viewGroup = ((ViewGroup) findViewById(android.R.id.content));
        View decorView = viewGroup.getChildAt(0);//根布局

        //设置弹窗并弹出
        View popupView = View.inflate(MyFootPointActivity.this, R.layout.pop_03, null);
        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.pop_bottom_anim_style);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_pop01:
                        //发布足迹
                        window.dismiss();
                        checkCameraAndPhotosPermission3(RC_CAMERA_AND_PHOTOS01, 1001);
                        break;
                    case R.id.btn_pop02:
                        //选择背景封面
                        window.dismiss();
                        startActivityForResult(new Intent(MyFootPointActivity.this,SelectFootpointCoverActivity.class) , REQUEST_CODE_SELECT_COVER);
                        break;
                }
                // Both cases already dismiss; this call also closes the window for any other
                // clicked view.
                window.dismiss();
            }
        };
        //初始化控件
        popupView.findViewById(R.id.btn_pop01).setOnClickListener(onClickListener);
        popupView.findViewById(R.id.btn_pop02).setOnClickListener(onClickListener);
        // A background drawable is set so that touches outside the window dismiss it; with
        // clipping off it can draw under a full-screen layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//点任意出消失
        window.setClippingEnabled(false);//全面屏会显示
        int bottomMargin = 0;
        if (MyUtils.checkDeviceHasNavigationBar(this)) {
            bottomMargin = MyUtils.getNavigationBarHeight(this);
        }
        window.showAtLocation(decorView, Gravity.TOP | Gravity.RIGHT, MyUtils.dp2px(15), MyUtils.dp2px(15) + bottomMargin);

        // Making the root view unfocusable keeps the soft keyboard from popping up while the menu
        // is open.
        decorView.setFocusable(false);//防止虚拟软键盘被弹出菜单遮住
        decorView.setFocusableInTouchMode(false);
    }

    /**
     * btn_add opens the menu; the layout_message case opens the unread screen with the fixed
     * source "footsign".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                //发布足迹
                showPopwindow();
                break;
            case R.id.layout_message:
                startActivity(new Intent(this, FootPointUnReadMessageActivity.class).putExtra("source", "footsign"));
                break;
        }
    }

    /**
     * Shows a post's images in a 3-column grid with a new adapter on each bind; tapping an image
     * opens ImageDisplayActivity with all of the post's addresses and the tapped index.
     */
    private void init_nine_RecycleView(List<String> imagList, RecyclerView recycle) {
        recycle.setNestedScrollingEnabled(false);
        recycle.setLayoutManager(new GridLayoutManager(this, 3));
        recycle.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> recycleAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String dataBean) {
                RoundedImageView iv_avatar = holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean);
                // Null or empty entries are skipped, so that cell keeps no loaded image.
                if (dataBean != null && dataBean.length() > 0) {
                    MyUtils.showImage(MyFootPointActivity.this, iv_avatar, dataBean);
                }

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position1 = (int) view.getTag();
                        ArrayList<String> images2 = new ArrayList<>();
                        // The list is copied into an ArrayList because putStringArrayListExtra
                        // takes an ArrayList, and imagList is declared only as a List.
                        for (String url : imagList) {
                            images2.add(url);
                        }
                        startActivity(new Intent(MyFootPointActivity.this, ImageDisplayActivity.class).putStringArrayListExtra("images", images2).putExtra("index", position1));
                    }
                });
                // The adapter position stored here becomes the starting index passed to the image
                // viewer.
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recycle);
        recycleAdapter.setData(imagList);
        recycleAdapter.notifyDataSetChanged();
    }
}
