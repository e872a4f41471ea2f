/*
 * Shows the user's submitted feedback as a paged, pull-to-refresh list, with each entry's reply
 * and a grid of attached images. The refresh and load-more listeners both go through getDataList,
 * which moves the shared page counter and either replaces or extends the shared data list before
 * re-binding the adapter. Each bound entry splits its comma-separated image string into a
 * three-column grid, and tapping an image opens a full-screen viewer at that index. The add button
 * opens PostFeedbackActivity, and onResume reloads page 1, so the list is fresh when the user
 * comes back from posting.
 */
package com.obtarel.im.feedback;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.obtarel.im.model.FeedbackBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Assigned in initRefreshLayout and read inside the network callback, so it must be set before
     * any load can complete.
     */
    RefreshLayout refreshLayout;

    @Override
    protected void main() {
        initBase();
        initView();
        initRecycleView();
    }

    private void initView() {
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    private void initRefreshLayout() {
        this.refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                FeedbackListActivity.this.getDataList(false);
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                FeedbackListActivity.this.getDataList(true);
            }
        });
    }

    /**
     * Load-more advances the page before the request and refresh resets it to 1, with a fixed page
     * size of 10. After one refresh and two load-mores the request asks for page 3. The counter is
     * not moved back when a load returns nothing.
     */
    public void getDataList(boolean more) {
        if (more) {
            this.page++;
        } else {
            this.page = 1;
        }
        MyHttputils.getFeedbackList(this, this.page, 10, new MyHttputils.CommonCallback<List<FeedbackBean>>() {
            @Override
            public void callback(List<FeedbackBean> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + FeedbackListActivity.this.page + ", more==" + more);
                // On refresh the list is cleared even when the result is null, so a failed refresh
                // shows an empty list. On load-more a null result leaves the existing entries in
                // place.
                if (!more) {
                    FeedbackListActivity.this.data.clear();
                    if (result != null) {
                        FeedbackListActivity.this.data.addAll(result);
                    }
                } else if (result != null) {
                    FeedbackListActivity.this.data.addAll(result);
                }
                // Both indicators are stopped whichever action started the load, since only one of
                // them will be running.
                FeedbackListActivity.this.refreshLayout.finishRefresh();
                FeedbackListActivity.this.refreshLayout.finishLoadMore();
                // The adapter is handed the same list instance every time, and
                // notifyDataSetChanged redraws all rows.
                FeedbackListActivity.this.recycleAdapter.setData(FeedbackListActivity.this.data);
                FeedbackListActivity.this.recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycleView() {
        // Must run before the list is built so refreshLayout is assigned before the first
        // getDataList callback uses it.
        initRefreshLayout();
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Disabling nested scrolling leaves scroll gestures to the refresh layout rather than the
        // list.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        this.recycleAdapter = new SimpleAdapter3<FeedbackBean>(R.layout.item_feedback) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FeedbackBean dataBean) {
                // A null field clears that view, so it keeps no text from an earlier entry.
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                } else {
                    holder.setText(R.id.tv_nickname, "");
                }
                if (dataBean.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, dataBean.getCreate_time());
                } else {
                    holder.setText(R.id.tv_create_time, "");
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                } else {
                    holder.setText(R.id.tv_content, "");
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    MyUtils.showAvatarImage(FeedbackListActivity.this, iv_avatar, dataBean.getAvatar());
                } else {
                    MyUtils.showAvatarImage(FeedbackListActivity.this, iv_avatar, null);
                }
                if (dataBean.getReply_time() != null) {
                    holder.setText(R.id.tv_create_time2, dataBean.getReply_time());
                } else {
                    holder.setText(R.id.tv_create_time2, "");
                }
                if (dataBean.getReply_content() != null) {
                    holder.setText(R.id.tv_content2, dataBean.getReply_content());
                } else {
                    holder.setText(R.id.tv_content2, "");
                }
                View layout_container3 = holder.findViewById(R.id.layout_reword);
                // Hides the reply block for both a null and an empty reply, while the text views
                // above are always reset.
                if (!TextUtils.isEmpty(dataBean.getReply_content())) {
                    layout_container3.setVisibility(View.VISIBLE);
                } else {
                    layout_container3.setVisibility(View.GONE);
                }
                View layout_divider = holder.findViewById(R.id.layout_divider);
                // Hides the divider only under the last entry, for example at position 4 of a
                // 5-item list.
                if (position == FeedbackListActivity.this.data.size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }
                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler);
                // An entry with no image string hides the image area and returns before any grid
                // is built. The video container is hidden in both branches.
                if (dataBean.getImage() == null || dataBean.getImage().length() <= 0) {
                    Log.e("移除相册文件", "layout_container View.GONE  = ");
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.GONE);
                    return;
                }
                Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                layout_container.setVisibility(View.VISIBLE);
                layout_container_video.setVisibility(View.GONE);
                String imageUrlStr = dataBean.getImage();
                List<String> imgList = new ArrayList<>();
                // A comma after the first character splits the string into URLs, for example "a,b"
                // gives two entries. A string without such a comma is used whole, including ",x",
                // whose only comma is at index 0. split drops trailing empty pieces, so "a,b,"
                // also gives two entries.
                if (imageUrlStr.lastIndexOf(",") > 0) {
                    imgList.addAll(Arrays.asList(imageUrlStr.split(",")));
                } else {
                    imgList.add(imageUrlStr);
                }
                FeedbackListActivity.this.init_nine_RecycleView(imgList, recyclerView);
            }
        };
        this.recycleAdapter.bindRecyclerView(this.recyclerView);
    }

    /**
     * Called for every bound entry, so each bind installs a fresh three-column layout manager and
     * adapter on the row's nested grid.
     */
    private void init_nine_RecycleView(List<String> imagList, RecyclerView nineRecyclerView) {
        nineRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        nineRecyclerView.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> nineAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String avatar) {
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + avatar);
                // A null or empty URL skips loading rather than passing an empty address to the
                // image loader.
                if (avatar != null && avatar.length() > 0) {
                    MyUtils.showImage(FeedbackListActivity.this, iv_avatar, avatar);
                }
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position from the tag set below at bind time, so a recycled
                        // row always opens at its current index.
                        int position = ((Integer) v.getTag()).intValue();
                        List<String> stringList = new ArrayList<>();
                        // Copies into an ArrayList because putStringArrayListExtra requires that
                        // type.
                        for (String imageUrl : imagList) {
                            stringList.add(imageUrl);
                        }
                        FeedbackListActivity.this.startActivity(new Intent(FeedbackListActivity.this, ImageDisplayActivity.class).putStringArrayListExtra("images", (ArrayList) stringList).putExtra("index", position));
                    }
                });
                layout01.setTag(Integer.valueOf(holder.getAdapterPosition()));
            }
        };
        nineAdapter.bindRecyclerView(nineRecyclerView);
        nineAdapter.setData(imagList);
        nineAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feeb_back_list;
    }

    /**
     * Shared by getDataList and the load-more path. It starts at 1 to match the first refresh.
     */
    private int page = 1;
    /**
     * The one list both the load callback and the row binder read. Its size decides which row
     * hides its divider.
     */
    private List<FeedbackBean> data = new ArrayList();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so a newly posted feedback appears without a
        // manual refresh.
        getDataList(false);
    }

    /**
     * Null until initRecycleView creates it. getDataList callbacks depend on that having happened.
     */
    private SimpleAdapter3<FeedbackBean> recycleAdapter = null;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            startActivity(new Intent(this, PostFeedbackActivity.class));
        }
    }
}
