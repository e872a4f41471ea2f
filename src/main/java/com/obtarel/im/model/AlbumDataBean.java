/*
 * Holds one album entry as id, name, image, count and is_secret, all read-only strings; with no
 * setters or constructor, any field left unfilled stays null.
 */
package com.obtarel.im.model;

public class AlbumDataBean {
    private String id;
    private String name;
    private String image;
    private String count;
    private String is_secret;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCount() {
        return count;
    }

    public String getIs_secret() {
        return is_secret;
    }
}
