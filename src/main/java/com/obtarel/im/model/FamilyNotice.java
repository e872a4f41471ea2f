/*
 * Holds a list of Notice entries, replaced whole by the setter and returned by the getter.
 */
package com.obtarel.im.model;

import java.util.List;

public class FamilyNotice {
    private List<Notice> lists;

    public void setLists( List<Notice> lists) {
        this.lists = lists;
    }

    public List<Notice> getLists() {
        return lists;
    }
}
