/*
 * Adds an XiaomifengQuery payload to BaseResponse, and getData returns null until setData runs.
 */
package com.obtarel.im.model;

public class XiaomifengQueryResponse extends BaseResponse {
    private XiaomifengQuery data;

    public XiaomifengQuery getData() {
        return data;
    }

    public void setData(XiaomifengQuery data) {
        this.data = data;
    }
}
