/*
 * Extends BaseResponse with a SchoolWallCategoryList payload, so the categories sit under data and
 * then lists.
 */
package com.obtarel.im.model;

public class SchoolWallCategoryListResponse extends BaseResponse {
    private SchoolWallCategoryList data;

    public SchoolWallCategoryList getData() {
        return data;
    }

    public void setData(SchoolWallCategoryList data) {
        this.data = data;
    }
}
