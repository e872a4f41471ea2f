/*
 * Adds one AlbumDateList payload in data to the fields of BaseResponse, read and replaced through
 * its accessors.
 */
package com.obtarel.im.model;

public class AlbumDateListResponse extends BaseResponse {
    private AlbumDateList data;

    public AlbumDateList getData() {
        return data;
    }

    public void setData(AlbumDateList data) {
        this.data = data;
    }
}
