/*
 * Adds a UserList as data to the code and desc of BaseResponse.
 */
package com.obtarel.im.model;

public class UserListResponse extends BaseResponse {
    private UserList data;

    public UserList getData() {
        return data;
    }

    public void setData(UserList data) {
        this.data = data;
    }
}
