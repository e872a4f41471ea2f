/*
 * Plain holder pairing a conversation type with its target id.
 */
package com.obtarel.im.rong_im.model;

import io.rong.imlib.model.Conversation;

public class ConversationRecord {
    public Conversation.ConversationType conversationType;
    public String targetId;

}
