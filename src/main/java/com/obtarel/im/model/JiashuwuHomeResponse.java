/*
 * Adds one JiashuwuHome payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class JiashuwuHomeResponse extends BaseResponse {
    private JiashuwuHome data;

    public JiashuwuHome getData() {
        return data;
    }

    public void setData(JiashuwuHome data) {
        this.data = data;
    }
}
