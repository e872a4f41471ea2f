/*
 * Lists comment and like notifications fetched from the server page by page for the source passed
 * in the Intent. The screen starts collapsed and keeps only the first entry of the loaded list.
 * The more button switches once to expanded mode and reloads page 1 in full. Refresh and load-more
 * both go through getMessageList, whose callback rebuilds the shared data list and rebinds the
 * adapter. When the screen is destroyed it posts a REFRESH_NEW_MESSAGE event on the default
 * EventBus.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import com.obtarel.im.model.FootPointMessage;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
    足迹点赞消息列表
 */
public class FootPointUnReadMessageActivity extends BaseActivity {

    /**
     * The filter sent with every request; it stays empty when the Intent has no source extra.
     */
    private String source = "";
    private int isOpen = 0;         //0:折叠 1：展开
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void main() {
        initBase();
        Intent intent = getIntent();
        if(intent!=null){
            if(intent.getStringExtra("source")!=null){
                source = intent.getStringExtra("source");
            }
        }
        initView();
        initRecycleView();
    }

    @Override
    protected void onDestroy() {
        // The event is posted before super.onDestroy; posting on the default bus does not require
        // this activity to be a subscriber.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_NEW_MESSAGE));
        super.onDestroy();
    }

    TextView btn_more;
    private void initView(){
        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Expanding works only one way: nothing sets isOpen back to 0, and hiding the
                // button prevents a second tap.
                if(isOpen==0){
                    isOpen = 1;
                }
                btn_more.setVisibility(View.GONE);
                // A fresh page-1 load is needed because collapsed mode discarded every entry but
                // the first.
                getMessageList(false);
            }
        });
    }

    //下拉刷新
    RefreshLayout refreshLayout;
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMessageList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMessageList(true);
            }
        });
        // The initial load starts here, before initRecycleView has created the adapter.
        getMessageList(false);
    }

    //数据
    private int page = 1;
    private List<FootPointMessage> data = new ArrayList<>();
    /**
     * Requests 10 items per page. more moves page forward by one; otherwise page resets to 1 and
     * the callback clears data first. The callback reads more from this call and page as it stands
     * when the response arrives.
     */
    public void getMessageList(boolean more){
        if(more){
            page++;
        }else {
            page = 1;
        }
        Log.e("足签点赞列表", "足签点赞列表 source-----" + source);
        MyHttputils.getMessageList(this, source, page, 10, new MyHttputils.CommonCallback<List<FootPointMessage>>() {
            @Override
            public void callback(List<FootPointMessage> result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Log.e("校园墙", "校园墙 result===" + new Gson().toJson(result));
                Log.e("校园墙", "校园墙 page===" + page +", more==" + more);

                // A fresh load replaces the list, while load-more appends to it.
                if(!more){
                    data.clear();
                }

                if(result!=null){
                    // The adapter check covers a response that arrives before recycleAdapter is
                    // assigned; such a result is not added to data.
                    if(recycleAdapter!=null){
                        data.addAll(result);

                        //添加数据后如果是折叠模式 只取最新的一条数据
                        if(isOpen==0 && !data.isEmpty()){
                            List<FootPointMessage> cacheList = new ArrayList<>();
                            cacheList.add(data.get(0));
                            data.clear();
                            data.addAll(cacheList);
                        }

                        Log.e("校园墙", "校园墙最新消息 datajson===" + new Gson().toJson(data));
                        recycleAdapter.setData(data);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //recycleView
    private RecyclerView recyclerView;
    private SimpleAdapter3<FootPointMessage> recycleAdapter = null;
    private void initRecycleView(){
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration decoration = new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0));
        recyclerView.addItemDecoration(decoration);

        recycleAdapter = new SimpleAdapter3<FootPointMessage>(R.layout.item_message02) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FootPointMessage item) {
                if(item.getUsername()!=null){
                    holder.setText(R.id.tv_nickname, item.getUsername());
                }

                TextView tv_message = (TextView) holder.findViewById(R.id.tv_message);
                ImageView iv_zan  = (ImageView) holder.findViewById(R.id.iv_zan);

                //类型 1：评论  2：点赞
                if(item.getType().equals("1")){         //评论
                    iv_zan.setVisibility(View.GONE);
                    tv_message.setVisibility(View.VISIBLE);
                }else if(item.getType().equals("2")){       //点赞
                    iv_zan.setVisibility(View.VISIBLE);
                    tv_message.setVisibility(View.GONE);
                }

                if(item.getContent()!=null){
                    holder.setText(R.id.tv_message, item.getContent());
                }

                if(item.getCreate_time()!=null){
                    holder.setText(R.id.tv_create_time, item.getCreate_time());
                }
                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // The avatar loads through MyUtils.showImage; a null avatar skips the load, so a
                // reused row keeps its old picture.
                if (item.getAvatar()!=null) {
                    MyUtils.showImage(FootPointUnReadMessageActivity.this, iv_avatar, item.getAvatar());
                }

                ImageView iv_zhanshi = (ImageView) holder.findViewById(R.id.iv_pic);

                // A null or empty image string clears iv_pic so a reused row shows no image.
                if(!TextUtils.isEmpty(item.getImages())){
                    Log.e("消息图片", "消息图片 img==" + item.getImages());
                    Glide.with(FootPointUnReadMessageActivity.this).load(item.getImages()).into(iv_zhanshi);
                }else {
                    Glide.with(FootPointUnReadMessageActivity.this).clear(iv_zhanshi);
                    iv_zhanshi.setImageDrawable(null);
                }
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);

    }
}
