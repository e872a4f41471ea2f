/*
 * Shows a pull-to-refresh, paged list of footsign posts fetched with MyHttputils.getZanList, under
 * a cover image taken from the user's profile. main runs initBase, loads the cover, then builds
 * the list. initRecycleView calls initRefreshLayout first, which starts the first page request,
 * and then assigns recycleAdapter, which that request's callback uses. Posts are kept in the
 * shared data list. Each row's buttons find their post by the adapter position stored in the
 * button's tag, and act on it by reloading the list, posting an EventBus message or opening a
 * viewer.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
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

public class MyCollectListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_bg;
    private RecyclerView recyclerView;
    private ImageView btn_add;
    private TextView tv_message;
    private View layout_message;
    RefreshLayout refreshLayout;
    /**
     * One-based number of the last page requested. A refresh resets it to 1 and a load-more adds
     * 1.
     */
    private int page=1;
    /**
     * Backing list for the row adapter. getDataList replaces or extends it, and row click handlers
     * index into it by the position stored in each button's tag.
     */
    private List<FootPointDataBean> data=new ArrayList<>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter =null;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        initRecycleView();
    }

    private void initView(){
        iv_bg = (ImageView) findViewById(R.id.iv_bg);


        // The cover is shown only when foot_sign_image is non-empty and has a dot after its first
        // character. For example, "a.jpg" gives lastIndexOf 1 and is shown, while ".jpg" gives 0
        // and is skipped. A null user leaves the default image.
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User response) {
                if (response!=null) {
                    if (!TextUtils.isEmpty(response.getFoot_sign_image())) {
                        if (response.getFoot_sign_image().lastIndexOf(".") > 0) {

                            Log.e("足签封面","足签封面====="+response.getFoot_sign_image());

                            MyUtils.showImage(MyCollectListActivity.this, iv_bg,response.getFoot_sign_image());
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * Pull-down passes false, which reloads from page 1. Pull-up passes true, which fetches the
     * next page.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getDataList(true);
            }
        });
        // The first load runs as a refresh, so it starts from page 1 with an empty list.
        getDataList(false);
    }


    /**
     * The more flag chooses between appending to data and replacing it, and page is changed before
     * the request is sent. Example: after two load-mores page is 3; if that response is null, page
     * returns to 2, so the next pull-up again asks for page 3.
     */
    public void getDataList(final boolean more){
        if (more){
            page+=1;
        }else {
            page=1;
        }
        // Page size is fixed at 10 per request. A null response on refresh leaves the list empty.
        // On load-more, a null response adds nothing and steps page back so that page is requested again.
        MyHttputils.getZanList(MyCollectListActivity.this, 1, "", page,10, new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(List<FootPointDataBean> response) {
                Log.e("校园墙","校园墙 result==="+new Gson().toJson(response));
                Log.e("校园墙","校园墙 page==="+page+", more=="+more);
                if (!more){
                    data.clear();
                    if (response!=null) {
                        data.addAll(response);
                    }
                }else {
                    if (response!=null) {
                        data.addAll(response);
                    } else {
                        page-=1;
                    }
                }
                // Both indicators are stopped whichever gesture started the request, so one
                // callback serves refresh and load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The whole list is handed over and redrawn after every response, including a null
                // one, so a failed refresh shows an empty list.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * initRefreshLayout must run before recycleAdapter is created here, because it finds
     * refreshLayout, which getDataList's callback stops.
     */
    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        int space = CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space));
        // Binds one post per item_dongtai row. Text fields are set only when non-null, and the
        // media area shows an image grid, a video cover, or neither.
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_dongtai) {
            protected void onBindDataViewHolder(final BaseHeaderFooterAdapter.BaseViewHolder holder, int position, final FootPointDataBean dataBean) {
                if (dataBean.getUsername()!=null){
                    holder.setText(R.id.tv_nickname,dataBean.getUsername());
                }
                if (dataBean.getCreate_time()!=null){
                    holder.setText(R.id.tv_create_time,dataBean.getCreate_time());
                }
                if (dataBean.getContent()!=null){
                    holder.setText(R.id.tv_content,dataBean.getContent());
                }
                CircleImageView iv_avatar= (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (dataBean.getAvatar()!=null){
                    MyUtils.showAvatarImage(MyCollectListActivity.this,iv_avatar,dataBean.getAvatar());
                }
                if (dataBean.getAddress()!=null){
                    holder.setText(R.id.tv_location,dataBean.getAddress());
                }
                // TextUtils.isEmpty treats null and "" alike, so a missing count shows as "0".
                if (!TextUtils.isEmpty(dataBean.getComment_count())) {
                    holder.setText(R.id.tv_comment, ""+dataBean.getComment_count());
                }else {
                    holder.setText(R.id.tv_comment, "0");
                }
                if (!TextUtils.isEmpty(dataBean.getLike_count())) {
                    holder.setText(R.id.tv_collect, ""+dataBean.getLike_count());
                }else {
                    holder.setText(R.id.tv_collect, "0");
                }
                View btn_info = holder.findViewById(R.id.btn_info);
                btn_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set just after this listener, not from
                        // the bind-time position argument, so the handler looks up the row's
                        // current index in data.
                        int index = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(index);
                        User user=new User();
                        user.setId(dataBean.getUser_id());
                        Log.e("游客个人中心","游客个人中心 json="+ new Gson().toJson(user));
                    }
                });
                // getAdapterPosition is read at bind time, and the tag is what all three row click
                // handlers rely on to find their post.
                btn_info.setTag(holder.getAdapterPosition());
                View layout_divider = holder.findViewById(R.id.layout_divider);
                // Only the last row hides its divider. With 10 posts, position 9 hides it and
                // positions 0–8 show it.
                if (position==data.size()-1){
                    layout_divider.setVisibility(View.GONE);
                }else {
                    layout_divider.setVisibility(View.VISIBLE);
                }
                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the post id with resource "footsign", as JSON, in a
                        // POST_TOTAL_COMMENT message on the default EventBus. Nothing is done
                        // locally.
                        int index = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(index);
                        PostCommentData postCommentData = new PostCommentData();
                        postCommentData.setId(dataBean.getId());
                        postCommentData.setResouce("footsign");
                        String str = new Gson().toJson(postCommentData);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_TOTAL_COMMENT, str));
                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());
                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover =(ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recycler= (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take precedence, and a post with both images and a video shows only the
                // image grid.
                if (dataBean.getImages()!=null && dataBean.getImages().length()>0){
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = ");
                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);

                    String image = dataBean.getImages();
                    final List<String> imagList=new ArrayList<>();
                    // The string is split only when a comma appears after its first character.
                    // "a.jpg,b.jpg" gives two entries and "a.jpg" gives one, while ",a.jpg" has
                    // lastIndexOf 0 and is kept whole.
                    if (image.lastIndexOf(",") > 0) {
                        imagList.addAll(Arrays.asList(image.split(",")));
                    } else {
                        imagList.add(image);
                    }
                    init_nine_RecycleView(imagList,recycler);
                }else {
                    if (dataBean.getVideo_url()!=null && dataBean.getVideo_url().length()>0){
                        layout_container.setVisibility(View.GONE);
                        layout_container_video.setVisibility(View.VISIBLE);
                        final String videoUrl = dataBean.getVideo_url();
                        String imageUrl=dataBean.getVideo_image();
                        // Without a cover URL, iv_cover keeps whatever it showed before.
                        if (!TextUtils.isEmpty(imageUrl)){
                            MyUtils.showImage(MyCollectListActivity.this, iv_cover,imageUrl);
                        }
                        // Tapping the video area plays the URL in PictureSelector's external video
                        // player, using the default picture style.
                        layout_container_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PictureSelector.create(MyCollectListActivity.this)
                                        .themeStyle(R.style.picture_default_style)
                                        .externalPictureVideo(videoUrl);
                            }
                        });
                    }else {
                        Log.e("移除相册文件", "layout_container View.GONE  = ");
                        layout_container.setVisibility(View.GONE);
                        layout_container_video.setVisibility(View.GONE);
                    }
                }
                ImageView iv_collect= (ImageView) holder.findViewById(R.id.iv_collect);
                // The heart is set to red on every row, whatever the post's own state.
                iv_collect.setImageResource(R.mipmap.icon_heart_red);
                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        FootPointDataBean dataBean = data.get(index);
                        // When dianzan reports 1, the whole list is reloaded from page 1,
                        // replacing data. Any other result leaves the list unchanged.
                        MyHttputils.dianzan(MyCollectListActivity.this, "footsign", dataBean.getId(),  new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int response) {
                                if (response==1){
                                    getDataList(false);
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
     * Builds a three-column grid for one post's images. It is called on each bind of an outer row,
     * so every bind creates a fresh adapter and layout manager for that row's nested RecyclerView.
     */
    private void init_nine_RecycleView(final List<String> imagList, RecyclerView recycler) {
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new GridLayoutManager(this,3));

        recycler.setNestedScrollingEnabled(false);
        SimpleAdapter3<String> msgAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, String dataBean) {
                RoundedImageView iv_avatar= (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示","dataBean.getAvatar()======="+dataBean);
                // Null or empty entries, such as the empty piece that "a,,b" produces when split,
                // are bound without loading an image.
                if (dataBean!=null && dataBean.length()>0){
                    MyUtils.showImage(MyCollectListActivity.this, iv_avatar,dataBean);
                }

                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // The URLs are copied into an ArrayList because putStringArrayListExtra
                        // needs that type. The viewer gets the full list plus the tapped index, so
                        // it can open at the tapped image.
                        ArrayList<String> images=new ArrayList<>();
                        for (String s:imagList){
                            images.add(s);
                        }
                        startActivity(new Intent(MyCollectListActivity.this, ImageDisplayActivity.class).putStringArrayListExtra("images",images).putExtra("index",index));
                    }
                });
                // As in the outer rows, the position is stored in the tag at bind time and read
                // back when the cell is clicked.
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        msgAdapter.bindRecyclerView(recycler);
        // Data is set after bindRecyclerView, and notifyDataSetChanged redraws the grid with this
        // row's images.
        msgAdapter.setData(imagList);
        msgAdapter.notifyDataSetChanged();
    }

}
