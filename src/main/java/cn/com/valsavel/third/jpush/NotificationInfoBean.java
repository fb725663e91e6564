package cn.com.valsavel.third.jpush;

/**
 * The extras of a push notification: 1 as system type for a custom message, else what to open
 * (openType 1-9) and the message to mark read.
 */
public class NotificationInfoBean {
    private int systemType;
    private int openType;
    private long messageId;

    public int getSystemType() {
        return systemType;
    }

    public int getOpenType() {
        return openType;
    }

    public long getMessageId() {
        return messageId;
    }
}
