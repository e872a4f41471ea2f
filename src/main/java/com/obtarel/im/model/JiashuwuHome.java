/*
 * Mutable page of the home listing. It holds notice_count, page and count as Strings, along with
 * one list of JiashuwuGroup rows and two lists of JiashuwuFriend rows. Because lists and lists2
 * share the same element type, only the field a caller reads tells the two apart. Every field is
 * null until its setter runs.
 */
package com.obtarel.im.model;

import java.util.List;

public class JiashuwuHome {
    private String notice_count;
    /**
     * Page and count are text, so paging arithmetic such as checking page against count needs both
     * values parsed first.
     */
    private String page;
    private String count;
    private List<JiashuwuGroup> family_lists;
    private List<JiashuwuFriend> lists;
    private List<JiashuwuFriend> lists2;

    public String getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(String notice_count) {
        this.notice_count = notice_count;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<JiashuwuGroup> getFamily_lists() {
        return family_lists;
    }

    public void setFamily_lists(List<JiashuwuGroup> family_lists) {
        this.family_lists = family_lists;
    }

    public List<JiashuwuFriend> getLists() {
        return lists;
    }

    public void setLists(List<JiashuwuFriend> lists) {
        this.lists = lists;
    }

    public List<JiashuwuFriend> getLists2() {
        return lists2;
    }

    public void setLists2(List<JiashuwuFriend> lists2) {
        this.lists2 = lists2;
    }
}
