/*
 * Adds a TixianSettings payload to BaseResponse, and getData returns null until setData stores
 * one.
 */
package com.obtarel.im.model;

public class TixianSettingsResponse extends BaseResponse {
    private TixianSettings data;

    public TixianSettings getData() {
        return data;
    }

    public void setData(TixianSettings data) {
        this.data = data;
    }
}
