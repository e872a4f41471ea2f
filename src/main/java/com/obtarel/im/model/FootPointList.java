/*
 * Wraps a list of FootPointDataBean entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class FootPointList {
    private List<FootPointDataBean> lists;

    public List<FootPointDataBean> getLists() {
        return lists;
    }
}
