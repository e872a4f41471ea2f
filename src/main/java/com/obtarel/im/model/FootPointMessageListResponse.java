/*
 * Adds one FootPointMessageList payload in data to BaseResponse, read and replaced through its
 * accessors.
 */
package com.obtarel.im.model;

public class FootPointMessageListResponse extends BaseResponse  {
    private FootPointMessageList data;

    public FootPointMessageList getData() {
        return data;
    }

    public void setData(FootPointMessageList data) {
        this.data = data;
    }
}
