/*
 * Holds a year and a month as strings, with getters only.
 */
package com.obtarel.im.model;

public class AlbumDate {
    private String year;
    private String month;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
