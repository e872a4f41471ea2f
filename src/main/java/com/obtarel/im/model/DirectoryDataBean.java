/*
 * Holds one directory entry: id, username, avatar, mobile and voice_introduction, all read-only
 * strings; mobile is text, so leading zeros and symbols survive as given.
 */
package com.obtarel.im.model;

public class DirectoryDataBean {
    private String id;
    private String username;
    private String avatar;
    private String mobile;
    private String voice_introduction;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVoice_introduction() {
        return voice_introduction;
    }
}
