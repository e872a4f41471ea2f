/*
 * Extends BaseResponse with an UploadDataBean payload, which nests as data, then pic, then the
 * PicDataBean fields.
 */
package com.obtarel.im.model;

public class UploadResponse extends BaseResponse {
    private UploadDataBean data;

    public UploadDataBean getData() {
        return data;
    }

    public void setData(UploadDataBean data) {
        this.data = data;
    }
}
