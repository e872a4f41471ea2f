/*
 * Extends BaseResponse with an untyped data field, so callers must check and cast whatever it
 * holds.
 */
package com.obtarel.im.model;

public class CheckVersion extends BaseResponse {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
