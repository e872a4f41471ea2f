/*
 * Adds a UserInfoDatabean payload to BaseResponse, and data is null until setData is called.
 */
package com.obtarel.im.model;

public class UserInfo2Response extends BaseResponse {
    private UserInfoDatabean data;

    public UserInfoDatabean getData() {
        return data;
    }

    public void setData(UserInfoDatabean data) {
        this.data = data;
    }
}
