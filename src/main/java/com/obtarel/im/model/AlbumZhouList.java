/*
 * Wraps a list of AlbumZhou entries; getLists returns null until the field is filled.
 */
package com.obtarel.im.model;

import java.util.List;

public class AlbumZhouList {
    private List<AlbumZhou> lists;

    public List<AlbumZhou> getLists() {
        return lists;
    }
}
