/*
 * Holds the data of a question that starts: its lesson, paper and question ids, how it is
 * answered, the option ids, the right answer, the time allowed and a count, all through plain
 * getters and setters on top of the common command fields.
 */
package com.pelnevo.cmd.bean.resp;

import java.util.List;

/**
 * A question starts: its ids, the answer type (30001 single, 30002 multiple, 30003 text), options, right answer, time in seconds (-1 none).
 */
public class QuestionStartCmdBean extends BaseCmdRespDataBean {
    private String lessonid;
    private String paperid;
    private String questionid;
    /**
     * 30001 for one choice, 30002 for several choices, 30003 for text.
     */
    private int answertype;
    /**
     * Null when not set.
     */
    private List<String> optionids;
    private String correctanswer;
    /**
     * In seconds; -1 means the question has no time limit.
     */
    private int time;
    private int count;

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public int getAnswertype() {
        return answertype;
    }

    public void setAnswertype(int answertype) {
        this.answertype = answertype;
    }

    public List<String> getOptionids() {
        return optionids;
    }

    public void setOptionids(List<String> optionids) {
        this.optionids = optionids;
    }

    public String getCorrectanswer() {
        return correctanswer;
    }

    public void setCorrectanswer(String correctanswer) {
        this.correctanswer = correctanswer;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
