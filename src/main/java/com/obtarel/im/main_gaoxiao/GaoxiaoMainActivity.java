/*
 * Hosts the college home screen with four bottom tabs whose content panels are swapped by
 * visibility inside one activity. main() sets up the views, fetches the home feed into the first
 * panel and routes chat conversations with this edition's home type. The message badge is
 * refreshed on every resume and again after clear events arrive through EventBus. The message,
 * contacts and my panels build their fragments lazily on the first tap of their tab. A static
 * instance and flag expose the live activity until onDestroy clears them.
 */
package com.obtarel.im.main_gaoxiao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.AppConfig;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.contact_fragment.FenzuFragment;
import com.obtarel.im.main_gaoxiao.contact_fragment.FriendListFragment;
import com.obtarel.im.main_gaoxiao.contact_fragment.FriendPhoneListFragment;
import com.obtarel.im.main_gaoxiao.contact_fragment.GroupListFragment;
import com.obtarel.im.main_gaoxiao.fragment.MyFragment;
import com.obtarel.im.main_gaoxiao.fragment.message.ContactMessageFragment;
import com.obtarel.im.main_gaoxiao.fragment.message.GroupMessageFragment;
import com.obtarel.im.main_gaoxiao.xiaomifeng.XiaomifengAddActivity;
import com.obtarel.im.main_gaoxiao.xinwen.NewsInfoActivity;
import com.obtarel.im.main_gaoxiao.xinwen.SchoolNewsListActivity;
import com.obtarel.im.main_jiating.AddContactActivity;
import com.obtarel.im.main_jiating.AddGroupActivity;
import com.obtarel.im.main_jiating.AddYixiangjianActivity;
import com.obtarel.im.main_jiating.FootPointActivity;
import com.obtarel.im.model.Article;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.HomeDataBean;
import com.obtarel.im.model.JiashuwuNoticeCount;
import com.obtarel.im.model.Slider;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.select_people.AddGroupMembersActivity;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ViewPagerUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：高校版主页：首页、消息、通讯录、我的
 */
public class GaoxiaoMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 高校版的 home_type
     */
    private static final String HOME_TYPE = "2";
    /**
     * Set in main() and reset to null in onDestroy, so other code can reach the running activity
     * only while it lives.
     */
    public static GaoxiaoMainActivity instance;
    /**
     * True between main() and onDestroy().
     */
    public static boolean isStart;

    private TextView tv_school_name;
    private ImageView iv_slider;
    private TextView tv_slider_title;
    private TextView tv_schoolwall_total;
    private TextView tv_footsign_total;
    private TextView tv_footsign_zan_total;
    private TextView tv_message_count;
    private View layout_home;
    private View layout_message;
    private View layout_contacts;
    private View layout_my;
    /**
     * The four tab buttons in the order home, message, contacts, my; onClick marks only the
     * clicked one selected.
     */
    private View[] tabs;
    private SimpleAdapter3<Article> articleAdapter;
    /**
     * First slider from the last home response, null until one arrives; the slider image click
     * opens its detail only when this is set.
     */
    private Slider slider;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gaoxiao_main;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }

    @Override
    protected void main() {
        instance = this;
        isStart = true;
        AppConfig.getInstance().setLaunched(true);
        // initView must run before getHome, because the home callback writes into the views and
        // adapter that initView creates.
        initBase();
        initView();
        getHome();
        // 消息列表点开的会话与推送带来的会话，都带上会话页要的信息
        RongIM.setConversationListBehaviorListener((context, view, conversation) -> {
            IMManager.getInstance().routeToConversation(context, conversation.mCore.getConversationType(), conversation.mCore.getTargetId(), HOME_TYPE);
            return true;
        });
        // Runs after the listener is in place, so a waiting conversation opens with the same home
        // type.
        IMManager.getInstance().routeToPendingConversation(this, HOME_TYPE);
    }

    private void initView() {
        tv_school_name = findViewById(R.id.tv_school_name);
        iv_slider = findViewById(R.id.iv_slider);
        tv_slider_title = findViewById(R.id.tv_slider_title);
        tv_schoolwall_total = findViewById(R.id.tv_schoolwall_total);
        tv_footsign_total = findViewById(R.id.tv_footsign_total);
        tv_footsign_zan_total = findViewById(R.id.tv_footsign_zan_total);
        tv_message_count = findViewById(R.id.tv_message_count);
        layout_home = findViewById(R.id.layout_home);
        layout_message = findViewById(R.id.layout_message);
        layout_contacts = findViewById(R.id.layout_contacts);
        layout_my = findViewById(R.id.layout_my);
        findViewById(R.id.btn_search).setOnClickListener(v -> startActivity(new Intent(this, SearchContactActivity.class)));
        findViewById(R.id.btn_add_contact).setOnClickListener(v -> startActivity(new Intent(this, AddContactActivity.class)
                .putExtra("source", 2).putExtra("title", "添加好友")));
        findViewById(R.id.btn_create_group).setOnClickListener(v -> startActivity(new Intent(this, AddGroupMembersActivity.class)
                .putExtra("mode", "create")));
        findViewById(R.id.btn_add_group).setOnClickListener(v -> startActivity(new Intent(this, AddGroupActivity.class)
                .putExtra("title", "加入群聊")));
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_message),
                findViewById(R.id.tab_contacts), findViewById(R.id.tab_my)};
        // All four tabs share this activity's onClick.
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Marks the home tab selected at start; onClick later moves the selection.
        tabs[0].setSelected(true);
        findViewById(R.id.tv_xiaomifeng).setOnClickListener(v -> startActivity(new Intent(this, XiaomifengAddActivity.class)));
        findViewById(R.id.tv_school_news).setOnClickListener(v -> startActivity(new Intent(this, SchoolNewsListActivity.class)));
        // One listener is shared by the wall label and its count, so both open the school wall.
        View.OnClickListener schoolWall = v -> startActivity(new Intent(this, XiaoyuanqiangActivity.class));
        findViewById(R.id.tv_schoolwall).setOnClickListener(schoolWall);
        tv_schoolwall_total.setOnClickListener(schoolWall);
        iv_slider.setOnClickListener(v -> {
            // Does nothing until getHome has stored a slider.
            if (slider != null) {
                startActivity(new Intent(this, NewsInfoActivity.class).putExtra("mode", "slider_detail").putExtra("id", slider.getId()));
            }
        });
        findViewById(R.id.tv_yixiangjian).setOnClickListener(v -> startActivity(new Intent(this, AddYixiangjianActivity.class)));
        findViewById(R.id.layout_footsign).setOnClickListener(v -> startActivity(new Intent(this, FootPointActivity.class)));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new SimpleAdapter3<Article>(R.layout.item_new) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Article item) {
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                // Rows are recycled, so an item without an image must cancel any pending Glide
                // load and clear the drawable, or the row would keep showing a previous article's
                // picture.
                if (!TextUtils.isEmpty(item.getImage())) {
                    MyUtils.showImage(GaoxiaoMainActivity.this, iv_avatar, item.getImage());
                } else {
                    Glide.with(GaoxiaoMainActivity.this).clear(iv_avatar);
                    iv_avatar.setImageDrawable(null);
                }
                holder.setText(R.id.tv_content, item.getTitle());
                holder.setText(R.id.tv_create_time, item.getCreate_time());
                // The click listener is set on every bind, so it always opens the article
                // currently bound to this row.
                holder.findViewById(R.id.layout01).setOnClickListener(v -> startActivity(
                        new Intent(GaoxiaoMainActivity.this, NewsInfoActivity.class).putExtra("id", item.getId())));
            }
        };
        articleAdapter.bindRecyclerView(recyclerView);
    }

    /**
     * 首页数据：轮播图、热门文章、学校、动态数目
     */
    private void getHome() {
        // Location is read from AppConfig at call time and sent as strings.
        AppConfig config = AppConfig.getInstance();
        MyHttputils.getHome(this, String.valueOf(config.getLng()), String.valueOf(config.getLat()),
                new MyHttputils.CommonCallback<HomeDataBean>() {
                    @Override
                    public void callback(HomeDataBean home) {
                        // A null response leaves every view as it was; the school and slider
                        // sections are also skipped when their part is missing.
                        if (home == null) {
                            return;
                        }
                        if (home.getSchool_info() != null) {
                            tv_school_name.setText(home.getSchool_info().getSchoolname());
                        }
                        // Only the first slider is shown; an empty or missing list keeps the
                        // previous slider and title.
                        if (home.getSlider_list() != null && home.getSlider_list().size() > 0) {
                            slider = home.getSlider_list().get(0);
                            tv_slider_title.setText(slider.getTitle());
                            MyUtils.showImage(GaoxiaoMainActivity.this, iv_slider, slider.getImage());
                        }
                        tv_schoolwall_total.setText(home.getSchoolwall_total());
                        tv_footsign_total.setText(home.getFootsign_total());
                        tv_footsign_zan_total.setText(home.getFootsign_zan_total());
                        if (home.getArticle_list() != null) {
                            // Replaces the adapter's data and redraws all rows; a null list keeps
                            // the old rows.
                            articleAdapter.setData(home.getArticle_list());
                            articleAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 消息红点：好友申请、群申请、通知
     */
    private void getHongdian() {
        AppConfig config = AppConfig.getInstance();
        MyHttputils.getJiashuwuhongdianState(this, HOME_TYPE, String.valueOf(config.getLng()), String.valueOf(config.getLat()),
                new MyHttputils.CommonCallback<JiashuwuNoticeCount>() {
                    @Override
                    public void callback(JiashuwuNoticeCount count) {
                        // A null count counts as 0; otherwise friend, group and notice counts add
                        // up, e.g. 2 + 1 + 0 gives 3 as the badge text, and a total of 0 hides the
                        // badge.
                        int total = count == null ? 0 : count.getFriend_count() + count.getGroup_count() + count.getNotice_count();
                        tv_message_count.setText(String.valueOf(total));
                        tv_message_count.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the badge each time the activity comes to the front.
        getHongdian();
    }

    /**
     * Delivered on the main thread, so the handler and its follow-up may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Both event codes lead to the same action: the contact badge is cleared through
        // MyHttputils for this home type, and only when that request calls back is the badge
        // refetched, so the new count follows the clear.
        if (event.code == MessageEvent.CLEAR_CONTACTS_HONGDIAN || event.code == MessageEvent.CLOSE_CONTACT_RED_POINT) {
            MyHttputils.clearContactsHongdian(this, HOME_TYPE, new MyHttputils.CommonCallback() {
                @Override
                public void callback(Object o) {
                    getHongdian();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Works from the clicked view: the matching tab is selected and the panel for its id is
        // shown, with all others hidden. For example, tapping the contacts tab selects tabs[2] and
        // shows only layout_contacts.
        for (View tab : tabs) {
            tab.setSelected(tab == view);
        }
        layout_home.setVisibility(view.getId() == R.id.tab_home ? View.VISIBLE : View.GONE);
        layout_message.setVisibility(view.getId() == R.id.tab_message ? View.VISIBLE : View.GONE);
        layout_contacts.setVisibility(view.getId() == R.id.tab_contacts ? View.VISIBLE : View.GONE);
        layout_my.setVisibility(view.getId() == R.id.tab_my ? View.VISIBLE : View.GONE);
        // noTabs guards the build, so fragments are not added again once the message pager has an
        // adapter.
        if (view.getId() == R.id.tab_message && noTabs(R.id.viewpager_message)) {
            initTabs(R.id.viewpager_message, R.id.tablayout_message, new String[]{"聊天", "好友申请", "入群申请"},
                    new ConversationListFragment(), new ContactMessageFragment(), new GroupMessageFragment());
        }
        if (view.getId() == R.id.tab_contacts && noTabs(R.id.viewpager_contacts)) {
            initTabs(R.id.viewpager_contacts, R.id.tablayout_contacts, new String[]{"好友", "分组", "群聊", "电话通讯"},
                    new FriendListFragment(), new FenzuFragment(), new GroupListFragment(), new FriendPhoneListFragment());
        }
        // The my panel hosts MyFragment directly; looking it up by container id first keeps repeat
        // taps from adding a second copy.
        if (view.getId() == R.id.tab_my && getSupportFragmentManager().findFragmentById(R.id.layout_my) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_my, new MyFragment()).commit();
        }
    }

    private boolean noTabs(int pagerId) {
        // A pager without an adapter means its tabs were never built.
        return ((ViewPager) findViewById(pagerId)).getAdapter() == null;
    }

    /**
     * 消息、通讯录页首次显示时放入各自的 Fragment，标题与 Fragment 一一对应
     */
    private void initTabs(final int pagerId, final int tabsId, final String[] titles, final Fragment... fragments) {
        // Hands ViewPagerUtils callbacks that supply the fragments, pager, tab strip, titles and
        // styling for one panel.
        ViewPagerUtils.getInstance().initViewpager(this, getSupportFragmentManager(), new ViewPagerUtils.setViewPagerData() {
            @Override
            public void addFragments(ArrayList<Fragment> mFragments, List<ConfigDataBean> tabtitles) {
                // Fragments are added in argument order, which must match the titles, since tab i
                // gets titles[i].
                for (Fragment fragment : fragments) {
                    mFragments.add(fragment);
                }
            }

            @Override
            public ViewPager findViewPager() {
                return findViewById(pagerId);
            }

            @Override
            public TabLayout findTabLayout() {
                return findViewById(tabsId);
            }

            @Override
            public void setTabTitles(List<ConfigDataBean> tabtitles) {
                for (int i = 0; i < titles.length; i++) {
                    // Each title gets its index as id; for example, in the contacts pager 好友 is 0
                    // and 电话通讯 is 3.
                    tabtitles.add(new ConfigDataBean(i, titles[i]));
                }
            }

            @Override
            public int setDefaultSelectPosition() {
                // Both panels open on their first tab.
                return 0;
            }

            @Override
            public int setSelectColor() {
                return R.color.theme;
            }

            @Override
            public int setUnSelectColor() {
                return R.color.font_1;
            }

            @Override
            public int setSelectFontSize() {
                // Selected and unselected text share size 16, so selection shows through colour
                // and bold only.
                return 16;
            }

            @Override
            public int setUnSelectFontSize() {
                return 16;
            }

            @Override
            public boolean selectTabSetBold() {
                return true;
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference after destruction stops it from holding the finished
        // activity.
        instance = null;
        isStart = false;
    }
}
