package com.obtarel.im.im_chart.model;

/**
 * Asks the open chat room to send this text, e.g. "已挂断" when a call ends.
 */
public class SendMessageEvent {
    private String message;

    public SendMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
