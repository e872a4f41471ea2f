/*
 * Runs the forgot-password screen: the user requests an SMS code for a phone number, then submits
 * that code with a new password. After a successful send, a Handler counts the code button down
 * from 60 seconds, reusing mCount across runs. Submitting validates the fields and posts them to
 * the reset endpoint behind a progress dialog. On a successful reply it clears the session and
 * returns to SplashActivity. Both actions pass yzmMode, which is fixed at 3, so the mode-0 phone
 * check in resetPSD is skipped.
 */
package com.obtarel.im.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.utils.ValidatePhoneUtil;
import com.obtarel.im.utils.WordUtil;

import io.rong.imkit.RongIM;

public class ForgotPSDActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditPhone;
    private EditText edit_yzm;
    private EditText edit_psd;
    private TextView btn_get_code;
    private String mGetCode;
    private String mGetCodeAgain;
    private Handler mHandler;
    /**
     * TOTAL is a compile-time constant, so using it before its declaration still gives 60. mCount
     * is reset to it whenever a countdown ends.
     */
    private int mCount = TOTAL;
    private static final int TOTAL = 60;
    String yzm = "";
    String pwd = "";
    private boolean isAgreeXY = false;
    /**
     * This value is sent to MyHttputils.sendSMS as the SMS mode.
     */
    private int yzmMode = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot;
    }

    @Override
    protected void main() {
        initBase();
        initView();
    }

    private void initView() {
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        edit_yzm = (EditText) findViewById(R.id.edit_yzm);
        edit_psd = (EditText) findViewById(R.id.edit_psd);
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        // Each message is one tick. From 60, the first tick shows 59s; after 60 ticks the count
        // reaches 0, the label resets and the button is enabled again. A tick re-posts only while
        // mHandler is non-null.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btn_get_code.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btn_get_code.setText(mGetCode);
                    mCount = TOTAL;
                    if (btn_get_code != null) {
                        btn_get_code.setEnabled(true);
                    }
                }
            }
        };
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shutdownHandler();
    }

    private void shutdownHandler() {
        // Nulling the field stops the countdown from re-posting. A tick already queued still runs
        // once, and its null check then ends the chain.
        if (mHandler != null) {
            mHandler = null;
        }
    }


    /**
     * 跳转到登录界面
     */
    private void jumpToLogin() {
        // Reached only after the server accepts the reset. The splash screen is started before
        // this activity finishes, and GaoxiaoMainActivity is closed as well when its static
        // instance is set.
        UserSingle.getInstance().clear(this);
        startActivity(new Intent(this, SplashActivity.class));
        SpUtil.getInstance().setBooleanValue("jimLogin", false);
        RongIM.getInstance().logout();
        finish();
        if (GaoxiaoMainActivity.instance != null) {
            GaoxiaoMainActivity.instance.finish();
        }
    }

    private void resetPSD(int mode) {
        String phone = mEditPhone.getText().toString().trim();


        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        // Only mode 0 gets the stricter ValidatePhoneUtil check. onClick passes 3, so here the
        // phone is only checked for being non-empty.
        if (mode == 0 && !ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }

        yzm = edit_yzm.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_yzm));
            return;
        }
        pwd = edit_psd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd));
            return;
        }

        // Only the minimum of 6 characters is enforced: 12345 is rejected and 123456 passes. No
        // upper limit is checked here.
        if (pwd.length() < 6) {
            ToastUtil.show("密码长度必须是6-20位");
            return;
        }


        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        httpParams.put("newpassword", pwd);
        httpParams.put("code", yzm);


        // The dialog is dismissed in both callbacks so it does not outlive the request. tag(this)
        // marks the request with this activity, which lets OkGo cancel it by tag.
        final Dialog dialog = ProgressUtil.createDialog(this, "登录中...");
        dialog.show();
        OkGo.<String>post("https://admin.app.example/api/user/resetpwd")
                .tag(this)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // A non-2xx HTTP reply only dismisses the dialog and shows no message. For
                        // a 2xx reply, the body is parsed as BaseResponse, and
                        // MyHttputils.isSucess decides between leaving through jumpToLogin and
                        // showing the server's desc.
                        if (response.getRawResponse().isSuccessful()) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (MyHttputils.isSucess(baseResponse, ForgotPSDActivity.this)) {
                                Log.e("首页", "已经联网 请求接口 login onSuccess ==code=0" + System.currentTimeMillis());
                                jumpToLogin();
                            } else {
                                Log.e("首页", "已经联网 请求接口 login onSuccess ==code!=0" + baseResponse.getDesc());
                                ToastUtil.show("" + baseResponse.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures reported by OkGo show the generic error_500 text.
                        dialog.dismiss();
                        Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                        ToastUtil.show(R.string.error_500);
                    }
                });


    }

    private void getCode(int mode) {
        String phone = mEditPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        // Unlike resetPSD, the format check here uses MyUtils.isPhone regardless of mode.
        if (!MyUtils.isPhone(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }


        MyHttputils.sendSMS(this, mode, phone, new MyHttputils.LoginCallback() {
            @Override
            public void callback(int code) {
                // Only a result code of 0 starts the countdown. Removing queued ticks first keeps
                // a repeated send from running two countdowns at once.
                if (code == 0) {
                    btn_get_code.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                getCode(yzmMode);
                break;

            case R.id.btn_submit:
                resetPSD(yzmMode);
                break;
        }
    }

}
