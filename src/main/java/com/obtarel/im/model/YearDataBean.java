package com.obtarel.im.model;

import java.util.ArrayList;
import java.util.List;

public class YearDataBean {
    private String year;
    // Starts empty: MyAlbumActivity adds months to the list returned by getMonth().
    private List<String> month = new ArrayList<>();

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<String> getMonth() {
        return month;
    }
}
