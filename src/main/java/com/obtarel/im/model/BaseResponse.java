/*
 * Carries the code and desc strings shared by every response type that extends it; the subclasses
 * here, apart from ImTokenResponse, add a typed data field, and code is text, so compare it as a
 * string.
 */
package com.obtarel.im.model;

public class BaseResponse {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
