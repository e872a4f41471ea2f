/*
 * Adds one AlbumZhouList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class AlbumZhouListResponse extends BaseResponse {
    private AlbumZhouList data;

    public AlbumZhouList getData() {
        return data;
    }

    public void setData(AlbumZhouList data) {
        this.data = data;
    }
}
