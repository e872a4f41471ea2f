/*
 * Adds a list of GroupData as data to the code and desc of BaseResponse.
 */
package com.obtarel.im.model;

import java.util.List;

public class GroupDataResponse extends BaseResponse {
    private List<GroupData> data;

    public List<GroupData> getData() {
        return data;
    }

    public void setData(List<GroupData> data) {
        this.data = data;
    }
}
