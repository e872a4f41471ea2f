/*
 * Adds a YixiangjianQuery payload to BaseResponse, and getData returns null until setData stores
 * one.
 */
package com.obtarel.im.model;

public class YixiangjianQueryResponse extends BaseResponse {
    private YixiangjianQuery data;

    public YixiangjianQuery getData() {
        return data;
    }

    public void setData(YixiangjianQuery data) {
        this.data = data;
    }
}
