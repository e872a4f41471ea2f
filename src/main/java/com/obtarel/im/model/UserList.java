/*
 * Wraps a list of User entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class UserList {
    private List<User> lists;

    public List<User> getLists() {
        return lists;
    }
}
