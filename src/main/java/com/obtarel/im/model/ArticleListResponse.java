/*
 * Adds one ArticleList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class ArticleListResponse extends BaseResponse {
    private ArticleList data;

    public ArticleList getData() {
        return data;
    }

    public void setData(ArticleList data) {
        this.data = data;
    }
}
