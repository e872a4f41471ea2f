/*
 * Adds a HongbaoLingquData payload field, returned by getData, on top of BaseResponse.
 */
package com.obtarel.im.model;

public class HongbaoResultListResponse extends BaseResponse {
    private HongbaoLingquData data;

    public HongbaoLingquData getData() {
        return data;
    }

    public void setData(HongbaoLingquData data) {
    }
}
