/*
 * Holds a YixiangjianMasterInfo, a YixiangjianPerson list and two strings, people_count and min,
 * and serves as the payload of YixiangjianQueryResponse.
 */
package com.obtarel.im.model;

import java.util.List;

public class YixiangjianQuery {
    /**
     * people_count and min are Strings, so callers parse them before arithmetic. Nothing here ties
     * people_count to the size of lists.
     */
    private String people_count;
    private String min;
    private YixiangjianMasterInfo info;
    private List<YixiangjianPerson> lists;

    public String getPeople_count() {
        return people_count;
    }

    public void setPeople_count(String people_count) {
        this.people_count = people_count;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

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
