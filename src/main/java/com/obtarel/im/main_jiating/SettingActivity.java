/*
 * A settings screen that shows the signed-in user's phone number and lists the user's families,
 * each row with a quit button. It also offers sign-out, account deletion, phone and password
 * changes, and two agreement pages. main() binds the views, then starts the profile request and
 * the family-list request; the list callback refills the shared data list, which both the adapter
 * and the quit buttons read. Quitting first fetches the group details, which set family_id and
 * GroupMasterYsxId, then sends one of two kick-off requests depending on whether the user owns the
 * group. Sign-out and deletion each pass through a confirmation dialog and a 500 ms delay before
 * signOut runs.
 */
package com.obtarel.im.main_jiating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.login.ForgotPSDActivity;
import com.obtarel.im.login.XieyiPrivacyActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.model.JiashuwuGroup;
import com.obtarel.im.model.JiashuwuHome;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.UserSingle;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 120=退出极光群聊成功
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list for the family rows. getJiatingList replaces its contents, and the quit handler
     * indexes it by the row position stored in the button tag, so it must match what the adapter
     * was given.
     */
    private List<JiashuwuGroup> data = new ArrayList<>();
    private SimpleAdapter3<JiashuwuGroup> recycleAdapter = null;
    private RecyclerView recyclerView;
    private TextView tv_phone;

    /**
     * Filled by quitHome from the group info and compared with the current user's ysx_no to choose
     * the owner or member path.
     */
    private String GroupMasterYsxId = "";// ysx 群主的YSXID
    /**
     * Filled by quitHome from info.getId() and sent to both kick-off requests; if the id comes
     * back empty, the value from an earlier quit attempt is kept.
     */
    private String family_id = "";// 家族ID


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Order matters: initView must bind tv_phone before the profile callback can write to it.
     * initRecycleView issues the list request before it creates recycleAdapter, which the response
     * callback uses.
     */
    @Override
    protected void main() {
        initBase();
        initView();
        initModifyData();
        initRecycleView();
    }

    /**
     * This screen posts events through EventBus.getDefault() in quitHome but does not receive any
     * here.
     */
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }


    /**
     * The phone label keeps its layout text when the user is null or has an empty mobile number.
     */
    private void initModifyData() {
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getMobile())) {
                        tv_phone.setText(user.getMobile());
                    }
                }
            }
        });

    }

    private void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        findViewById(R.id.btn_edit_phone).setOnClickListener(this);
        findViewById(R.id.btn_edit_password).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_edit_password2).setOnClickListener(this);
        findViewById(R.id.btn_submit2).setOnClickListener(this);

        findViewById(R.id.layout_web1).setOnClickListener(this);
        findViewById(R.id.layout_web2).setOnClickListener(this);
    }


    /**
     * 获取家庭列表
     */
    public void getJiatingList() {
        // data is cleared before the response is checked, so a null response or an empty
        // family_lists leaves zero rows instead of stale ones.
        MyHttputils.getJiashuwuHome(this, 1, 10, new MyHttputils.CommonCallback<JiashuwuHome>() {
            @Override
            public void callback(JiashuwuHome obj) {

                data.clear();
                if (obj != null) {
                    List<JiashuwuGroup> groups = obj.getFamily_lists();

                    if (groups != null && groups.size() > 0) {
                        data.addAll(groups);
                    }
                }

                recycleAdapter.setData(data);
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycleView() {

        getJiatingList();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With nested scrolling turned off, scrolling is left to the enclosing layout rather than
        // handled by the list itself.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Both the horizontal and the vertical spacing come from the same space_0 dimension.
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(
                        CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),      //horizontal space
                        CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)  //vertical space
                )
        );

        recycleAdapter = new SimpleAdapter3<JiashuwuGroup>(R.layout.item_setting) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, JiashuwuGroup item) {

// When the title is null or the number is empty, the view is not written, so it keeps whatever
// text the bound layout already holds.
if (item.getTitle() != null) {

    holder.setText(R.id.tv_nickname, item.getTitle());
}

if (!TextUtils.isEmpty(item.getRandom_no())) {
    holder.setText(R.id.tv_jiating_id, item.getRandom_no());
}

                RoundedImageView headImg = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                LogUtil.e("聊天列表", "群信息 json==" + new Gson().toJson(item));
                LogUtil.e("聊天列表", "群成员 groupId==" + item.getJiguang_no());
                LogUtil.e("聊天列表", "群头像 avatar==" + item.getAvatar());
                MyUtils.showAvatarImage(SettingActivity.this, headImg, item.getAvatar());

                // The listener reads its row from the button tag rather than from the position
                // parameter. For example, the third row carries tag 2, so tapping its button
                // passes data.get(2) to quitHome.
                View btn_quit = holder.findViewById(R.id.btn_quit);
                btn_quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        JiashuwuGroup item = data.get(position);

                        String content = new Gson().toJson(item);
                        Log.e("退出家书屋", "退出家书屋 id====" + item.getHome_library_id());
                        Log.e("退出家书屋", "退出家书屋 json====" + content);

                        quitHome(item);
                    }
                });
                // The tag is set on every bind, so the position the listener reads is the adapter
                // position at the last bind of this holder.
                btn_quit.setTag(holder.getAdapterPosition());

                View divider = holder.findViewById(R.id.divider);
                // Only the last row hides its divider: with three families, position 2 hides it
                // while positions 0 and 1 show it.
                if (position == data.size() - 1)
                    divider.setVisibility(View.GONE);
                else
                    divider.setVisibility(View.VISIBLE);



            }
        }.bindRecyclerView(recyclerView);

    }

    /**
     * 退出家书屋
     *
     * @param item Home_library_id==Id  家书屋Id
     *
     *             family_id==关键参数是这个Id =家族ID
     */
    private void quitHome(JiashuwuGroup item) {
        // Fetches the group details by the family's home_library_id. Nothing further happens
        // unless the response, its info and the info's ysx_no are all present.
        MyHttputils.getGroupContactList(this, item.getHome_library_id(), new MyHttputils.CommonCallback<XiaomifengQuery>() {
            @Override
            public void callback(XiaomifengQuery obj) {

                Log.e("群组信息", "群组信息 json==" + new Gson().toJson(obj));

                if (obj != null) {

                    // The info supplies the family id, the owner's ysx_no and the numeric group id
                    // used for the event.
                    YixiangjianMasterInfo info = obj.getInfo();
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.getId())) {
                            family_id = info.getId();
                            Log.e("群组信息", "获取群组ID ===== " + family_id);
                        }
                        if (!TextUtils.isEmpty(info.getYsx_no())) {
                            GroupMasterYsxId = info.getYsx_no();

                            // The current user is read again on each quit, and the owner check
                            // compares this user's ysx_no with the owner's.
                            User user = UserSingle.getInstance().getUser(SettingActivity.this);
                            Log.e("家书屋退出", "家书屋退出 json01=" + new Gson().toJson(user));

                            String ysx_no = user.getYsx_no();
                            Log.e("家书屋退出", "家书屋退出 ysx_no=" + ysx_no);

                            // 群主退出时传空的ysx_no
                            if (GroupMasterYsxId.equals(user.getYsx_no())) {
                                // An empty ysx_no marks the owner path for the branch below; a
                                // member keeps their own ysx_no, which is then sent as the member
                                // to remove.
                                ysx_no = "";
                                Log.e("退出群组", "退出群组 是群主");
                            } else {
                                Log.e("退出群组", "退出群组 不是群主");

                            }

                            // jiguang_no must be non-empty and parse as a long; a non-numeric
                            // value throws NumberFormatException from Long.parseLong before any
                            // request is sent.
                            if (!TextUtils.isEmpty(info.getJiguang_no())) {
                                long groupId = Long.parseLong(info.getJiguang_no());
                                Log.e("退出群组", "家书屋退出家庭 群组ID==" + groupId);

                                // Owner path: GroupKickOff is sent with family_id and an empty
                                // ysx_no. Member path: JiashuwuKickOff is sent with family_id and
                                // the user's own ysx_no.
                                if (ysx_no.equals("")) {
                                    Log.e("退出群组", "群主退出 自己提出自己 群组ID==" + groupId);

                                    MyHttputils.GroupKickOff(SettingActivity.this, family_id, ysx_no, new MyHttputils.CommonCallback<Integer>() {
                                        @Override
                                        public void callback(Integer obj) {
                                            // obj is unboxed for the comparison. Only a result of
                                            // 1 posts the event and closes the screen; any other
                                            // value leaves the user on this screen.
                                            if (obj == 1) {

                                                String kick_ysx_ids = user.getYsx_no();// 要移除群的YSXID
                                                List<String> kick_ysx = new ArrayList<>();

                                                kick_ysx.add(kick_ysx_ids);

                                                // DELETE_GROUP carries the parsed group id, so other
                                                // screens can drop that group.
                                                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));

                                                Log.e("退出群组", "极光IM 退出群组 成功 群组ID==" + groupId);

                                                // The caller receives RESULT_OK with isQuit set to
                                                // "1" to learn that a family was left.
                                                Intent intent = new Intent();
                                                intent.putExtra("isQuit", "1");
                                                setResult(Activity.RESULT_OK, intent);

                                                finish();

                                            }
                                        }
                                    });
                                } else {
                                    MyHttputils.JiashuwuKickOff(SettingActivity.this, family_id, ysx_no, new MyHttputils.CommonCallback<Integer>() {
                                        @Override
                                        public void callback(Integer obj) {
                                            // Same success rule as the owner path: only 1 counts
                                            // as done.
                                            if (obj == 1) {

                                                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_GROUP, groupId));

                                                Log.e("退出群组", "极光IM 退出群组 成功 群组ID==" + groupId);

                                                Intent intent = new Intent();
                                                intent.putExtra("isQuit", "1");
                                                setResult(Activity.RESULT_OK, intent);

                                                finish();

                                            }
                                        }
                                    });
                                }

                            }

                        }
                    }
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds six items in group 0, with ids and order 1 to 6, then returns the base class's
        // result.
        menu.add(0, 1, 1, "AlertDialog");
        menu.add(0, 2, 2, "ListDialog");
        menu.add(0, 3, 3, "RadioDialog");
        menu.add(0, 4, 4, "ProgressWheelDialog");
        menu.add(0, 5, 5, "ProgressBarDialog");
        menu.add(0, 6, 6, "CustomDialog");
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initView. layout_web1 and layout_web2 open the same
        // agreement activity; only layout_web2 passes an id extra, with the value 6.
        switch (v.getId()) {
            case R.id.layout_web1:
                startActivity(new Intent(this, XieyiPrivacyActivity.class));
                break;
            case R.id.layout_web2:
                startActivity(new Intent(this, XieyiPrivacyActivity.class).putExtra("id", 6));
                break;

            case R.id.btn_edit_phone:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.btn_edit_password:
                startActivity(new Intent(this, ModifyPSDActivity.class));
                break;

            case R.id.btn_submit://退出登录
                showExitDialog("退出登录吗？");
                break;

            case R.id.btn_submit2://注销账号
                showExitDialog2("确定注销账号吗？");
                break;

            case R.id.btn_edit_password2:
                startActivity(new Intent(this, ForgotPSDActivity.class));
                break;
        }
    }

    /**
     * Tapping the positive button runs signOut after 500 ms. The negative button and cancelling
     * only dismiss the dialog.
     */
    private void showExitDialog(String msg) {
        // 创建构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置参数
        builder.setMessage(msg).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The Handler is created on the UI thread during the click, so the delayed signOut
                // also runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        signOut();
                    }
                }, 500);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }

    /**
     * Clears the local user and the jimLogin flag, signs out of the IM and finishes this screen and
     * the main screen, so no signed-in screen stays on the back stack.
     */
    private void signOut() {
        // The stored user is cleared before the splash screen starts. Starting splash before
        // finishing keeps a screen in the task once this screen and the main screen close.
        UserSingle.getInstance().clear(SettingActivity.this);

        startActivity(new Intent(SettingActivity.this, SplashActivity.class));
        SpUtil.getInstance().setBooleanValue("jimLogin", false);

        RongIM.getInstance().logout();

        finish();

        // The main screen is finished only when its static instance reference is set.
        if (GaoxiaoMainActivity.instance != null)
            GaoxiaoMainActivity.instance.finish();
    }

    /**
     * Same dialog and 500 ms delay as showExitDialog, but the positive button first sends the
     * account deletion request.
     */
    private void showExitDialog2(String msg) {
        // 创建构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置参数
        builder.setMessage(msg).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Local sign-out follows only once the server has deleted the account; on a
                        // refusal or a network error the user stays signed in on this screen.
                        MyHttputils.userLogout(SettingActivity.this, new MyHttputils.CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer result) {
                                // result is unboxed, and only the value 1 leads to signOut.
                                if (result == 1) {
                                    signOut();
                                }
                            }
                        });
                    }
                }, 500);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }


}
