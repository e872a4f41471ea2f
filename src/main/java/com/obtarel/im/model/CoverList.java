/*
 * Holds a list of CoverDataBean entries, replaced whole by the setter and returned by the getter.
 */
package com.obtarel.im.model;

import java.util.List;

public class CoverList {
    private List<CoverDataBean> lists;

    public List<CoverDataBean> getLists() {
        return lists;
    }

    public void setLists(List<CoverDataBean> lists) {
        this.lists = lists;
    }
}
