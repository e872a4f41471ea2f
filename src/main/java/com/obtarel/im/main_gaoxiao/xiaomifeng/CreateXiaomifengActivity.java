/*
 * Reads the connection code typed into a VerificationCodeView, asks the server to join the group
 * for that code, then queries the session behind the code and opens either the broadcasting screen
 * or the player screen. The query runs only after the join call reports 1, and a session status of
 * "6" stops with an "ended" toast. The isLeader field picks the target screen: it becomes "1" when
 * the session's ysx_no matches the stored user's. Both targets receive the code and the flag as
 * extras, and this activity finishes after launching either one.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.edittext.VerificationCodeView;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.YixiangjianMasterInfo;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

public class CreateXiaomifengActivity extends BaseActivity implements View.OnClickListener {
    private VerificationCodeView code_edit;
    private TextView tv_submit;
    /**
     * String flag that starts as "0" and is set to "1" only in the query callback; nothing sets it
     * back to "0".
     */
    String isLeader = "0";
    @Override
    protected void main() {

        initBase();
        initView();
    }
    private void initView() {
        tv_submit=findViewById(R.id.tv_submit);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        code_edit = (VerificationCodeView) findViewById(R.id.code_edit);
    }
    private void postcontent() {
        // Trimming means a code made only of spaces fails the empty check below and shows the
        // prompt instead of reaching the server.
        String kouling=code_edit.getInputContent().toString().trim();
        if (TextUtils.isEmpty(kouling)){
            ToastUtil.show("请输入连接码");
            return;
        }
        MyHttputils.addXiaomifengGroup(this, kouling, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer integer) {
                // Any join result other than 1 ends the flow here with no message, so the session
                // query is never made.
                if (integer == 1){
                    MyHttputils.queryXiaomifeng(CreateXiaomifengActivity.this,kouling, new MyHttputils.CommonCallback<XiaomifengQuery>() {
                        @Override
                        public void callback(XiaomifengQuery result) {

                                if (result != null && result.getInfo() != null) {
                                    YixiangjianMasterInfo info = result.getInfo();
                                    // Status "6" keeps the user on this screen with the toast, and
                                    // no activity is started.
                                    if (info != null && info.getStatus().equals("6")) {
                                        ToastUtil.show("直播已结束");
                                        return;
                                    }

                                    User user = UserSingle.getInstance().getUser(CreateXiaomifengActivity.this);
                                    // Without a stored user or ysx_no the flag keeps its value, so
                                    // the user is sent to the player screen as a viewer.
                                    if (user != null && user.getYsx_no() != null) {
                                        if (info.getYsx_no().equals(user.getYsx_no())) {
                                            isLeader = "1";
                                        }
                                    }
                                    // The owner of the session goes to the broadcasting screen;
                                    // everyone else goes to the player screen with isLeader "0".
                                    if (isLeader.equals("1")){
                                        startActivity(new Intent(CreateXiaomifengActivity.this,XiaomifengZhiboActivity.class)
                                                .putExtra("kouling",kouling)
                                                .putExtra("isLeader",isLeader));
                                        finish();
                                    }else {
                                        startActivity(new Intent(CreateXiaomifengActivity.this,XiaomifengZhiboPlayerActivity.class)
                                                .putExtra("kouling",kouling)
                                                .putExtra("isLeader",isLeader));
                                        finish();
                                    }
                                }
                        }
                    });
                }

            }
        });
    }
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }
    @Override

    protected int getLayoutId() {
        return R.layout.activity_create_xiaomifeng;
    }
    @Override
    public void onClick(View view) {
        // Only the submit button is handled; any other clicked view does nothing.
        switch (view.getId()) {
            case R.id.btn_submit:
                postcontent();
                break;

        }
    }

}
