/*
 * Adds one FootPointList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class FootPointListResponse extends BaseResponse {
    private FootPointList data;

    public FootPointList getData() {
        return data;
    }

    public void setData(FootPointList data) {
        this.data = data;
    }
}
