/*
 * Adds a CommentList as data to the code and desc of BaseResponse.
 */
package com.obtarel.im.model;

public class CommentListResponse extends BaseResponse {
    private CommentList data;

    public CommentList getData() {
        return data;
    }

    public void setData(CommentList data) {
        this.data = data;
    }
}
