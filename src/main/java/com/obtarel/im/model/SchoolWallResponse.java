/*
 * Adds a SchoolWallList payload to BaseResponse, and getData is null until setData runs.
 */
package com.obtarel.im.model;

public class SchoolWallResponse extends BaseResponse {
    private SchoolWallList data;

    public SchoolWallList getData() {
        return data;
    }

    public void setData(SchoolWallList data) {
        this.data = data;
    }
}
