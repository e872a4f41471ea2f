/*
 * Adds an Order as data to the code and desc of BaseResponse.
 */
package com.obtarel.im.model;

public class OrderResponse extends BaseResponse {
    private Order data;

    public Order getData() {
        return data;
    }

    public void setData(Order data) {
        this.data = data;
    }
}
