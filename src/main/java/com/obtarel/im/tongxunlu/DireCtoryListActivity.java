/*
 * Shows a searchable, paged contact directory: requests pages of DirectoryDataBean through
 * MyHttputils.getDirectoryList, keeps the loaded rows in one list, and binds them to a swipeable
 * RecyclerView beside a side index of pinyin initials. Search input, pull to refresh, pull to load
 * more, the add-contact event and onResume all go through getDataList, which shares the page
 * counter and current query. After each response the rows are either replaced or extended, the
 * side index is rebuilt, and the adapter is refreshed. Row buttons open the edit screen, play a
 * voice introduction through one MediaPlayer held by the activity, or dial the contact.
 */
package com.obtarel.im.tongxunlu;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.right_bar.TextPinyinUtil;
import com.obtarel.im.main_gaoxiao.right_bar.WaveSideBar;
import com.obtarel.im.model.DirectoryDataBean;
import com.obtarel.im.swipe_recyclerview.SwipeMenu;
import com.obtarel.im.swipe_recyclerview.SwipeMenuCreator;
import com.obtarel.im.swipe_recyclerview.SwipeMenuItem;
import com.obtarel.im.swipe_recyclerview.SwipeRecyclerView;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page, query, row list and player fields below are shared by the network callback, the
 * adapter's click handlers and the side bar listener, so positions in data must match adapter
 * positions.
 */
public class DireCtoryListActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_phone;
    private WaveSideBar waveSideBar;
    /**
     * Only one player exists at a time: playAudio releases the old one before creating a new one,
     * and onDestroy releases the last one.
     */
    private MediaPlayer player;

    private SwipeRecyclerView recyclerView;
    RefreshLayout refreshLayout;

    /**
     * Sent with every page request; it starts empty and is replaced by whatever the search box
     * reports.
     */
    private String searchContent = "";
    /**
     * One-based page number, set back to 1 for a fresh load and increased by one before each
     * load-more request.
     */
    private int page = 1;
    //侧滑
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            {
                SwipeMenuItem collectItem = new SwipeMenuItem(DireCtoryListActivity.this)
                        .setBackground(R.color.transparent)
                        .setImage(R.drawable.edit_shape_theme_6)
                        .setWidth(width)
                        .setHeight(height);
                leftMenu.addMenuItem(collectItem); // 在Item左侧添加一个菜单。

                SwipeMenuItem deleteItem = new SwipeMenuItem(DireCtoryListActivity.this)
                        .setBackground(R.color.transparent)
                        .setImage(R.drawable.edit_shape_theme_6)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
            }


        }
    };
    /**
     * All rows loaded so far, in display order; click handlers and the side bar index into it by
     * position.
     */
    private List<DirectoryDataBean> data = new ArrayList<>();
    private SimpleAdapter3<DirectoryDataBean> recycleAdapter = null;

    @Override
    protected void main() {
        initBase();
        initView();
        initRecycleView();
        getDataList(false);
    }

    private void setTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    private void initView() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);

        // Typing and the keyboard search action both store the new text and reload from page 1, so
        // results never mix two queries.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String text) {
                searchContent = text;
                getDataList(false);
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String s) {
                searchContent = s;
                getDataList(false);
            }
        });

        setTitle("电话通讯");

        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    /**
     * 接收通知消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 收到添加联系人通知
        if (event.code == MessageEvent.ADD_LIANXIREN) {
            Log.e("接收通知", "收到添加联系人通知");

            // Reloads from page 1 so a newly added contact shows up in the list.
            getDataList(false);
        }
    }

    /**
     * With bMore false it reloads page 1 and replaces the rows; with bMore true it asks for the
     * next page of 10 and appends. Example: after two load-mores page is 3; a refresh sets it back
     * to 1 and the response replaces all 30 rows.
     */
    public void getDataList(boolean bMore) {
        if (bMore) {
            page++;
        } else {
            page = 1;
        }

        MyHttputils.getDirectoryList(this, page, 10, searchContent, new MyHttputils.CommonCallback<List<DirectoryDataBean>>() {
            @Override
            public void callback(List<DirectoryDataBean> result) {
                Log.e("通讯录", "通讯录 result===" + new Gson().toJson(result));
                Log.e("通讯录", "通讯录 page===" + page + ", more==" + bMore);

                // Clearing happens only when the response arrives, so old rows stay on screen
                // until then; a null result on a fresh load leaves an empty list, and a null
                // result on load-more leaves the list unchanged.
                if (!bMore) {
                    data.clear();

                    if (result != null) {
                        data.addAll(result);
                    }
                } else {
                    if (result != null) {
                        data.addAll(result);
                    }
                }

                //首字母
                initWaveSideBar();

                // Both indicators are closed whichever one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // The adapter is given the same list object and redrawn in full.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Collects the uppercase first letter of each username's pinyin, once per letter, in the order
     * letters first appear in the list, not sorted. Names that are empty or fail isChinaString add
     * nothing, so a list of only Latin names hides the bar.
     */
    private void initWaveSideBar() {
        // The bar is looked up and configured again on every load; these settings simply overwrite
        // the previous ones.
        waveSideBar = (WaveSideBar) findViewById(R.id.waveSideBar);
        waveSideBar.setTextColor(Color.BLACK);
        waveSideBar.setMaxOffset(0);
        waveSideBar.setPosition(0);
        waveSideBar.setLazyRespond(true);

        List<String> strList = new ArrayList<>();

        Log.e("首字母", "data列表 json1==" + new Gson().toJson(data));

        for (int i = 0; i < data.size(); i++) {
            String str = "";
            if(!TextUtils.isEmpty(data.get(i).getUsername())) {
                str = data.get(i).getUsername();
            }
            Log.e("首字母", "str==" + str);

            if (TextUtils.isEmpty(str)) {
                continue;
            }
            if (!TextPinyinUtil.getInstance().isChinaString(str)) {
                continue;
            }

            String pinyin = TextPinyinUtil.getInstance().getPinyin(str);
            if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                continue;
            }

            // Example: a username whose pinyin starts with "z" yields "Z".
            String shouPinyin = pinyin.substring(0, 1).toUpperCase();
            Log.e("首字母", "shouPinyin==" + shouPinyin);

            // The contains check keeps each letter once, so three names starting with "Z" give one
            // "Z" entry.
            if (!strList.contains(shouPinyin)) {
                strList.add(shouPinyin);
            }
        }

        Log.e("首字母", "首字母列表 json==" + new Gson().toJson(strList));

        String[] indexItems = new String[strList.size()];
        for (int j = 0; j < strList.size(); j++) {
            indexItems[j] = strList.get(j);
        }

        waveSideBar.setIndexItems(indexItems);
        // On a pick, the same rules are applied to each row again, and the list scrolls to the
        // first row whose initial matches; if none matches, the scroll position stays unchanged.
        waveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < data.size(); i++) {
                    String str = "";
                    if(!TextUtils.isEmpty(data.get(i).getUsername())) {
                        str = data.get(i).getUsername();
                    }
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    if (!TextPinyinUtil.getInstance().isChinaString(str)) {
                        continue;
                    }

                    String pinyin = TextPinyinUtil.getInstance().getPinyin(str);
                    if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                        continue;
                    }

                    String shouPinyin = pinyin.substring(0, 1).toUpperCase();
                    if (index.equals(shouPinyin)) {
                        recyclerView.scrollToPosition(i);
                        return;
                    }
                }
            }
        });

        // With no initials the bar is removed from layout rather than shown empty.
        if (strList.size() > 0) {
            waveSideBar.setVisibility(View.VISIBLE);
        } else {
            waveSideBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pull down reloads page 1, pull up loads the next page; also starts an initial load.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                getDataList(true);
                // Closes the footer after 800 ms even if the response has not arrived; the
                // callback also closes it.
                refreshLayout.finishLoadMore(800);
            }
        });

        // main and onResume also call getDataList on start, so opening the screen can send several
        // page-1 requests.
        getDataList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerView != null) {
            Log.e("跳转返回", "跳转返回");
            recyclerView.smoothCloseMenu();
        }

        getDataList(false);
    }

    private void initRecycleView() {
        initRefreshLayout();

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        //侧滑事件菜单
        recyclerView.setOnMenuOpenStateListener(new SwipeRecyclerView.MenuOpenStateCallback<Integer>() {
            @Override
            public void callback(Integer type) {
                // Both menu types do the same thing: they take the row last touched from
                // mOldTouchedPosition and dial its mobile number if it is not empty.
                if (type == 1) {    //拨打电话
                    int oldTouchedPosition = recyclerView.mOldTouchedPosition;
                    DirectoryDataBean directoryDataBean = data.get(oldTouchedPosition);
                    String json = new Gson().toJson(directoryDataBean);
                    Log.e("游客个人中心", "游客个人中心 json=" + json);
                    if (!TextUtils.isEmpty(directoryDataBean.getMobile())) {
                        MyUtils.callPhone(DireCtoryListActivity.this, directoryDataBean.getMobile());
                    }
                } else if (type == 2) { //拨打电话
                    int oldTouchedPosition = recyclerView.mOldTouchedPosition;
                    DirectoryDataBean directoryDataBean = data.get(oldTouchedPosition);
                    String json = new Gson().toJson(directoryDataBean);
                    Log.e("游客个人中心", "游客个人中心 json=" + json);

                    if (!TextUtils.isEmpty(directoryDataBean.getMobile())) {
                        MyUtils.callPhone(DireCtoryListActivity.this, directoryDataBean.getMobile());
                    }
                }

            }
        });

        // Binds each row from item_directory_list02; the avatar, name and phone are set only when
        // present.
        recycleAdapter = new SimpleAdapter3<DirectoryDataBean>(R.layout.item_directory_list02) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, DirectoryDataBean itemData) {
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                //头像
                if (itemData.getAvatar() != null) {
                    MyUtils.showAvatarImage(DireCtoryListActivity.this, iv_avatar, itemData.getAvatar());
                }

                //昵称
                if (!TextUtils.isEmpty(itemData.getUsername()))
                    holder.setText(R.id.tv_nickname, itemData.getUsername());

                //电话
                if (!TextUtils.isEmpty(itemData.getMobile()))
                    holder.setText(R.id.tv_phone, itemData.getMobile());

                //编辑联系人
                View btn_chat = holder.findViewById(R.id.btn_chat);
                btn_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();

                        DirectoryDataBean directoryDataBean = data.get(index);
                        String json = new Gson().toJson(directoryDataBean);

                        // The row travels as JSON with an "edit" extra; the add button opens the
                        // same screen with no extras.
                        startActivity(new Intent(DireCtoryListActivity.this, CreateDirectoryActivity.class).putExtra("json", json).putExtra("edit", "edit"));
                    }
                });
                // The position at bind time is stored in the tag, and each click handler reads it
                // back to index data.
                btn_chat.setTag(holder.getAdapterPosition());

                View btn_yuyin = holder.findViewById(R.id.btn_yuyin);

                btn_yuyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        //录音详情
                        DirectoryDataBean directoryDataBean = data.get(index);
                        // Plays only when the row has a voice introduction URL.
                        if (directoryDataBean != null && !TextUtils.isEmpty(directoryDataBean.getVoice_introduction())) {
                            playAudio(directoryDataBean.getVoice_introduction());
                        }
                    }
                });

                btn_yuyin.setTag(holder.getAdapterPosition());

                View btn_call = holder.findViewById(R.id.btn_call);

                //拨打电话
                btn_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        DirectoryDataBean directoryDataBean = data.get(index);
                        Log.e("游客个人中心", "游客个人中心 json=" + new Gson().toJson(directoryDataBean));

                        if (!TextUtils.isEmpty(directoryDataBean.getMobile())) {
                            MyUtils.callPhone(DireCtoryListActivity.this, directoryDataBean.getMobile());
                        }
                    }
                });

                btn_call.setTag(holder.getAdapterPosition());

            }
        };

        recycleAdapter.bindRecyclerView(recyclerView);
    }

    //播放录音详情
    private void playAudio(String audioUrl) {
        if (audioUrl == null || audioUrl.length() <= 0) {
            return;
        }

        // Releasing first stops any clip still playing and frees its resources before the next one
        // starts.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.reset();
        try {
            String url = audioUrl;
            // A URL containing "%" is treated as percent-encoded and decoded first, so "%20"
            // becomes a space before the player opens it.
            if (url.contains("%")) {
                url = EncodeUtils.urlDecode(url);
            }

            player.setDataSource(url);
            // Preparation runs in the background; playback starts only in onPrepared, so the UI
            // thread is not blocked while the clip loads.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
            // On an IOException the stack trace is printed and nothing plays; the new player stays
            // assigned until the next call or onDestroy.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens an empty create form; it returns through onResume or the add-contact event, either
        // of which reloads the list.
        if (v.getId() == R.id.btn_add) {
            startActivity(new Intent(this, CreateDirectoryActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_directory;
    }


    @Override
    protected boolean ifEventBusUse() {
        // Opts this screen into event bus use, which onMessageEvent relies on for add-contact
        // notices.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releasing and clearing the reference here ends any playback when the screen is
        // destroyed.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
