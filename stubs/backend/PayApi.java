// Backend replacement (stand-in for the app's server, which can't be had), in-memory: wallet, recharge, withdrawal.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import backend.BackendServer.Resp;
import backend.Store.Row;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet (job 35): balance (users.money), recharge orders, withdrawals and the ledger, in tables
 * payment_types {id "1" Alipay / "2" WeChat, name, image}, recharge_options {id, name, amount};
 * wallet {id, user_id, type "1" expense / "2" income, type_name, money (signed), name, create_time};
 * orders {id, order_id, user_id, card_id, pay_type, total_money, status "0" unpaid / "1" paid,
 * prepay_id}; withdrawals {id, user_id, type, money, fee, account, name, status "0" pending}.
 * There is no merchant account: pay/index hands out unsigned orders, the payment apps refuse them,
 * and no route here marks an order paid.
 */
final class PayApi {

    private static final BigDecimal SMALL_CASH = new BigDecimal("10.00");
    private static final BigDecimal BIG_CASH = new BigDecimal("5000.00");
    /** Withdrawals per user and day. */
    private static final int CASH_COUNT = 3;
    /** Fee in percent of the amount withdrawn, taken from it. */
    private static final BigDecimal CHARGE_CASH = new BigDecimal("2");
    private static final String CASH_TIME = "1-3个工作日";
    private static final String AGREE = "<html><body><h3>用户充值协议</h3><p>充值金额存入您的钱包余额，可用于发红包，"
            + "也可提现到支付宝或微信。充值以支付平台确认到账为准。</p></body></html>";

    private final Store store;

    PayApi(BackendServer server) {
        this.store = server.store;
        store.insert("payment_types", Row.of("name", "支付宝", "image",
                store.putFile("pay_alipay.png", "image/png", Store.png(96, 96, 0x1677FF, 0x1677FF))));
        store.insert("payment_types", Row.of("name", "微信支付", "image",
                store.putFile("pay_wechat.png", "image/png", Store.png(96, 96, 0x07C160, 0x07C160))));
        for (String amount : new String[]{"10", "30", "50", "100", "200"}) {
            store.insert("recharge_options", Row.of("name", amount + "元", "amount", amount));
        }
        server.route("/api/usercenter/my_wallet", this::myWallet);
        server.route("/api/usercenter/wallet", this::history);
        server.route("/api/usercenter/cash_basic", this::cashBasic);
        server.route("/api/usercenter/apply_cash", this::applyCash);
        server.route("/api/pay/pay_on", req -> ok(map("pay_on", "1")));
        server.route("/api/order/submit_other", this::submitOrder);
        server.route("/api/pay/index", this::payOrder);
    }

    /** Books a signed amount for the user: a ledger row and the new balance. */
    static void book(Store store, Row user, String typeName, BigDecimal amount, String name) {
        store.insert("wallet", Row.of("user_id", user.s("id"), "type", amount.signum() < 0 ? "1" : "2",
                "type_name", typeName, "money", (amount.signum() < 0 ? "" : "+") + amount.setScale(2).toPlainString(),
                "name", name));
        user.set("money", balance(user).add(amount).setScale(2).toPlainString());
    }

    private static BigDecimal balance(Row user) {
        return new BigDecimal(user.s("money").isEmpty() ? "0" : user.s("money"));
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            return v.signum() > 0 && v.scale() <= 2 ? v.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** token → data {memberInfos {money, agree}, payment_type_list[], recharg_list[]}. */
    private Resp myWallet(Req req) {
        Row u = req.user();
        return ok(map("memberInfos", map("money", balance(u).setScale(2).toPlainString(), "agree", AGREE),
                "payment_type_list", store.table("payment_types"), "recharg_list", store.table("recharge_options")));
    }

    /** token, type ("0" all / "1" expense / "2" income), search_time ("yyyy-MM" or "") → data {lists[]}. */
    private Resp history(Req req) {
        Row u = req.user();
        String type = req.get("type").trim();
        String month = req.get("search_time").trim();
        List<Row> lists = new ArrayList<Row>();
        for (Row r : Store.newestFirst(store.table("wallet"))) {
            String date = Store.dateText(r.s("create_time"));
            if (r.s("user_id").equals(u.s("id")) && (type.isEmpty() || "0".equals(type) || type.equals(r.s("type")))
                    && date.startsWith(month)) {
                Row copy = new Row();
                copy.putAll(r);
                lists.add(copy.set("create_time", date));
            }
        }
        return ok(map("lists", lists));
    }

    /** token → data {money, cash_detail, small_cash, big_cash, cash_count, charge_cash, cash_time}. */
    private Resp cashBasic(Req req) {
        Row u = req.user();
        String detail = "单次提现" + SMALL_CASH + "元至" + BIG_CASH + "元，每天最多" + CASH_COUNT + "次，手续费为提现金额的"
                + CHARGE_CASH + "%，" + CASH_TIME + "到账。";
        return ok(map("money", balance(u).setScale(2).toPlainString(), "cash_detail", detail,
                "small_cash", SMALL_CASH.toPlainString(), "big_cash", BIG_CASH.toPlainString(),
                "cash_count", String.valueOf(CASH_COUNT), "charge_cash", CHARGE_CASH.toPlainString(), "cash_time", CASH_TIME));
    }

    /**
     * token, type (payment type id), money, account, name: checks the settings and the balance, then
     * books the payout and the fee.
     */
    private Resp applyCash(Req req) {
        Row u = req.user();
        Row method = store.find("payment_types", "id", req.get("type").trim());
        BigDecimal money = amount(req.get("money"));
        if (method == null) {
            throw error("请选择提现方式");
        }
        if (money == null) {
            throw error("请输入正确的提现金额");
        }
        if (req.get("account").trim().isEmpty() || req.get("name").trim().isEmpty()) {
            throw error("请填写提现账户和姓名");
        }
        if (money.compareTo(SMALL_CASH) < 0) {
            throw error("单次提现金额不能低于" + SMALL_CASH + "元");
        }
        if (money.compareTo(BIG_CASH) > 0) {
            throw error("单次提现金额不能超过" + BIG_CASH + "元");
        }
        int today = 0;
        String day = Store.dateText(Store.now()).substring(0, 10);
        for (Row w : store.table("withdrawals")) {
            if (w.s("user_id").equals(u.s("id")) && Store.dateText(w.s("create_time")).startsWith(day)) {
                today++;
            }
        }
        if (today >= CASH_COUNT) {
            throw error("每天最多提现" + CASH_COUNT + "次");
        }
        if (money.compareTo(balance(u)) > 0) {
            throw error("余额不足");
        }
        BigDecimal fee = money.multiply(CHARGE_CASH).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        store.insert("withdrawals", Row.of("user_id", u.s("id"), "type", method.s("id"), "money", money.toPlainString(),
                "fee", fee.toPlainString(), "account", req.get("account").trim(), "name", req.get("name").trim(), "status", "0"));
        String to = "提现到" + method.s("name") + " " + req.get("account").trim();
        book(store, u, "提现", money.subtract(fee).negate(), to);
        if (fee.signum() > 0) {
            book(store, u, "提现手续费", fee.negate(), to);
        }
        return ok("提现申请已提交，预计" + CASH_TIME + "到账", null);
    }

    /** token, card_id, sign, pay_type (1 Alipay / 2 WeChat), total_money, timestamp → data {order_id}; unpaid. */
    private Resp submitOrder(Req req) {
        Row u = req.user();
        String payType = req.get("pay_type").trim();
        BigDecimal total = amount(req.get("total_money"));
        if (store.find("payment_types", "id", payType) == null) {
            throw error("请选择支付方式");
        }
        if (total == null) {
            throw error("请输入正确的充值金额");
        }
        String orderId = Store.now() + String.format("%06d", Integer.parseInt(store.nextId("order_no")));
        store.insert("orders", Row.of("order_id", orderId, "user_id", u.s("id"), "card_id", req.get("card_id").trim(),
                "pay_type", payType, "total_money", total.toPlainString(), "status", "0"));
        return ok(map("order_id", orderId));
    }

    /**
     * token, order_id → data: the Alipay order string {result}, or the WeChat prepay fields. Without
     * a merchant account they carry no app id and no signature.
     */
    private Resp payOrder(Req req) {
        Row u = req.user();
        Row o = store.find("orders", "order_id", req.get("order_id").trim());
        if (o == null || !o.s("user_id").equals(u.s("id"))) {
            throw error("订单不存在");
        }
        if ("1".equals(o.s("status"))) {
            throw error("订单已支付");
        }
        if ("1".equals(o.s("pay_type"))) {
            String biz = "{\"out_trade_no\":\"" + o.s("order_id") + "\",\"total_amount\":\"" + o.s("total_money")
                    + "\",\"subject\":\"钱包充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            return ok(map("result", "app_id=&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign="));
        }
        o.set("prepay_id", "wx" + store.hex(14));
        return ok(map("appid", "", "partnerid", "", "prepayid", o.s("prepay_id"), "package", "Sign=WXPay",
                "noncestr", store.hex(16), "timestamp", Store.now(), "sign", ""));
    }
}
