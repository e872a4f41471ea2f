/*
 * Holds the users picked for an @ mention; data stays null until setData is called.
 */
package com.obtarel.im.at_friend;

import com.obtarel.im.model.User;

import java.util.List;

/**
 * @ 选人的结果，以 JSON 随事件发出
 */
public class SelectDataResult {
    private List<User> data;

    public List<User> getData() {
        return data;
    }

    public void setData(List<User> data) {
        this.data = data;
    }
}
