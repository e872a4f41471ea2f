/*
 * Adds one AlbumList payload in data to BaseResponse, with plain accessors.
 */
package com.obtarel.im.model;

public class AlbumListResponse extends BaseResponse {
    private AlbumList data;

    public AlbumList getData() {
        return data;
    }

    public void setData(AlbumList data) {
        this.data = data;
    }
}
