/*
 * Shows one user's albums in two tabs: a two-column grid of albums and a timeline of photos
 * grouped by month, with an overlay that lists years and months and scrolls the timeline to the
 * month picked. The tab buttons set selectMode and call changeButtonUI, which swaps the visible
 * layout and calls getAlbumListWithType; that method sends album mode to getxiangce and timeline
 * mode to getZhaopianzhou. Each request callback rebuilds a backing list and hands it to its
 * SimpleAdapter3. The timeline rows and the month picker share zhaopianzhouData, since the picker
 * finds its scroll target in that list. When isMe is true the user also gets the add button and a
 * long-press menu that changes an album's privacy or deletes it.
 */
package com.obtarel.im.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.model.AlbumDataBean;
import com.obtarel.im.model.AlbumDate;
import com.obtarel.im.model.AlbumZhou;
import com.obtarel.im.model.YearDataBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GridItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent, where it defaults to true. It decides whether the add button and the
     * long-press menu appear, which detail screen opens, and whether the album request sends a
     * null user id.
     */
    private boolean isMe;
    private String userId;
    private View layout01, layout02;
    private View layout_mengceng;
    /**
     * Holds whether the month overlay is shown, so the calendar button can toggle it. It must stay
     * in step with layout_mengceng's visibility, which is why every place that hides the overlay
     * also sets this to false.
     */
    private boolean isShowMengceng = false;
    private RecyclerView recyclerview_xiangce, recyclerview_zhaopianzhou;
    /**
     * Only 0 and 1 are handled. With any other value, changeButtonUI changes nothing and
     * getAlbumListWithType sends no request.
     */
    private int selectMode = 0;//0-相册，1-照片周

    private RecyclerView recyclerview_time;
    private TextView btn_zhaopian, btn_xiangce;
    private ImageView btn_add,btn_rili;

    RefreshLayout refreshLayout;

    /**
     * Distinct years from the date list, in the order they were first seen. getDatelist does not
     * clear it, so years found by earlier calls keep their place.
     */
    private List<String> yearsList = new ArrayList<>();
    /**
     * Filled by getCurrentDate in "yyyy-MM" form and sent as the first argument of every timeline
     * request.
     */
    private String startTime = "";

    /**
     * Distinct month keys made by MyUtils.formatYYMM from the loaded records. It is rebuilt from
     * scratch on each timeline response.
     */
    private List<String> TimeList = new ArrayList<>();
    /**
     * One display row per month key, whose image field holds that month's image values joined by
     * commas. The month picker searches this list for the row to scroll to.
     */
    List<AlbumZhou> zhaopianzhouData = new ArrayList<>();

    /**
     * One-based page number for the timeline request. A refresh resets it to 1 and load-more moves
     * it up by one.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_album;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }


    /**
     * Entry point used by other screens. It passes whether the album belongs to the viewer and
     * whose albums to load.
     */
    public static void startActivity(Context context, boolean isMe, String userId) {
        context.startActivity(new Intent(context, MyAlbumActivity.class)
                .putExtra("isMe", isMe)
                .putExtra("userId", userId));
    }

    @Override
    protected void main() {

        // A caller that leaves out isMe gets the owner view. A missing userId stays null.
        isMe = getIntent().getBooleanExtra("isMe", true);
        userId = getIntent().getStringExtra("userId");


        // The order matters. Views must be looked up before changeButtonUI styles them, and
        // getCurrentDate must set startTime before changeButtonUI sends the first load.
        initView();
        initBase();
        getCurrentDate();
        changeButtonUI();
        // Also wires the refresh layout that every request callback finishes, so it has to run
        // during main.
        initRecycleView_xiangce();
        initRecycleView_zhaopianzhou();
        initRecycleView_time();

    }

    /****************
     * 获取日期
     **************************/
    private String currentMonth;

    /**
     * Formats the current time as year and month and stores it in startTime. Despite the name, it
     * does not touch currentMonth.
     */
    private void getCurrentDate() {
        //获取当前时间
        String currentDate = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
        Log.e("当期时间", "当前时间--" + currentDate);
        startTime = currentDate;
    }

    /**
     * Styles the two tab buttons so the active one gets the theme background, then shows the
     * matching layout. The add button appears only for the owner in album mode, and the calendar
     * button only in timeline mode. The overlay is hidden in both modes.
     */
    private void changeButtonUI() {
        if (selectMode == 0) {
            btn_xiangce.setTextColor(getResources().getColor(R.color.white));
            btn_xiangce.setBackground(getResources().getDrawable(R.drawable.edit_shape_14_theme));

            btn_zhaopian.setTextColor(getResources().getColor(R.color.font_3));
            btn_zhaopian.setBackground(getResources().getDrawable(R.drawable.edit_shape_14_grey));
            btn_rili.setVisibility(View.GONE);
            layout_mengceng.setVisibility(View.GONE);
            // btn_add is hidden in initView and in timeline mode, so a non-owner never sees it.
            if (isMe) {//是否是本人
                btn_add.setVisibility(View.VISIBLE);
            }

            layout01.setVisibility(View.VISIBLE);
            layout02.setVisibility(View.GONE);
        } else if (selectMode == 1) {
            btn_xiangce.setTextColor(getResources().getColor(R.color.font_3));
            btn_xiangce.setBackground(getResources().getDrawable(R.drawable.edit_shape_14_grey));

            btn_zhaopian.setTextColor(getResources().getColor(R.color.white));
            btn_zhaopian.setBackground(getResources().getDrawable(R.drawable.edit_shape_14_theme));
            btn_add.setVisibility(View.GONE);

            btn_rili.setVisibility(View.VISIBLE);
            layout_mengceng.setVisibility(View.GONE);

            layout01.setVisibility(View.GONE);
            layout02.setVisibility(View.VISIBLE);
        }
        // Both branches hide the overlay, so the flag is reset to match. Then a fresh first-page
        // load is sent for the mode that was just chosen.
        isShowMengceng = false;
        //获取相册数据
        getAlbumListWithType(false);
    }


    /**
     * Both action buttons start hidden, and changeButtonUI decides which of them to show.
     */
    private void initView() {

        layout01 = findViewById(R.id.layout01);
        layout02 = findViewById(R.id.layout02);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        layout01.setVisibility(View.VISIBLE);
        layout02.setVisibility(View.GONE);
        layout_mengceng.setVisibility(View.GONE);

        recyclerview_xiangce = (RecyclerView) findViewById(R.id.recyclerview_xiangce);
        recyclerview_zhaopianzhou = (RecyclerView) findViewById(R.id.recyclerview_zhaopianzhou);
        recyclerview_time = (RecyclerView) findViewById(R.id.recyclerview_time);
        btn_zhaopian = (TextView) findViewById(R.id.btn_zhaopian);
        btn_xiangce = (TextView) findViewById(R.id.btn_xiangce);
        btn_zhaopian.setOnClickListener(this);
        btn_xiangce.setOnClickListener(this);

        btn_add = (ImageView) findViewById(R.id.btn_add);
        btn_rili = (ImageView) findViewById(R.id.btn_rili);
        btn_add.setVisibility(View.GONE);
        btn_rili.setVisibility(View.GONE);
        btn_add.setOnClickListener(this);
        btn_rili.setOnClickListener(this);
    }


    /******************
     * 上拉刷新和加载更多
     ********************************/
    private void initRefreshLayout() {
        // Pull-down refreshes from the start and pull-up asks for the next page. In album mode the
        // load-more flag is ignored and the whole album list is reloaded.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e("上拉刷新", "执行了 上拉刷新");
                getAlbumListWithType(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Log.e("上拉刷新", "执行了 下拉加载更多");
                getAlbumListWithType(true);
            }
        });
    }


    /****************
     * 获取相册数据
     **************************/
    @Override
    protected void onResume() {
        // Reloads the current tab each time the screen comes back to the front, so changes made on
        // the add or detail screens show up. On first start this comes on top of the load already
        // sent from main.
        super.onResume();
        getAlbumListWithType(false);
    }

    /**
     * Dispatches on selectMode. The loadmore flag only reaches the timeline request, because album
     * mode always fetches the full list.
     */
    private void getAlbumListWithType(boolean loadmore) {
        Log.e("相册", "相册 selectMode--" + selectMode);
        if (selectMode == 0) {//获取相册
            getxiangce();
        } else if (selectMode == 1) {//获取照片周
            getZhaopianzhou(loadmore);
        }
    }

    private List<AlbumDataBean> xiangce_data = new ArrayList<>();//相册
    private SimpleAdapter3<AlbumDataBean> recycleAdapter_xiangce = null;

    /**
     * Loads the album list once, without paging, and replaces xiangce_data with the result.
     */
    private void getxiangce() {
        //获取相册列表数据
        String userId1 = "";
        userId1 += userId;
        // For the owner the id is sent as null. For anyone else it is the string form of userId.
        if (isMe) {
            userId1 = null;
        }
        MyHttputils.getAlbumList(MyAlbumActivity.this, userId1, new MyHttputils.CommonCallback<List<AlbumDataBean>>() {
            @Override
            public void callback(List<AlbumDataBean> listAll) {
                // Both indicators are finished whichever gesture started the request, so neither
                // one keeps spinning.
                refreshLayout.finishRefresh();// //传入false表示刷新失败
                refreshLayout.finishLoadMore();// //传入false表示加载失败
                // The list is replaced and the adapter notified only when a list arrives, so a
                // null response leaves the backing list as it was.
                if (listAll != null) {
                    xiangce_data.clear();
                    xiangce_data.addAll(listAll);
                    if (recycleAdapter_xiangce != null) {
                        recycleAdapter_xiangce.setData(xiangce_data);
                        recycleAdapter_xiangce.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private List<YearDataBean> data_time = new ArrayList<>();
    private SimpleAdapter3<YearDataBean> recycleAdapter_time = null;

    /**
     * Turns the flat year-and-month records into one YearDataBean per year, each holding its
     * distinct months. For example, records (Y1,M3), (Y1,M3) and (Y2,M1) give Y1 with [M3] and Y2
     * with [M1].
     */
    private void getDatelist() {

        MyHttputils.getAlbumDateList(MyAlbumActivity.this, userId, new MyHttputils.CommonCallback<List<AlbumDate>>() {
            @Override
            public void callback(List<AlbumDate> listAll) {
                // Cleared on every response, so a null or empty answer leaves no stale year rows
                // in the list.
                data_time.clear();
                if (listAll != null) {
                    if (listAll.size() > 0) {
                        for (int i = 0; i < listAll.size(); i++) {
                            AlbumDate date = listAll.get(i);
                            String year = date.getYear();
                            // Adds each year only once, keeping the order in which the records
                            // first show it.
                            if (yearsList != null && yearsList.size() > 0) {
                                if (!yearsList.contains(year)) {
                                    yearsList.add(year);
                                }
                            } else {
                                yearsList.add(year);
                            }
                        }
                        Log.e("年份集合", "年份集合 yearsList==" + new Gson().toJson(yearsList));

                        // Builds a fresh bean for each year. Its month list comes from
                        // YearDataBean, and the next pass adds to it.
                        for (int i = 0; i < yearsList.size(); i++) {
                            YearDataBean dataBean = new YearDataBean();
                            dataBean.setYear(yearsList.get(i));

                            data_time.add(dataBean);
                        }
                        Log.e("年份集合", "年份集合 data_time==" + new Gson().toJson(data_time));

                        // Adds each record's month to the bean with the same year and skips months
                        // that are already present. The else branch adds directly, so getMonth
                        // must return a list that is not null.
                        for (int i = 0; i < listAll.size(); i++) {
                            AlbumDate date = listAll.get(i);
                            String year = date.getYear();
                            String month = date.getMonth();
                            for (int j = 0; j < data_time.size(); j++) {
                                YearDataBean dataBean = data_time.get(j);

                                List<String> month1 = dataBean.getMonth();
                                if (dataBean.getYear().equals(year)) {
                                    if (month1 != null && month1.size() > 0) {
                                        if (!month1.contains(month)) {
                                            month1.add(month);
                                        }
                                    } else {
                                        month1.add(month);
                                    }

                                }
                            }
                        }
                        Log.e("年份集合", "年份集合 data_time2==" + new Gson().toJson(data_time));
                    }

                    // The adapter is created after this request is sent, so it is updated only if
                    // it exists when the answer arrives. An empty list still reaches the adapter
                    // and clears the year rows.
                    if (recycleAdapter_time != null) {
                        recycleAdapter_time.setData(data_time);
                        recycleAdapter_time.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /********************
     * 获取照片周
     **********************************/
    private List<AlbumZhou> zhaopianzhouDefaultData = new ArrayList<>();//参片周默认的格式，需要处理一下，变成新的集合，作为显示

    private SimpleAdapter3<AlbumZhou> recycleAdapter_zhaopianzhou = null;

    /**
     * Requests one page of ten records. It merges all records loaded so far into one row per
     * month, with the images joined by commas.
     */
    private void getZhaopianzhou(boolean loadMore) {
        // Load-more moves to the next page before the request, and a refresh goes back to page 1.
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        MyHttputils.getZhaopianzhou(MyAlbumActivity.this, startTime, userId, page, 10, new MyHttputils.CommonCallback<List<AlbumZhou>>() {
            @Override
            public void callback(List<AlbumZhou> listAll) {
                refreshLayout.finishRefresh();// //传入false表示刷新失败
                refreshLayout.finishLoadMore();// //传入false表示加载失败

                // A refresh drops earlier pages, while load-more keeps them so later pages are
                // added after them.
                if (!loadMore) {
                    zhaopianzhouDefaultData.clear();
                }
                // A failed load-more undoes the page step, so the next pull asks for the same page
                // again. For example, page 2 becomes 3, the answer is null, and page goes back to
                // 2.
                if (listAll == null && loadMore) {
                    page--;
                }
                if (listAll != null) {
                    zhaopianzhouDefaultData.addAll(listAll);
                    zhaopianzhouData.clear();
                    TimeList.clear();
                    Log.e("月份集合", "月份集合 sm==, zhaopianzhouDefaultData.size==" + zhaopianzhouDefaultData.size());
                    // Collects one key per month, using formatYYMM of create_time. TimeList is
                    // rebuilt from the raw records on each call, so keys keep the order they
                    // first appear in those records.
                    for (int i = 0; i < zhaopianzhouDefaultData.size(); i++) {
                        AlbumZhou zhou = zhaopianzhouDefaultData.get(i);
                        Log.e("月份集合", "月份集合 formatYYMM createTime==" + zhou.getCreate_time());
                        String time = MyUtils.formatYYMM(zhou.getCreate_time());
                        Log.e("月份集合", "月份集合 formatYYMM createTime==" + time);
                        if (!TimeList.contains(time)) {
                            TimeList.add(time);
                        }
                    }
                    Log.e("月份集合", "月份集合 TimeList==" + new Gson().toJson(TimeList) + " , 数据集合hso==" + new Gson().toJson(zhaopianzhouDefaultData));

                    // Creates one placeholder row per month key, with an empty image string that
                    // the next pass adds to.
                    for (int i = 0; i < TimeList.size(); i++) {
                        AlbumZhou zhou = new AlbumZhou();
                        zhou.setCreate_time(TimeList.get(i));
                        zhou.setImage("");
                        zhaopianzhouData.add(zhou);
                    }
                    Log.e("月份集合", "月份集合 zhaopianzhouData==" + new Gson().toJson(zhaopianzhouData));

                    // Each record adds its image and a comma to the row whose key matches its own
                    // formatted time. For example, images a.jpg and b.jpg in the same month give
                    // "" then "a.jpg," then "a.jpg,b.jpg,".
                    for (int i = 0; i < zhaopianzhouDefaultData.size(); i++) {
                        AlbumZhou zhou = zhaopianzhouDefaultData.get(i);
                        for (int j = 0; j < zhaopianzhouData.size(); j++) {
                            AlbumZhou zhou2 = zhaopianzhouData.get(j);
                            String time = MyUtils.formatYYMM(zhou.getCreate_time());
                            Log.e("月份集合", "月份集合整合 createTime==" + time);
                            if (time.equals(zhou2.getCreate_time())) {
                                String image = zhou2.getImage();
                                String image2 = zhou.getImage();
                                image = image + image2 + ",";
                                zhou2.setImage(image);
                                Log.e("月份集合", "月份集合 时间匹配 images==" + image);
                            } else {
                                Log.e("月份集合", "月份集合 时间不匹配 ==");
                            }
                        }
                    }
                    Log.e("月份集合", "月份集合整合 zhaopianzhouData==" + new Gson().toJson(zhaopianzhouData));

                    // Removes the last trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg"
                    // before binding splits it.
                    for (int i = 0; i < zhaopianzhouData.size(); i++) {
                        AlbumZhou zhou2 = zhaopianzhouData.get(i);
                        String image = zhou2.getImage();
                        if (image != null && image.length() > 0) {
                            if (image.endsWith(",")) {
                                image = image.substring(0, image.length() - 1);
                                zhou2.setImage(image);
                            }
                        }
                    }

                    Log.e("月份集合", "月份集合 最终集合 zhaopianzhouData==" + new Gson().toJson(zhaopianzhouData));
                    // Only a response that is not null updates the adapter. After a failed request
                    // the rows shown stay as they were.
                    if (recycleAdapter_zhaopianzhou != null) {
                        recycleAdapter_zhaopianzhou.setData(zhaopianzhouData);
                        recycleAdapter_zhaopianzhou.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private void initRecycleView_xiangce() {
        // Called here so that refreshLayout is set while main runs.
        initRefreshLayout();
        recyclerview_xiangce.setNestedScrollingEnabled(false);
        // Two columns, one album card per cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);//第一个参数是上下文Context，第二个是列数。效果就是讲recycleview分割成两列。
        recyclerview_xiangce.setLayoutManager(layoutManager);
        recyclerview_xiangce.setNestedScrollingEnabled(false);
        recyclerview_xiangce.addItemDecoration(new GridItemDecoration(0, 0, 8, 8));

        // Binds an album card. The image and name are set only when they are not empty, and the
        // count is shown with the 张 suffix.
        recycleAdapter_xiangce = new SimpleAdapter3<AlbumDataBean>(R.layout.item_xiangce) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, AlbumDataBean dataBean) {
                //头像
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean.getImage());
                if (dataBean.getImage() != null && dataBean.getImage().length() > 0) {
                    MyUtils.showAvatarImage(MyAlbumActivity.this, iv_avatar, dataBean.getImage());
                }
                //标题
                if (dataBean.getName() != null && dataBean.getName().length() > 0) {
                    holder.setText(R.id.tv_name, dataBean.getName());
                }
                //显示张数
                holder.setText(R.id.tv_number, dataBean.getCount() + "张");

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps that come too fast, so one tap does not open the detail
                        // screen twice.
                        if (!MyUtils.isNotFastClick()) {
                            return;
                        }
                        Log.e("相册点击", "相册点击");
                        // The tag holds the adapter position saved at bind time, and it indexes
                        // xiangce_data, which backs this adapter.
                        int position = (int) v.getTag();
                        AlbumDataBean dataBean = xiangce_data.get(position);
                        String json = new Gson().toJson(dataBean);
                        Log.e("相册点击", "相册 json--" + json);
                        // Sends the album as JSON to the owner detail screen or to the other
                        // detail screen, depending on isMe.
                        if (isMe) {
                            startActivity(new Intent(MyAlbumActivity.this, AlbumInfoActivity.class)
                                    .putExtra("json", json)
                            );
                        } else {
                            startActivity(new Intent(MyAlbumActivity.this, AlbumInfoActivity2.class)
                                    .putExtra("json", json)
                            );
                        }
                    }
                });

                // The privacy and delete menu can only be reached by the owner.
                if (isMe) {
                    layout01.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("相册点击", "相册长按");
                            int position = (int) v.getTag();
                            AlbumDataBean dataBean = xiangce_data.get(position);
                            showXiangcePopwindow(dataBean);

                            return true;
                        }
                    });
                }


                // Saves the current position for the click handlers above. They read it when the
                // tap happens instead of capturing the position from bind time.
                layout01.setTag(holder.getAdapterPosition());
            }


        };

        //绑定适配器
        recycleAdapter_xiangce.bindRecyclerView(recyclerview_xiangce);

    }

    private void initRecycleView_zhaopianzhou() {
        recyclerview_zhaopianzhou = (RecyclerView) findViewById(R.id.recyclerview_zhaopianzhou);
        recyclerview_zhaopianzhou.setNestedScrollingEnabled(false);
        // Kept in a field so that month clicks in the overlay can scroll this list.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_zhaopianzhou.setLayoutManager(linearLayoutManager);
        recyclerview_zhaopianzhou.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter_zhaopianzhou = new SimpleAdapter3<AlbumZhou>(R.layout.item_zhaopianzhou) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, AlbumZhou dataBean) {
                //年份和月份
                String createTime = dataBean.getCreate_time();
                // Splits the month key at the dash. The year goes to tv_year, and the month goes
                // to tv_month without a leading zero, so a month part of "05" shows as "5月".
                if (createTime != null && createTime.length() > 0 && createTime.lastIndexOf("-") > 0) {
                    String[] split = createTime.split("-");
                    String month = split[1];
                    if (month.startsWith("0")) {
                        month = month.substring(1, month.length());
                    }
                    holder.setText(R.id.tv_year, split[0]);
                    holder.setText(R.id.tv_month, month + "月");
                }

                RecyclerView recyclerview_xiangce = (RecyclerView) holder.findViewById(R.id.recyclerview_xiangce);

                // Rows whose joined image string is empty get no inner grid set up on this bind.
                if (dataBean.getImage() != null && dataBean.getImage().length() > 0) {
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");

                    String imageStr = dataBean.getImage();
                    List<String> list = new ArrayList<>();
                    // A comma after the first character means several images. For example,
                    // "a.jpg,b.jpg" gives two entries, while "a.jpg" stays as one.
                    if (imageStr.lastIndexOf(",") > 0) {
                        String[] split = imageStr.split(",");
                        list.addAll(Arrays.asList(split));
                    } else {
                        list.add(imageStr);
                    }
                    initShijianZhouRecycle(recyclerview_xiangce, list);
                }

            }

        };
        //绑定适配器
        recycleAdapter_zhaopianzhou.bindRecyclerView(recyclerview_zhaopianzhou);
    }

    //照片周每一个item的图片集合
    private void initShijianZhouRecycle(RecyclerView recyclerView, List<String> imageList) {
        // Sets up a three-column grid of one month's images on the row's inner RecyclerView. A new
        // adapter is built on every bind of the row.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);//第一个参数是上下文Context，第二个是列数。效果就是讲recycleview分割成三列。
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        SimpleAdapter3<String> adapter3 = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String iamge) {
                //头像
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + iamge);
                if (iamge != null && iamge.length() > 0) {
                    MyUtils.showAvatarImage(MyAlbumActivity.this, iv_avatar, iamge);
                }

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the image viewer with a copy of the month's whole list and the
                        // position that was tapped, so the viewer can page through all of them.
                        int position = (int) v.getTag();
                        ArrayList<String> photosList = new ArrayList<>();
                        for (String s : imageList) {
                            photosList.add(s);
                        }
                        startActivity(new Intent(MyAlbumActivity.this, ImageDisplayActivity.class)
                                .putStringArrayListExtra("images", photosList)
                                .putExtra("index", position));
                    }
                });
                // The position is stored on the cell for the click handler, in the same way as in
                // the album grid.
                layout01.setTag(holder.getAdapterPosition());
            }
        };

        //绑定适配器
        adapter3.bindRecyclerView(recyclerView);
        adapter3.setData(imageList);
        adapter3.notifyDataSetChanged();

    }

    private LinearLayoutManager linearLayoutManager;

    /**
     * Sets up the year list inside the month overlay. Each year row holds a nested list of its
     * months.
     */
    private void initRecycleView_time() {
        // The date request is sent before recycleAdapter_time exists. Its callback fills the
        // adapter only if the adapter has been created by then.
        getDatelist();
        recyclerview_time = (RecyclerView) findViewById(R.id.recyclerview_time);
        recyclerview_time.setNestedScrollingEnabled(false);
        recyclerview_time.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_time.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter_time = new SimpleAdapter3<YearDataBean>(R.layout.item_time) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, YearDataBean dataBean) {
                //年份
                if (dataBean.getYear() != null && dataBean.getYear().length() > 0) {
                    holder.setText(R.id.tv_year, dataBean.getYear() + "年");
                }
                RecyclerView recyclerview = (RecyclerView) holder.findViewById(R.id.recyclerview);
                // Each bind rebuilds the year row's inner month list from that year's month
                // strings.
                initRecycleViewMonth(dataBean.getYear(), dataBean.getMonth(), recyclerview);
            }
        };
        //绑定适配器
        recycleAdapter_time.bindRecyclerView(recyclerview_time);
    }

    /**
     * Reassigned on every year-row bind, so it only refers to the most recently bound year's
     * adapter.
     */
    private SimpleAdapter3<String> recycleAdapterMonth = null;

    /**
     * Fills one year's month list. Tapping a month closes the overlay and scrolls the timeline to
     * that month's row.
     */
    private void initRecycleViewMonth(String year, List<String> month, RecyclerView recyclerview) {
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapterMonth = new SimpleAdapter3<String>(R.layout.item_month) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String s) {
                //月份
                TextView tv_month = (TextView) holder.findViewById(R.id.tv_month);
                tv_month.setText(s);
                TextView tv_unit = (TextView) holder.findViewById(R.id.tv_unit);


                // currentMonth is set only by a month tap, so until then no row is restyled. After
                // a tap, the month whose year and month part equal the text exactly is enlarged
                // and tinted.
                if (currentMonth != null && currentMonth.length() > 0 && currentMonth.lastIndexOf("-") > 0) {
                    String[] split = currentMonth.split("-");
                    if (split[0].equals(year) && split[1].equals(s)) {
                        tv_month.setTextSize(24);
                        tv_month.setTextColor(getResources().getColor(R.color.theme03));
                        tv_unit.setTextColor(getResources().getColor(R.color.theme03));
                    } else {
                        tv_month.setTextSize(20);
                        tv_month.setTextColor(getResources().getColor(R.color.font_0));
                        tv_unit.setTextColor(getResources().getColor(R.color.font_0));
                    }
                }


                View view_top1 = holder.findViewById(R.id.view_top1);
                View view_top2 = holder.findViewById(R.id.view_top2);
                View view_bottom1 = holder.findViewById(R.id.view_bottom1);
                View view_bottom2 = holder.findViewById(R.id.view_bottom2);

                // Picks which connector segments each row shows: the first row hides its top line
                // and the last hides its bottom one. A year with one month is handled by the first
                // branch, because position 0 is tested first.
                if (position == 0) {
                    view_top1.setVisibility(View.GONE);
                    view_top2.setVisibility(View.VISIBLE);
                    view_bottom1.setVisibility(View.VISIBLE);
                    view_bottom2.setVisibility(View.GONE);
                } else if (position == month.size() - 1) {
                    view_top1.setVisibility(View.VISIBLE);
                    view_top2.setVisibility(View.GONE);
                    view_bottom1.setVisibility(View.GONE);
                    view_bottom2.setVisibility(View.VISIBLE);
                } else {
                    view_top1.setVisibility(View.VISIBLE);
                    view_top2.setVisibility(View.GONE);
                    view_bottom1.setVisibility(View.VISIBLE);
                    view_bottom2.setVisibility(View.GONE);
                }

                View btn_select_month = holder.findViewById(R.id.btn_select_month);
                btn_select_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the key from the year and the tapped month, then searches the
                        // timeline rows for it. The key has to equal the formatYYMM output for a
                        // row to match.
                        int position = (int) v.getTag();
                        String selectMonth = month.get(position);
                        currentMonth = year + "-" + selectMonth;
                        Log.e("滚动到指定位置", "滚动到指定位置,  currentMonth==" + currentMonth);
                        // The loop does not stop at a match. Timeline keys are distinct, so at
                        // most one row scrolls to the top.
                        for (int i = 0; i < zhaopianzhouData.size(); i++) {
                            AlbumZhou zhou2 = zhaopianzhouData.get(i);
                            String time = zhou2.getCreate_time();
                            Log.e("滚动到指定位置", "滚动到指定位置, time ==" + time + ", currentMonth==" + currentMonth);
                            if (time.equals(currentMonth)) {
                                //定位到对应的第i项
                                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                Log.e("滚动到指定位置", "滚动到指定位置, i ==" + i);
                            }
                        }
                        // Any month tap closes the overlay and resets the flag, matching the
                        // calendar toggle.
                        isShowMengceng = false;
                        layout_mengceng.setVisibility(View.GONE);
                    }
                });
                btn_select_month.setTag(holder.getAdapterPosition());
            }

        };
        //绑定适配器
        recycleAdapterMonth.bindRecyclerView(recyclerview);
        // The adapter gets data only when the year has months. Otherwise the bound list is left
        // without data.
        if (month != null && month.size() > 0) {
            recycleAdapterMonth.setData(month);
            recycleAdapterMonth.notifyDataSetChanged();
        }
    }

    /****************
     * 底部弹出的相册操作弹窗
     *******************************/
    private void showXiangcePopwindow(AlbumDataBean dataBean) {
        // Anchors the full-screen menu to the content root and shows it from the bottom over a
        // half-transparent background.
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View localView = View.inflate(this, R.layout.audio_dialog_xiangce, null);
        final PopupWindow popMenu = new PopupWindow(localView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        popMenu.setAnimationStyle(R.style.pop_bottom_anim_style);
        popMenu.setFocusable(true);
        popMenu.setOutsideTouchable(true);


        final TextView tv_is_secret = (TextView) localView.findViewById(R.id.tv_is_secret);
        // The label shows the action that would follow: "0" gets the make-private text and "1" the
        // remove-private text. Any other value keeps the layout's default label.
        String is_secret = dataBean.getIs_secret();
        if (dataBean.getIs_secret().equals("0")) {
            tv_is_secret.setText("设为私密");
        } else if (dataBean.getIs_secret().equals("1")) {
            tv_is_secret.setText("取消私密");
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch dismisses the menu, and the call after the switch dismisses it
                // again, so any tap inside the menu closes it.
                switch (v.getId()) {
                    case R.id.btn_delete:
                        deleteAlbum(dataBean);
                        popMenu.dismiss();
                        break;
                    case R.id.btn_cancel:
                        popMenu.dismiss();
                        break;
                    case R.id.btn_simi:
                        modifyAlbum(dataBean, is_secret);
                        popMenu.dismiss();
                        break;
                }
                // This also covers any view that is not listed in the switch.
                popMenu.dismiss();
            }
        };
        localView.findViewById(R.id.btn_simi).setOnClickListener(clickListener);
        localView.findViewById(R.id.btn_delete).setOnClickListener(clickListener);
        localView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

        popMenu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_50)));
        popMenu.setClippingEnabled(false);

        int location = 0;
        // Lifts the menu by the navigation bar height when the device has one, so the bottom
        // buttons stay above the bar.
        if (MyUtils.checkDeviceHasNavigationBar(this)) {
            location = MyUtils.getNavigationBarHeight(this);
        }
        //显示PopupWindow
        popMenu.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, location);
        // Keeps focus on the popup, which was made focusable above, and not on the screen behind
        // it.
        rootView.setFocusable(false);
        rootView.setFocusableInTouchMode(false);
    }


    /**
     * Sends the opposite privacy value: "0" becomes "1", and any other value becomes "0". The name
     * and image are sent back unchanged.
     */
    private void modifyAlbum(AlbumDataBean dataBean, String is_secret) {
        String is_secret2 = "";
        if (is_secret.equals("0")) {
            is_secret2 = "1";
        } else {
            is_secret2 = "0";
        }
        is_secret = is_secret2;
        MyHttputils.modifyAlbum(MyAlbumActivity.this, dataBean.getId(), is_secret, dataBean.getName(), dataBean.getImage(), new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer state) {
                // Only a state of 1 counts as success. The list is then reloaded so the card shows
                // the new value.
                if (state == 1) {
                    ToastUtil.show("设置成功");
                    getAlbumListWithType(false);
                }
            }
        });
    }

    /****************
     * 删除相册
     *************************/
    private void deleteAlbum(AlbumDataBean dataBean) {
        // Deletes the album on the server, then removes it locally and reloads.
        String json = new Gson().toJson(xiangce_data);
        String json2 = new Gson().toJson(dataBean);
        Log.e("删除相册", "删除相册 json--" + json);
        Log.e("删除相册", "删除相册 json2--" + json2);
        MyHttputils.deleteAlbum(MyAlbumActivity.this, dataBean.getId(), new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer state) {
                if (state == 1) {
                    ToastUtil.show("删除相册成功");
                    if (xiangce_data != null && xiangce_data.size() > 0) {
                        // dataBean came from xiangce_data at the long press, so it is found there
                        // unless a reload has replaced the list since.
                        if (xiangce_data.contains(dataBean)) {
                            //移除这个被删除的相册
                            xiangce_data.remove(dataBean);

                            // The local removal is followed by a full reload, which replaces
                            // xiangce_data and updates the grid.
                            getAlbumListWithType(false);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The two tab cases set the mode before changeButtonUI, because that method reads
        // selectMode both for styling and for choosing the request.
        switch (v.getId()) {

            // Opens the screen for creating an album. onResume reloads the list when the user
            // comes back.
            case R.id.btn_add://新建相册
                startActivity(new Intent(MyAlbumActivity.this, AddAlbumActivity.class));
                break;
            case R.id.btn_xiangce://相册
                selectMode = 0;
                changeButtonUI();
                break;
            case R.id.btn_zhaopian://照片周
                selectMode = 1;
                changeButtonUI();
                break;

            case R.id.btn_rili:
                // Toggles the month picker overlay. changeButtonUI hides the overlay and
                // resets this flag.
                if (!isShowMengceng) {
                    isShowMengceng = true;
                    layout_mengceng.setVisibility(View.VISIBLE);
                } else {
                    isShowMengceng = false;
                    layout_mengceng.setVisibility(View.GONE);
                }
                break;

        }
    }
}
