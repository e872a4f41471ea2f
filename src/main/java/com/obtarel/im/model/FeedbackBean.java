/*
 * Holds one feedback item and the reply to it: the sender's username and avatar, the content, an
 * image and create_time, then reply_content and reply_time.
 */
package com.obtarel.im.model;

public class FeedbackBean {
    private String username;
    private String avatar;
    private String content;
    private String image;
    private String create_time;
    /**
     * Both reply fields stay null when none is given, so check them before display.
     */
    private String reply_content;
    private String reply_time;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }
}
