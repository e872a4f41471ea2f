/*
 * Wraps one User under the field userInfo, read-only and null until filled.
 */
package com.obtarel.im.model;

public class UserInfoDatabean {
    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }
}
