/*
 * Extends BaseResponse with a nested data object holding a token string; a caller reads it through
 * getData().getToken(), checking data for null first.
 */
package com.obtarel.im.model;

public class ImTokenResponse2 extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
