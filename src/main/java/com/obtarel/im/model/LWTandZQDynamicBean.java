/*
 * Extends BaseResponse with a nested data object whose only field, liaowangta, is a list of
 * strings read through getData().getLiaowangta().
 */
package com.obtarel.im.model;

import java.util.List;

public class LWTandZQDynamicBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<String> liaowangta;

        public List<String> getLiaowangta() {
            return liaowangta;
        }
    }
}
