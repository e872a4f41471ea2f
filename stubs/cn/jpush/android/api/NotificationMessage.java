// Stand-in for JPush's NotificationMessage (not served): a notification as the receiver is given it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** JSON object of the notification's extras. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{" + notificationTitle + ", " + notificationContent + ", " + notificationExtras + "}";
    }
}
