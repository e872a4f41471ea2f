/*
 * Adds a Hongbao payload field, returned by getData, to BaseResponse.
 */
package com.obtarel.im.model;

public class HongbaoResponse extends BaseResponse {
    private Hongbao data;

    public Hongbao getData() {
        return data;
    }

    public void setData(Hongbao hongbao) {
    }
}
