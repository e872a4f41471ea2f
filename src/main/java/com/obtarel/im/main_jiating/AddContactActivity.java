/*
 * Lets the user find other users by typed text, send them contact requests, and view or save their
 * own QR code image to the album. main wires the views first, then requests the QR code URL and
 * builds the paged result list. The search box, pull-to-refresh and load-more all go through
 * getDataList, which fills the shared data list and hands it to recycleAdapter. The source value
 * read from the intent is sent with every search and contact request, and it decides whether
 * layout_tips appears when a lookup returns null. codeImg stays null until the QR request
 * succeeds, and saveErweima does nothing until then.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.obtarel.im.edit_image.ImageSaveUtil;
import com.obtarel.im.model.User;
import com.obtarel.im.tongxunlu.CreateDirectoryActivity;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.NoDoubleClickListener;
import com.obtarel.im.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends BaseActivity implements View.OnClickListener{

    /**
     * URL of the QR image from getQrCode; null until that callback delivers a non-null result,
     * which saveErweima checks before downloading.
     */
    private String codeImg;
    private EditText edit_phone;
    private ImageView qr_code;
    private View layout_tips;
    private TextView btn_add_directory;
    private TextView tv_title;
    private String searchContent = "";
    /**
     * Overwritten in initView from the "source" extra, which falls back to -1 when absent; 1 is
     * the only value that toggles layout_tips.
     */
    private int source = 0;
    /**
     * 1-based page number for getUserList: reset to 1 by a fresh search or refresh and raised by
     * one on each load-more.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    /**
     * Backing list for recycleAdapter; the add-button handler looks up its user here by the row
     * index stored in the button's tag.
     */
    private List<User> data = new ArrayList<>();
    private SimpleAdapter3<User> recycleAdapter = null;
    RefreshLayout refreshLayout;


    public AddContactActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact_white;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();

        // The QR request starts after initView, so qr_code and layout_tips already exist and
        // source already holds the intent value when the callback runs.
        MyHttputils.getQrCode(this, new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String result) {
                if (result!=null){
                    codeImg = result;
                    Glide.with(AddContactActivity.this).load(result).into(qr_code);
                }else {
                    if (source ==1){
                        layout_tips.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // initRecycleView also runs the first getDataList through initRefreshLayout; with
        // searchContent still empty, that call only clears the list.
        initRecycleView();


        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveErweima();
            }
        });


    }
    /**
     * Fetches the QR image as a file through Glide's download-only path and saves it to the album.
     * preload() starts the request without any view target, and the listener does the work when
     * the file arrives.
     */
    private void saveErweima() {
        Log.i("ywl","codeImg1234:"+codeImg);
        if (codeImg==null){
            return;
        }
        Log.i("ywl","codeImg313:"+codeImg);

        Glide.with(this).downloadOnly().load(codeImg).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                ToastUtil.show("下载失败");
                Log.i("ywl","codeImg1313131:"+codeImg);

                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                // The cached file is decoded to a Bitmap and saved as JPEG at quality 100;
                // returning false in both callbacks leaves Glide's own handling of the result in
                // place.
                Bitmap bitmap= BitmapFactory.decodeFile(resource.getAbsolutePath());
                ImageSaveUtil.saveAlbum(AddContactActivity.this,bitmap, Bitmap.CompressFormat.JPEG, 100, true);
                return false;
            }
        }).preload();

    }



    private void initView() {
        layout_tips = findViewById(R.id.layout_tips);
        qr_code = findViewById(R.id.qr_code);
        layout_tips.setVisibility(View.GONE);
        btn_add_directory = findViewById(R.id.btn_add_directory);
        btn_add_directory.setOnClickListener(this);

        // setFlags replaces the paint flags with the underline flag alone, so the link text is
        // drawn underlined.
        btn_add_directory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        edit_phone = findViewById(R.id.edit_phone);

        tv_title = findViewById(R.id.tv_title);
        if (getIntent().getStringExtra("title")!=null){
            String title = getIntent().getStringExtra("title");
            tv_title.setText(title);
        }
        source = getIntent().getIntExtra("source", -1);

        // Each of the source values 0, 1 and 2 sets the same hint; any other value, such as the -1
        // default, keeps the layout's own hint.
        if (source ==0){
            edit_phone.setHint("输入对方易松信号/手机号");
        }else if (source ==1){
            edit_phone.setHint("输入对方易松信号/手机号");
        }else if (source ==2){
            edit_phone.setHint("输入对方易松信号/手机号");
        }


        // Both a text change and the keyboard search action store the text and reload from page 1,
        // so each change to the text starts a new request.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String result) {
                searchContent = result;
                doSearch();
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String result) {
                searchContent = result;
                doSearch();
            }
        });



    }

    private void doSearch() {
        getDataList(false);
    }

    /**
     * This must run before recycleAdapter exists, because the trailing getDataList(false) relies
     * on the adapter null checks there. Both listeners reuse getDataList, passing false for
     * pull-down and true for pull-up.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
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
        getDataList(false);
    }

    /**
     * Loads one page of users for searchContent. With empty text it clears the list and stops both
     * refresh animations without a request, leaving page unchanged. Otherwise a fresh load sets
     * page to 1 and a load-more raises it; for example, two pulls up after a search request pages
     * 2 and 3, each of size 10.
     */
    public void getDataList(final boolean more){
        if (TextUtils.isEmpty(searchContent)){
            data.clear();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (recycleAdapter != null) {
                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (more){
            page += 1;
        }else {
            page = 1;
        }

        MyHttputils.getUserList(this, searchContent, source, page, 10, new MyHttputils.CommonCallback<List<User>>() {
            @Override
            public void callback(List<User> result) {
                Log.e("校园墙", "刷新列表状态 result===" + new Gson().toJson(result));
                Log.e("校园墙", "刷新列表状态 page===" + page+", more=="+ more);

                // A fresh load drops the old rows before adding the response, while load-more
                // appends. A null result adds nothing, and with source 1 on a fresh search it
                // shows layout_tips, whereas any non-null result hides it.
                if (!more ) {
                    data.clear();
                }

                if (result!=null){
                    data.addAll(result);
                    if (source ==1){
                        layout_tips.setVisibility(View.GONE);
                    }
                }else {
                    if (!TextUtils.isEmpty(searchContent)&& !more){
                        if (source ==1){
                            layout_tips.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Both animations are stopped whichever kind of load this was, since only the one
                // that started is running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                if (recycleAdapter != null) {
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRecycleView() {
        initRefreshLayout();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));


        // Each row binds one User into the item_contact layout; name, signature and avatar are set
        // only when the field is non-null, while the number is always shown in parentheses.
        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_contact) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, final int position, User item) {
                if (item.getUsername() != null){
                    holder.setText(R.id.tv_nickname, item.getUsername());
                }

                holder.setText(R.id.tv_obtarel, "("+ item.getYsx_no()+")");
                if (item.getSignature() != null){
                    holder.setText(R.id.tv_introduce, item.getSignature());
                }

                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null){
                    MyUtils.showAvatarImage(AddContactActivity.this, imageView, item.getAvatar());
                }

                final TextView btn_result = (TextView) holder.findViewById(R.id.btn_result);
                final View btn_add = holder.findViewById(R.id.btn_add);
                String status = item.getStatus();
                Log.e("好友状态", "好友状态 status==" + status);

                // Statuses "1" and "2" hide the add button and show a fixed label; "3" and "4"
                // show the add button and hide the label. Empty or other values leave both views
                // as they are.
                if (!TextUtils.isEmpty(status)){
                    if ("1".equals(status)){
                        btn_add.setVisibility(View.GONE);
                        btn_result.setVisibility(View.VISIBLE);
                        btn_result.setText("已是好友");

                    }else if ("2".equals(status)){
                        btn_add.setVisibility(View.GONE);
                        btn_result.setVisibility(View.VISIBLE);
                        btn_result.setText("申请已发送");

                    }else if ("3".equals(status)){
                        btn_add.setVisibility(View.VISIBLE);
                        btn_result.setVisibility(View.GONE);
                    }else if ("4".equals(status)){
                        btn_add.setVisibility(View.VISIBLE);
                        btn_result.setVisibility(View.GONE);
                    }
                }


                // The row index is read from the tag set just below, not from position, and the
                // request passes source as both of its trailing arguments. A result of 1 switches
                // this row to the applied label; any other result leaves it unchanged.
                btn_add.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        int index=(int) v.getTag();
                        final User info = data.get(index);

                        MyHttputils.addContact(AddContactActivity.this, info.getId(), source, source, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                if (result ==1){
                                    Log.e("极光推送", "发送好友申请 刷新列表状态 ==" );
                                    btn_add.setVisibility(View.GONE);
                                    btn_result.setVisibility(View.VISIBLE);
                                    btn_result.setText("已申请");

                                }

                            }
                        });


                    }
                });
                btn_add.setTag(holder.getAdapterPosition());
            }

        };
        recycleAdapter.bindRecyclerView(recyclerView);

    }


    /**
     * The only click handled here is the underlined link, which opens CreateDirectoryActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_directory) {
            startActivity(new Intent(this, CreateDirectoryActivity.class));
        }
    }
}
