/*
 * Adds one IsShowWallet payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class IsShowWalletResponse extends BaseResponse {
    private IsShowWallet data;

    public IsShowWallet getData() {
        return data;
    }

    public void setData(IsShowWallet data) {
        this.data = data;
    }
}
