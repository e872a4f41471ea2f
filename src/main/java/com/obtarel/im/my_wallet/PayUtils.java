package com.obtarel.im.my_wallet;

import android.app.Activity;
import android.util.Log;

import com.obtarel.im.pay.wx.WxApiWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Hands a WeChat Pay order to the WeChat app through the OpenSDK. WeChat answers later through
 * wxapi.WXPayEntryActivity.
 */
public class PayUtils {

    /**
     * The order's prepay fields come from pay/index; null (that request failed, already toasted)
     * starts nothing.
     */
    public static void weiXinPay(Activity activity, WXpayOrderBean.DataBean.OrderBean order) {
        if (order == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        // The SDK refuses without the WeChat app or with an incomplete order; the order then stays
        // unpaid.
        boolean sent = WxApiWrapper.getInstance().getWXApi(activity).sendReq(req);
        Log.e("支付订单信息", "微信支付 sendReq==" + sent);
    }
}
