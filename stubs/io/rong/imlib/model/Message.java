// Stand-in for RongCloud's Message (not served): one message of a conversation as one user sees it.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * This stub has only three states and no numeric values. The SDK's SentStatus also has
     * RECEIVED, READ and more, each with a value.
     */
    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private String objectName;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private SentStatus sentStatus = SentStatus.SENDING;
    private MessageContent content;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    /** The receiving side's copy: its own id, RECEIVE, the decoded content; targetId is the conversation's on that side. */
    public Message copyFor(int id, String targetId, MessageContent content) {
        Message copy = obtain(targetId, conversationType, content);
        copy.messageId = id;
        copy.senderUserId = senderUserId;
        copy.objectName = objectName;
        copy.messageDirection = MessageDirection.RECEIVE;
        copy.sentStatus = SentStatus.SENT;
        copy.sentTime = sentTime;
        return copy;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
