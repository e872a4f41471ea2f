/*
 * Adds one ChartState payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class ChartStateResponse extends BaseResponse {
    private ChartState data;

    public ChartState getData() {
        return data;
    }

    public void setData(ChartState data) {
        this.data = data;
    }
}
