/*
 * Shows an invite QR code image that can be saved to the photo gallery, plus a searchable,
 * pageable list of users whose rows can be checked into a selection. Typing, or the keyboard's
 * search action, stores the query and restarts paging at page 1. Pull-to-refresh and load-more
 * drive the same page counter through getDataList. Each checkbox tap toggles its user in
 * selectData and rebinds every row so the ticks follow that list. Saving renders iv_erweima to a
 * bitmap, writes it as a PNG on a worker thread, and hands the file path to a main-thread Handler
 * that registers it with the gallery.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.obtarel.im.model.User;
import com.obtarel.im.tongxunlu.CreateDirectoryActivity;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ErweimaInviteActivity extends BaseActivity implements View.OnClickListener {

    private View layout_nodata;
    private String TAG = "CreateJiashuwuActivity";
    private EditText edit_phone;
    private ImageView iv_erweima;

    //搜索
    private String searchContent = "";
    /**
     * Page number kept by getDataList: it is reset to 1 for a fresh load and incremented by one
     * for each load-more.
     */
    private int page = 1;

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_erweima_yaoqing;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        initModifyData();
        initRecycleView();
    }

    private void initView(){
        layout_nodata = findViewById(R.id.layout_nodata);
        iv_erweima = findViewById(R.id.iv_erweima);

        findViewById(R.id.btn_save_erweima).setOnClickListener(this);
        findViewById(R.id.btn_add_directory).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // Both callbacks do the same thing, so a text change and an editor action each store the
        // query and restart from page 1. They fire only once the user types, and by then main has
        // run initRecycleView and assigned refreshLayout, which getDataList dereferences.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String content) {
                searchContent = content;
                doSearch();
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String content) {
                searchContent = content;
                doSearch();
            }
        });
    }
    private void doSearch(){
        getDataList(false);
    }

    //下拉刷新
    RefreshLayout refreshLayout;
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataList(true);
            }
        });

        // This is the initial load; refreshLayout was assigned just above, and getDataList needs
        // it for its finish calls.
        getDataList(false);
    }

    //数据
    private List<User> data = new ArrayList<>();
    /**
     * Holds the users currently checked; contains and remove rely on User's equals to match
     * entries taken from data.
     */
    private List<User> selectData = new ArrayList<>();
    /**
     * Only moves the page counter and ends the pull-to-refresh or load-more. data and the adapter
     * are not changed here.
     */
    public void getDataList(boolean more){
        if(more){
            page++;
        }else {
            page = 1;
        }
        // Both finish calls are made whichever gesture started the load, so either animation
        // stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    //recycleView
    private RecyclerView recyclerView;
    private SimpleAdapter3<User> recycleAdapter = null;
    private void initRecycleView(){
        initRefreshLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration decoration = new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0));
        recyclerView.addItemDecoration(decoration);

        recycleAdapter = new SimpleAdapter3<User>(R.layout.item_select_contact2) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, User item) {
                if(item.getUsername()!=null){
                    holder.setText(R.id.tv_nickname, item.getUsername());
                }

                CircleImageView iv_avatar = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar()!=null) {
                    Glide.with(ErweimaInviteActivity.this).load(item.getAvatar()).into(iv_avatar);
                }

                ImageView checkBox = (ImageView) holder.findViewById(R.id.checkbox01);
                // The selected state is set on every bind, not only when checked, because a
                // recycled row view keeps the previous row's state.
                if(selectData.contains(data.get(position))){
                    checkBox.setSelected(true);
                }else {
                    checkBox.setSelected(false);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position stored at bind time below, so the
                        // click resolves to the row it was bound for; for example, tag 2 gives
                        // data.get(2).
                        int index = (int) v.getTag();
                        User user = data.get(index);

                        // Toggle: a user already in selectData is removed, otherwise the user is
                        // added. Starting empty, tapping row 2 adds its user and tapping it again
                        // removes it; both branches add when the user is absent.
                        if(selectData!=null&&selectData.size()>0){
                            if(selectData.contains(user)){
                                selectData.remove(user);
                            }else {
                                selectData.add(user);
                            }
                        }else {
                            selectData.add(user);
                        }
                        // Rebinding every row makes each checkbox redraw its selected state from
                        // selectData.
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                checkBox.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_erweima:
                // createViewBitmap renders the QR view into a bitmap; a null bitmap skips saving
                // without any message.
                MyUtils.createViewBitmap(iv_erweima, new MyUtils.BitmapCallback() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        if(bitmap!=null){
                            saveMyBitmap("芒果视频推广二维码", bitmap);
                        }
                    }
                });
                break;
            case R.id.btn_add_directory:
                Intent intent  = new Intent(this, CreateDirectoryActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit:

                break;
        }
    }

    private void initModifyData(){

    }

    /**
     * 保存方法
     */
    public void saveMyBitmap(final String bitName, final Bitmap bitmap){
        // Compressing and writing the file run off the main thread; the gallery insert and toast
        // happen later in handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String sdRoot = Environment.getExternalStorageDirectory().getPath();
                String path = sdRoot + "/DCIM/Camera/";
                // The file goes to DCIM/Camera under the external storage root and uses the
                // caller's fixed name, so repeated saves overwrite the same PNG: createNewFile
                // just returns false when the file exists, and FileOutputStream truncates it.
                File file = new File(path + bitName + ".png");  //创建文件
                try {
                    file.createNewFile();//写入存储卡
                    FileOutputStream fos = new FileOutputStream(file);//获取流准备写入
                    // For PNG the quality argument is ignored because the format is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//把位图的压缩信息写入到一个指定的输出流中
                    //发送到相册
                    Message message = Message.obtain();
                    // Only the file path crosses threads; handler rebuilds the display name from
                    // it.
                    message.obj = file.getPath();
                    handler.sendMessage(message);
                    fos.flush();
                    fos.close();//关闭流
                } catch (IOException e) {
                    // On IOException no message is posted, so no gallery insert and no success
                    // toast follow.
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * 把二维码 发送到系统相册
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds it; that is
            // the activity's construction on the main thread, so handleMessage runs there.
            super.handleMessage(msg);
            String path  = (String) msg.obj;
            String[] split = path.split("/");
            // The display name is the last path segment; for example, a path ending in
            // /DCIM/Camera/x.png gives x.png.
            String name = split[split.length - 1];
            try {
                // insertImage adds the file to the MediaStore; a FileNotFoundException is only
                // logged, and the scan broadcast and toast still run.
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), path, name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //更新相册
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            Toast.makeText(ErweimaInviteActivity.this, "保存成功", Toast.LENGTH_LONG).show();
        }
    };
}
