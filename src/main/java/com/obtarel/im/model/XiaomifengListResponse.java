/*
 * Extends BaseResponse with an XiaomifengList payload, which nests the items under data and then
 * lists.
 */
package com.obtarel.im.model;

public class XiaomifengListResponse extends BaseResponse {
    private XiaomifengList data;

    public XiaomifengList getData() {
        return data;
    }

    public void setData(XiaomifengList data) {
        this.data = data;
    }
}
