/*
 * Holds avatar, username, intro and is_lingqu as read-only strings; is_lingqu is text, so test it
 * by string comparison.
 */
package com.obtarel.im.model;

public class HongbaoInfo {
    private String avatar;
    private String username;
    private String intro;
    private String is_lingqu;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_lingqu() {
        return is_lingqu;
    }
}
