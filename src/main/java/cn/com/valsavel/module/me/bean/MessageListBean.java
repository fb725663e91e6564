/*
 * A response page whose records list MessageListActivity walks to build rows from each message's
 * title, content and create time.
 */
package cn.com.valsavel.module.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's messages.
 */
public class MessageListBean implements Serializable {
    /**
     * May be null in a response, and the list screen checks for that before iterating.
     */
    private List<MessageBean> records;

    public List<MessageBean> getRecords() {
        return records;
    }

    public static class MessageBean implements Serializable {
        private long id;
        private String title;
        private String content;
        /**
         * Shown as received, with no parsing.
         */
        private String createTime;
        /** 1 once read. */
        private int readStatus;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
