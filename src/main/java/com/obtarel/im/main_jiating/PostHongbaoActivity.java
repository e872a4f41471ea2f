/*
 * Lets the user enter an amount, a packet count and a greeting, shows a running total, and submits
 * the red packet through MyHttputils once the user's balance covers that total. The two text
 * watchers keep inputMoney and inputNum in step with their fields and call checkCover, which
 * recomputes totalMoney and colours the submit button. postContent later reads that same
 * totalMoney for the balance check and, in mode 3, as the amount sent. btn_change_type flips
 * hongbaoMode between 2 and 3 and reruns changeUI and checkCover. On a non-empty result the packet
 * id is posted on EventBus and handed back to the caller with setResult before finish.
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

import ch.ielse.view.SwitchView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.CashierInputFilter;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class PostHongbaoActivity extends BaseActivity implements View.OnClickListener{
    private EditText edit_money;
    private EditText edit_content;
    private EditText edit_number;
    private SwitchView btn_switch;
    private TextView btn_submit;
    private TextView tv_hongbao_type;
    private TextView btn_change_type;
    private TextView tv_money;
    private View layout01;
    private View layout02;

    /**
     * Both default to empty so the later equals calls and the request never see null when the
     * starting intent lacks these extras; a source of "footsign" changes the group flag and the
     * extras returned on success.
     */
    private String source="";
    private String for_id="";
    /**
     * Only 2 or 3 is ever assigned: in mode 2 the entered amount is per packet and is multiplied
     * by the count, in mode 3 the entered amount is the whole total.
     */
    private int hongbaoMode=2;
    /**
     * 1 while the switch is on and 0 while off, passed unchanged to sendHongbao.
     */
    private int isNotice=1;

    /**
     * Trimmed copies of the amount and count fields, written only by the watchers and read by
     * checkCover and postContent; totalMoney holds the last total checkCover computed, rounded to
     * two decimals.
     */
    private String inputMoney="";
    private String inputNum="";
    private double totalMoney=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_hongbao;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        changeUI();
    }

    private void initView(){

        if(getIntent().getStringExtra("for_id")!=null)
            for_id =getIntent().getStringExtra("for_id");
        if(getIntent().getStringExtra("source")!=null)
            source =getIntent().getStringExtra("source");

        tv_hongbao_type=(TextView)findViewById(R.id.tv_hongbao_type);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        edit_money = (EditText) findViewById(R.id.edit_money);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_number = (EditText) findViewById(R.id.edit_number);

        btn_switch = (SwitchView) findViewById(R.id.btn_switch);
        // The handler applies the new state itself with toggleSwitch and then records it in
        // isNotice.
        btn_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                isNotice=1;
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                isNotice=0;
            }
        });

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
                inputMoney=editable.toString().trim();
                if(inputMoney.length()>0){
                    int podDot=inputMoney.indexOf(".");
                    // Trimming runs only when a point follows at least one digit; with no point,
                    // or a leading point such as ".5", the label is reset to "0.0" before
                    // checkCover may overwrite it.
                    if(podDot>0){
                        // keep at most two decimal places
                        if((inputMoney.length()-podDot-1)>2){
                            // Deletes the third decimal digit, e.g. "12.345": podDot=2, 6-2-1=3 >
                            // 2, delete(5,6) leaves "12.34"; editing the Editable reruns this
                            // watcher, so a longer paste is cut one digit per pass.
                            editable.delete(podDot+3, podDot+4);
                        }
                        Log.e("小数点位置", "小数点位置 podDot=="+podDot);
                    }else {
                        tv_money.setText("0.0");
                    }
                    checkCover();
                }else {
                    tv_money.setText("0.00");
                }

                checkCover();

            }
        });

        // The count field gets the CashierInputFilter, and its watcher below also strips any point
        // that gets through.
        InputFilter[] filters = {new CashierInputFilter()};
        edit_number.setFilters(filters);
        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputNum=editable.toString().trim();
                if(inputNum.length()>0){
                    int podDot=inputNum.indexOf(".");
                    if(podDot>=0){
                        // Removes a typed point, so the count stays a whole number
                        // for Integer.parseInt in checkCover and postContent.
                        editable.delete(podDot, podDot+1);
                    }
                }else {
                    // An empty count leaves no total to show, so the label is reset; checkCover
                    // then greys the button.
                    tv_money.setText("0.0");
                }
                checkCover();
            }
        });

        layout01=findViewById(R.id.layout01);
        layout02=findViewById(R.id.layout02);
        layout01.setVisibility(View.VISIBLE);
        layout02.setVisibility(View.GONE);

        btn_change_type=(TextView)findViewById(R.id.btn_change_type);
        btn_change_type.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);

    }

    /**
     * 输入数字框，检查是否可以发红包
     */
    private void checkCover(){
        // A lone "." is excluded because Double.parseDouble(".") throws NumberFormatException;
        // both fields must hold text for a total to be computed and the button to turn red.
        if(inputMoney.length()>0&&inputNum.length()>0&&!inputMoney.equals(".")){
            double inputMoneyDouble=0;
            int inputNumint=0;
            if(!TextUtils.isEmpty(inputMoney)){
                inputMoneyDouble=Double.parseDouble(inputMoney);
            }
            if(!TextUtils.isEmpty(inputNum)){
                inputNumint=Integer.parseInt(inputNum);
            }
            if(hongbaoMode==2){    //普通红包
                // Example: amount "0.1" and count "3" give 0.30000000000000004, which the rounding
                // below turns into 0.3, shown as "0.3".
                totalMoney=inputNumint*inputMoneyDouble;

                totalMoney=new BigDecimal(totalMoney).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_money.setText(""+totalMoney);

            }else if(hongbaoMode==3){    //拼手气红包
                // The count plays no part here; e.g. amount "10" gives a total of 10.0.
                totalMoney=Double.parseDouble(inputMoney);

                totalMoney=new BigDecimal(totalMoney).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

                tv_money.setText(""+totalMoney);
            }

            // Only the look changes; the click listener stays attached in both states, so
            // postContent repeats its own checks.
            btn_submit.setBackground(getResources().getDrawable(R.drawable.edit_shape_red));
        }else {
            btn_submit.setBackground(getResources().getDrawable(R.drawable.edit_shape_grey));
        }
    }

    /**
     * Shows layout01 in mode 2 and layout02 in mode 3, and sets both labels to match; it must run
     * after initView has found these views.
     */
    private void changeUI(){
        if(hongbaoMode==2){         //普通红包
            layout01.setVisibility(View.VISIBLE);
            layout02.setVisibility(View.GONE);
            tv_hongbao_type.setText("普通红包");
            btn_change_type.setText("改为拼手气红包");
        }else if(hongbaoMode==3){    //拼手气红包
            layout01.setVisibility(View.GONE);
            layout02.setVisibility(View.VISIBLE);
            tv_hongbao_type.setText("拼手气红包");
            btn_change_type.setText("改为普通红包");
        }
    }

    private void postContent(){
        // Reads the fields again rather than the watcher copies; an empty amount or count stops
        // with a toast, and an empty greeting is replaced by a default text.
        final String mm = edit_money.getText().toString().trim();
        String content = edit_content.getText().toString().trim();
        String number = edit_number.getText().toString().trim();

        if(mm == null || mm.length() == 0){
            ToastUtil.show("红包金额不能为空");
            return;
        }
        if(content == null || content.length() == 0){
            content="恭喜发财，大吉大利";
        }
        if(number == null || number.length() == 0){
            ToastUtil.show("红包个数不能为空");
            return;
        }

        // The count watcher removes any point, so the count text holds a whole number by this
        // time.
        int number2=Integer.parseInt(number);

        // 1 for a "footsign" source, 0 otherwise, sent as the last numeric argument of
        // sendHongbao.
        int getGroup1 = source.equals("footsign") ? 1 : 0;
        final String finalContent = content;
        // The balance is fetched fresh before sending; if the user or the money text is missing,
        // nothing further happens and no message is shown.
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User u) {
                if(u!=null&& !TextUtils.isEmpty(u.getMoney())){
                    double totalYue=Double.parseDouble(u.getMoney());
                    // Compares against the totalMoney from the last checkCover, e.g. a balance of
                    // 4.00 against a total of 4.50 stops here with a toast.
                    if(totalYue<totalMoney){        //余额不足，无法发布红包
                        ToastUtil.show("账户余额不足，无法发布红包");
                        return;
                    }

                    String finalMm;
                    // Mode 2 sends the typed per-packet amount, mode 3 sends the rounded total as
                    // text.
                    if(hongbaoMode==2){
                        finalMm = inputMoney;
                    }else if(hongbaoMode==3){
                        finalMm = ""+totalMoney;
                    }else {
                        finalMm="0";
                    }
                    Log.e("发布红包", "发布红包 hongbaoMode="+hongbaoMode+" , totalMoney=="+totalMoney+", mm=="+ finalMm);
                    MyHttputils.sendHongbao(PostHongbaoActivity.this, 0,""+hongbaoMode, 0, finalMm, isNotice, number2, source, for_id, finalContent, getGroup1, new MyHttputils.CommonCallback<String>() {
                        @Override
                        public void callback(String result) {
                            Log.e("图片选择", "红包ID result ====="+result);
                            // An empty result ends the flow silently; a non-empty one is treated
                            // as the new packet id.
                            if(!TextUtils.isEmpty(result)){
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_HONGBAO,result));
                                // A "footsign" caller gets only the amount sent; other callers get
                                // the balance read before sending as "money", plus the id, the
                                // greeting and fixed content labels.
                                if(source.equals("footsign")){
                                    Intent intent = new Intent();
                                    intent.putExtra("money", finalMm);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent();
                                    intent.putExtra("money", "" + totalYue);
                                    intent.putExtra("hongbao_id", result);
                                    intent.putExtra("title", finalContent);
                                    intent.putExtra("content", "红包");
                                    intent.putExtra("content_text", "[红包]");
                                    setResult(RESULT_OK, intent);
                                    Log.e("发送红包", "红包ID json ====="+intent.getExtras());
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
    public void onClick(View view) {
        // Switching the type recomputes the total at once, since the same inputs mean a different
        // total in each mode.
        switch (view.getId()){
            case R.id.btn_change_type:
                if(hongbaoMode==2){
                    hongbaoMode=3;
                }else if(hongbaoMode==3){
                    hongbaoMode=2;
                }
                changeUI();
                checkCover();
                break;
            case R.id.btn_submit:
                postContent();
                break;
        }
    }
}
