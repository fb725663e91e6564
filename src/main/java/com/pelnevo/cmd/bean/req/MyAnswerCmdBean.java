/*
 * Carries, beside the room and player ids, the id of the question answered and the answer as text,
 * both through plain getters and setters.
 */
package com.pelnevo.cmd.bean.req;

/**
 * The student's answer to the current question.
 */
public class MyAnswerCmdBean extends BaseCmdReqDataBean {
    private String questionid;
    private String answer;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
