/*
 * Shows the current user's own posts in a paged, pull-to-refresh list, with a background image
 * taken from the user's profile. onCreateView builds the view once, registers with EventBus and
 * calls initRecycleView, which wires the refresh layout (starting the first load) and creates the
 * row adapter. getXYQData serves both reloads and next-page loads, sharing the page counter and
 * the data list with the adapter. Each row's delete and like buttons call the server and reload
 * page one on success, while the comment button only posts an EventBus event. A
 * MY_ZAN_LIST_NEW_COMMENT_OR_ZAN event also reloads page one.
 */
package com.obtarel.im.main_gaoxiao.my_post_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class PostZuqianFragment extends Fragment {


    /**
     * Cached across onCreateView calls so the layout is inflated, and EventBus registered, only
     * once per fragment instance.
     */
    private View rootview;
    private RecyclerView recyclerView;

    /**
     * 1-based number of the last requested page; each request asks for 10 items.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; button listeners index into it with the adapter position
     * stored in each button's tag.
     */
    private List<FootPointDataBean> data = new ArrayList<FootPointDataBean>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;

    /**
     * Static handle set when the view is first built and cleared in onDestroy.
     */
    public static PostZuqianFragment instance;

    RefreshLayout refreshLayout;
    private ImageView iv_bg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration sits inside this one-time branch, so it pairs with the single unregister in
        // onDestroy even when the view is recreated.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_zan_zuqian, null);
            EventBus.getDefault().register(this);
            instance = this;
            initRecycleView();
            initBackground();
        }
        // A reused cached view may still be attached to its old container; Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    /**
     * Delivered on the main thread because getXYQData ends by touching the refresh layout and the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Reloads from page one, so any pages loaded by scrolling are dropped.
        if (event.code == MessageEvent.MY_ZAN_LIST_NEW_COMMENT_OR_ZAN) {//刷新最新评论列表
            Log.e("切换气象站", "新评论或点赞，刷新列表 --------");
            getXYQData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points at this fragment, so a newer instance that has already
        // replaced it is kept.
        if (instance == this) {
            instance = null;
        }
    }



    private void initBackground() {
        iv_bg = rootview.findViewById(R.id.iv_bg);
        MyHttputils.getUserInfo(getActivity(), new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                // Needs a non-empty path with a dot after its first character: "a.jpg" has its dot
                // at index 1 and is shown, while ".jpg" has it at index 0 and is skipped.
                if (user != null && !TextUtils.isEmpty(user.getFoot_sign_image()) && user.getFoot_sign_image().lastIndexOf(".") > 0) {
                    Log.e("足签封面", "足签封面====="+user.getFoot_sign_image());
                    Log.i("ywl","ss:::"+user.getFoot_sign_image());
                    MyUtils.showImage(getActivity(), iv_bg, user.getFoot_sign_image());
                }
            }
        });
    }
    private void initRefreshLayout() {
        // Pull-down refresh maps to getXYQData(false) and pull-up load-more to getXYQData(true).
        refreshLayout = (RefreshLayout) rootview.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getXYQData(false);
            }
        });
        //刷新或者加载事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getXYQData(true);
            }
        });
        // Starts the first load as soon as the listeners are attached.
        getXYQData(false);
    }

    /**
     * The page counter changes before the request. With page 3 and more true, page 4 is requested;
     * if that returns null the callback steps back to 3, so the next load-more asks for page 4
     * again. A refresh sets page to 1, but the old rows stay on screen until the response arrives.
     */
    public void getXYQData(boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }
        MyHttputils.getPostList(getActivity(), 1, "", page
                , 10, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                // On refresh the list is cleared only here, when the reply comes in; a null reply
                // to a refresh leaves the list empty.
                if (!more) {
                    data.clear();
                } else if (result == null) {
                    page--;
                }
                if (result != null) {
                    data.addAll(result);
                }
                // Both are called because the same callback ends either a refresh or a load-more,
                // whichever indicator is running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview);
        // Turned off so this list does not take part in nested scrolling with surrounding scroll
        // containers.
        recyclerView.setNestedScrollingEnabled(false);
        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Spacing comes from the space_0 dimension for both arguments.
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Each row shows author, time, text, location, counts, media, and buttons for delete,
        // comment and like.
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_dongtai_delete) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int typeView, FootPointDataBean dataBean) {
                // Null text fields are set to "" so a recycled row does not keep the previous
                // post's values.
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
                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null) {
                    MyUtils.showAvatarImage(getActivity(), imageView, dataBean.getAvatar());
                } else {
                    imageView.setImageDrawable(null);
                }

                // INVISIBLE rather than GONE keeps the location row's space, so row heights stay
                // even whether or not an address is present.
                if (!TextUtils.isEmpty(dataBean.getAddress())) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                    holder.findViewById(R.id.iv_location).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.tv_location).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.iv_location).setVisibility(View.INVISIBLE);
                    holder.findViewById(R.id.tv_location).setVisibility(View.INVISIBLE);
                }

                // Counts arrive as strings; null or empty shows "0".
                if (!TextUtils.isEmpty(dataBean.getComment_count())) {
                    holder.setText(R.id.tv_comment, "" + dataBean.getComment_count());
                } else {
                    holder.setText(R.id.tv_comment, "0");
                }
                if (!TextUtils.isEmpty(dataBean.getLike_count())) {
                    holder.setText(R.id.tv_collect, "" + dataBean.getLike_count());
                } else {
                    holder.setText(R.id.tv_collect, "0");
                }

                View layout_divider = holder.findViewById(R.id.layout_divider);
                // Hides the divider when typeView equals the last index of data.
                if(typeView == data.size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }


                View btn_delete = holder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        // The position comes from the tag set after this listener is attached, and
                        // is read only at click time.
                        int typeView = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(typeView);
                        alertDialog.setMessage("确认删除吗？").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request is sent 500 ms after the user confirms; a
                                // result of 1 reloads page one, which also resets paging.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyHttputils.deleteFootPoint(getActivity(), dataBean.getId(), new MyHttputils.CommonCallback<Integer>() {
                                            @Override
                                            public void callback(Integer result) {
                                                if (result == 1) {
                                                    getXYQData(false);
                                                }
                                            }
                                        });
                                    }
                                }, 500);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.show();
                    }
                });
                // Stored for the click handler above, which casts it back to int.
                btn_delete.setTag(holder.getAdapterPosition());








                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int typeView = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(typeView);
                        PostCommentData postCommentData = new PostCommentData();
                        postCommentData.setId(dataBean.getId());
                        // The event carries JSON with the post id and the resource name
                        // "footsign"; this fragment does not handle POST_TOTAL_COMMENT itself.
                        postCommentData.setResouce("footsign");
                        String dataJson = new Gson().toJson(postCommentData);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_TOTAL_COMMENT, dataJson));
                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());


                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recycler = (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take priority over video, so a post with both shows only its images.
                if (dataBean.getImages() != null && dataBean.getImages().length()>0) {//显示图片列表
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = "  );
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);
                    String imageObj = dataBean.getImages();
                    List<String> imagList = new ArrayList<>();
                    // A comma-separated string such as "a.jpg,b.jpg" becomes two entries; a string
                    // with no comma after index 0 is kept whole as one entry.
                    if (imageObj.lastIndexOf(",") > 0) {
                        imagList.addAll(Arrays.asList(imageObj.split(",")));
                    } else {
                        imagList.add(imageObj);
                    }
                    // The nested grid gets a new adapter on every bind of this row.
                    init_nine_RecycleView(imagList, recycler);
                } else if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length()>0) {//显示视频
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.VISIBLE);
                    String videoUrl = dataBean.getVideo_url();

                    String video_image = dataBean.getVideo_image();
                    // The cover is loaded only when there is a thumbnail URL; otherwise the view
                    // keeps whatever image it already has.
                    if (!TextUtils.isEmpty(video_image)) {
                        MyUtils.showAvatarImage(getActivity(), iv_cover, video_image);
                    }
                    layout_container_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the video area plays the URL through PictureSelector's
                            // external video playback.
                            PictureSelector.create(getActivity())
                                    .themeStyle(R.style.picture_default_style)
                                    .externalPictureVideo(videoUrl);
                        }
                    });
                } else {
                    Log.e("移除相册文件", "layout_container View.GONE  = "  );
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.GONE);
                }

                //点击喜欢图标的效果
                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                // "1" shows the red heart and "0" the plain one; any other value leaves the icon
                // unchanged.
                if (!TextUtils.isEmpty(dataBean.getIs_like())) {
                    if (dataBean.getIs_like().equals("1")) {
                        iv_collect.setImageResource(R.mipmap.icon_heart_red);
                    } else if (dataBean.getIs_like().equals("0")) {
                        iv_collect.setImageResource(R.mipmap.icon_heart);
                    }
                }


                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int typeView = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(typeView);

                        // The like request uses the same "footsign" resource name as the comment
                        // event.
                        MyHttputils.dianzan(getActivity(), "footsign", dataBean.getId(), new MyHttputils.IntegerCallback() {

                            @Override
                            public void callback(int result) {
                                // On success the list reloads page one, which brings back the
                                // updated like state and counts.
                                if (result == 1) {//如果点赞成功，刷新当前页面
                                    getXYQData(false);
                                    recycleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                // Read back by the like listener to find the post in data.
                btn_collect.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    /**
     * Fills a row's nested three-column grid with the given image URLs; tapping a cell opens the
     * full set in ImageDisplayActivity, starting at the tapped position.
     */
    private void init_nine_RecycleView(List<String> imagList, RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> simpleAdapter3 = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int typeView, String dataBean) {
                //把数据设置到列表中
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean);
                // Null or empty URLs are skipped, so that cell keeps its current image.
                if (dataBean != null && dataBean.length()>0) {
                    MyUtils.showImage(getActivity(), iv_avatar, dataBean);
                }
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set at the end of this bind.
                        int index = (int)v.getTag();
                        // Copied into an ArrayList because putStringArrayListExtra takes an
                        // ArrayList, while imagList is declared as a List.
                        ArrayList<String> images = new ArrayList<>();
                        for (String item : imagList) {
                            images.add(item);
                        }
                        startActivity(new Intent(getActivity(), ImageDisplayActivity.class)
                                                .putStringArrayListExtra("images",images)
                                                .putExtra("index",index));

                    }
                });
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        simpleAdapter3.bindRecyclerView(recyclerView);
        // Data is set after the adapter is bound to the grid, then the grid is told to redraw.
        simpleAdapter3.setData(imagList);
        simpleAdapter3.notifyDataSetChanged();
    }

}
