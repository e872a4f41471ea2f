/*
 * Shows, in a pull-to-refresh list, the school-wall posts that MyHttputils.getZanList returns for
 * the school held in AppConfig. Data is fetched page by page into one shared list, and the adapter
 * and every row click listener index into it by adapter position. The list is reloaded from page 1
 * on resume, on pull-to-refresh and on a MY_ZAN_LIST_NEW_COMMENT_OR_ZAN EventBus event. Row
 * buttons post a comment request over EventBus or send a like and then reload. Image rows build a
 * nested three-column grid that opens ImageDisplayActivity.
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

public class ZanXiaoyuanqiangFragment extends Fragment {
    /**
     * Set when the view is first built and cleared in onDestroy only if it still points at this
     * fragment, so a newer instance is not wiped out.
     */
    public static ZanXiaoyuanqiangFragment instance;
    private View rootview;
    private RecyclerView recyclerView;
    private ImageView  iv_nodata;
    RefreshLayout refreshLayout;

    /**
     * One-based page number: reset to 1 on refresh, raised by one on load-more, and stepped back
     * when a load-more returns null.
     */
    private int page = 1;



    /**
     * The single list that the adapter shows; the click listeners call data.get(pos) on it with
     * the adapter position, so its order must match the rows on screen.
     */
    private List<FootPointDataBean> data = new ArrayList<>();
    private SimpleAdapter3<FootPointDataBean> recycleAdapter = null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, registered with EventBus and wired up only once per fragment
        // instance; later calls reuse the cached rootview.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_zan_xiaoyuanqiang, null);
            instance = this;
            EventBus.getDefault().register(this);
            initView();
            initRecycleView();

        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned; otherwise the framework would throw when it is added again.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, so the reload and the adapter update that follow it touch views
        // directly.
        if (event.code == MessageEvent.MY_ZAN_LIST_NEW_COMMENT_OR_ZAN) {//点赞，评论，刷新列表
            Log.e("切换气象站","新评论或点赞，刷新列表 --------");
            getXYQData(false);
        }

    }




    /**
     * Must run before any call to getXYQData, which dereferences refreshLayout; it is called from
     * initRecycleView inside onCreateView, ahead of onResume.
     */
    private void  initRefreshLayout(){
        refreshLayout = (RefreshLayout)rootview.findViewById(R.id.refreshLayout);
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
        // Every resume reloads from page 1, so any pages added by load-more are replaced by the
        // first page.
        getXYQData(false);
    }

    /**
     * Fetches one page and either replaces or extends data. For example, two load-mores after a
     * refresh request pages 2 and 3; if page 3 comes back null, page returns to 2 and the next
     * load-more asks for page 3 again.
     */
    public void getXYQData( boolean isLoadmore) {

        String school = AppConfig.getInstance().getSchool();
        // With no school set, no request is sent, the page is left as it was, and the refresh and
        // load-more indicators are finished here.
        if (TextUtils.isEmpty(school)){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // page is changed before the request is sent, and the callback reads the same field to log
        // and correct it.
        if (isLoadmore) {
            page++;
        }else {
            page = 1;
        }

        // The callback updates data, the indicators and the adapter, so it depends on the
        // fragment's views still being in place when it runs.
        MyHttputils.getZanList(getActivity(),2, school,page,  10,new MyHttputils.CommonCallback<List<FootPointDataBean>>() {
            @Override
            public void callback(final List<FootPointDataBean> result) {
                Log.e("校园墙" ,"校园墙 result==="+new Gson().toJson(result));
                Log.e("校园墙" ,"校园墙 page==="+page  +", more=="+isLoadmore);


                // A refresh replaces the list, while a load-more appends the new page after the
                // rows already held. A null result leaves the list as it was, and a load-more
                // steps page back so that page is requested again.
                if(!isLoadmore){
                    data.clear();
                } else if (result == null) {
                    page--;
                }

                if(result != null){
                    data.addAll(result);
                }


                // Both indicators are finished whichever one started the request, so neither
                // spinner is left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The adapter is given the same list instance each time, and notifyDataSetChanged
                // then redraws every row.
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();

            }

        });

    }



    private void initRecycleView(){
        initRefreshLayout();



        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this,R.dimen.space_0),CompatResourceUtils.getDimensionPixelSize(this,R.dimen.space_0)));
        // Binds one post per row. The text fields are set only when their value is non-null, so a
        // null leaves the row's text unchanged, while the comment and like counts fall back to
        // "0".
        recycleAdapter = new SimpleAdapter3<FootPointDataBean>(R.layout.item_zan_xiaoyuanqiang) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointDataBean dataBean) {
                if (dataBean.getUsername() !=null){
                    holder.setText(R.id.tv_nickname,dataBean.getUsername());
                }

                if (dataBean.getCreate_time() !=null){
                    holder.setText(R.id.tv_create_time,dataBean.getCreate_time());
                }

                if (dataBean.getContent() !=null){
                    holder.setText(R.id.tv_content,dataBean.getContent());
                }

                CircleImageView iv_avatar= (CircleImageView )holder.findViewById(R.id.iv_avatar);
                // A null or empty avatar URL shows the placeholder drawable, so a recycled row
                // never keeps another user's picture.
                if (dataBean.getAvatar() != null && dataBean.getAvatar().length() > 0) {
                    MyUtils.showAvatarImage(getActivity(), iv_avatar, dataBean.getAvatar());
                } else {
                    iv_avatar.setImageResource(R.drawable.ic_avatar_placeholder);
                }

                if (dataBean.getAddress() !=null){
                    holder.setText(R.id.tv_location,dataBean.getAddress());
                }

                if (!TextUtils.isEmpty(dataBean.getComment_count()) ) {
                    holder.setText(R.id.tv_comment,""+dataBean.getComment_count());
                }else{
                    holder.setText(R.id.tv_comment,"0");
                }

                if (!TextUtils.isEmpty(dataBean.getLike_count())){
                    holder.setText(R.id.tv_collect,""+dataBean.getLike_count());
                }else {
                    holder.setText(R.id.tv_collect,"0");
                }

                //查看user info
                View btn_info = holder.findViewById(R.id.btn_info);
                btn_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position stored at bind time, which picks the
                        // post out of data.
                        int pos = (int) v.getTag();
                        FootPointDataBean bean = data.get(pos);
                        User user = new User();
                        user.setId(bean.getUser_id());
                        Log.e("游客个人中心", "游客个人中心 json=" + new Gson().toJson(user));

                    }
                });
                // The position is stored as a tag instead of being captured by the listener, so a
                // rebind of a recycled view updates it.
                btn_info.setTag(holder.getAdapterPosition());




                //评论
                View btn_comment = holder.findViewById(R.id.btn_comment);
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        FootPointDataBean bean = data.get(pos);
                        // This local PostCommentData is also called data and hides the list field
                        // until the listener ends, which is why the row was read from the list on
                        // the line before.
                        PostCommentData data = new PostCommentData();
                        data.setId(bean.getId());
                        data.setResouce("schoolwall");
                        String json = new Gson().toJson(data);
                        // The comment id and the "schoolwall" resource go out as JSON inside a
                        // POST_TOTAL_COMMENT event for whichever subscriber handles it.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_TOTAL_COMMENT, json));

                    }
                });
                btn_comment.setTag(holder.getAdapterPosition());



                //分割线
                View layout_divider = holder.findViewById(R.id.layout_divider);
                // Only the last row hides its divider; every other row sets it back to visible,
                // which matters because row views are recycled.
                if (position == data.size()-1) {
                    layout_divider.setVisibility(View.GONE);
                }else {
                    layout_divider.setVisibility(View.VISIBLE);
                }



                //图片和视频
                View layout_container = holder.findViewById(R.id.layout_container);
                View layout_container_video = holder.findViewById(R.id.layout_container_video);
                ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
                RecyclerView recycler = (RecyclerView) holder.findViewById(R.id.recycler);
                // Images take priority over video: a post with both shows only the image grid, and
                // a post with neither hides both containers.
                if(dataBean.getImages() != null && dataBean.getImages().length() > 0){
                    Log.e("移除相册文件", "layout_container View.VISIBLE  = " );

                    layout_container.setVisibility(View.VISIBLE);
                    layout_container_video.setVisibility(View.GONE);
                    String images = dataBean.getImages();
                    List<String> imagList = new ArrayList<>();
                    // A comma after the first character means several URLs. For example,
                    // "a.jpg,b.jpg" splits into two entries, while "a.jpg" with no comma becomes a
                    // one-entry list.
                    if (images.lastIndexOf(",") > 0) {
                        imagList.addAll(Arrays.asList(images.split(",")));
                    }else {
                        imagList.add(images);
                    }
                    init_nine_RecycleView(imagList,recycler);
                }
                else if (dataBean.getVideo_url()  !=null && dataBean.getVideo_url().length() > 0 ){
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.VISIBLE);
                    final String videoUrl = dataBean.getVideo_url();

                    String video_image =  dataBean.getVideo_image();
                    if (!TextUtils.isEmpty(video_image)) {
                        MyUtils.showImage(getActivity(), iv_cover, video_image);
                    } else {
                        // The cover is cleared when there is no preview image, so a recycled row
                        // does not show an older post's cover.
                        iv_cover.setImageDrawable(null);
                    }

                    layout_container_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the video URL to PictureSelector's external video playback,
                            // using the library's default picture style.
                            PictureSelector.create(getActivity()).themeStyle(R.style.picture_default_style).externalPictureVideo(videoUrl);

                        }
                    });


                }else{
                    Log.e("移除相册文件", "layout_container View.GONE  = " );
                    layout_container.setVisibility(View.GONE);
                    layout_container_video.setVisibility(View.GONE);

                }


                //点赞
                ImageView iv_collect = (ImageView) holder.findViewById(R.id.iv_collect);
                // Every row here shows the red heart, whatever the post's like state.
                iv_collect.setImageResource(R.mipmap.icon_heart_red);
                View btn_collect = holder.findViewById(R.id.btn_collect);
                btn_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        final FootPointDataBean bean = data.get(pos);
                        // Sends the like for this post under the "schoolwall" resource. Only a
                        // callback value of 1 reloads the list from page 1; any other value leaves
                        // it as it is.
                        MyHttputils.dianzan(getActivity(), "schoolwall",  bean.getId(),  new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int count) {
                                if (count == 1) {
                                    getXYQData(false);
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
     * Builds a new three-column grid adapter each time a row is bound, which replaces whatever
     * adapter the recycled nested RecyclerView held before.
     */
    private void  init_nine_RecycleView(final List<String> imagList, RecyclerView recyclerView) {
        // 禁用嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);

        // Nested scrolling is turned off so that the inner grid does not take scroll gestures from
        // the outer list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setNestedScrollingEnabled(false);


        SimpleAdapter3<String> recycleAdapter = new SimpleAdapter3<String>(R.layout.item_shijianzhou_item) {


            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, String dataBean) {
                RoundedImageView iv_avatar= (RoundedImageView )holder.findViewById(R.id.iv_avatar);


                Log.e("图片不显示","dataBean.getAvatar()======="+dataBean);

                // A null or empty URL leaves the image view untouched.
                if (dataBean != null && dataBean.length() > 0) {
                    MyUtils.showImage(getActivity(),iv_avatar,dataBean);
                }


                //显示图片
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos is the tapped image's position within this post's list and becomes
                        // the start index in ImageDisplayActivity.
                        int pos = (int) v.getTag();
                        // putStringArrayListExtra needs an ArrayList, so the image URLs are copied
                        // into one before they are sent.
                        ArrayList<String> datalist = new ArrayList<>();
                        for (String item : imagList) {
                            datalist.add(item);
                        }

                        startActivity(new Intent(getActivity(), ImageDisplayActivity.class)
                                .putStringArrayListExtra("images", datalist)
                                .putExtra("index", pos)
                        );

                    }
                });
                layout01.setTag(holder.getAdapterPosition());



            }
        };
        // The adapter is bound to the grid first, then given its list and told to redraw.
        recycleAdapter.bindRecyclerView(recyclerView);
        recycleAdapter.setData(imagList);
        recycleAdapter.notifyDataSetChanged();
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the one register call made in onCreateView, so the fragment stops getting events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }



}
