/*
 * Bean carrying a display name and portrait path, which the red-packet plugin serializes with Gson
 * into a message's extra field.
 */
package com.obtarel.im.rong_im.model;

public class ExtraBean {

    private String name;
    private String portraitUri;

    public ExtraBean() {
    }

    public ExtraBean(String name, String portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

}
