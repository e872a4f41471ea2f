/*
 * Adds one HomeDataBean payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class HomeDataResponse extends BaseResponse {
    private HomeDataBean data;

    public HomeDataBean getData() {
        return data;
    }

    public void setData(HomeDataBean data) {
        this.data = data;
    }
}
