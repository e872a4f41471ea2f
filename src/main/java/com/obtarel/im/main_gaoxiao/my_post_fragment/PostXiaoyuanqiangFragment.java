/*
 * Shows the current user's school-wall posts in a pull-to-refresh list with paging, lets them
 * delete, like or open comments on each post, and asks for a school when none is set. onCreateView
 * inflates the layout once, registers with EventBus and builds the list. On every call it re-reads
 * the profile header and rebuilds the school picker dialog. getXYQData is the single load path:
 * refresh, load-more, onResume, the event handler, delete, like and school choice all call it, and
 * it fills the shared data list that the row adapter reads by position. The school picker loads
 * schools from the server and filters them on search. On a pick it stores the school in AppConfig
 * and the cached user, posts SELECT_SCHOOL and reloads.
 */
package com.obtarel.im.main_gaoxiao.my_post_fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.model.FootPointDataBean;
import com.obtarel.im.model.PostCommentData;
import com.obtarel.im.model.SchoolDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校园墙发布的托帖
 */
public class PostXiaoyuanqiangFragment extends Fragment {
    /**
     * Set on the first view creation and cleared when that fragment is destroyed.
     */
    public static PostXiaoyuanqiangFragment instance;
    /**
     * Inflated once and reused when the view is recreated; the null check in onCreateView relies
     * on this field living as long as the fragment instance.
     */
    private View rootview;
    /**
     * 1-based page of the last post request; getXYQData resets it to 1 on refresh, raises it on
     * load-more and lowers it again when a load-more is skipped or returns null.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    /**
     * Backing list for recycleAdapter; the row click handlers index into it with the adapter
     * position stored as the view tag, so its order must match what the adapter shows.
     */
    private List<FootPointDataBean> data = new ArrayList<>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;
    private SimpleAdapter3<SchoolDataBean> recycleAdapter2 = null;
    /**
     * Full school list from the server; search filters into a new list and leaves this one whole,
     * so each search starts from all schools.
     */
    private List<SchoolDataBean> schoolList = new ArrayList<>();
    /**
     * School picker dialog; it is set to null once closed or once a school is picked, and
     * getXYQData checks that to decide whether it can still prompt.
     */
    Dialog selectSchoolBuilder;

    private TextView tv_nickname, tv_introduce;
    private ImageView iv_avatar, iv_cover;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration, instance and adapter setup happen only on the first inflation, so EventBus
        // sees one registration per fragment instance.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_zan_xiaoyuanqiang, null);
            EventBus.getDefault().register(this);
            instance = this;
            initRecycleView();
        }
        // 缓存的rootview需要判断是否已经被加过parent， 如果有parent需要从parent删除， 要不然会发生这个view已经有parent的错误
        ViewGroup viewGroup = (ViewGroup) rootview.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootview);
        }
        // These two run on every call, so each recreated view refetches the profile and gets a
        // fresh picker dialog.
        initView(rootview);
        // Only builds the dialog; it is shown later by getXYQData when no school is set.
        showSelectSchoolDialog();
        return rootview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code == MessageEvent.MY_ZAN_LIST_NEW_COMMENT_OR_ZAN) { // 新评论或点赞，刷新列表
            Log.e("切换气象站", "新评论或点赞，刷新列表 --------");
            getXYQData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Fetches the profile asynchronously and fills the header; each field is applied only when
     * non-empty, so the layout's defaults stay for missing values.
     */
    private void initView(View rootview) {
        tv_nickname = rootview.findViewById(R.id.tv_nickname);
        tv_introduce = rootview.findViewById(R.id.tv_introduce);
        iv_avatar = rootview.findViewById(R.id.iv_avatar);
        iv_cover = rootview.findViewById(R.id.iv_cover);

        MyHttputils.getUserInfo(getActivity(), new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getUsername())) {
                        tv_nickname.setText(user.getUsername());
                    }
                    if (!TextUtils.isEmpty(user.getSignature())) {
                        tv_introduce.setText(user.getSignature());
                    }
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        MyUtils.showAvatarImage(getActivity(), iv_avatar, user.getAvatar());
                    }
                    if (!TextUtils.isEmpty(user.getSchool_wall_image())) {
                        MyUtils.showImage(getActivity(), iv_cover, user.getSchool_wall_image());
                    }
                }
            }
        });
    }

    /**
     * Pull-down reloads from page 1 and pull-up asks for the next page; getXYQData stops both
     * animations in its callback. initSchoolRecycleview also calls this, setting the same two
     * listeners on the same layout again.
     */
    private void initRefreshLayout() {
        refreshLayout = rootview.findViewById(R.id.refreshLayout);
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
    }

    @Override
    public void onResume() {
        super.onResume();
        getXYQData(false);
    }


    /**
     * 获取校园圈数据
     */
    public void getXYQData(boolean paging) {
        if (paging) {
            page++;
        } else {
            page = 1;
        }
        String school = AppConfig.getInstance().getSchool();
        // With no school set and the picker still present, the picker is shown instead of loading,
        // the refresh animations stop and a load-more's page increase is undone. If the picker was
        // already set to null, the request goes ahead with the empty school value.
        if (TextUtils.isEmpty(school)) {
            if (selectSchoolBuilder != null) {
                selectSchoolBuilder.show();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (paging) {
                    page--;
                }
                return;
            }
        }

        // Asks for 10 posts per page, passing 2 as the first argument and the stored school; the
        // callback either replaces or extends data depending on paging.
        MyHttputils.getPostList(getActivity(), 2, school, page, 10, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + paging);
                // A refresh clears the old rows even when the result is null, leaving the list
                // empty; a null load-more only undoes the page increase and keeps the rows already
                // shown.
                if (!paging) {
                    data.clear();
                } else if (result == null) {
                    page--;
                }
                if (result != null) {
                    data.addAll(result);
                }
                // Both finish calls run in every case, so whichever gesture started the load stops
                // its indicator.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up the refresh listeners and the post adapter; it runs only from the first
     * onCreateView, and the reused rootview keeps them afterwards.
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = rootview.findViewById(R.id.recyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_zan_xiaoyuanqiang_delete) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointDataBean dataBean) {
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (dataBean.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, dataBean.getCreate_time());
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null && dataBean.getAvatar().length() > 0) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, dataBean.getAvatar());
                } else {
                    iv_avatar.setImageResource(R.drawable.ic_avatar_placeholder);
                }

                // INVISIBLE rather than GONE keeps the row's height the same whether or not the
                // post has an address.
                if (!TextUtils.isEmpty(dataBean.getAddress())) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                    holder.findViewById(R.id.iv_location).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.tv_location).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.iv_location).setVisibility(View.INVISIBLE);
                    holder.findViewById(R.id.tv_location).setVisibility(View.INVISIBLE);
                }

                // 评论数量
                if (!TextUtils.isEmpty(dataBean.getComment_count())) {
                    // Counts arrive as strings; a null or empty value shows 0.
                    holder.setText(R.id.tv_comment, "" + dataBean.getComment_count());
                } else {
                    holder.setText(R.id.tv_comment, "0");
                }
                // 点赞
                if (!TextUtils.isEmpty(dataBean.getLike_count())) {
                    holder.setText(R.id.tv_collect, "" + dataBean.getLike_count());
                } else {
                    holder.setText(R.id.tv_collect, "0");
                }

                View btn_delete = holder.findViewById(R.id.btn_delete);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The post is looked up by the tag at click time and captured for the
                        // confirm handler, so the id deleted is that of the post under the button
                        // when it was pressed.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        final int clickedPosition = (int) v.getTag();
                        final FootPointDataBean dataBean = data.get(clickedPosition);
                        alertDialog.setMessage("确认删除吗？").setCancelable(true)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        int pp = (int) v.getTag();
                                        // The delete request goes out 500 ms after confirming; a
                                        // result of 1 reloads from page 1, and any other result
                                        // leaves the list as it is.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyHttputils.deleteXiaoyuanqiang(getActivity(), dataBean.getId(), new MyHttputils.CommonCallback<Integer>() {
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
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                        alertDialog.show();
                    }
                });
                // Set on every bind so a recycled row's button points at its current position.
                btn_delete.setTag(holder.getAdapterPosition());

                // 评论
                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Packs the post id with the schoolwall source as JSON and sends it in a
                        // POST_TOTAL_COMMENT event; this fragment only posts the event and shows
                        // no comments itself.
                        int pp = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(pp);
                        PostCommentData dataBeanIntent = new PostCommentData();
                        dataBeanIntent.setId(dataBean.getId());
                        dataBeanIntent.setResouce("schoolwall");
                        String result = new Gson().toJson(dataBeanIntent);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_TOTAL_COMMENT, result));
                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());

                View layout_divider = holder.findViewById(R.id.layout_divider);
                // The divider under the last row is hidden and shown on all others.
                if (position == data.size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }

                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover_sp = (ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recyclerView_images = (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take priority over video: a post with both shows only the image grid.
                if (dataBean.getImages() != null && dataBean.getImages().length() > 0) {
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);

                    String images = dataBean.getImages();
                    final List<String> imagList = new ArrayList<>();
                    // Images is a comma-separated string; e.g. "a.jpg,b.jpg" has its last comma
                    // past index 0 and splits into two entries, while a single URL with no comma
                    // is added whole, as is a string whose only comma is at index 0.
                    if (images.lastIndexOf(",") > 0) {
                        imagList.addAll(Arrays.asList(images.split(",")));
                    } else {
                        imagList.add(images);
                    }
                    // A new grid adapter and layout manager are created on every bind of this row.
                    init_nine_RecycleView(imagList, recyclerView_images);
                } else if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length() > 0) {
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.VISIBLE);

                    // 显示视频
                    final String videoUrl = dataBean.getVideo_url();
                    String video_image = dataBean.getVideo_image();
                    // Without a cover image the drawable is cleared, so a recycled row shows no
                    // thumbnail from another post.
                    if (!TextUtils.isEmpty(video_image)) {
                        MyUtils.showImage(getActivity(), iv_cover_sp, video_image);
                    } else {
                        iv_cover_sp.setImageDrawable(null);
                    }
                    layout_container_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Plays the video URL through PictureSelector's external video viewer
                            // with the default picture style.
                            PictureSelector.create(getActivity()).themeStyle(R.style.picture_default_style).externalPictureVideo(videoUrl);
                        }
                    });
                } else {
                    Log.e("移除相册文件", "layout_container View.GONE  = ");
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.GONE);
                }

                // 点赞
                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                // "1" shows the red heart and "0" the grey one; any other value, or an empty one,
                // leaves the icon unchanged.
                if (!TextUtils.isEmpty(dataBean.getIs_like())) {
                    if (dataBean.getIs_like().equals("1")) {
                        iv_collect.setImageResource(R.mipmap.icon_heart_red);
                    } else if (dataBean.getIs_like().equals("0")) {
                        iv_collect.setImageResource(R.mipmap.collect_grey);
                    }
                }
                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        int pp = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(pp);

                        // Sends a schoolwall like for this post; on result 1 the list reloads from
                        // page 1 to pick up the new count and like state.
                        MyHttputils.dianzan(getActivity(), "schoolwall", dataBean.getId(), new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int result) {
                                if (result == 1) {
                                    getXYQData(false);
                                    // Redraws the current rows at once; the reloaded data arrives
                                    // later in getXYQData's callback.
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
     * Fills one post's image grid, three columns, with one cell per URL; nested scrolling is off
     * so the grid does not scroll inside the outer list.
     */
    private void init_nine_RecycleView(List<String> imagList, RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> recycleAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, final String dataBean) {
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);

                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean);
                // A null or empty URL leaves the cell without loading an image.
                if (dataBean != null && dataBean.length() > 0) {
                    MyUtils.showImage(getActivity(), iv_avatar, dataBean);
                }

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped cell's position becomes the start index, and a copy of all
                        // the post's URLs goes to ImageDisplayActivity.
                        int pp = (int) v.getTag();

                        ArrayList<String> images = new ArrayList<>();
                        for (String string : imagList) {
                            images.add(string);
                        }

                        Intent intent = new Intent(getActivity(), ImageDisplayActivity.class)
                                .putStringArrayListExtra("images", images)
                                .putExtra("index", pp);
                        startActivity(intent);
                    }
                });
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
        recycleAdapter.setData(imagList);
        recycleAdapter.notifyDataSetChanged();
    }


    // 选择大学
    private void showSelectSchoolDialog() {
        // Builds a fresh, cancelable picker dialog, loads the school list into it and wires search
        // and close; it is shown only from getXYQData.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.home_select_school, null, false);
        selectSchoolBuilder = new Dialog(getActivity(), R.style.Theme_Transparent);
        selectSchoolBuilder.setContentView(dialogView);
        selectSchoolBuilder.setCancelable(true);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        initSchoolRecycleview(recyclerView);

        EditText et_search = dialogView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Filtering runs on the keyboard's search action and keeps schools whose name
                // contains the trimmed text, so an empty query keeps every name; the result goes
                // to recycleAdapter2 while schoolList stays whole. Returning false leaves the
                // action to its default handling.
                if (recycleAdapter != null && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    List<SchoolDataBean> schoolList1 = new ArrayList<>();
                    for (int i = 0; i < schoolList.size(); i++) {
                        if (schoolList.get(i).getSchoolname().contains(et_search.getText().toString().trim())) {
                            schoolList1.add(schoolList.get(i));
                        }
                    }
                    recycleAdapter2.setData(schoolList1);
                }
                return false;
            }
        });

        View btn_close = dialogView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("关闭红包", "关闭红包 builder。isshow==" + selectSchoolBuilder.isShowing());
                // Dismissing also nulls the field, so getXYQData no longer prompts until
                // onCreateView builds a new dialog.
                if (selectSchoolBuilder.isShowing()) {
                    selectSchoolBuilder.dismiss();
                    selectSchoolBuilder = null;
                }
            }
        });
    }

    /**
     * Besides the school adapter, this calls initRefreshLayout again and starts loading schools.
     */
    private void initSchoolRecycleview(RecyclerView recyclerView) {
        initRefreshLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter2 = new SimpleAdapter3<SchoolDataBean>(R.layout.item_select_school) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, SchoolDataBean dataBean) {
                if (dataBean.getSchoolname() != null) {
                    holder.setText(R.id.tv_name, dataBean.getSchoolname());
                }

                View layout_divider = holder.findViewById(R.id.layout_divider);
                // Uses the adapter's current data size, so the last row of a filtered list also
                // hides its divider.
                if (position == recycleAdapter2.getData().size() - 1) {
                    layout_divider.setVisibility(View.GONE);
                } else {
                    layout_divider.setVisibility(View.VISIBLE);
                }

                View layout_container = holder.findViewById(R.id.layout_container);
                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The school is read from the adapter's current, possibly filtered, list
                        // by the tagged position, not from schoolList.
                        int pp = (int) view.getTag();
                        SchoolDataBean dataBean = recycleAdapter2.getData().get(pp);
                        if (selectSchoolBuilder.isShowing()) {
                            selectSchoolBuilder.dismiss();
                            selectSchoolBuilder = null;
                        }
                        // The choice is saved in AppConfig and the cached user, announced with
                        // SELECT_SCHOOL, and then page 1 is loaded for that school.
                        AppConfig.getInstance().setSchool(dataBean.getId(), dataBean.getSchoolname());
                        User user = UserSingle.getInstance().getUser(getActivity());
                        user.setSchool_id(dataBean.getId());
                        UserSingle.getInstance().setUser(getActivity(), user);

                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SELECT_SCHOOL, dataBean.getId()));

                        getXYQData(false);
                    }
                });
                layout_container.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter2.bindRecyclerView(recyclerView);
        getschoolList();
    }

    // 获取大学
    private void getschoolList() {
        // Replaces schoolList with the server result, leaving it empty when the result is null or
        // empty; the adapter is refreshed only if it exists, and initSchoolRecycleview creates it
        // just before this call.
        MyHttputils.getSchoolList(getActivity(), new MyHttputils.CommonCallback<List<SchoolDataBean>>() {
            @Override
            public void callback(List<SchoolDataBean> result) {
                Log.e("新闻标题列表", "新闻标题列表 ========" + new Gson().toJson(result));
                schoolList.clear();
                if (result != null && result.size() > 0) {
                    schoolList.addAll(result);
                }
                if (recycleAdapter2 != null) {
                    recycleAdapter2.setData(schoolList);
                    recycleAdapter2.notifyDataSetChanged();
                }
            }
        });
    }
}
