/*
 * Adds a MyWallet payload to the fields of BaseResponse, and getData returns null until setData
 * runs.
 */
package com.obtarel.im.model;

public class MyWalletResponse extends BaseResponse {
    private MyWallet data;

    public MyWallet getData() {
        return data;
    }

    public void setData(MyWallet data) {
        this.data = data;
    }
}
