/*
 * Wraps a list of FootPointMessage entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class FootPointMessageList {
    private List<FootPointMessage> lists;

    public List<FootPointMessage> getLists() {
        return lists;
    }
}
