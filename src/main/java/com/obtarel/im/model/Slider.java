/*
 * Holds one Slider entry as id, title and image strings, with getters only.
 */
package com.obtarel.im.model;

public class Slider {
    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
