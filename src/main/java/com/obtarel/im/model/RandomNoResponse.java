/*
 * Extends BaseResponse with a nested data object holding one random_no string, read through
 * getData().getRandom_no() after checking data for null.
 */
package com.obtarel.im.model;

public class RandomNoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String random_no;

        public String getRandom_no() {
            return random_no;
        }
    }
}
