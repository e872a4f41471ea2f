/*
 * Holds a source string and an avatar string, both read-only.
 */
package com.obtarel.im.model;

public class NewMessage {
    private String source;
    private String avatar;

    public String getSource() {
        return source;
    }

    public String getAvatar() {
        return avatar;
    }
}
