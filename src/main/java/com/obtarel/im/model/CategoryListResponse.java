/*
 * Adds one CategoryList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class CategoryListResponse extends BaseResponse {
    private CategoryList data;

    public CategoryList getData() {
        return data;
    }

    public void setData(CategoryList data) {
        this.data = data;
    }
}
