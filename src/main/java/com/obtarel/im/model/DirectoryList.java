/*
 * Wraps a list of DirectoryDataBean entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class DirectoryList {
    private List<DirectoryDataBean> lists;

    public List<DirectoryDataBean> getLists() {
        return lists;
    }
}
