/*
 * Extends BaseResponse with a nested data object holding one qrcode string, read through
 * getData().getQrcode() after checking data for null.
 */
package com.obtarel.im.model;

public class QrCodeResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }
    }
}
