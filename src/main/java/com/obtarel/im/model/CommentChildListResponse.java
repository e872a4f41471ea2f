/*
 * Adds one CommentChildList payload in data to BaseResponse, read and replaced through its
 * accessors.
 */
package com.obtarel.im.model;

public class CommentChildListResponse extends BaseResponse {
    private CommentChildList data;

    public CommentChildList getData() {
        return data;
    }

    public void setData(CommentChildList data) {
        this.data = data;
    }
}
