/*
 * Adds one HongbaoNotice payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class HongbaoNoticeResponse extends BaseResponse {
    private HongbaoNotice data;

    public HongbaoNotice getData() {
        return data;
    }

    public void setData(HongbaoNotice data) {
        this.data = data;
    }
}
