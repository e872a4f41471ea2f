/*
 * Lets the user join a group by entering a group number and a group passphrase. On start it
 * fetches the current user's info and keeps their ysx_no and avatar as defaults. The number field
 * can replace that number as the user types or presses the search action. Submit sends the number,
 * avatar and passphrase through MyHttputils.addObtarelGroup. When the server answers 1 it opens
 * YixiangjianWaittingActivity with the number and passphrase, then closes.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.YixiangjianWaittingActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

public class AddYixiangjianActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_phone;
    private View layout01;
    private RoundedImageView iv_avatar;
    private TextView tv_name;
    /**
     * Written both by the user-info callback and by the number field's callbacks, so whichever
     * runs last decides the number that submit sends.
     */
    private String yixongxinID="";
    private String avatar="";
    private EditText edit_content;
    private int page = 1;
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        // The user info is requested after the views exist; its answer arrives asynchronously and
        // may come after the user has already typed a number.
        getModifyData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_yixiangjian;
    }

    /**
     * 获取个人信息
     */
    private void getModifyData() {
        MyHttputils.getUserInfo(AddYixiangjianActivity.this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    Log.e("更新用户信息","更新用户信息 json=="+new Gson().toJson(user));
                    // Only non-empty values overwrite the fields, so a blank ysx_no or avatar
                    // leaves the current value in place.
                    if(!TextUtils.isEmpty(user.getYsx_no())){
                        yixongxinID = user.getYsx_no();
                    }
                    if(!TextUtils.isEmpty(user.getAvatar())){
                        avatar = user.getAvatar();
                    }

                }
            }
        });
    }

    private void initView() {
        layout01 = findViewById(R.id.layout01);
        layout01.setVisibility(View.VISIBLE);
        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_content = (EditText) findViewById(R.id.edit_content);
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String map) {
                // The field is updated before the emptiness check, so clearing the text also
                // clears the number submit will send, without running a search.
                yixongxinID = map;
                if(!TextUtils.isEmpty(yixongxinID)){
                    doSearch(yixongxinID);
                }
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String map) {
                yixongxinID = map;
                if(!TextUtils.isEmpty(yixongxinID)){
                    doSearch(yixongxinID);
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void doSearch(String map) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Trimming makes a passphrase of only spaces count as empty and stops the submit
                // with a prompt.
                String kouling = edit_content.getText().toString().trim();
                if(kouling==null || kouling.length()==0){
                    ToastUtil.show("请输入群口令");
                    return;
                }
                MyHttputils.addObtarelGroup(AddYixiangjianActivity.this, yixongxinID, avatar, kouling, new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer aBoolean) {
                        // Only 1 moves on; any other result leaves the screen open with no
                        // message.
                        if(aBoolean == 1){
                            startActivity(new Intent(AddYixiangjianActivity.this,YixiangjianWaittingActivity.class).putExtra("ysx_no",yixongxinID).putExtra("kouling", kouling));

                            finish();

                        }
                    }
                });


                break;
        }
    }
}
