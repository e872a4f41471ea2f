/*
 * Wraps the payment order answer in two nested classes. The outer WXpayOrderBean and DataBean only
 * scope OrderBean, which callers reach as WXpayOrderBean.DataBean.OrderBean. All of its fields are
 * strings with getters only.
 */
package com.obtarel.im.my_wallet;

import com.google.gson.annotations.SerializedName;

public class WXpayOrderBean {
    public static class DataBean {
        /**
         * What pay/index answers for an order: the Alipay order string (result), or the WeChat Pay
         * prepay fields that PayUtils hands to the WeChat app.
         */
        public static class OrderBean {
            private String result;
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * The JSON key is package, which is a Java keyword, so Gson maps it onto packageValue;
             * PayUtils copies it into PayReq.packageValue.
             */
            @SerializedName("package")
            private String packageValue;
            private String noncestr;
            /**
             * Kept as text and passed unchanged into PayReq.timeStamp, so no number parsing
             * happens on the client.
             */
            private String timestamp;
            /**
             * Passed as received; nothing here recomputes it, so it must match the other prepay
             * fields exactly as they arrive.
             */
            private String sign;

            public String getResult() {
                return result;
            }

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
