/*
 * Lists the user's friend groups and lets the user add or delete groups through the server. On
 * start the list is fetched and shown in a RecyclerView. An add dialog is built once, kept in
 * builder and shown by the add button. After a successful add or delete, the list is fetched again
 * and an UPDATE_FRIEND_GROUP event is posted on the default EventBus. Deleting is refused when
 * only one group is left.
 */
package com.obtarel.im.main_gaoxiao;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.FriendGroup;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理好友分组
 */
public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter and the delete handler. Row positions index into it,
     * and getGroupList refills it in place.
     */
    private List<FriendGroup> data = new ArrayList<>();
    private SimpleAdapter3<FriendGroup> recycleAdapter = null;
    Dialog builder; View view;

    @Override
    protected void main() {
        // initRecycleView must run before getGroupList because the fetch callback uses
        // recycleAdapter. showAudioDialog builds the dialog in advance, so the add button only has
        // to show it.
        initBase();
        initVeiw();
        initRecycleView();
        getGroupList();
        showAudioDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    private void initVeiw(){
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public void getGroupList(){
        MyHttputils.getFriendGroupList(this, new MyHttputils.CommonCallback<List<FriendGroup>>() {
            @Override
            public void callback(List<FriendGroup> result) {
                Log.e("好友分组", "好友分组列表 result.size="+(result != null ? result.size() : 0));
                // A null or empty result leaves the list empty rather than keeping the old rows.
                data.clear();
                if (result != null && result.size() > 0) {
                    data.addAll(result);
                }

                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<FriendGroup>(R.layout.item_group_manager) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, FriendGroup item) {
                if (item.getName() != null){
                    holder.setText(R.id.tv_name, item.getName());
                }
                View btndelete = holder.findViewById(R.id.btn_delete);
                btndelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position stored when the row was bound, so the
                        // listener finds the group that row shows. The tag is set after the
                        // listener is attached, which works because it is read only on click.
                        int pos = (int) v.getTag();
                        FriendGroup group = data.get(pos);

                        // With only one group left, the click just shows a toast; delete() checks
                        // this again.
                        if (data.size() == 1){
                            ToastUtil.show("至少需要保留一个群组");
                        }else {
                            delete(group);
                        }
                    }
                });
                btndelete.setTag(holder.getAdapterPosition());
                View divider = holder.findViewById(R.id.divider);
                // Only the last row hides its divider, so no line is drawn below the end of the
                // list.
                if (position == data.size() - 1){
                    divider.setVisibility(View.GONE);
                }else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);

    }

    private void delete(FriendGroup group){
        // Only a group still in the list is deleted, and never the last one.
        if (data != null && data.size() > 0){
            if (data.contains(group)){
                if (data.size() == 1){
                    ToastUtil.show("至少需要保留一个分组");
                }else {
                    MyHttputils.deleteFriendGroup(this, group.getId(), new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer result) {
                            // A result of 1 means the server deleted the group, and only then is
                            // the list reloaded and the event posted.
                            if (result == 1){
                                getGroupList();
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_FRIEND_GROUP));
                            }
                        }
                    });
                }
            }
        }
    }

    private void showAudioDialog() {

        // The dialog is built once at start and reused, so the name typed last time stays in the
        // field.
        View view = LayoutInflater.from(GroupManagerActivity.this).inflate(R.layout.audio_add_group, null, false);
        builder = new Dialog(GroupManagerActivity.this, R.style.Theme_Transparent);
        builder.setContentView(view);
        builder.setCancelable(true);
        EditText edit_name = view.findViewById(R.id.edit_name);
        View btnok = view.findViewById(R.id.btn_submit);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString().trim();
                // A name that is blank after trim is rejected with a toast, and the dialog stays
                // open.
                if (name == null || name.length() == 0) {
                    ToastUtil.show("请输入群组名称");
                } else {
                    MyHttputils.addFriendGroup(GroupManagerActivity.this, name, new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer result) {
                            if (result == 1){
                                getGroupList();
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_FRIEND_GROUP));
                            }
                        }
                    });
                    // The dialog closes as soon as the request is sent, not when the server
                    // answers.
                    builder.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add: // 添加
                builder.show();
                Window window = builder.getWindow();
                // The width is the screen width minus 66dp and the height wraps the content. The
                // layout is set after show().
                int width = MyUtils.getDeviceWidth() - MyUtils.dp2px(66);
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                break;

            case R.id.btn_submit: // 完成
                finish();
                break;
        }
    }
}
