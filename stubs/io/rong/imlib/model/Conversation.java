// Stand-in for RongCloud's Conversation (not served): a conversation of the connected user and its types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE(1, "private"),
        GROUP(3, "group"),
        CHATROOM(4, "chatroom"),
        CUSTOMER_SERVICE(5, "customer_service"),
        APP_PUBLIC_SERVICE(7, "app_public_service"),
        PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /** Lower case, e.g. "private"; the route extra "ConversationType". */
        public String getName() {
            return name;
        }

        /** The type of that value, e.g. 1 is PRIVATE; PRIVATE for an unknown one. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Only six types are defined here, so 2 and 6, which are DISCUSSION and SYSTEM in the
            // SDK, also fall back to PRIVATE in this stub.
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** 0 is DO_NOT_DISTURB, anything else NOTIFY. */
        public static ConversationNotificationStatus setValue(int value) {
            return value == 0 ? DO_NOT_DISTURB : NOTIFY;
        }
    }

    /**
     * These fields are fixed by the constructor. The SDK's Conversation also has setters for them.
     */
    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final Message latestMessage;
    private final ConversationNotificationStatus notificationStatus;

    public Conversation(ConversationType type, String targetId, int unread, Message latest, ConversationNotificationStatus status) {
        this.conversationType = type;
        this.targetId = targetId;
        this.unreadMessageCount = unread;
        this.latestMessage = latest;
        this.notificationStatus = status;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** The newest message's content, or null when the conversation has none. */
    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }

    public String getSenderUserId() {
        return latestMessage == null ? null : latestMessage.getSenderUserId();
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }
}
