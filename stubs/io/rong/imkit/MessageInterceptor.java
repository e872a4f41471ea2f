// Stand-in for RongCloud IMKit's MessageInterceptor (not served): looks at messages before the kit handles them.
package io.rong.imkit;

import io.rong.imlib.model.Message;

/** true from a method stops the kit there: the message is not received, not sent, or not reported as sent. */
public interface MessageInterceptor {
    boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline);

    boolean interceptOnSendMessage(Message message);

    boolean interceptOnSentMessage(Message message);
}
