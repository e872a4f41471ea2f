/*
 * Holds a list of AlbumDate items, replaced whole by the setter and returned by the getter.
 */
package com.obtarel.im.model;

import java.util.List;

public class AlbumDateList {
    private List<AlbumDate> lists;

    public List<AlbumDate> getLists() {
        return lists;
    }

    public void setLists(List<AlbumDate> lists) {
        this.lists = lists;
    }
}
