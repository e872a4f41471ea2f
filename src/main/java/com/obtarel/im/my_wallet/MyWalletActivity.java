/*
 * Wallet screen that shows the balance, a grid of payment methods and a grid of top-up amounts,
 * and starts a payment. getOldData runs from main and from every onResume. It refills both grids
 * from the server and appends one extra custom-amount entry to the amount list. Taps on the grids
 * and the amount dialog write the shared fields payMode, payMoney, payId and payEditMoney.
 * applyPayment checks those fields and isAgree, posts an order, and passes the order id to the
 * payment builder chosen by payMode. On success, checkPayResult fetches the balance again and
 * shows a toast only if it rose above mOldBalanceValue.
 */
package com.obtarel.im.my_wallet;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.WebViewActivity;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.model.MemberInfos;
import com.obtarel.im.model.MyWallet;
import com.obtarel.im.model.Order;
import com.obtarel.im.model.Payment;
import com.obtarel.im.model.Recharg;
import com.obtarel.im.pay.PayCallback;
import com.obtarel.im.pay.ali.AliPayBuilder;
import com.obtarel.im.pay.wx.WxPayBuilder;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_check;
    private RecyclerView recyclerView_payment, recyclerView_recharg;

    @Override
    protected void main() {
        initBase();

        initView();
        initRecycleView_payment();
        initRecycleView_recharg();
        getOldData();

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume keeps the balance and lists current when the user returns
        // from the history or withdraw screens. It also resets the mOldBalanceValue baseline.
        getOldData();
    }
    private List<Payment> paymentData = new ArrayList<>();
    /**
     * Holds at most one entry, because every add is preceded by a clear. It works as a
     * single-selection marker for the payment grid.
     */
    private List<Payment> select_paymentData = new ArrayList<>();
    private SimpleAdapter3<Payment> recycleAdapter_payment = null;
    private void initRecycleView_payment() {
        recyclerView_payment = this.findViewById(R.id.recyclerView_payment);
        recyclerView_payment.setNestedScrollingEnabled(false);
        recyclerView_payment.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView_payment.setNestedScrollingEnabled(false);
        recyclerView_payment.addItemDecoration(new GridItemDecoration(0, 0, 8, 8));
        (recycleAdapter_payment = new SimpleAdapter3<Payment>(R.layout.item_payment) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder, int position, Payment dataBean) {
                ImageView mImage = (ImageView) baseViewHolder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示","dataBean.getAvatar()======="+dataBean.getImage());
                if (dataBean.getImage() != null && dataBean.getImage().length() > 0) {
                    MyUtils.showImage(MyWalletActivity.this, mImage, dataBean.getImage());
                }
                if (dataBean.getName() != null && dataBean.getName().length() > 0) {
                    baseViewHolder.setText(R.id.tv_name, dataBean.getName());
                }

                ImageView iv_cover = (ImageView) baseViewHolder.findViewById(R.id.iv_cover);

                // The cover marks the selected method. The match goes through List.contains, so it
                // depends on Payment.equals.
                if(select_paymentData.contains(paymentData.get(position))){
                    iv_cover.setVisibility(View.VISIBLE);//显示
                }else{
                    iv_cover.setVisibility(View.GONE);
                }

                View.OnClickListener onClickPhotoList = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("相册点击", "相册点击");
                        // The tag is the adapter position stored at bind time. For example,
                        // tapping the third cell reads tag 2 and sets payMode to
                        // paymentData.get(2).getId(). applyPayment later compares that value to
                        // "1" and "2".
                        int i = (int) v.getTag();
                        Payment payment= paymentData.get(i);
                        payMode = payment.getId();
                        if(!select_paymentData.contains(payment)){
                            select_paymentData.clear();
                            select_paymentData.add(payment);
                        }

                        // Rebinding every cell hides the cover on the previously selected method
                        // and shows it on the new one.
                        notifyDataSetChanged();
                    }
                };
                View layout = (View) baseViewHolder.findViewById(R.id.layout01);
                layout.setOnClickListener(onClickPhotoList);
                layout.setTag(baseViewHolder.getAdapterPosition());
            }
        }).bindRecyclerView(recyclerView_payment);
    }

    Dialog builder;
    View view;
    /**
     * The dialog and its view are created once and reused, so the EditText keeps the last typed
     * text between openings. The click listeners are set again on each call so they use the latest
     * callback. Cancel reports -1, and a valid submit reports 1. Dismissing with the back key
     * (setCancelable) calls neither.
     */
    private void showInfoDialog(MyHttputils.CommonCallback callback) {
        if (builder == null) {
            view = LayoutInflater.from(this).inflate(R.layout.edit_money, null, false);
            builder = new Dialog(this, R.style.Theme_Transparent);
        }
        builder.setContentView(view);
        builder.setCancelable(true);

        EditText edit_input_money = view.findViewById(R.id.edit_input_money);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callback.callback(-1);
                builder.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs in order. Empty text shows a prompt. Text that parses to zero,
                // such as "0" or "0.00", is rejected. Non-numeric text such as "abc" throws
                // NumberFormatException and shows the same prompt as empty input.
                String mMoney = edit_input_money.getText().toString().trim();
                if (TextUtils.isEmpty(mMoney)) {
                    ToastUtil.show("请输入充值金额");
                    return;
                }
                try {
                    if(Double.parseDouble(mMoney) == 0){
                        ToastUtil.show("充值金额不能为0");
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入充值金额");
                    return;
                }

                // The trimmed text is stored as entered, for example "50.5", in both payEditMoney
                // and payMoney.
                payEditMoney = mMoney;
                payMoney = payEditMoney;
                callback.callback(1);
                builder.dismiss();
            }
        });

        // The size uses integer pixel arithmetic. A 1080 x 2400 screen gives 1080/6*5 = 900 wide
        // and 2400*2/3 = 1600 tall.
        builder.getWindow().setLayout(MyUtils.getDeviceWidth() / 6 * 5, MyUtils.getDeviceHeight() * 2 / 3);
        builder.show();
    }
    private List<Recharg> rechargData = new ArrayList<>();
    private List<Recharg> select_rechargData = new ArrayList<>();
    private SimpleAdapter3<Recharg> recycleAdapter_recharg = null;
    private void initRecycleView_recharg() {
        recyclerView_recharg = this.findViewById(R.id.recyclerView_recharg);
        recyclerView_recharg.setNestedScrollingEnabled(false);
        recyclerView_recharg.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView_recharg.addItemDecoration(new GridItemDecoration(0, 0, 8, 8));
        (recycleAdapter_recharg = new SimpleAdapter3<Recharg>(R.layout.item_recharg) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder, int position, Recharg dataBean) {
                TextView editText = (TextView) baseViewHolder.findViewById(R.id.edit_money);
                // The field is disabled and not focusable, so it only displays the custom amount.
                // Input happens in the dialog opened by the cell click.
                editText.setEnabled(false);
                editText.setFocusable(false);

                TextView tv_name = (TextView) baseViewHolder.findViewById(R.id.tv_name);
                if (dataBean.getName() != null && dataBean.getName().length() > 0) {
                    // Amount "99999" marks the custom entry that getOldData appends. That cell
                    // shows the typed amount, for example payEditMoney "50" displays as "50元", or
                    // the prompt text when nothing has been entered.
                    if (dataBean.getAmount().equals("99999")) {
                        tv_name.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(payEditMoney)) {
                            editText.setText(payEditMoney + "元");
                        } else {
                            editText.setText("输入其他金额");
                        }
                    } else {
                        tv_name.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.GONE);

                        baseViewHolder.setText(R.id.tv_name, dataBean.getName());
                    }
                }

                ImageView iv_cover = (ImageView) baseViewHolder.findViewById(R.id.iv_cover);

                if(select_rechargData.contains(rechargData.get(position))){
                    iv_cover.setVisibility(View.VISIBLE);//显示
                }else{
                    iv_cover.setVisibility(View.GONE);
                }

                View.OnClickListener onClickPhotoList = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("相册点击", "相册点击");
                        int i = (int) v.getTag();
                        Recharg recharg = rechargData.get(i);
                        Log.e("充值金额", "position==" + i + " ,json==" + new Gson().toJson(recharg));
                        // For the custom entry, all three payment fields are cleared before the
                        // dialog opens, and the entry is selected whatever the dialog result. If
                        // the user cancels, payMoney stays empty and applyPayment asks for an
                        // amount.
                        if (recharg.getAmount().equals("99999")) {
                            payEditMoney = "";
                            payMoney = "";
                            payId = "";

                            if(!select_rechargData.contains(recharg)){
                                select_rechargData.clear();
                                select_rechargData.add(recharg);
                            }
                            MyWalletActivity.this.showInfoDialog(new MyHttputils.CommonCallback<Integer>() {
                                @Override
                                public void callback(Integer integer) {
                                    if (integer == 1) {
                                        Log.e("充值金额", "payEditMoney==" + payEditMoney);
                                    }

                                    // The grid is refreshed on both cancel and submit, so the
                                    // custom cell's text follows the current payEditMoney.
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            // A fixed amount sets payMoney and payId from the entry. payEditMoney
                            // is left as it was, so the custom cell still shows an earlier typed
                            // value even though it is no longer selected.
                            payMoney = recharg.getAmount();
                            payId = recharg.getId();

                            Log.e("充值金额", "payMoney==" + payMoney);
                            if(!select_rechargData.contains(recharg)){
                                select_rechargData.clear();
                                select_rechargData.add(recharg);
                            }

                            notifyDataSetChanged();
                        }
                    }
                };
                View layout = (View) baseViewHolder.findViewById(R.id.layout01);
                layout.setOnClickListener(onClickPhotoList);
                layout.setTag(baseViewHolder.getAdapterPosition());
            }
        }).bindRecyclerView(recyclerView_recharg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    private TextView tv_yue;
    private void initView() {
        tv_yue = (TextView) findViewById(R.id.tv_yue);

        iv_check = (ImageView) findViewById(R.id.iv_check);
        iv_check.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_history).setOnClickListener(this);
        findViewById(R.id.btn_tixian).setOnClickListener(this);

        findViewById(R.id.btn_xieyi).setOnClickListener(this);
    }

    /**
     * The lists and the balance baseline are updated only when memberInfos is present and its
     * money string is non-empty. The agreement URL is read before that money check.
     */
    private void getOldData() {
        MyHttputils.getBalance(this, new MyHttputils.CommonCallback<MyWallet>() {
            @Override
            public void callback(MyWallet myWallet) {
                if (myWallet.getMemberInfos() != null) {
                    MemberInfos memberInfos = myWallet.getMemberInfos();
                    if (memberInfos != null && !TextUtils.isEmpty(memberInfos.getAgree())) {
                        weburl = memberInfos.getAgree();
                    }
                    if (!TextUtils.isEmpty(memberInfos.getMoney())) {
                        // This becomes the baseline that checkPayResult compares against to decide
                        // whether a top-up arrived.
                        mOldBalanceValue = Double.valueOf(memberInfos.getMoney());
                        tv_yue.setText(memberInfos.getMoney());

                        paymentData.clear();
                        if (myWallet.getPayment_type_list() != null) {

                            paymentData.addAll(myWallet.getPayment_type_list());

                            if (recycleAdapter_payment != null) {
                                recycleAdapter_payment.setData(paymentData);
                                recycleAdapter_payment.notifyDataSetChanged();
                            }
                        }

                        if (myWallet.getRecharg_list() != null) {

                            rechargData.clear();
                            rechargData.addAll(myWallet.getRecharg_list());
                            //添加其他金额
                            Recharg recharg = new Recharg();
                            recharg.setId("0");
                            recharg.setName("输入其他金额");
                            recharg.setAmount("99999");
                            rechargData.add(recharg);

                            String mJson = new Gson().toJson(rechargData);
                            Log.e("充值金额", "充值金额 rechargData。size==" + rechargData.size() + " ,json==" + mJson);
                            if (recycleAdapter_recharg != null) {
                                recycleAdapter_recharg.setData(rechargData);
                                recycleAdapter_recharg.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Success leads to checkPayResult, which checks the balance from the server. Failure has no
     * handling in this class.
     */
    PayCallback mPayCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            checkPayResult();
        }

        @Override
        public void onFailed() {

        }
    };
    double mOldBalanceValue = 0;
    /**
     * The toast shows only on a strict increase. For example, an old balance of 10.0 and a new one
     * of 60.0 gives the toast and moves the baseline to 60.0. An equal value only refreshes the
     * label.
     */
    private void checkPayResult() {
        MyHttputils.getBalance(this, new MyHttputils.CommonCallback<MyWallet>() {
            @Override
            public void callback(MyWallet myWallet) {
                if (myWallet.getMemberInfos() != null) {
                    MemberInfos memberInfos = myWallet.getMemberInfos();
                    if (!TextUtils.isEmpty(memberInfos.getMoney())) {
                        tv_yue.setText(memberInfos.getMoney());

                        double newBalanceValue = Double.valueOf(memberInfos.getMoney());
                        if (newBalanceValue > mOldBalanceValue) {
                            mOldBalanceValue = newBalanceValue;
                            ToastUtil.show(R.string.coin_charge_success);
                        }
                    }
                }

            }
        });

    }

    private String weburl = "";
    private String payMode = "0";
    private String payMoney = "";
    private String payEditMoney="";
    private String payId = "";
    /**
     * Checks run in this order: an amount is set, the agreement is accepted, the custom amount is
     * resolved, then the payment mode is valid. The first failing check shows a toast and stops.
     * The initial payMode "0", or any value other than "1" or "2", asks the user to choose a
     * method.
     */
    private void applyPayment() {
        if (TextUtils.isEmpty(payMoney)) {
            ToastUtil.show("请输入充值金额");
            return;
        }

        if(!isAgree){
            ToastUtil.show("请先同意用户充值协议");
            return;
        }
        // When payMoney holds "99999", it is replaced with payEditMoney. If payEditMoney is empty,
        // the user is asked for an amount.
        if(payMoney.equals("99999")){
            if (TextUtils.isEmpty(payEditMoney)) {
                ToastUtil.show("请输入充值金额");
                return;
            }else{
                payMoney = payEditMoney;
            }
        }

        if (payMode.equals("1")) {//alipay
            // Only mode "1" checks that the Alipay app package is installed. Mode "2" goes
            // straight to the order request.
            if (!MyUtils.isAppExist("com.eg.android.AlipayGphone")) {
                ToastUtil.show(R.string.coin_ali_not_install);
                return;
            }
        } else if (payMode.equals("2")) {
            //微信支付先不判断是否安装微信
        } else {
            ToastUtil.show("请选择支付方式");
            return;
        }
        Log.e("充值金额", "充值金额 payId==" + payId + " , payMode==" + payMode + " , payMoney==" + payMoney);
        // Along with the selected values, the request sends an empty string and the current time
        // in milliseconds as a string.
        MyHttputils.PostPayment(this, payId, "", payMode, payMoney, "" + System.currentTimeMillis(), new MyHttputils.CommonCallback<Order>() {
            @Override
            public void callback(Order order) {
                // A null order or an empty order id starts no payment and shows no message.
                if(order != null && !TextUtils.isEmpty(order.getOrder_id())){
                    if (payMode.equals("1")) {//alipay
                        AliPayBuilder.getInstance(MyWalletActivity.this).pay(order.getOrder_id());
                        AliPayBuilder.getInstance(MyWalletActivity.this).setPayCallback(mPayCallback);
                    } else if (payMode.equals("2")) {
                        WxPayBuilder wxPayBuilder = new WxPayBuilder(MyWalletActivity.this, "YOUR_WX_PARTNER_ID");
                        wxPayBuilder.setPayCallback(mPayCallback);
                        wxPayBuilder.pay(order.getOrder_id());
                    }
                }
            }
        });
    }

    private boolean isAgree = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xieyi:
                // weburl stays empty until getOldData receives an agreement URL from the server.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("weburl", weburl));
                break;
            case R.id.iv_check:
                // The flag and the checkbox's selected state change together. applyPayment reads
                // only the flag.
                isAgree = !isAgree;
                if(isAgree){
                    iv_check.setSelected(true);
                }else{
                    iv_check.setSelected(false);
                }
                break;
            case R.id.btn_history:
                startActivity(new Intent(this, TixianHistoryActivity.class));
                break;
            case R.id.btn_submit:
                Log.e("支付订单信息", "点击充值按钮");
                applyPayment();
                break;
            case R.id.btn_tixian:
                startActivity(new Intent(this, TixianActivity.class));
                break;
        }
    }
}
