/*
 * Holds a list of AlbumDataBean entries, replaced whole by the setter and returned by the getter.
 */
package com.obtarel.im.model;

import java.util.List;

public class AlbumList {
    private List<AlbumDataBean> lists;

    public List<AlbumDataBean> getLists() {
        return lists;
    }

    public void setLists(List<AlbumDataBean> lists) {
        this.lists = lists;
    }
}
