/*
 * Lets the signed-in user change their password. The submit button runs local checks on three
 * fields, then sends the change through MyHttputils.ModifyPSD. When the server replies with code
 * 0, the session is torn down: the stored user is cleared, the app restarts at SplashActivity,
 * RongIM is logged out, and both this screen and any open GaoxiaoMainActivity are closed, so the
 * user has to sign in again with the new password.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import io.rong.imkit.RongIM;

public class ModifyPSDActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_oldPSD;
    private EditText edit_psd;
    private EditText edit_psd02;

    private String oldPSD = "";
    private String psd = "";
    private String psd02 = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_psd;
    }
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }
    @Override
    protected void main() {
        initBase();
        initView();
    }



    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        edit_oldPSD = findViewById(R.id.edit_oldPSD);
        edit_psd = findViewById(R.id.edit_psd);
        edit_psd02 = findViewById(R.id.edit_psd02);
    }

    /**
     * Checks run in a fixed order, and each failure shows one toast and returns. The old password
     * must equal the one held by UserSingle before any length rule is applied to it. Only the new
     * password and its repeat are compared with each other.
     */
    private void postContent() {
        oldPSD = edit_oldPSD.getText().toString().trim();
        psd = edit_psd.getText().toString().trim();
        psd02 = edit_psd02.getText().toString().trim();

        if (oldPSD == null || oldPSD.length() == 0) {
            ToastUtil.show("请输入旧密码");
            return;
        }

        if(!oldPSD.equals(UserSingle.getInstance().getUserPsd())){
            ToastUtil.show("旧密码输入错误！");
            return;
        }

        if(oldPSD.length()<6){
            ToastUtil.show("密码长度必须是6-20位");
            return;
        }

        if (psd == null || psd.length() == 0) {
            ToastUtil.show("请输入新密码");
            return;
        }

        if(psd.length()<6){
            ToastUtil.show("新密码长度必须是6-20位");
            return;
        }

        if (psd02 == null || psd02.length() == 0 | !psd02.equals(psd)) {
            ToastUtil.show("两次输入密码不一致");
            return;
        }

        // The confirmation value psd02 is sent along with the new password, even though it has
        // already been checked to match psd.
        MyHttputils.ModifyPSD(this, oldPSD, psd, psd02,new MyHttputils.IntegerCallback() {
            @Override
            public void callback(int code) {
                // Any code other than 0 leaves this screen open with the fields as typed.
                if(code==0){
                    // clear userinfo
                    UserSingle.getInstance().clear(ModifyPSDActivity.this);
                    // to  splash
                    startActivity(new Intent(ModifyPSDActivity.this, SplashActivity.class));
                    // 设置,记录用户没有进行jim的账号登录
                    SpUtil.getInstance().setBooleanValue("jimLogin", false);
                    //退出当前账号;
                    RongIM.getInstance().logout();
                    finish();

                    // instance is read through the class name, so it is a static field; the null
                    // check covers the case where that screen is not open.
                    if (GaoxiaoMainActivity.instance != null) {
                        GaoxiaoMainActivity.instance.finish();
                    }

                }
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_submit:
                postContent();
                break;


        }
    }


}
