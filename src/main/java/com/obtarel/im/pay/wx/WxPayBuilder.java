/*
 * Starts a WeChat payment for an order id and turns the WeChat response into a PayCallback call.
 * pay fetches the order, registers the builder with EventBus and passes the order to
 * PayUtils.weiXinPay. onPayResponse then receives the BaseResp on the main thread.
 */
package com.obtarel.im.pay.wx;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.obtarel.im.my_wallet.PayUtils;
import com.obtarel.im.my_wallet.WXpayOrderBean;
import com.obtarel.im.pay.PayCallback;
import com.obtarel.im.utils.MyHttputils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxPayBuilder {
    /**
     * 微信支付APP_ID
     */
    private String mAppId = "YOUR_WX_APP_ID";
    private Activity mActivity;
    private PayCallback mPayCallback;
    private String mPayInfo;

    /**
     * Registers with EventBus once the order has been fetched. It stays registered until the first
     * BaseResp arrives.
     */
    public WxPayBuilder(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
        WxApiWrapper.getInstance().setAppID(appId);
    }

    public WxPayBuilder setPayCallback(PayCallback callback) {
        this.mPayCallback = new WeakReference<>(callback).get();
        return this;
    }

    public void pay(String orderId) {
        Log.e("支付订单信息", "调起微信支付 ");
        MyHttputils.getPayOrder(mActivity, orderId, new MyHttputils.CommonCallback<WXpayOrderBean.DataBean.OrderBean>() {
            @Override
            public void callback(WXpayOrderBean.DataBean.OrderBean object) {
                Log.e("支付订单信息1111", "调起微信支付 getPayOrder json==" + new Gson().toJson(object));
                // The isRegistered check matters because EventBus rejects registering the same
                // subscriber twice, which repeated pay calls would otherwise do.
                if (object != null && !EventBus.getDefault().isRegistered(WxPayBuilder.this)) {
                    EventBus.getDefault().register(WxPayBuilder.this);
                }
                // This runs even when object is null, although no subscriber is registered in that
                // case.
                PayUtils.weiXinPay(mActivity, object);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResponse(BaseResp resp) {
        Log.e("支付订单信息", "支付订单信息 微信支付回调---->" + resp.errCode);
        if (mPayCallback != null) {
            // errCode 0 means success, and every other code, including a user cancel, goes to
            // onFailed.
            if (resp.errCode == 0) {
                mPayCallback.onSuccess();
            } else {
                mPayCallback.onFailed();
            }
        }
        // Releasing the references and unregistering means each registration handles a single
        // response, and a later pay call registers again.
        mActivity = null;
        mPayCallback = null;
        EventBus.getDefault().unregister(this);

    }
}
