/*
 * Adds one FriendGroupList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class FriendGroupListResponse extends BaseResponse {
    private FriendGroupList data;

    public FriendGroupList getData() {
        return data;
    }

    public void setData(FriendGroupList data) {
        this.data = data;
    }
}
