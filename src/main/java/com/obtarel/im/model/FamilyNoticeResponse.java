/*
 * Adds one FamilyNotice payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class FamilyNoticeResponse extends BaseResponse {
    private FamilyNotice data;

    public FamilyNotice getData() {
        return data;
    }

    public void setData(FamilyNotice data) {
        this.data = data;
    }
}
