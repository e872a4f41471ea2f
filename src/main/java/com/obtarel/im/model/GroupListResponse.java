/*
 * Adds one GroupList payload in data to BaseResponse, with plain accessors.
 */
package com.obtarel.im.model;

public class GroupListResponse  extends BaseResponse {
    private GroupList data;

    public GroupList getData() {
        return data;
    }

    public void setData(GroupList data) {
        this.data = data;
    }
}
