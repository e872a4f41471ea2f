/*
 * Collects an amount and a greeting for a single red packet to the recipient passed in as ysx_no
 * and submits it through MyHttputils with a count of 1, source "people" and mode 2. The amount
 * watcher limits input to two decimals, mirrors it into tv_money and calls checkCover to colour
 * the submit button. postContent reads the fields again and, on a non-empty result, returns the
 * amount, id and greeting to the caller with setResult and finishes.
 */
package com.obtarel.im.main_jiating;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.CashierInputFilter;

public class PostSingleHongbaoActivity extends BaseActivity implements View.OnClickListener{
    private EditText edit_money;
    private EditText edit_content;

    private TextView btn_submit;

    private TextView tv_money;

    /**
     * Fixed at mode 2 and notice 1, since this screen has no type button or switch to change them.
     */
    private int hongbaoMode = 2;
    private int isNotice=1;

    /**
     * inputNum01 is the trimmed amount text kept by the watcher; ysx_no defaults to empty when the
     * intent lacks it and is sent as the target id.
     */
    private String inputNum01="";
    private String ysx_no="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_single_hongbao;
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

    private void initView(){

        if(getIntent().getStringExtra("ysx_no")!=null)
            ysx_no =getIntent().getStringExtra("ysx_no");

        btn_submit = (TextView) findViewById(R.id.btn_submit);

        edit_money = (EditText) findViewById(R.id.edit_money);
        edit_content = (EditText) findViewById(R.id.edit_content);

        tv_money=(TextView) findViewById(R.id.tv_money);
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputNum01=editable.toString().trim();
                if(inputNum01.length()>0){
                    int podDot=inputNum01.indexOf(".");
                    if(podDot>0){
                        // keep at most two decimal places
                        if((inputNum01.length()-podDot-1)>2){
                            editable.delete(podDot+3, podDot+4);
                        }
                    }
                    // The label shows the typed text as it is, e.g. "12.3" rather than "12.30".
                    tv_money.setText(inputNum01);
                    checkCover();
                }else {
                    tv_money.setText("0.00");
                }
                checkCover();
            }
        });

        InputFilter[] filters = {new CashierInputFilter()};

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * 输入数字框，检查是否可以发红包
     */
    private void checkCover(){
        // Only emptiness is checked here, so any non-empty amount, even a lone ".", turns the
        // button red.
        if(inputNum01.length()>0){
            btn_submit.setBackground(getResources().getDrawable(R.drawable.edit_shape_red));
        }else {
            btn_submit.setBackground(getResources().getDrawable(R.drawable.edit_shape_grey));
        }
    }

    private void postContent(){
        final String mm = edit_money.getText().toString().trim();
        String content = edit_content.getText().toString().trim();

        // Only an empty amount is rejected; no balance check is made on this screen before
        // sending.
        if(mm == null || mm.length() == 0){
            ToastUtil.show("红包金额不能为空");
            return;
        }
        if(content == null || content.length() == 0){
            content="恭喜发财，大吉大利";
        }

        final String finalContent = content;
        // The count is fixed at 1, the source at "people" and the group flag at 0, with ysx_no as
        // the target id.
        MyHttputils.sendHongbao(PostSingleHongbaoActivity.this, 0, hongbaoMode+"", 0, mm, isNotice, 1, "people", ysx_no, finalContent, 0, new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String result) {
                Log.e("图片选择", "红包ID result ====="+result);
                // A non-empty result is the packet id; the amount text as typed is returned with
                // it, along with the greeting and fixed content labels.
                if(!TextUtils.isEmpty(result)){
                    Intent intent = new Intent();
                    intent.putExtra("money", mm);
                    intent.putExtra("hongbao_id", result);
                    intent.putExtra("title", finalContent);
                    intent.putExtra("content", "单个红包");
                    intent.putExtra("content_text", "[红包]");
                    setResult(RESULT_OK, intent);
                    Log.e("发送红包", "红包ID json ====="+intent.getExtras());
                    finish();

                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                postContent();
                break;
        }
    }
}
