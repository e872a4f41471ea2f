/*
 * Holds one FootPoint message: the sender's username and avatar, a type, content, create_time and
 * images, all read-only strings; type is text, so callers branch on it by string comparison.
 */
package com.obtarel.im.model;

public class FootPointMessage {
    private String username;
    private String avatar;
    private String type;
    private String content;
    private String create_time;
    private String images;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImages() {
        return images;
    }
}
