package com.obtarel.im.my_wallet;

public class WXpayOrderBean {
    public static class DataBean {
        public static class OrderBean {
            private String result;

            public String getResult() {
                return result;
            }
        }
    }
}
