/*
 * Shows a list of comments and an input box for writing a new one. main builds the views, then
 * initRecycleView attaches the pull-to-refresh listeners before it creates the SimpleAdapter3.
 * Rows appear only after a pull-to-refresh calls getData, which fills the shared data list and
 * passes it to the adapter. Load-more only ends its animation. The close view always finishes the
 * screen, and the send view finishes it only when the input box holds text.
 */
package com.obtarel.im.main_jiating;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.CommentDataBean;
import com.obtarel.im.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_content;
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void main() {
        // The order matters: initRecycleView is where recycleAdapter is assigned, and getData only
        // pushes rows to the list once that field is set.
        initBase();
        initView();
        initRecycleView();
    }

    private void initView(){
        edit_content = findViewById(R.id.edit_content);

        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    //下拉刷新
    RefreshLayout refreshLayout;
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // getData replaces the list synchronously, so the new rows are already bound when
                // finishRefresh ends the animation.
                getData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There are no further pages here, so the load-more animation ends at once and
                // data is left unchanged.
                refreshLayout.finishLoadMore();
            }
        });
    }
    //数据
    private List<CommentDataBean> data = new ArrayList<>();
    /**
     * Clears data and then adds the same two entries on every call. Three refreshes
     * therefore still show two rows.
     */
    public void getData(){
        data.clear();
        CommentDataBean dataBean1 = new CommentDataBean();
        dataBean1.setNickName("爱喝可乐的CC");
        dataBean1.setContent("我刚刚看完庆余年，就叫滕梓荆吧~");
        dataBean1.setCreate_time("17小时前");
        data.add(dataBean1);

        CommentDataBean dataBean2 = new CommentDataBean();
        dataBean2.setNickName("一只小沙雕");
        dataBean2.setContent("滕讯!");
        dataBean2.setCreate_time("1天前");
        data.add(dataBean2);

        // recycleAdapter stays null until initRecycleView assigns it; before that, only the data
        // list is filled.
        if(recycleAdapter!=null){
            recycleAdapter.setData(data);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    //recycleView
    private RecyclerView recyclerView;
    private SimpleAdapter3<CommentDataBean> recycleAdapter = null;
    private void initRecycleView(){
        // Refresh listeners are attached before the adapter exists; getData tolerates this order
        // because it checks recycleAdapter for null.
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration decoration = new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0));
        recyclerView.addItemDecoration(decoration);

        recycleAdapter = new SimpleAdapter3<CommentDataBean>(R.layout.item_comment) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, CommentDataBean item) {
                // Each field is written only when it is non-null, so a null field leaves whatever
                // text the recycled row view already shows.
                if(item.getNickName()!=null){
                    holder.setText(R.id.tv_nickname, item.getNickName());
                }

                if(item.getCreate_time()!=null){
                    holder.setText(R.id.tv_create_time, item.getCreate_time());
                }

                if(item.getContent()!=null){
                    holder.setText(R.id.tv_content, item.getContent());
                }

                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // Glide loads the avatar into the circle view; a null avatar skips the load and
                // leaves the view as it was.
                if (item.getAvatar()!=null) {
                    Glide.with(CommentActivity.this).load(item.getAvatar()).into(iv_avatar);
                }
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_comment:
                postContent();
                break;
        }
    }

    private void postContent(){
        // Trimming first means input made only of spaces counts as empty, so it shows the prompt
        // toast and the screen stays open.
        String content = edit_content.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.show("请输入评论内容");
            return;
        }

        finish();
    }
}
