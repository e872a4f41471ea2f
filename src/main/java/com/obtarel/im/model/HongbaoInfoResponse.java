/*
 * Adds a HongbaoInfo payload field, read through getData, to BaseResponse.
 */
package com.obtarel.im.model;

public class HongbaoInfoResponse extends BaseResponse {
    private HongbaoInfo data;

    public HongbaoInfo getData() {
        return data;
    }

    public void setData(HongbaoInfo info) {
    }
}
