/*
 * Lets the user request a cash withdrawal. A settings request fills the description and the
 * available amount. The wallet balance request fills a popup list of payout methods. The form then
 * submits amount, account, name and the chosen method. main() builds the views before sending the
 * requests, so the callbacks have views to write to. It also builds the popup before the balance
 * request, so the method list can be pushed into the popup's adapter. payType and totalMoney are
 * shared between the popup, the "withdraw all" button and the submit step.
 */
package com.obtarel.im.my_wallet;

import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.MyWallet;
import com.obtarel.im.model.Payment;
import com.obtarel.im.model.SchoolWallCategory;
import com.obtarel.im.model.TixianSettings;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TixianActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_type;
    private TextView tv_content;
    private TextView tv_total;
    private PopupWindow popWindow;
    /**
     * Payout methods shown in the popup. The click handler uses a row's adapter position as the
     * index into this list, so it must stay in the same order as the adapter's data.
     */
    private List<SchoolWallCategory> panData = new ArrayList<>();
    private SimpleAdapter3<SchoolWallCategory> recycleAdapter_pop = null;
    /**
     * Set from the settings response. Until that arrives, the "withdraw all" button writes "0"
     * into the amount field.
     */
    private String totalMoney="0";
    /**
     * Id of the chosen payout method, sent with the withdrawal request. It starts as "1", so
     * submission passes the method check even if the popup is never used. The check rejects only a
     * method whose id is "0".
     */
    private String payType="1";
    private EditText edit_money;
    private EditText edit_zhanghu;
    private EditText edit_name;
    private String tixian_money;

    /**
     * Order matters here. initView assigns tv_content and tv_total before getTixianSettings can
     * write to them. showPopwindow creates recycleAdapter_pop before getOldData may hand it the
     * method list.
     */
    @Override
    protected void main() {
        initBase();
        initView();
        getTixianSettings();
        showPopwindow();
        getOldData();
    }

    /**
     * Copies each payment type's id and name into panData. This happens only when the response has
     * member info with a non-empty money value and a non-null type list; otherwise the popup stays
     * empty. Entries are appended to whatever panData already holds rather than replacing it.
     */
    private void getOldData() {
        MyHttputils.getBalance(this, new MyHttputils.CommonCallback<MyWallet>() {
            @Override
            public void callback(MyWallet wallet) {
                if (wallet.getMemberInfos() != null && !TextUtils.isEmpty(wallet.getMemberInfos().getMoney())) {
                    if (wallet.getPayment_type_list() != null) {
                        if (wallet.getPayment_type_list().size() > 0) {
                            for (int i = 0; i < wallet.getPayment_type_list().size(); i++) {
                                Payment payment = wallet.getPayment_type_list().get(i);
                                SchoolWallCategory category = new SchoolWallCategory();
                                category.setId(payment.getId());
                                category.setName(payment.getName());
                                panData.add(category);
                            }
                        }
                        if (recycleAdapter_pop != null) {
                            recycleAdapter_pop.setData(panData);
                            recycleAdapter_pop.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    private void showPopwindow() {
        View upView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(this, R.layout.pop_select_xiaoyuanqiang2, null);
        // The popup spans the screen width less 30dp. For example, if dp2px(30) returns 90 on a
        // 1080px-wide device, the popup is 990px wide.
        int popWidth = MyUtils.getDeviceWidth() - MyUtils.dp2px(30);
        popWindow = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow的焦点
        popWindow.setFocusable(true);
        //设置PopupWindow外部点击关闭
        popWindow.setOutsideTouchable(true);


        initPopRecycleview(view.findViewById(R.id.recycler));

        //设置背景，外部点击才能关闭
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);
        //允许PopupWindow超出屏幕范围
        popWindow.setClippingEnabled(false);
    }

    private void initPopRecycleview(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Each row shows a method name. Tapping it stores the method id in payType, shows the name
        // in tv_type and closes the popup.
        recycleAdapter_pop = new SimpleAdapter3<SchoolWallCategory>(R.layout.item_post_xiaoyuanqiang) {
            @Override
            protected void onBindDataViewHolder(final BaseHeaderFooterAdapter.BaseViewHolder holder, int position, SchoolWallCategory data) {

                if (data.getName() != null) {
                    holder.setText(R.id.tv_title, data.getName());
                }
                View view = holder.findViewById(R.id.layout01);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the position set just below at bind time, which is used to
                        // look up the row's entry in panData.
                        int i = (int) v.getTag();
                        SchoolWallCategory schoolWallCategory = panData.get(i);
                        payType = schoolWallCategory.getId();
                        tv_type.setText(schoolWallCategory.getName());
                        popWindow.dismiss();
                    }
                });
                view.setTag(holder.getAdapterPosition());
            }
        }.bindRecyclerView(recyclerView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian;
    }
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    private void getTixianSettings() {
        MyHttputils.getTixianSettings(this, new MyHttputils.CommonCallback<TixianSettings>() {
            @Override
            public void callback(TixianSettings settings) {
                // A null response keeps the defaults, so totalMoney stays "0" and the labels keep
                // their layout text.
                if (settings != null) {
                    tv_content.setText(settings.getCash_detail());
                    totalMoney=settings.getMoney();
                    tv_total.setText(settings.getMoney());
                }
            }
        });
    }

    private void initView() {
        edit_zhanghu = findViewById(R.id.edit_zhanghu);
        edit_name = findViewById(R.id.edit_name);
        tv_type = findViewById(R.id.tv_type);
        tv_content = findViewById(R.id.tv_content);
        tv_total = findViewById(R.id.tv_total);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_tixian_all).setOnClickListener(this);
        findViewById(R.id.btn_select_type).setOnClickListener(this);

        //输入金额
        {
            edit_money = findViewById(R.id.edit_money);
            SpannableString spanString = new SpannableString("请输入提现金额");
            // The true flag makes the size 20dp rather than pixels. The hint keeps this size
            // whatever text size the field itself uses.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString ss = new SpannedString(spanString);
            edit_money.setHint(ss);
        }
    }

    /**
     * Validates amount, account, name and then method, in that order. It stops at the first empty
     * field with a toast and sends the withdrawal only when every check passes.
     */
    private void postContent() {
        tixian_money = edit_money.getText().toString().trim();
        String zhanghu = edit_zhanghu.getText().toString().trim();
        String name = edit_name.getText().toString().trim();

        if (tixian_money == null || tixian_money.length() == 0) {
            ToastUtil.show("请输入提现金额");
            return;
        }
        if (zhanghu == null || zhanghu.length() == 0) {
            ToastUtil.show("请输入账户");
            return;
        }
        if (name == null || name.length() == 0) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if ("0".equals(payType)) {
            ToastUtil.show("请选择提现方式");
            return;
        }

        MyHttputils.apply_cash(this, payType, tixian_money, zhanghu, name, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer integer) {
                // Only a result of 1 closes the screen. Any other value leaves the form as
                // entered.
                if (integer == 1) {
                    Log.e("提现", "提现成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                postContent();
                break;
            case R.id.btn_tixian_all:
                // Fills the amount with the full available balance taken from the settings
                // response.
                edit_money.setText(totalMoney);
                break;
            case R.id.btn_select_type: {
                MyUtils.hideKeyBoard(tv_type, this);
                // The keyboard is hidden first. The popup then opens under the method label,
                // shifted 12dp to the left and 6dp down, aligned to the start edge.
                popWindow.showAsDropDown(tv_type, -MyUtils.dp2px(12), MyUtils.dp2px(6), Gravity.START);
            }
            break;
        }
    }
}
