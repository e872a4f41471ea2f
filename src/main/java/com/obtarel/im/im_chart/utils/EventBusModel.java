package com.obtarel.im.im_chart.utils;

/**
 * An EventBus event named by a code, e.g. "MemberJoin" when someone joins a call.
 */
public class EventBusModel {
    private String code;

    public EventBusModel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
