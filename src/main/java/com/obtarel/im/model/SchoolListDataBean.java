/*
 * Wraps a single list of SchoolDataBean items. The list is null until setLists stores one, so
 * callers must check it before iterating.
 */
package com.obtarel.im.model;

import java.util.List;

public class SchoolListDataBean {
    private List<SchoolDataBean> lists;

    public List<SchoolDataBean> getLists() {
        return lists;
    }

    public void setLists(List<SchoolDataBean> lists) {
        this.lists = lists;
    }
}
