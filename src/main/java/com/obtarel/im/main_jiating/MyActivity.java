/*
 * Shows the user's profile page. Avatar, name and signature are fetched through
 * MyHttputils.getUserInfo and written into the views. A set of buttons opens the wallet,
 * footprint, collection, settings and feedback screens, or the phone dialer. The profile is
 * requested in main(), on every onResume, and when the edit screen returns RESULT_OK, so edits
 * made elsewhere show up without a manual refresh.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.feedback.FeedbackListActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.my_wallet.MyWalletActivity;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the result of ModifyUserActivity back to a profile reload in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_MODIFY_USERINFO = 9374;
    private CircleImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_signature;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        getUserInfo();
    }

    private void initView() {

        iv_avatar = findViewById(R.id.iv_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_signature = findViewById(R.id.tv_signature);

        findViewById(R.id.btn_modify_user).setOnClickListener(this);
        findViewById(R.id.btn_zhanghu).setOnClickListener(this);
        findViewById(R.id.btn_zuqian).setOnClickListener(this);
        findViewById(R.id.btn_dianzan).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        findViewById(R.id.tv_mobile).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out of the edit screen, trigger
        // no reload here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MODIFY_USERINFO:
                    getUserInfo();
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the foreground, so changes made on other screens appear.
        getUserInfo();
    }

    private void getUserInfo() {

        MyHttputils.getUserInfo(this,new MyHttputils.CommonCallback<User>(){
            @Override
            public void callback(User user) {
                // A null user leaves all three views unchanged.
                if(user!=null){
                    // The avatar is loaded only when the value is non-empty and has a dot after
                    // its first character, such as a file name with an extension. Otherwise the
                    // current image is kept.
                    if(!TextUtils.isEmpty(user.getAvatar())&&user.getAvatar().lastIndexOf(".")>0){
                        MyUtils.showAvatarImage(MyActivity.this,iv_avatar,user.getAvatar());
                    }
                    // An empty name leaves the previous text in place, while an empty signature is
                    // replaced with a default line.
                    if(!TextUtils.isEmpty(user.getUsername())){
                        tv_nickname.setText(user.getUsername());
                    }
                    if(!TextUtils.isEmpty(user.getSignature())){
                        tv_signature.setText(user.getSignature());
                    }else{
                        tv_signature.setText("这个人很懒，什么都没有留下");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_modify_user:
                startActivityForResult(new Intent(this, ModifyUserActivity.class), REQUEST_CODE_MODIFY_USERINFO);
                break;
            case R.id.btn_zhanghu:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.btn_zuqian:
                startActivity(new Intent(this, MyFootPointActivity.class));
                break;
            case R.id.btn_dianzan:
                startActivity(new Intent(this, MyCollectListActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.btn_help:
                startActivity(new Intent(this, FeedbackListActivity.class));
                break;

            case R.id.tv_mobile:{
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "12345678901"));
                startActivity(intent);
            }

            // This break sits after the block's closing brace but still ends the case, so it does
            // not fall through.
            break;
        }
    }
}
