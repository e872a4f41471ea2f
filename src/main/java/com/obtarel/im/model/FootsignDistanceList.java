/*
 * Holds a list of FootsignDistance entries; the setter replaces the whole list reference and the
 * getter returns it.
 */
package com.obtarel.im.model;

import java.util.List;

public class FootsignDistanceList {
    private List<FootsignDistance> lists;

    public List<FootsignDistance> getLists() {
        return lists;
    }

    public void setLists(List<FootsignDistance> lists) {
        this.lists = lists;
    }
}
