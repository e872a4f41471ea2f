/*
 * Adds one JiashumaData payload in data to BaseResponse, read and replaced through accessors.
 */
package com.obtarel.im.model;

public class JiashumaResponse extends BaseResponse {
    private JiashumaData data;

    public JiashumaData getData() {
        return data;
    }

    public void setData(JiashumaData data) {
        this.data = data;
    }
}
