/*
 * Adds one ErweimaData payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class ErweimaResponse extends BaseResponse {
    private ErweimaData data;

    public ErweimaData getData() {
        return data;
    }

    public void setData(ErweimaData data) {
        this.data = data;
    }
}
