/*
 * Shows one category of school-wall posts for the school stored in AppConfig as a paged list of
 * five posts per request, appending pages on load-more and replacing the list on refresh. Loads
 * are started by onResume, by EventBus events, by liking a post and by blocking an author. Each
 * load fetches a page of posts, then fetches the blocked-user id list and removes those users'
 * posts from the whole accumulated list before handing it to the adapter. The category id and tab
 * position travel in the fragment arguments, and the tab position decides which refresh and
 * load-more events this instance answers. Rows show text, a nine-cell image grid or a video cover,
 * plus like, comment, profile and report actions.
 */
package com.obtarel.im.main_gaoxiao.xiaoyaunqiang_fragment;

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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.feedback.ReportActivity;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.FootPointDataBean;
import com.obtarel.im.model.LWTandZQDynamicBean;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XYQFragment extends Fragment {

    /**
     * Inflated only once and kept while the fragment lives, so onCreateView returns the same tree
     * each time and must first detach it from any earlier parent.
     */
    private View rootview;
    /**
     * Overwritten from the arguments in onCreateView and passed unchanged to every list request.
     */
    private String category_id = ""; //分类的ID 用来传递请求
    /**
     * Compared with the integer carried by refresh and load-more events, so only the matching tab
     * reacts.
     */
    private int thisPosition = 0; //自己是第几页
    private RecyclerView recyclerView;
    /**
     * 1-based page number: reset to 1 on refresh and incremented before a load-more request.
     */
    private int page = 1;
    /**
     * The adapter is given this same list object, and row click handlers look posts up in it by
     * the adapter position stored in each view's tag.
     */
    private List<FootPointDataBean> data = new ArrayList<>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;
    /**
     * This points to the last instance that created its view. It is set in onCreateView and
     * cleared in onDestroy.
     */
    public static XYQFragment instance = null;
    /**
     * Re-read on every onCreateView; its user id decides whether a row shows the more-menu.
     */
    private User user;

    public XYQFragment() {
    }

    /**
     * Writes both values into the arguments as well as the fields, so they survive the framework
     * recreating the fragment through the no-argument constructor.
     */
    public XYQFragment(int thisPosition, String id) {
        this.category_id = id;
        this.thisPosition = thisPosition;
        Bundle args = new Bundle();
        args.putInt("thisPosition", thisPosition);
        args.putString("category_id", id);
        setArguments(args);

        Log.e("新闻categoryid", "新闻categoryid========" + id + "， thisPosition========" + thisPosition);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call inflates the layout, registers with EventBus and builds the adapter;
        // later calls reuse the cached tree, so registration happens once per instance and is
        // undone in onDestroy.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_xiaoyuanqiang, null);
            instance = this;
            thisPosition = getArguments().getInt("thisPosition");
            category_id = getArguments().getString("category_id");

            EventBus.getDefault().register(this);
            initRecycleView();

        }
        // A reused view may still be attached to the container of an earlier view; removing it
        // avoids returning a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }


        user = UserSingle.getInstance().getUser(getActivity());


        return rootview;
    }

    /**
     * Runs on the main thread. A school change or a successful comment reloads page 1 in every
     * registered instance, while refresh and load-more carry a tab position in event.object and
     * only the instance whose thisPosition equals it reloads or appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if (event.code == MessageEvent.SELECT_SCHOOL) {
            getXYQData(false);

        }

        if (event.code == MessageEvent.POST_COMMENT_SUCESS) {
            Log.e("切换气象站", "切换气象站");
            getXYQData(false);

        }


        if (event.code == MessageEvent.XIAOYUANQIANG_REFRESH) {
            // The cast requires event.object to be a non-null Integer for these two event codes.
            int position = (int) event.object;
            Log.e("刷新数据", "校园墙数据刷新，position==" + position);
            if (position == thisPosition) {
                Log.e("刷新数据", "校园墙数据刷新，这是==" + thisPosition);
                getXYQData(false);
            }

        }


        if (event.code == MessageEvent.XIAOYUANQIANG_LOADMORE) {
            int position = (int) event.object;
            Log.e("刷新数据", "校园墙数据刷新，position==" + position);
            if (position == thisPosition) {
                Log.e("刷新数据", "校园墙数据刷新，这是==" + thisPosition);
                getXYQData(true);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("刷新数据", "刷新数据 category_id==" + category_id);
        // Every return to the foreground reloads from page 1, replacing any pages appended
        // earlier.
        getXYQData(false);
    }

    /**
     * 初始化，加载数据
     */
    private void initRefreshLayout() {
        getXYQData(false);

    }

    /**
     * Loads one page: more=true requests the next page and appends it, false requests page 1 and
     * replaces the list. For example, after two load-mores page is 3 and the request asks for page
     * 3 with size 5; a later refresh sets page back to 1. No request is made when no school is
     * stored.
     */
    public void getXYQData(boolean more) {


        if (more) {
            page++;
        } else {
            page = 1;
        }
        String school = AppConfig.getInstance().getSchool();
        if (TextUtils.isEmpty(school)) {
            return;
        }


        Log.e("校园墙", "校园墙 category_id==" + category_id);
        MyHttputils.getSchoolWallList(getActivity(), school, category_id, page, 5, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> result) {

                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page + ", more==" + more);
                // Second request, with an empty user id and "0", returns the blocked-user ids; the
                // list is only updated after both calls have returned.
                MyHttputils.setLWTandZQDynamic(getActivity(), "", "0", "2", new MyHttputils.CommonCallback() {
                    @Override
                    public void callback(Object o) {
                        LWTandZQDynamicBean.DataBean liaoWangTaData = (LWTandZQDynamicBean.DataBean) o;
                        List<String> liaowangta = liaoWangTaData.getLiaowangta();
                        // A null page leaves data and the adapter untouched; on refresh the old
                        // rows are cleared only once the new page has arrived.
                        if (result != null) {
                            if (!more) {
                                data.clear();
                            }
                            data.addAll(result);
                            // 去除列表里的黑名单用户
                            for (int i = 0; i < liaowangta.size(); i++) {
                                String id = liaowangta.get(i);

                                Iterator<FootPointDataBean> iterator = data.iterator();
                                while (iterator.hasNext()) {
                                    FootPointDataBean next = iterator.next();
                                    if (id.equals(next.getUser_id())) {
                                        iterator.remove();
                                    }
                                }
                            }

                            // The adapter receives the same list object each time and is redrawn
                            // in full.
                            recycleAdapter.setData(data);
                            recycleAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }


    /**
     * Sets up a vertical list with zero spacing and one adapter whose binding wires every row
     * action; bindRecyclerView attaches the adapter to the list.
     */
    private void initRecycleView() {
        recyclerView = rootview.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)
                , CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_zan_xiaoyuanqiang) {


            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointDataBean dataBean) {
                // Null text fields are skipped, so a recycled row keeps whatever text the previous
                // post set there.
                if (dataBean.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, dataBean.getUsername());
                }
                if (dataBean.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, dataBean.getCreate_time());
                }
                if (dataBean.getContent() != null) {
                    holder.setText(R.id.tv_content, dataBean.getContent());
                }
                // The location icon opens the report screen.
                holder.findViewById(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), ReportActivity.class));
                    }
                });

                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar() != null && dataBean.getAvatar().length() > 0) {
                    MyUtils.showAvatarImage(getActivity(), imageView, dataBean.getAvatar());
                }
                Log.i("ywl", "adddd:" + dataBean.getAddress());
                // INVISIBLE rather than GONE keeps the location line's space reserved when the
                // post has no address.
                if (!TextUtils.isEmpty(dataBean.getAddress())) {
                    holder.setText(R.id.tv_location, dataBean.getAddress());
                    holder.findViewById(R.id.iv_location).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.tv_location).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.iv_location).setVisibility(View.INVISIBLE);
                    holder.findViewById(R.id.tv_location).setVisibility(View.INVISIBLE);
                }

                holder.setText(R.id.tv_comment, dataBean.getComment_count() + "");
                holder.setText(R.id.tv_collect, dataBean.getLike_count() + "");
                // Posts by the current user get no more-menu; in the menu, option 0 blocks the
                // author through setLWTandZQDynamic and any other option opens the report screen.
                if (TextUtils.equals(user.getUser_id(), dataBean.getUser_id())) {
                    holder.findViewById(R.id.imgMore).setVisibility(View.GONE);
                } else {
                    holder.findViewById(R.id.imgMore).setVisibility(View.VISIBLE);
                }
                holder.findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getActivity())
                                .asBottomList("",
                                        new String[]{"不看该用户瞭望塔", "举报"},
                                        null,
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                if (position == 0) {
                                                    setLWTandZQDynamic(dataBean.getUser_id(), position);

                                                } else {
                                                    startActivity(new Intent(getActivity(), ReportActivity.class));
                                                }
                                            }
                                        }
                                )
                                .show();
                    }
                });


                // Profile, comment and like buttons store the adapter position in their tag at
                // bind time, and each click reads it back to fetch the post from data, so the tag
                // has to be reset on every bind.
                View btn_info = holder.findViewById(R.id.btn_info);
                btn_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);

                        // Builds a User holding only the author id, in both id fields, and passes
                        // it as JSON with home_type "2".
                        User user = new User();
                        user.setId(dataBean.getUser_id());
                        user.setUser_id(dataBean.getUser_id());
                        String json = new Gson().toJson(user);
                        Log.e("游客个人中心", "游客个人中心 json=" + json);
                        startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("json", json).putExtra("home_type", "2"));

                    }
                });
                btn_info.setTag(holder.getAdapterPosition());
                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);
                        // The comment button posts the post id as a POST_COMMENT event and leaves
                        // the handling to another subscriber.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_COMMENT, dataBean.getId()));

                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());

                View d1 = holder.findViewById(R.id.layout_divider);
                // The divider is hidden under the last row only.
                if (position == data.size() - 1) {
                    d1.setVisibility(View.GONE);
                } else {
                    d1.setVisibility(View.VISIBLE);
                }

                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
                //九宫格recycleview
                RecyclerView recycleview = (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take priority over video: a non-empty images string shows the grid and
                // hides the video container; otherwise a non-empty video url shows the cover; with
                // neither, both containers are hidden.
                if (dataBean.getImages() != null && dataBean.getImages().length() > 0) {
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);
                    String images = dataBean.getImages();
                    List<String> image_list = new ArrayList<>();
                    // Splits only when a comma appears after the first character: "a.jpg,b.jpg"
                    // gives two entries and "a.jpg" one, while a string whose only comma is at
                    // index 0 is kept whole.
                    if (images.lastIndexOf(",") > 0) {
                        String[] split = images.split(",");
                        List<String> image_list_new = Arrays.asList(split);

                        image_list.addAll(image_list_new);
                    } else {
                        image_list.add(images);
                    }
                    init_nine_RecycleView(image_list, recycleview);
                } else {
                    if (dataBean.getVideo_url() != null && dataBean.getVideo_url().length() > 0) {
                        layout_container.setVisibility(View.GONE);
                        layout_container_video.setVisibility(View.VISIBLE);
                        String videoUrl = dataBean.getVideo_url();
                        String videoImage = dataBean.getVideo_image();
                        if (!TextUtils.isEmpty(videoImage)) {
                            MyUtils.showImage(getActivity(), iv_cover, videoImage);
                        }
                        // Playback goes through PictureSelector's external video player with the
                        // post's video url.
                        layout_container_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PictureSelector.create(getActivity())
                                        .themeStyle(R.style.picture_default_style)
                                        .externalPictureVideo(videoUrl);


                            }
                        });
                    } else {
                        Log.e("移除相册文件", "layout_container View.GONE  = ");


                        layout_container.setVisibility(View.GONE);
                        layout_container_video.setVisibility(View.GONE);
                    }
                }


                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                String image_id = dataBean.getIs_like();
                // "1" shows the red heart and "0" the grey one; any other value leaves the icon
                // set by the previous bind of this recycled row.
                if (image_id.equals("1")) {
                    iv_collect.setImageResource(R.mipmap.icon_heart_red);
                } else {
                    if (image_id.equals("0")) {
                        iv_collect.setImageResource(R.mipmap.collect_grey);
                    }
                }

                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(position);
                        // The like request is sent with type "schoolwall"; on code 1 the list
                        // reloads from page 1, so is_like and like_count come back from the
                        // server.
                        MyHttputils.dianzan(getActivity(), "schoolwall", dataBean.getId(), new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int code) {
                                if (code == 1) {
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

    /**
     * Shows one post's images in a three-column grid with nested scrolling off, so the outer list
     * does the scrolling; a new adapter is created and bound each time a row binds.
     */
    private void init_nine_RecycleView(List<String> imagList, RecyclerView recycleview) {

        recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycleview.setNestedScrollingEnabled(false);

        SimpleAdapter3<String> simple_Adapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String dataBean) {
                RoundedImageView imageView = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()=======" + dataBean);
                if (dataBean != null && dataBean.length() > 0) {
                    MyUtils.showImage(getActivity(), imageView, dataBean);
                }
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen viewer with a copy of all the post's images and
                        // the tapped cell's adapter position as the start index.
                        int position = (int) v.getTag();
                        ArrayList<String> strings = new ArrayList<>();
                        for (String imagePath : imagList) {
                            strings.add(imagePath);
                        }

                        startActivity(new Intent(getActivity(), ImageDisplayActivity.class).putStringArrayListExtra("images", strings).putExtra("index", position));
                    }
                });
                layout01.setTag(holder.getAdapterPosition());

            }
        };

        simple_Adapter.bindRecyclerView(recycleview);
        simple_Adapter.setData(imagList);
        simple_Adapter.notifyDataSetChanged();
    }

    /**
     * 添加黑名单
     */
    private void setLWTandZQDynamic(String userID, int position) {
        // Sends the author's id with "1", where the load path sends an empty id with "0"; a
        // non-null reply shows a toast and reloads page 1, whose filtering then drops that
        // author's posts.
        MyHttputils.setLWTandZQDynamic(getActivity(), userID, "1", "2", new MyHttputils.CommonCallback() {
            @Override
            public void callback(Object o) {

                if (o != null) {
                    ToastUtil.show("已屏蔽该用户的瞭望塔");
                    getXYQData(false);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration made on the first onCreateView, and clears the static
        // instance only if it still points here, so a newer instance's reference is kept.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }


    }
}
