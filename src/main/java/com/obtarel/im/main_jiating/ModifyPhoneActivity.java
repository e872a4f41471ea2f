/*
 * Changes the account's phone number in two steps. The code button validates the typed number and
 * asks MyHttputils.sendSMS to send a verification code. The submit button then sends the number
 * and code through MyHttputils.MOdifyMobile and closes the screen when the reply is 1. A Handler
 * drives a once-per-second countdown on the code button, sharing mCount with getCode, so the
 * button stays disabled until the wait runs out.
 */
package com.obtarel.im.main_jiating;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.WordUtil;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_phone;
    private EditText edit_yzm;
    private TextView btn_get_code;
    private String mGetCode;
    private String mGetCodeAgain;
    private Handler mHandler;
    /**
     * Seconds left before another code can be requested; it starts at TOTAL and is reset to it
     * when the countdown ends.
     */
    private int mCount = TOTAL;

    private String phone = "";
    private String yzm = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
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

        edit_phone = findViewById(R.id.edit_phone);
        edit_yzm = findViewById(R.id.edit_yzm);

        btn_get_code = findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        // Each message takes one second off mCount and schedules the next one. For example, from
        // 60 the first message shows 59s, and the sixtieth message reaches 0, restores the
        // original label, resets mCount to 60 and re-enables the button.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btn_get_code.setText(mGetCodeAgain + "(" + mCount + "s)");
                    // Rescheduling only while mHandler is set lets onDestroy stop the loop by
                    // clearing the field.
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
    protected void onDestroy() {
        super.onDestroy();
        shutdownHandler();
    }

    /**
     * Only drops the reference: a message already queued still runs once, but then finds mHandler
     * null and schedules no other.
     */
    private void shutdownHandler(){
        if(mHandler!=null){
            mHandler=null;
        }
    }

    private static final int TOTAL = 60;

    /**
     * 获取验证码
     */
    private void getCode() {

        String phone = edit_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        if (!MyUtils.isPhone(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }

        MyHttputils.sendSMS(this,1, phone, new MyHttputils.LoginCallback(){
            @Override
            public void callback(int code) {
                if(code==0){
                    // The button is disabled only once the send call reports 0, so a failed
                    // request leaves it usable for another try.
                    btn_get_code.setEnabled(false);
                    if (mHandler != null) {
                        // Removing any pending tick first keeps a single chain of messages running
                        // when a new countdown starts.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });


    }


    /**
     * Before sending, this method checks only that the number and the code are non-empty; the
     * server reply decides the rest.
     */
    private void postContent() {
        phone = edit_phone.getText().toString().trim();

        if (phone == null || phone.length() == 0) {
            ToastUtil.show("请输入手机号");
            return;
        }

        yzm = edit_yzm.getText().toString().trim();

        if (yzm == null || yzm.length() == 0) {
            ToastUtil.show("请输入验证码");
            return;
        }

        MyHttputils.MOdifyMobile(this,phone,yzm,new MyHttputils.CommonCallback<Integer>(){
            @Override
            public void callback(Integer integer) {
                // Any result other than 1 keeps the screen open.
                if(integer==1){
                    finish();
                }
            }
        });

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.btn_submit:
                postContent();
                break;


        }
    }


}
