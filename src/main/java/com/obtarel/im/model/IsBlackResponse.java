/*
 * Adds one IsBlack payload in data to BaseResponse, with plain accessors.
 */
package com.obtarel.im.model;

public class IsBlackResponse extends BaseResponse {
    private IsBlack data;

    public IsBlack getData() {
        return data;
    }

    public void setData(IsBlack data) {
        this.data = data;
    }
}
