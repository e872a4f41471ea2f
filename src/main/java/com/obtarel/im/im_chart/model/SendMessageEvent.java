package com.obtarel.im.im_chart.model;

/**
 * EventBus event: a text to send into the current chat (e.g. "已挂断" when a call ends).
 */
public class SendMessageEvent {
    private String message;

    public SendMessageEvent(String message) {
        this.message = message;
    }
}
