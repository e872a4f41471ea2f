/*
 * Wraps one SchoolWallCategory list, which has no default and stays null until setLists is called.
 */
package com.obtarel.im.model;

import java.util.List;

public class SchoolWallCategoryList {
    private List<SchoolWallCategory> lists;

    public List<SchoolWallCategory> getLists() {
        return lists;
    }

    public void setLists(List<SchoolWallCategory> lists) {
        this.lists = lists;
    }
}
