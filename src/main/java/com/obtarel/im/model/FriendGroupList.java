/*
 * Holds a list of FriendGroup entries, replaced whole by the setter and returned by the getter.
 */
package com.obtarel.im.model;

import java.util.List;

public class FriendGroupList {
    private List<FriendGroup> lists;

    public List<FriendGroup> getLists() {
        return lists;
    }

    public void setLists(List<FriendGroup> lists) {
        this.lists = lists;
    }
}
