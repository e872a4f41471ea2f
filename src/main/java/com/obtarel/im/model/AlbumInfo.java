/*
 * Wraps a list of AlbumDataBean entries under the field lists.
 */
package com.obtarel.im.model;

import java.util.List;

public class AlbumInfo {
    private List<AlbumDataBean> lists;

    public List<AlbumDataBean> getLists() {
        return lists;
    }
}
