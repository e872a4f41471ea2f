/*
 * Adds one FeedbackList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class FeedbackListResponse extends BaseResponse {
    private FeedbackList data;

    public FeedbackList getData() {
        return data;
    }

    public void setData(FeedbackList data) {
        this.data = data;
    }
}
