/*
 * Pairs a comment count with the newest comment, a NewMessage, and serves as the payload of
 * NewMessageResponse.
 */
package com.obtarel.im.model;

public class NewMessageComments {
    /**
     * The count is a String, so callers must parse it before comparing or adding, and it is null
     * until set.
     */
    private String commentsCount;
    private NewMessage newestComments;

    public NewMessage getNewestComments() {
        return newestComments;
    }

    public void setNewestComments(NewMessage newestComments) {
        this.newestComments = newestComments;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }
}
