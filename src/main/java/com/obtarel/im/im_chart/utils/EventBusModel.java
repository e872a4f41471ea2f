package com.obtarel.im.im_chart.utils;

/**
 * EventBus event of the call screens, named by its code (e.g. "MemberJoin").
 */
public class EventBusModel {
    private String code;

    public EventBusModel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
