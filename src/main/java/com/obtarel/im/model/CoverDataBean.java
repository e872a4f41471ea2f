/*
 * Holds a single image string, read-only, null until filled.
 */
package com.obtarel.im.model;

public class CoverDataBean {
    private String image;

    public String getImage() {
        return image;
    }
}
