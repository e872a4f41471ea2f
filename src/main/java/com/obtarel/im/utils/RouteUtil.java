package com.obtarel.im.utils;

/**
 * Where a push notification asked to go. SplashActivity clears it on every launch and fills it
 * when it was started from a push; the main screens read it once they are up.
 */
public class RouteUtil {
    /**
     * "chat" to open a conversation, or the type given by the push's app data; null for a normal
     * start.
     */
    public static String type;
    /**
     * Conversation target (user or group id) of the push, or null.
     */
    public static String targetId;
    /**
     * Conversation type of the push as the IM SDK names it, or null.
     */
    public static String conversationType;
}
