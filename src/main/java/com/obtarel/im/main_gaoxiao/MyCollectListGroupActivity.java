/*
 * Shows the user's liked posts in two tabs, each backed by its own fragment, under a full-screen
 * layout whose top spacers are set to the status-bar height. A fragment opens the comment overlay
 * by posting a POST_TOTAL_COMMENT event whose object is a PostCommentData JSON string. The handler
 * stores the parsed post in pp, shows the overlay and loads the first ten comments for it. The
 * send button posts a comment for the same pp; on success it broadcasts
 * MY_ZAN_LIST_NEW_COMMENT_OR_ZAN and closes the overlay. A spacer view tracks the soft-keyboard
 * height so the input row can sit above the keyboard.
 */
package com.obtarel.im.main_gaoxiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.my_zan_fragment.ZanXiaoyuanqiangFragment;
import com.obtarel.im.main_gaoxiao.my_zan_fragment.ZanZuqianFragment;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.PostCommentData;
import com.obtarel.im.software.SoftKeyBoardListener;
import com.obtarel.im.utils.GetTimeAgo;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.ViewPagerUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赞的帖子
 */
public class MyCollectListGroupActivity extends AppCompatActivity {

    private View tv_tabbar;
    private View layout_mengceng;
    private View layout_softkeyboard;


    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so a
     * newer instance is not cleared by an older one being destroyed.
     */
    public static MyCollectListGroupActivity instance = null;
    private View tv_tabbar2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collect_group);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registration is matched by unregister in onDestroy; between the two, onMessageEvent
        // receives events on the main thread.
        EventBus.getDefault().register(this);

        //设置全屏
        MyUtils.setFullScreen(this, true);
        // Must run before the keyboard is shown, since the callbacks resize layout_softkeyboard,
        // which is looked up here.
        SoftKeyBoardVisibleListener();
        instance = this;
        // The tab titles and fragments are given in matching order: index 0 is the campus-wall tab
        // and index 1 the footprint tab, with index 0 selected first.
        ViewPagerUtils.getInstance().initViewpager(this, getSupportFragmentManager(), new ViewPagerUtils.setViewPagerData() {
            @Override
            public ViewPager findViewPager() {
                return findViewById(R.id.myviewPager);
            }

            @Override
            public TabLayout findTabLayout() {
                return findViewById(R.id.tablayout);
            }

            @Override
            public void setTabTitles(List<ConfigDataBean> tabBeans) {
                // Both lists are cleared before filling, so a repeated call does not duplicate
                // tabs or fragments.
                tabBeans.clear();
                ConfigDataBean bean1 = new ConfigDataBean(0, "校园墙");
                ConfigDataBean bean2 = new ConfigDataBean(1, "足签");
                tabBeans.add(bean1);
                tabBeans.add(bean2);
            }

            @Override
            public void addFragments(ArrayList<Fragment> mFragments, List<ConfigDataBean> tabBeans) {
                mFragments.clear();
                mFragments.add(new ZanXiaoyuanqiangFragment());
                mFragments.add(new ZanZuqianFragment());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public boolean selectTabSetBold() {
                return true;
            }

            @Override
            public int setDefaultSelectPosition() {
                return 0;
            }

            @Override
            public int setSelectColor() {
                return R.color.theme;
            }

            @Override
            public int setSelectFontSize() {
                return 16;
            }

            @Override
            public int setUnSelectColor() {
                return R.color.font_6;
            }

            @Override
            public int setUnSelectFontSize() {
                return 16;
            }
        });

        initView();
        initMengceng();


    }

    /**
     * 监听软键盘高度
     */
    private void SoftKeyBoardVisibleListener() {

        layout_softkeyboard = findViewById(R.id.layout_softkeyboard);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(final int height) {
                // The resize is posted to the view's queue, so it runs on the UI thread after the
                // current layout pass; the spacer takes the reported keyboard height in pixels.
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = layout_softkeyboard.getLayoutParams();
                        layoutParams.height = height;
                        Log.e("软键盘高度", "软键盘高度==" + height);
                        layout_softkeyboard.setLayoutParams(layoutParams);
                    }
                });

            }

            @Override
            public void keyBoardHide(int height) {

                // On hide the spacer keeps its visibility but its height drops to 0, so it takes
                // no space.
                layout_softkeyboard.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_softkeyboard.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = layout_softkeyboard.getLayoutParams();
                        layoutParams.height = 0;
                        Log.e("软键盘高度", "软键盘高度==0");
                        layout_softkeyboard.setLayoutParams(layoutParams);
                    }
                });
            }
        });
    }

    private void initView() {

        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Posted so the resize runs once the views are attached. The casts need both spacers to
        // sit directly inside LinearLayouts.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(MyCollectListGroupActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                layoutParams.height = statusBarHeight;
                layoutParams2.height = statusBarHeight;

                tv_tabbar.setLayoutParams(layoutParams);
                tv_tabbar2.setLayoutParams(layoutParams2);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Other event codes are ignored. The object must be a JSON string of PostCommentData; pp
        // keeps the parsed post so the send button can address the same post.
        if (messageEvent.code == MessageEvent.POST_TOTAL_COMMENT) {
            Log.e("切换气象站", "接收到更新地址");
            String jsonData = (String) messageEvent.object;

            Gson gs = new Gson();
            pp = gs.fromJson(jsonData, PostCommentData.class);
            popShow(pp.getId(), pp.getResouce());
        }
    }

    /**
     * 弹框消失
     */
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);

        // tv_tabbar is used only as a view to reach the window for hiding the keyboard.
        MyUtils.hideKeyBoard(tv_tabbar, this);
    }

    /**
     * 评论弹框
     */
    private void popShow(String id, String resource) {
        layout_mengceng.setVisibility(View.VISIBLE);
        // The adapter is rebuilt and rebound each time the overlay opens, so the list starts empty
        // until the request below returns.
        initCommentRecycleView();
        // Requests page 1 with 10 comments; a null reply leaves the fresh adapter empty.
        MyHttputils.getCommentList(this, id, resource, 1, 10, new MyHttputils.CommonCallback<List<Comment>>() {
            @Override
            public void callback(List<Comment> data) {
                if (data != null) {
                    if (recycleAdapterComent != null) {
                        recycleAdapterComent.setData(data);
                        recycleAdapterComent.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private RecyclerView comment_recycle;
    private List<Comment> commentData = new ArrayList<>();
    private SimpleAdapter3<Comment> recycleAdapterComent = null;

    /**
     * Needs initMengceng to have run first, since comment_recycle is looked up there.
     */
    private void initCommentRecycleView() {

        comment_recycle.setNestedScrollingEnabled(false);
        comment_recycle.setLayoutManager(new LinearLayoutManager(this));
        comment_recycle.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapterComent = new SimpleAdapter3<Comment>(R.layout.item_comment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Comment model) {


                if (model.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, model.getUsername());
                }
                if (!TextUtils.isEmpty(model.getCreate_time())) {
                    // create_time must be a numeric string; it is parsed as a long timestamp for
                    // GetTimeAgo, and an empty value leaves the time text unset.
                    holder.setText(R.id.tv_create_time, GetTimeAgo.getTimeAgo(Long.parseLong(model.getCreate_time())));
                }

                if (model.getContent() != null) {
                    holder.setText(R.id.tv_content, model.getContent());
                }

                CircleImageView image = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // Clearing the image when there is no avatar keeps a recycled row from showing the
                // previous commenter's picture.
                if (model.getAvatar() != null) {
                    Glide.with(MyCollectListGroupActivity.this).load(model.getAvatar()).into(image);
                } else {
                    Glide.with(MyCollectListGroupActivity.this).clear(image);
                }
            }
        };
        recycleAdapterComent.bindRecyclerView(comment_recycle);
    }

    /**
     * 初始化评论弹框
     */
    private void initMengceng() {
        comment_recycle = (RecyclerView) findViewById(R.id.recyclerview_comment);
        edit_content = (EditText) findViewById(R.id.edit_content);

        layout_mengceng = findViewById(R.id.layout_mengceng);
        // The overlay starts hidden; a tap on it outside the inner panel closes it through
        // popDismiss.
        layout_mengceng.setVisibility(View.GONE);
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });
        // An empty listener makes this view consume its taps, so they do not reach a parent's
        // listener such as the overlay's dismiss handler.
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
                String content = edit_content.getText().toString().trim();
                // Input is trimmed, so whitespace-only text counts as empty and nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }

                // pp is the post from the last POST_TOTAL_COMMENT event; the three empty strings
                // are passed as the other arguments of postComment.
                MyHttputils.postComment(MyCollectListGroupActivity.this, pp.getId(), pp.getResouce(), content, "", "", "", new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int state) {
                        // Only state 1 clears the input and closes the overlay; any other state
                        // leaves the text in place for another try.
                        if (state == 1) {
                            ToastUtil.show("发布评论成功");
                            edit_content.setText("");
                            // Announces the new comment so that subscribers to this code can
                            // refresh their lists.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.MY_ZAN_LIST_NEW_COMMENT_OR_ZAN));
                            MyUtils.hideKeyBoard(tv_tabbar, MyCollectListGroupActivity.this);
                            popDismiss();
                        }
                    }
                });
            }
        });
    }

    PostCommentData pp;
    EditText edit_content;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // super.onDestroy runs first, then the EventBus registration from onCreate is removed.
        if (instance == this) {
            instance = null;
        }
    }
}
