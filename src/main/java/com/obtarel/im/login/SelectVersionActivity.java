/*
 * Lets the user pick one of two app modes: mode 0 leads to the Gaoxiao profile input screen and
 * mode 1 to the Jiating one. Tapping a button sets the shared actionMode field, redraws the covers
 * and check boxes through changeUI, and opens a confirmation dialog. Confirming stores the mode
 * locally under "keyActionMode" and sends it through MyHttputils.saveVersion. The matching input
 * screen opens, and this screen closes, only when the server returns a non-null User.
 */
package com.obtarel.im.login;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.GaoxiaoInputUserInfoActivity;
import com.obtarel.im.main_jiating.JiatingInputUserInfoActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.MyDialog;

/**
 * 功  能：选择版本
 */

public class SelectVersionActivity extends BaseActivity implements View.OnClickListener{

    private View btn_jiating;//家庭版
    private View btn_gaoxiao;//高校版
    private ImageView checkbox01;//选择框
    private ImageView checkbox02;//选择框

    private View cover01;//不可选遮罩层

    private View cover02;//不可选遮罩层


 /**
  * Current mode: 0 is set by btn_gaoxiao and 1 by btn_jiating. It starts at 0 and is read by
  * changeUI and onClick, and through showMyDialog it reaches saveVersion.
  */
 private int actionMode=0;

    @Override
    protected void main() {
        initBase();
        initView();
    }

    private void initView() {
        btn_jiating=findViewById(R.id.btn_jiating);
        btn_gaoxiao=findViewById(R.id.btn_gaoxiao);
        cover01=findViewById(R.id.cover01);
        cover02=findViewById(R.id.cover02);
        checkbox01=findViewById(R.id.checkbox01);
        checkbox02=findViewById(R.id.checkbox02);
        btn_gaoxiao.setOnClickListener(this);
        btn_jiating.setOnClickListener(this);

    }
    /**
     * Marks the chosen side by hiding its cover and selecting its check box, while covering and
     * clearing the other side. Any value other than 0 or 1 leaves every view as it was.
     */
    private void changeUI(){
       if (actionMode==0){
           cover01.setVisibility(View.GONE);
           cover02.setVisibility(View.VISIBLE);
           checkbox01.setSelected(true);
           checkbox02.setSelected(false);

       }else if (actionMode==1){
           cover01.setVisibility(View.VISIBLE);
           cover02.setVisibility(View.GONE);
           checkbox01.setSelected(false);
           checkbox02.setSelected(true);
       }

    }

    /**
     * The local SpUtil write happens before the request, so the mode is stored even if the server
     * call fails. If the user comes back null, nothing else happens and this screen stays open for
     * another choice.
     */
    private void saveVersion(int actionMode){
        Log.e("首页","saveVersion---------");
        SpUtil.put("keyActionMode", actionMode);
        MyHttputils.saveVersion(this, actionMode, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user!=null){
                    // The returned user is stored before the next screen starts, so that screen
                    // can read it from UserSingle.
                    UserSingle.getInstance().setUser(SelectVersionActivity.this,user);

                    // This actionMode is the method parameter, not the field, so it is the value
                    // that was confirmed in the dialog.
                    if (actionMode==0){
                        startActivity(new Intent(SelectVersionActivity.this, GaoxiaoInputUserInfoActivity.class));
                    }else if (actionMode==1) {
                        startActivity(new Intent(SelectVersionActivity.this, JiatingInputUserInfoActivity.class));
                    }
                        // Finishing here removes the selection screen from the back stack once a
                        // mode is saved.
                        finish();
                }
            }
        });
    }

    /**
     * Alternative confirmation using SaveVersionDialog. The positive button opens the screen for
     * the given mode directly, with no server call. The negative button only dismisses the dialog
     * and shows a toast asking the user to choose again.
     */
    private void showDialog(int actionMode,String msg){
        SaveVersionDialog dialog=new SaveVersionDialog(this);
        dialog.setMessage(msg)
                .setTitle("温馨提示")
                .setSingle(true)
                .setOnClickBottomListener(new SaveVersionDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        if (actionMode==0){
                            startActivity(new Intent(SelectVersionActivity.this, GaoxiaoInputUserInfoActivity.class));
                        }else if (actionMode==1){
                            startActivity(new Intent(SelectVersionActivity.this, JiatingInputUserInfoActivity.class));
                        }
                        finish();
                    }
                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        Toast.makeText(SelectVersionActivity.this,"请重新选择模式",Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_version;
    }

    @Override
    public void onClick(View v) {

        // If the tapped side is already chosen, changeUI is skipped but the dialog still opens.
        // For example, with actionMode 0, tapping btn_gaoxiao goes straight to showMyDialog(0).
        switch (v.getId()){
            case R.id.btn_gaoxiao:
                /**大中专学生版*/
                Log.e("切换版本","版本=="+actionMode);
                if (actionMode==1){
                    actionMode=0;
                    changeUI();
                 }
                showMyDialog(actionMode);
             break;
            case R.id.btn_jiating:
                Log.e("切换版本","版本2=="+actionMode);
                if (actionMode==0){
                    actionMode=1;
                    changeUI();
                }
                showMyDialog(actionMode);
                break;
        }
    }
    /**
     * Picks the explanatory text for the mode, and any other model leaves the message empty. Only
     * the confirm callback leads to saveVersion, so closing the dialog any other way keeps the
     * choice open.
     */
    public void showMyDialog(int model){
        String message="";
        switch (model) {
            case 0:
                 message="此模式适合年轻人，有多样有趣的功能，一旦选择此模式将不可切换";
                break;
            case 1:
                 message="此模式适合中老年人，只有家书屋功能，用于更简单的操作联系亲友，一旦选择此模式将不可切换";
                break;
        }

        MyDialog myDialog = new MyDialog(this,message);
        myDialog.setOnConfirmLister(new MyDialog.onConfirmListener() {
            @Override
            public void confirm() {
                myDialog.dismiss();
                saveVersion(model);
            }
        });
        myDialog.show();
    }


}
