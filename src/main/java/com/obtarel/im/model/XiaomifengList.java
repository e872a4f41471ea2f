/*
 * Wraps one list of XiaomifengDataBean items, which is null until setLists stores one.
 */
package com.obtarel.im.model;

import java.util.List;

public class XiaomifengList {
    private List<XiaomifengDataBean> lists;

    public List<XiaomifengDataBean> getLists() {
        return lists;
    }

    public void setLists(List<XiaomifengDataBean> lists) {
        this.lists = lists;
    }
}
