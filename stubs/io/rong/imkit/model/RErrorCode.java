// Stand-in for RongCloud IMKit's RErrorCode (not served): an error code and its message.
package io.rong.imkit.model;

import io.rong.imlib.RongIMClient;

public class RErrorCode {
    private final int code;
    private final String message;

    public RErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public RErrorCode(RongIMClient.ConnectionErrorCode errorCode) {
        this(errorCode.getValue(), errorCode.getMessage());
    }

    public RErrorCode(RongIMClient.ErrorCode errorCode) {
        this(errorCode.getValue(), errorCode.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RErrorCode{" + code + ", " + message + "}";
    }
}
