/*
 * Adds one AlbumInfo payload in data to BaseResponse, with plain accessors.
 */
package com.obtarel.im.model;

public class AlbumInfoResponse extends BaseResponse {
    private AlbumInfo data;

    public AlbumInfo getData() {
        return data;
    }

    public void setData(AlbumInfo data) {
        this.data = data;
    }
}
