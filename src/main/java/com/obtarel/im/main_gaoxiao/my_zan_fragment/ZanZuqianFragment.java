/*
 * Shows a paged, refreshable list of footprint posts loaded through MyHttputils.getZanList. Each
 * row shows the author, time, text, location and counts, plus either a three-column image grid or
 * a video cover. The root view is inflated and wired once. A pull to refresh, a load-more, a
 * MY_ZAN_LIST_NEW_COMMENT_OR_ZAN event on the default EventBus, or a successful like all call
 * getXYQData, which rewrites the shared data list that the row adapter reads. Row buttons find
 * their item through the adapter position stored in the view's tag, and the comment button hands
 * the post off by posting a POST_TOTAL_COMMENT event.
 */
package com.obtarel.im.main_gaoxiao.my_zan_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obtarel.im.model.FootPointDataBean;
import com.obtarel.im.model.PostCommentData;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现---足迹----点赞-----足迹
 */
public class ZanZuqianFragment extends Fragment {
    /**
     * Kept across onCreateView calls so the layout, EventBus registration and list setup happen
     * only once per fragment instance; null means the view has not been built yet.
     */
    private View rootview;
    private RecyclerView recyclerView;
    /**
     * Static handle to the live fragment. It is set when the view is first built and cleared in
     * onDestroy only if it still points at this fragment, so an older instance's teardown cannot
     * clear a newer one.
     */
    public static ZanZuqianFragment instance;
    private ImageView iv_bg;
    RefreshLayout refreshLayout;
    /**
     * One-based page number sent to getZanList; a refresh resets it to 1 and a load-more advances
     * it.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the EventBus registration to one per instance, since
        // EventBus rejects a second register of the same subscriber.
        if (rootview == null) {
            // 将布局文件转化为View
            rootview = inflater.inflate(R.layout.fragment_zan_zuqian, null);
            instance = this;
            EventBus.getDefault().register(this);
            initBackground();
            initRecycleView();
        }

        // A reused view may still be attached to a container from an earlier view lifecycle.
        // Detaching it lets the fragment manager add it again instead of failing because the child
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);// 移除当前parent下的rootview
        }
        return rootview;
    }

    /**
     * Delivered on the main thread, so the handler can touch the adapter and refresh layout
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        if (message.code == MessageEvent.MY_ZAN_LIST_NEW_COMMENT_OR_ZAN) {
            Log.e("切换气象站", "新评论或点赞，刷新列表 --------");
            // Reloads from page 1 rather than appending, so updated comment and like counts
            // replace the old rows.
            getXYQData(false);
        }

    }

    /**
     * Fetches the current user asynchronously and, once the user arrives, shows the footprint
     * cover image as the background.
     */
    private void initBackground() {
        iv_bg = (ImageView) rootview.findViewById(R.id.iv_bg);
        MyHttputils.getUserInfo(getActivity(), new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                // Needs a non-empty path whose last dot comes after the first character. For
                // example, "a/b.jpg" passes, while "jpg" (no dot) and ".jpg" (dot at index 0) are
                // skipped.
                if (user != null && !TextUtils.isEmpty(user.getFoot_sign_image()) &&
                        user.getFoot_sign_image().lastIndexOf(".") > 0) {
                    Log.e("足签封面", "足签封面=====" + user.getFoot_sign_image());
                    MyUtils.showImage(getActivity(), iv_bg, user.getFoot_sign_image());
                }
            }

        });
    }

    /**
     * Attaches the pull and load-more listeners, then starts the first load so the list fills as
     * soon as the view is built.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootview.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getXYQData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getXYQData(true);
            }
        });
        // This call comes before recycleAdapter is created in initRecycleView, and the callback
        // below uses that adapter, so the reply must not be delivered synchronously inside this
        // call.
        getXYQData(false);
    }

    /**
     * Rows shown by the adapter. The row click handlers also read it by index, so it must stay in
     * step with what the adapter was given.
     */
    private List<FootPointDataBean> data = new ArrayList<>();

    /**
     * Pass true to append the next page or false to reload from page 1, always in pages of 10. For
     * example, after two load-mores page is 3; a refresh sets it back to 1 and asks for the first
     * 10 items again.
     */
    public void getXYQData(final boolean more) {

        if (more) {
            page++;
        } else {
            page = 1;
        }
        MyHttputils.getZanList(getActivity(), 1, "", page, 10, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                // The list is cleared only when the reply arrives, so old rows stay visible while
                // a refresh is pending. A null reply adds nothing, so on a refresh the list ends
                // up empty, and on a load-more the page steps back to be asked for again.
                if (!more) {
                    data.clear();
                } else if (result == null) {
                    page--;
                }
                if (result != null) {
                    data.addAll(result);
                }
                // Both spinners are finished whichever gesture started the load, so neither is
                // left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The same list object is handed over each time. notifyDataSetChanged redraws
                // every row, since rows may have been replaced as well as appended.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Created in initRecycleView and null until then.
     */
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;

    /**
     * Sets up the refresh layout first, then a vertical list with zero spacing, then binds the row
     * adapter to it.
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview);
        // Turned off so this list does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Each row is bound from one FootPointDataBean. Null text fields are set to empty so that
        // a recycled row does not keep the previous item's text.
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_dongtai) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, final FootPointDataBean dataBean) {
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
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, dataBean.getAvatar());
                } else {
                    iv_avatar.setImageDrawable(null);
                }

                if (dataBean.getAddress() != null) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                }

                // The counts arrive as strings; a null or empty value shows "0". For example, ""
                // gives "0" and "12" gives "12".
                if (!TextUtils.isEmpty(dataBean.getComment_count())) {
                    holder.setText(R.id.tv_comment, dataBean.getComment_count() + "");
                } else {
                    holder.setText(R.id.tv_comment,  "0");
                }
                if (!TextUtils.isEmpty(dataBean.getLike_count())) {
                    holder.setText(R.id.tv_collect, dataBean.getLike_count() + "");
                } else {
                    holder.setText(R.id.tv_collect,  "0");
                }

                // Works out the row's person id and logs it as a User.
                View btn_info = holder.findViewById(R.id.btn_info);
                btn_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        FootPointDataBean bean = data.get(index);
                        Log.e("游客个人中心", "游客个人中心 足签点赞 json2=" + new Gson().toJson(bean));
                        String id = "";
                        if (!TextUtils.isEmpty(bean.getUser_id())) {
                            id = bean.getUser_id();
                        }
                        // Checked second, so a non-empty item id overrides user_id when both are
                        // set.
                        if (!TextUtils.isEmpty(bean.getId())) {
                            id = bean.getId();
                        }
                        User user = new User();
                        user.setId(id);
                        Log.e("游客个人中心", "游客个人中心 足签点赞 json=" + new Gson().toJson(user));

                    }
                });
                // The tag is set after the listener but read only at click time. The handler
                // therefore gets the position from the most recent bind of this view.
                btn_info.setTag(holder.getAdapterPosition());

                View layout_divider = holder.findViewById(R.id.layout_divider);
                // Hides the divider under the last row only.
                if (position == data.size() - 1) {//最后一个item
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }

                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        FootPointDataBean bean = data.get(index);
                        PostCommentData resouceData = new PostCommentData();
                        resouceData.setId(bean.getId());
                        resouceData.setResouce("footsign");
                        String json = new Gson().toJson(resouceData);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_TOTAL_COMMENT, json));//打开评论
                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());

                //获取九宫格容器布局
                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recycler = (RecyclerView) holder.findViewById(R.id.recycler);
                //1.有图片，显示图片容器布局显示图片
                if (dataBean.getImages() != null && dataBean.getImages().length() > 0) {
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);//隐藏视频封面图
                    String images = dataBean.getImages();
                    List<String> imagList = new ArrayList<>();
                    // Splits a comma-separated string into separate URLs. For example,
                    // "a.jpg,b.jpg" gives two entries, while "a.jpg", or a string whose only comma
                    // is at index 0, is kept as one entry.
                    if (images.lastIndexOf(",") > 0) {
                        imagList.addAll(Arrays.asList(images.split(",")));
                    } else {
                        imagList.add(images);
                    }

                    // Each bind builds a fresh grid adapter for this row's nested RecyclerView.
                    init_nine_RecycleView(imagList, recycler);
                } else if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length() > 0) {//视频封面
                    layout_container.setVisibility(View.GONE);//隐藏图片容器布局
                    layout_container_video.setVisibility(View.VISIBLE);
                    String video_url = dataBean.getVideo_url();
                    String video_image = dataBean.getVideo_image();
                    if (!TextUtils.isEmpty(video_image)) {
                        MyUtils.showImage(getActivity(), iv_cover, video_image);
                    }
                    layout_container_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays the video through PictureSelector with its default picture
                            // style.
                            PictureSelector.create(getActivity())
                                    .themeStyle(R.style.picture_default_style)// xml设置主题
                                    .externalPictureVideo(video_url);
                        }
                    });
                } else {
                    Log.e("移除相册文件", "layout_container View.GONE  = ");
                    layout_container.setVisibility(View.GONE);//图片和视频容器布局都隐藏
                    layout_container_video.setVisibility(View.GONE);
                }
                //点赞
                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                // Always set to the red heart icon, whatever the item's state.
                iv_collect.setImageResource(R.mipmap.icon_heart_red);

                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(index);
                        // Sends the like for this footsign item. Only state 1 triggers a reload
                        // from page 1, which replaces the rows with fresh counts.
                        MyHttputils.dianzan(getActivity(), "footsign", dataBean.getId(), new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int state) {
                                if (state == 1) {
                                    getXYQData(false);
                                    recycleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                btn_collect.setTag(holder.getAdapterPosition());
            }

        }.bindRecyclerView(recyclerView);

    }

    //动态，每一条，图片，RecycleView.
    private void init_nine_RecycleView(final List<String> imagList, RecyclerView recyclerview) {
        // Lays out one post's image URLs in a three-column grid. Tapping an image opens
        // ImageDisplayActivity with the full list and the tapped index.
        recyclerview.setNestedScrollingEnabled(false);
        // Three columns, so nine images fill three rows.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerview.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> mAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String dataBean) {
                RoundedImageView avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean);
                // Null or empty URLs start no image load, so the cell keeps whatever it showed
                // before.
                if (dataBean != null && dataBean.length() > 0) {
                    MyUtils.showImage(getActivity(), avatar, dataBean);
                }

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Copied into an ArrayList because putStringArrayListExtra takes an
                        // ArrayList, while imagList is typed only as List.
                        ArrayList<String> images = new ArrayList<>();
                        for (String image : imagList) {
                            images.add(image);
                        }
                        startActivity(new Intent(getActivity(), ImageDisplayActivity.class).
                                putStringArrayListExtra("images", images).putExtra("index", position));
                    }
                });


                // The click handler reads this tag as the index of the image to open first.
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        // The adapter is bound first, then given the list, then told to redraw, so the grid is
        // populated from the first layout pass.
        mAdapter.bindRecyclerView(recyclerview);
        mAdapter.setData(imagList);
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Pairs with the single register in onCreateView. It runs on fragment destruction rather than
     * view destruction, because the view and its subscription are kept across view lifecycles.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
