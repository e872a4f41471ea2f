/*
 * Extends BaseResponse with a QiangHongbao payload that is read through getData.
 */
package com.obtarel.im.model;

public class QiangHongbaoResponse extends BaseResponse {
    private QiangHongbao data;

    public QiangHongbao getData() {
        return data;
    }

    public void setData(QiangHongbao hongbao) {
    }
}
