/*
 * Adds a SchoolListDataBean payload to BaseResponse, which nests items as response, then data,
 * then lists.
 */
package com.obtarel.im.model;

public class SchoolListResponse extends BaseResponse {
    private SchoolListDataBean data;

    public SchoolListDataBean getData() {
        return data;
    }

    public void setData(SchoolListDataBean data) {
        this.data = data;
    }
}
