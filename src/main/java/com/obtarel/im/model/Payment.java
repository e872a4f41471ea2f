/*
 * Holds a Payment entry as id, name and image strings, with getters only.
 */
package com.obtarel.im.model;

public class Payment {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
