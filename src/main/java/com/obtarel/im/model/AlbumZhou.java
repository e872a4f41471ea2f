/*
 * Holds an image and its create_time as strings; unlike the other album types here, both fields
 * can be set as well as read.
 */
package com.obtarel.im.model;

public class AlbumZhou {
    private String image;
    private String create_time;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
