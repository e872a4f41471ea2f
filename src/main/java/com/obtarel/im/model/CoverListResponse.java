/*
 * Adds a CoverList as data to the code and desc of BaseResponse.
 */
package com.obtarel.im.model;

public class CoverListResponse extends BaseResponse {
    private CoverList data;

    public CoverList getData() {
        return data;
    }

    public void setData(CoverList data) {
        this.data = data;
    }
}
