package com.obtarel.im.main_gaoxiao;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.my_post_fragment.PostXiaoyuanqiangFragment;
import com.obtarel.im.main_gaoxiao.my_post_fragment.PostZuqianFragment;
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
 * 我的动态：校园墙和足签两个页签（PostXiaoyuanqiangFragment、PostZuqianFragment），
 * 页签发 108 打开评论弹框，评论成功后发 137 让页签刷新
 */
public class MyPostGroupActivity extends BaseActivity {
    private View tv_tabbar;
    private View layout_mengceng;
    private View layout_softkeyboard;
    private EditText edit_content;
    private SimpleAdapter3<Comment> recycleAdapterComent;
    private PostCommentData pp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_post_group;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }

    @Override
    protected void main() {
        initBase();
        MyUtils.setFullScreen(this, true);
        SoftKeyBoardVisibleListener();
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
                tabBeans.clear();
                tabBeans.add(new ConfigDataBean(0, "校园墙"));
                tabBeans.add(new ConfigDataBean(1, "足签"));
            }

            @Override
            public void addFragments(ArrayList<Fragment> mFragments, List<ConfigDataBean> tabBeans) {
                mFragments.clear();
                mFragments.add(new PostXiaoyuanqiangFragment());
                mFragments.add(new PostZuqianFragment());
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
     * 软键盘弹出时用占位把评论输入框顶上去
     */
    private void SoftKeyBoardVisibleListener() {
        layout_softkeyboard = findViewById(R.id.layout_softkeyboard);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                setSoftKeyboardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                setSoftKeyboardHeight(0);
            }
        });
    }

    private void setSoftKeyboardHeight(final int height) {
        layout_softkeyboard.post(new Runnable() {
            @Override
            public void run() {
                layout_softkeyboard.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = layout_softkeyboard.getLayoutParams();
                layoutParams.height = height;
                layout_softkeyboard.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 全屏下两个状态栏占位设为状态栏高度
     */
    private void initView() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        final View tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(MyPostGroupActivity.this);
                for (View bar : new View[]{tv_tabbar, tv_tabbar2}) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    bar.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.code == MessageEvent.POST_TOTAL_COMMENT) {
            pp = new Gson().fromJson((String) messageEvent.object, PostCommentData.class);
            popShow(pp.getId(), pp.getResouce());
        }
    }

    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
        MyUtils.hideKeyBoard(tv_tabbar, this);
    }

    /**
     * 评论弹框：第一页 10 条评论
     */
    private void popShow(String id, String resource) {
        layout_mengceng.setVisibility(View.VISIBLE);
        MyHttputils.getCommentList(this, id, resource, 1, 10, new MyHttputils.CommonCallback<List<Comment>>() {
            @Override
            public void callback(List<Comment> data) {
                if (data != null) {
                    recycleAdapterComent.setData(data);
                    recycleAdapterComent.notifyDataSetChanged();
                }
            }
        });
    }

    private void initMengceng() {
        RecyclerView comment_recycle = findViewById(R.id.recyclerview_comment);
        comment_recycle.setLayoutManager(new LinearLayoutManager(this));
        recycleAdapterComent = new SimpleAdapter3<Comment>(R.layout.item_comment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Comment model) {
                holder.setText(R.id.tv_nickname, model.getUsername());
                if (!TextUtils.isEmpty(model.getCreate_time())) {
                    holder.setText(R.id.tv_create_time, GetTimeAgo.getTimeAgo(Long.parseLong(model.getCreate_time())));
                }
                holder.setText(R.id.tv_content, model.getContent());
                CircleImageView image = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (model.getAvatar() != null) {
                    Glide.with(MyPostGroupActivity.this).load(model.getAvatar()).into(image);
                } else {
                    Glide.with(MyPostGroupActivity.this).clear(image);
                }
            }
        };
        recycleAdapterComent.bindRecyclerView(comment_recycle);
        edit_content = findViewById(R.id.edit_content);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        layout_mengceng.setVisibility(View.GONE);
        layout_mengceng.setOnClickListener(v -> popDismiss());
        findViewById(R.id.layout_child).setOnClickListener(v -> {
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> popDismiss());
        findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }
                MyHttputils.postComment(MyPostGroupActivity.this, pp.getId(), pp.getResouce(), content, "", "", "", new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int state) {
                        if (state == 1) {
                            ToastUtil.show("发布评论成功");
                            edit_content.setText("");
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.MY_ZAN_LIST_NEW_COMMENT_OR_ZAN));
                            popDismiss();
                        }
                    }
                });
            }
        });
    }
}
