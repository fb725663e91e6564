/*
 * Stand-in for the JPush Android client (not served): a notification, with the extras its sender
 * attached (JSON).
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", extras=" + notificationExtras + "}";
    }
}
