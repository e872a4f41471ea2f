/*
 * Extends BaseResponse with a NewMessageComments payload, which is null until setData stores one.
 */
package com.obtarel.im.model;

public class NewMessageResponse extends BaseResponse {
    private NewMessageComments data;

    public NewMessageComments getData() {
        return data;
    }

    public void setData(NewMessageComments data) {
        this.data = data;
    }
}
