/*
 * Adds one CashHistoryList payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class CashHistoryListResponse extends BaseResponse {
    private CashHistoryList data;

    public CashHistoryList getData() {
        return data;
    }

    public void setData(CashHistoryList data) {
        this.data = data;
    }
}
