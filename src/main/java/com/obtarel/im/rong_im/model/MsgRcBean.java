/*
 * Holds a target id and a conversation type as text, both read-only.
 */
package com.obtarel.im.rong_im.model;

public class MsgRcBean {
    private String targetId;
    private String conversationType;

    public String getTargetId() {
        return targetId;
    }

    public String getConversationType() {
        return conversationType;
    }
}
