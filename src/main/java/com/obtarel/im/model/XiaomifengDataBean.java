/*
 * Holds an id, a time and a video URL as strings, read through getters only.
 */
package com.obtarel.im.model;

public class XiaomifengDataBean {
    private String id;
    private String time;
    private String video_url;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getVideo_url() {
        return video_url;
    }
}
