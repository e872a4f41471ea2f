/*
 * Adds one DirectoryList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class DirectoryListResponse extends BaseResponse {
    private DirectoryList data;

    public DirectoryList getData() {
        return data;
    }

    public void setData(DirectoryList data) {
        this.data = data;
    }
}
