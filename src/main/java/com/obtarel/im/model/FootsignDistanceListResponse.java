/*
 * Adds one FootsignDistanceList payload to BaseResponse; the data field has package access rather
 * than private.
 */
package com.obtarel.im.model;

public class FootsignDistanceListResponse extends BaseResponse {
    FootsignDistanceList data;

    public FootsignDistanceList getData() {
        return data;
    }

    public void setData(FootsignDistanceList data) {
        this.data = data;
    }
}
