/*
 * Holds a list of GroupData records, replaced whole by the setter and returned by the getter.
 */
package com.obtarel.im.model;

import java.util.List;

public class GroupList {
    private List<GroupData> lists;

    public List<GroupData> getLists() {
        return lists;
    }

    public void setLists(List<GroupData> lists) {
        this.lists = lists;
    }
}
