/*
 * Runs an Alipay payment for an order id. pay fetches the order string through
 * MyHttputils.getPayOrder, and invokeAliPay hands it to the Alipay PayTask on a worker thread. The
 * result map is then posted to a PayHandler, which turns it into a PayCallback call.
 * setPayCallback must be called before the result arrives, or the result is dropped. One shared
 * instance is reached through getInstance.
 */
package com.obtarel.im.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.obtarel.im.my_wallet.WXpayOrderBean;
import com.obtarel.im.pay.PayCallback;
import com.obtarel.im.utils.MyHttputils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;

public class AliPayBuilder {
    private String mPartner; //获取到的商户ID
    private String mSellerId;
    private String mPrivateKey;
    private PayHandler mPayHandler;
    private Activity mActivity;
    private String mCoinName;
    private String mPayInfo;

    private static AliPayBuilder instance;

    /**
     * Only the latest Activity passed here is kept. Later calls return the same builder, bound to
     * the Activity they pass.
     */
    public static synchronized AliPayBuilder getInstance(Activity mActivity) {
        if (instance == null) {
            instance = new AliPayBuilder(mActivity);
        } else {
            instance.mActivity = mActivity;
        }
        return instance;
    }

    public AliPayBuilder(Activity activity) {
        this.mActivity = new WeakReference<>(activity).get();
    }

    public AliPayBuilder(Activity activity, String mPartner, String mSellerId, String mPrivateKey) {
        this.mActivity = new WeakReference<>(activity).get();
        this.mPartner = mPartner;
        this.mSellerId = mSellerId;
        this.mPrivateKey = mPrivateKey;
    }

    public AliPayBuilder setCoinName(String mCoinName) {
        this.mCoinName = mCoinName;
        return this;
    }

    public AliPayBuilder setPayCallback(PayCallback callback) {
        // Handler's no-argument constructor binds it to the Looper of the calling thread, so
        // calling this on the main thread is what makes the results arrive there.
        this.mPayHandler = new PayHandler(callback);
        return this;
    }

    public void pay(String orderId) {
        Log.e("支付订单信息", "调起支付宝支付 ");
        MyHttputils.getPayOrder(mActivity, orderId, new MyHttputils.CommonCallback<WXpayOrderBean.DataBean.OrderBean>() {
            @Override
            public void callback(WXpayOrderBean.DataBean.OrderBean object) {
                Log.e("支付订单信息", "调起支付宝支付 getPayOrder result==" + object);
                // A null order or a null result ends the flow here, and neither onSuccess nor
                // onFailed is called.
                if (object != null && object.getResult() != null) {
                    mPayInfo = object.getResult();
                    Log.e("支付订单信息", "支付宝订单信息----->" + mPayInfo);
                    invokeAliPay();
                }
            }
        });
    }

    private String urlEncode(String content) {
        try {
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    private void invokeAliPay() {
        // payV2 blocks until the Alipay screen returns, so it runs on a new thread rather than on
        // the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mActivity);
                Map<String, String> result = payTask.payV2(mPayInfo, true);
                Log.e("支付信息", "tags支付宝返回结果----->" + result);
                if (mPayHandler != null) {
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mPayHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * It is a static nested class, so it holds no implicit reference to the builder.
     */
    private static class PayHandler extends Handler {

        private PayCallback mPayCallback;

        public PayHandler(PayCallback payCallback) {
            this.mPayCallback = new WeakReference<>(payCallback).get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mPayCallback != null) {
                // 支付宝返回 resultStatus 为 9000 表示支付成功
                if ("9000".equals(((Map) msg.obj).get("resultStatus"))) {
                    this.mPayCallback.onSuccess();
                } else {
                    this.mPayCallback.onFailed();
                }
            }
            // Clearing the callback after the first message makes any later results on this
            // handler silent until setPayCallback creates a new one.
            this.mPayCallback = null;
        }
    }
}
