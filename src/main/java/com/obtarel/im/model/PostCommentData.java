/*
 * Holds an id and a resouce string for a posted comment, with plain accessors.
 */
package com.obtarel.im.model;

public class PostCommentData {
    private String id;
    /**
     * The spelling resouce is part of both the field and accessor names, so callers must use
     * getResouce and setResouce as written.
     */
    private String resouce;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResouce() {
        return resouce;
    }

    public void setResouce(String resouce) {
        this.resouce = resouce;
    }
}
