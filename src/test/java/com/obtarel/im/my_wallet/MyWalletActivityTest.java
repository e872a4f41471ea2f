/*
 * Tests the wallet: its balance, recharges, withdrawals and the history. The backend decides
 * payment, and TestPayments.markPaid is the only way an order turns paid. The recharge helper
 * always picks the second preset and the payment method at a given position. WeChat's side is
 * replaced in two ways: sentToWeChat counts the logged sendReq lines, and weChatAnswers calls
 * WXPayEntryActivity.onResp directly. Withdrawals go through TixianActivity with fixed account
 * details, and the history rows are read as "title money" strings through rowText.
 */
package com.obtarel.im.my_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;

import backend.TestPayments;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

/** Job 35: the wallet. Recharges stay unpaid here; only TestPayments can pay one. */
public class MyWalletActivityTest extends AppTestBase {

    @Test
    public void walletShowsTheBalanceWithdrawsWithTheFeeIntoTheHistoryAndARechargeStaysUnpaid() {
        User user = signedInUser("colleges");
        // This recharge is paid, so the wallet has 100.00 to work with.
        paidRecharge(user, "100");
        // The controller is kept so that the wallet can be paused and resumed later to reload the
        // balance.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        waitFor("the balance", () -> "100.00".equals(text(wallet, R.id.tv_yue)));

        recharge(wallet, 1);
        // The order has a prepay_id once WeChat has been asked. Its status "0" shows it is still
        // unpaid.
        waitFor("the WeChat order", () -> TestPayments.lastOrder(backend).containsKey("prepay_id"));
        assertEquals("0", TestPayments.lastOrder(backend).get("status"));
        // The second preset gives an order of 30.00.
        assertEquals("30.00", TestPayments.lastOrder(backend).get("total_money"));

        wallet.findViewById(R.id.btn_tixian).performClick();
        TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class,
                waitForStarted(wallet, TixianActivity.class)).setup().get();
        waitFor("the settings", () -> "100.00".equals(text(tixian, R.id.tv_total)));
        // Withdrawing 50 from 100.00 charges a 1.00 fee out of the 50. That leaves 50.00, with
        // 49.00 paid out.
        withdraw(tixian, "50");
        waitFor("the withdrawal", tixian::isFinishing);

        // Pausing and resuming makes the wallet reload, and the new balance shows without a new
        // screen.
        controller.pause().resume();
        waitFor("the new balance", () -> "50.00".equals(text(wallet, R.id.tv_yue)));
        wallet.findViewById(R.id.btn_history).performClick();
        TixianHistoryActivity history = Robolectric.buildActivity(TixianHistoryActivity.class,
                waitForStarted(wallet, TixianHistoryActivity.class)).setup().get();
        // There are three rows: the fee, the withdrawal and the recharge.
        waitFor("the history", () -> ((RecyclerView) history.findViewById(R.id.recyclerview)).getChildCount() == 3);
        // The newest row comes first, so the fee is at 0 and the recharge at 2.
        assertEquals("提现手续费 -1.00", rowText(history, 0));
        assertEquals("提现 -49.00", rowText(history, 1));
        assertEquals("充值 +100.00", rowText(history, 2));
    }

    @Test
    public void withdrawalsBelowTheMinimumOrAboveTheBalanceAreRefusedWithTheBackendsMessage() {
        paidRecharge(signedInUser("family"), "100");
        TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class).setup().get();
        waitFor("the settings", () -> "100.00".equals(text(tixian, R.id.tv_total)));
        // An amount of 5 is under the minimum of 10.00.
        withdraw(tixian, "5");
        waitFor("the minimum", () -> "单次提现金额不能低于10.00元".equals(latestToast()));
        // An amount of 100.01 is more than the 100.00 balance. Both refusals show the backend's
        // own message, and the screen stays open.
        withdraw(tixian, "100.01");
        waitFor("the balance check", () -> "余额不足".equals(latestToast()));
        assertFalse(tixian.isFinishing());
    }

    @Test
    public void aRechargeCountsOnlyWhenTheBackendHasItPaid() {
        signedInUser("colleges");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor("the wallet", () -> "0.00".equals(text(wallet, R.id.tv_yue)));
        // Position 0 is Alipay. With no Alipay app present it is refused before an order is made,
        // so no order exists.
        recharge(wallet, 0);
        waitFor("the refusal", () -> "请先安装支付宝".equals(latestToast()));
        assertNull(TestPayments.lastOrder(backend));

        recharge(wallet, 1);
        waitFor("the order handed to WeChat", () -> sentToWeChat() == 1);
        ((TextView) wallet.findViewById(R.id.tv_yue)).setText("");
        // WeChat reports success, but the order is still unpaid. The balance stays 0.00, and the
        // latest toast is still the Alipay one, so no success was shown.
        weChatAnswers(0);
        waitFor("the balance check", () -> "0.00".equals(text(wallet, R.id.tv_yue)));
        assertEquals("no success shown", "请先安装支付宝", latestToast());

        // The submit button is tapped again without calling recharge, so the same preset and
        // payment method are still selected.
        wallet.findViewById(R.id.btn_submit).performClick();
        waitFor("the second order handed to WeChat", () -> sentToWeChat() == 2);
        // Only this order is paid on the backend. The same WeChat answer then credits 30.00 and
        // shows the success toast.
        TestPayments.markPaid(backend, TestPayments.lastOrder(backend).get("order_id"));
        weChatAnswers(0);
        waitFor("the credited balance", () -> "充值成功".equals(latestToast()));
        assertEquals("30.00", text(wallet, R.id.tv_yue));
    }

    @Test
    public void anOtherAmountOfOnlyAPointIsAskedForAgain() {
        signedInUser("colleges");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor("the options", () -> ((RecyclerView) wallet.findViewById(R.id.recyclerView_recharg)).getChildCount() == 6);
        // The sixth option opens a dialog to enter another amount.
        row(wallet, R.id.recyclerView_recharg, 5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input_money)).setText(".");
        // A lone point is not an amount. The user is asked again, and the dialog stays open.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入充值金额", latestToast());
        assertTrue(dialog.isShowing());
    }


    /** Picks the 30 yuan preset and the payment method at the position, agrees and submits. */
    private static void recharge(MyWalletActivity wallet, int payment) {
        // The wait lasts until both payment options are bound, so the rows below exist.
        waitFor("the options", () -> ((RecyclerView) wallet.findViewById(R.id.recyclerView_payment)).getChildCount() == 2);
        row(wallet, R.id.recyclerView_recharg, 1).performClick();
        row(wallet, R.id.recyclerView_payment, payment).performClick();
        // Clicking toggles the agreement box, so it is clicked only when it is not yet checked.
        if (!wallet.findViewById(R.id.iv_check).isSelected()) wallet.findViewById(R.id.iv_check).performClick();
        wallet.findViewById(R.id.btn_submit).performClick();
    }

    /** WeChat opening its result screen with the answer. */
    /** How many orders the wallet has handed to the WeChat SDK (PayUtils logs each one). */
    private static long sentToWeChat() {
        // Only lines that begin with the WeChat sendReq text count. Other logs under the same tag
        // are left out.
        return ShadowLog.getLogsForTag("支付订单信息").stream().filter(l -> l.msg.startsWith("微信支付 sendReq")).count();
    }

    private static void weChatAnswers(int errCode) {
        // Error code 0 is passed as WeChat's answer. The result screen's onResp is called
        // directly, the way the SDK would deliver it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    private static void withdraw(TixianActivity tixian, String money) {
        ((EditText) tixian.findViewById(R.id.edit_money)).setText(money);
        ((EditText) tixian.findViewById(R.id.edit_zhanghu)).setText("13800001234");
        ((EditText) tixian.findViewById(R.id.edit_name)).setText("张三");
        tixian.findViewById(R.id.btn_submit).performClick();
    }

    private static View row(Activity activity, int list, int position) {
        // This only works for a row that is already laid out. Otherwise
        // findViewHolderForAdapterPosition gives null.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity activity, int position) {
        View row = row(activity, R.id.recyclerview, position);
        // For example, a row reads "提现 -49.00".
        return ((TextView) row.findViewById(R.id.tv_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_money)).getText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
