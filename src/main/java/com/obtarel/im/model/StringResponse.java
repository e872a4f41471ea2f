/*
 * Extends BaseResponse with a plain String as its data payload.
 */
package com.obtarel.im.model;

public class StringResponse extends BaseResponse {
    private String data;
    public String getData() {
        return data;
    }

    public void setData(String data) {
    }

}
