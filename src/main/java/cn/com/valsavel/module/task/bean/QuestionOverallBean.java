package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * One question of a task as its view shows it: the question, the user's answer, the teacher's
 * mark, its place in the task and whether the answer may still be changed. The id of the user's
 * work (the answer paper) is shared by all questions of the open task.
 */
public class QuestionOverallBean implements Serializable {
    private static long answerPaperId = -1;

    private AnswerBean answerBean;
    private QuestionBean questionBean;
    private TeacherMarkBean markBean;
    private int index;
    private int total;
    private long taskId;
    private boolean answerEditable;

    public static long getAnswerPaperId() {
        return answerPaperId;
    }

    public static void setAnswerPaperId(long answerPaperId) {
        QuestionOverallBean.answerPaperId = answerPaperId;
    }

    public AnswerBean getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    public QuestionBean getQuestionBean() {
        return questionBean;
    }

    public void setQuestionBean(QuestionBean questionBean) {
        this.questionBean = questionBean;
    }

    public TeacherMarkBean getMarkBean() {
        return markBean;
    }

    public void setMarkBean(TeacherMarkBean markBean) {
        this.markBean = markBean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setAnswerEditable(boolean answerEditable) {
        this.answerEditable = answerEditable;
    }

    public boolean isAnswerEditable() {
        return answerEditable;
    }

    public boolean isHaveAnswer() {
        return answerBean != null;
    }

    public boolean isHaveTaskMark() {
        return markBean != null;
    }
}
