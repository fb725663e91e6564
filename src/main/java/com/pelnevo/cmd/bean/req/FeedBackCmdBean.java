package com.pelnevo.cmd.bean.req;

/**
 * A quick reaction of the student (40001, 40002, 40003).
 */
public class FeedBackCmdBean extends BaseCmdReqDataBean {
    private int feedbacktype;

    public void setFeedbacktype(int feedbacktype) {
        this.feedbacktype = feedbacktype;
    }
}
