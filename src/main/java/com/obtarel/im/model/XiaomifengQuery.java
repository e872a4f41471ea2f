/*
 * Pairs a YixiangjianMasterInfo with a YixiangjianPerson list, the same two types YixiangjianQuery
 * holds but without its people_count and min strings. Both fields start null.
 */
package com.obtarel.im.model;

import java.util.List;

public class XiaomifengQuery {
    private YixiangjianMasterInfo info;
    private List<YixiangjianPerson> lists;

    public YixiangjianMasterInfo getInfo() {
        return info;
    }

    public void setInfo(YixiangjianMasterInfo info) {
        this.info = info;
    }

    public List<YixiangjianPerson> getLists() {
        return lists;
    }

    public void setLists(List<YixiangjianPerson> lists) {
        this.lists = lists;
    }
}
