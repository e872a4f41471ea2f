/*
 * Holds a title with its distance, the distance kept as text rather than a number.
 */
package com.obtarel.im.model;

public class FootsignDistance {
    private String title;
    private String distance;

    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }
}
