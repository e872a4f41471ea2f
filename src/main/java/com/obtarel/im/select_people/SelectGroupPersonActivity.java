/*
 * Lets the user tick several people returned for family_no and then starts a RongCallKit
 * multi-party call with them. onCreate wires the back button, sizes the status-bar placeholder,
 * reads the intent extras and builds the list, whose refresh layout issues the first member load.
 * Each load, started by refresh, load more or the search box, replaces panData with the reply
 * minus the signed-in user. The checkbox on each row toggles that person in selectData and rebinds
 * every row, so checked states follow. Submit needs at least one pick; the action extra then picks
 * a video or an audio call, with jiguang_no as the group id and the picks' user ids as invitees.
 */
package com.obtarel.im.select_people;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianPerson;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.callkit.RongCallKit;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupPersonActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tv_ttle;

    /**
     * Placeholder view whose height is set to the status bar height.
     */
    private View tv_tabbar;

    private EditText edit_phone;

    private String searchContent = "";
    private int mode = 0;
    private String family_no = "";
    private String ysx_no = "";
    /**
     * Used as the target id of the group call.
     */
    private String jiguang_no = "";
    /**
     * Decides the call type in postContent; a value other than the two handled ones makes submit
     * start no call.
     */
    private String action = "";

    /**
     * Reset to 1 on refresh and incremented on load more, but getGroupContactList is not given it,
     * so each reply replaces the whole list.
     */
    private int page = 1;

    /**
     * List the adapter currently shows; row positions and the checkbox tags index into it.
     */
    private List<YixiangjianPerson> panData = new ArrayList<>();
    /**
     * Kept across reloads: replacing panData never clears it.
     */
    private List<YixiangjianPerson> selectData = new ArrayList<>();   //  记录选中的联系人

    RefreshLayout refreshLayout;
    private SimpleAdapter3<YixiangjianPerson> recycleAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTabbar();
        initView();
        initData();

        MyUtils.setFullScreen(this);

        initRecycleView();
    }


    private void initTabbar() {

        tv_tabbar = findViewById(R.id.tv_tabbar);

        // 占位栏高度设为状态栏高度
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                // The cast needs tv_tabbar's parent to be a LinearLayout, otherwise it throws
                // ClassCastException.
                int statusHeight = StatusBarUtil.getStatusBarHeight(SelectGroupPersonActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                layoutParams.height = statusHeight;
                tv_tabbar.setLayoutParams(layoutParams);
            }

        });

    }

    private void initView() {
        tv_ttle = findViewById(R.id.tv_ttle);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        edit_phone = findViewById(R.id.edit_phone);
        // Text changes and the keyboard search action both store the text and reload from page 1.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String source) {
                searchContent = source;
                searchContact(false);
            }
        }, new MyUtils.onEditorActionCallback<String>() {

            @Override
            public void callback(String source) {
                searchContent = source;
                searchContact(false);
            }
        });

        // 群聊 选择成员
        tv_ttle.setText("选择成员");

    }


    /**
     * Each extra overwrites its field only when present; missing extras keep empty strings, and an
     * empty action means submit starts no call.
     */
    private void initData() {
        //获取跳转过来的 家书屋id
        if (getIntent().getStringExtra("family_no") != null) {
            family_no = getIntent().getStringExtra("family_no");
        }

        if (getIntent().getStringExtra("ysx_no") != null) {
            ysx_no = getIntent().getStringExtra("ysx_no");
            Log.e("群聊", "家书屋拉人视频聊天 ysx_no==" + ysx_no);
        }

        if (getIntent().getStringExtra("jiguang_no") != null) {
            jiguang_no = getIntent().getStringExtra("jiguang_no");
            Log.e("群聊", "家书屋拉人视频聊天 jiguang_no==" + jiguang_no);
        }

        if (getIntent().getStringExtra("action") != null) {
            action = getIntent().getStringExtra("action");

        }
        Log.e("极光推送", "选择群多人聊天群员 family_no==" + family_no);
        Log.e("极光推送", "选择群多人聊天群员 ysx_no==" + ysx_no);
        Log.e("极光推送", "选择群多人聊天群员 jiguang_no==" + jiguang_no);
        Log.e("极光推送", "选择群多人聊天群员 action==" + action);

    }

    public void searchContact(final boolean more) {
        if (more) {
            page++;
        } else {
            page = 1;
        }
        Log.e("群聊", "家书屋拉人视频聊天 family_no==" + family_no);
        // Always queries by family_no with isGroup false.
        MyHttputils.getGroupContactList(this, family_no, false, searchContent, new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery query) {
                // The indicators are finished before the null check, so they stop even when the
                // reply is null.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (query != null) {
                    query.getInfo();
                    List<YixiangjianPerson> lists = query.getLists();

                    panData.clear();
                    if (lists != null && lists != null && lists.size() > 0) {
                        User user = UserSingle.getInstance().getUser(SelectGroupPersonActivity.this);
                        for (YixiangjianPerson item : lists) {
                            Log.e("群聊", "群聊 item.ysx===" + item.getYsx_no() + ", user.getYsx_no==" + user.getYsx_no());
                            // The signed-in user is excluded by user_id, although the log above
                            // prints ysx_no. Example: a reply [me, A, B] gives panData [A, B].
                            if (!item.getUser_id().equals(user.getUser_id())) {
                                //  item 不是自己 添加到panData
                                panData.add(item);
                            }
                        }
                    }

                    // Guarded because the first load is requested inside initRecycleView before
                    // recycleAdapter is assigned.
                    if (recycleAdapter != null) {
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchContact(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchContact(true);
            }
        });
        searchContact(false);
    }

    private void initRecycleView() {
        initRefreshLayout();
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Rows use item_select_contact; the name and the avatar are each set only when non-null.
        recycleAdapter = new SimpleAdapter3<YixiangjianPerson>(R.layout.item_select_contact) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, YixiangjianPerson item) {
                if (item.getUsername() != null) {
                    holder.setText(R.id.tv_nickname, item.getUsername());
                }
                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                if (item.getAvatar() != null) {
                    Glide.with(SelectGroupPersonActivity.this).load(item.getAvatar()).into(imageView);
                }
                final ImageView imageViewBox = (ImageView) holder.findViewById(R.id.checkbox01);
                //保持状态
                if (selectData.contains(panData.get(position))) {
                    imageViewBox.setSelected(true);
                } else {
                    imageViewBox.setSelected(false);
                }

                imageViewBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        YixiangjianPerson contact = panData.get(pos);

                        // A tap toggles: it adds the person when absent and removes them when
                        // present; the empty-list branch is the same add.
                        if (selectData == null || selectData.size() <= 0) {
                            selectData.add(contact);
                        } else {
                            if (selectData.contains(contact)) {
                                selectData.remove(contact);
                            } else {
                                selectData.add(contact);
                            }
                        }
                        // A full rebind makes the setSelected call above show the new selection.
                        recycleAdapter.notifyDataSetChanged();

                    }
                });

                // The tag is read when the checkbox is clicked, so it holds this adapter position
                // even though it is set after the listener.
                imageViewBox.setTag(holder.getAdapterPosition());

            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only btn_submit is registered with this listener; with no picks it shows a toast and the
        // screen stays open.
        if (id == R.id.btn_submit) {
            if (selectData == null || selectData.size() <= 0) {
                ToastUtil.show("请选择成员");
                return;
            }

            postContent();

        }

    }


    /**
     * Joins the picks' ysx_no values with commas and trims the last one. Example: picks 7 and 9
     * give "7,9," and then "7,9".
     */
    private void postContent() {
        //拼接选中成员的 ysx_no
        String ysx_nos = "";
        for (int i = 0; i < selectData.size(); i++) {
            YixiangjianPerson contact = selectData.get(i);
            ysx_nos = ysx_nos + contact.getYsx_no() + ",";
        }
        String substring = "";
        if (ysx_nos.endsWith(",")) {
            substring = ysx_nos.substring(0, ysx_nos.length() - 1);
        }

        //根据 action 发起视频或语音通话
        if (action.equals("jiashuwu_video_chart")) {
            // jiashuwu_video_chart starts a video call and jiashuwu_voice_chart an audio call; any
            // other action returns without calling.
            startMultiCall(jiguang_no, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        } else if (action.equals("jiashuwu_voice_chart")) {
            startMultiCall(jiguang_no, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        }
    }

    /**
     * Invites every selected person by user_id into a GROUP conversation whose target id is
     * userId, which postContent fills from jiguang_no.
     */
    private void startMultiCall(String userId, RongCallKit.CallMediaType mediaType) {

        ArrayList<String> userIdList = new ArrayList<>();
        for (YixiangjianPerson person : selectData) {
            userIdList.add(person.getUser_id());
        }

        RongCallKit.startMultiCall(this, Conversation.ConversationType.GROUP, userId, mediaType, userIdList);

    }

}
