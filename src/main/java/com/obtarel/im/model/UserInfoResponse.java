/*
 * Adds a User as data to the code and desc of BaseResponse.
 */
package com.obtarel.im.model;

public class UserInfoResponse extends BaseResponse {
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
