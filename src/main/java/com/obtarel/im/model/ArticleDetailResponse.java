/*
 * Adds one ArticleDetail payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class ArticleDetailResponse extends BaseResponse {
    private ArticleDetail data;

    public ArticleDetail getData() {
        return data;
    }

    public void setData(ArticleDetail data) {
        this.data = data;
    }
}
