/*
 * Holds one type string, read-only, and null if never filled.
 */
package com.obtarel.im.rong_im.model;

public class MsgTypeBean {
    private String type;

    public String getType() {
        return type;
    }
}
