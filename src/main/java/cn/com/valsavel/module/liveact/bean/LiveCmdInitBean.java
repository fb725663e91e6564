/*
 * Holds a live room's state as read-only records: a status code says which of the four nested
 * records describes what is going on, and handStatus sits beside it. The classes have only getters
 * and no constructors or setters, so their private fields are filled by code that writes fields
 * directly, such as Java deserialization, which every class here allows by being Serializable. No
 * field has a value other than the Java default unless one is written in, so a record that was not
 * filled reads as null. A reader should check status before taking a record.
 */
package cn.com.valsavel.module.liveact.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The room's state when a student joins: whether hands may be raised, and what is going on
 * (status 1 question, 3 on stage, 4 rest countdown, 5 web page) with its record.
 */
public class LiveCmdInitBean implements Serializable {
    private int handStatus;
    private int status;
    private OnStageRecordDO onStageRecordDO;
    private StartQuestionRecord startQuestionRecord;
    private StartHtmlRecordDO startHtmlRecordDO;
    private TakeRestRecordDO takeRestRecordDO;

    public int getHandStatus() {
        return handStatus;
    }

    public int getStatus() {
        return status;
    }

    public OnStageRecordDO getOnStageRecordDO() {
        return onStageRecordDO;
    }

    public StartQuestionRecord getStartQuestionRecord() {
        return startQuestionRecord;
    }

    public StartHtmlRecordDO getStartHtmlRecordDO() {
        return startHtmlRecordDO;
    }

    public TakeRestRecordDO getTakeRestRecordDO() {
        return takeRestRecordDO;
    }

    public static class OnStageRecordDO implements Serializable {
        /**
         * The id of the user this record puts on stage, a long, to be compared with other user ids
         * as longs.
         */
        private long userId;

        public long getUserId() {
            return userId;
        }
    }

    public static class StartQuestionRecord implements Serializable {
        private QuestionBean question;
        /**
         * paperId travels with the question, and createTime is kept as the text received, not
         * parsed into a date here.
         */
        private long paperId;
        private String createTime;

        public QuestionBean getQuestion() {
            return question;
        }

        public long getPaperId() {
            return paperId;
        }

        public String getCreateTime() {
            return createTime;
        }

        /** Type 0 or 2 single choice, 1 multiple choice, 3 text; limitTime in seconds. */
        public static class QuestionBean implements Serializable {
            private long id;
            private int type;
            private int limitTime;
            private boolean hasAnswer;
            /**
             * Returned as held, not copied, so a caller that changes this list changes the record.
             */
            private List<OptionBean> optionList;

            public long getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getLimitTime() {
                return limitTime;
            }

            public boolean isHasAnswer() {
                return hasAnswer;
            }

            public List<OptionBean> getOptionList() {
                return optionList;
            }

            /** correctStatus 1 marks a right option. */
            public static class OptionBean implements Serializable {
                private long id;
                private int correctStatus;
                private String description;

                public long getId() {
                    return id;
                }

                public int getCorrectStatus() {
                    return correctStatus;
                }

                public String getDescription() {
                    return description;
                }
            }
        }
    }

    public static class StartHtmlRecordDO implements Serializable {
        /**
         * Kept as a plain string and not checked or parsed here.
         */
        private String htmlUrl;

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }

    public static class TakeRestRecordDO implements Serializable {
        /**
         * The rest's end follows from createTime and restDuration together; restDuration's unit is
         * not fixed by this class.
         */
        private String createTime;
        private int restDuration;

        public String getCreateTime() {
            return createTime;
        }

        public int getRestDuration() {
            return restDuration;
        }
    }
}
