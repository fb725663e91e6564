/*
 * Wraps one question for display with its position in the paper, the total number of questions,
 * the student's answer and whether the screen is answering or viewing results.
 */
package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

/**
 * Description: 试题总体信息
 */
public class EQuestionOverallBean implements Serializable {
    /**
     * Static, so one value is shared by every instance and is not written when an instance is
     * serialized; it stays -1 until setAnswerPaperId is called.
     */
    private static long answerPaperId = -1;

    private EAnswerBean answerBean;
    private ExamState examState;
    private int index;
    private EQuestionBean questionBean;
    private int total;
    private int type;

    public EQuestionOverallBean() {
    }

    public EAnswerBean getAnswerBean() {
        return answerBean;
    }

    public static long getAnswerPaperId() {
        return answerPaperId;
    }

    public static void setAnswerPaperId(long answerPaperId) {
        EQuestionOverallBean.answerPaperId = answerPaperId;
    }

    public ExamState getExamState() {
        return examState;
    }

    public int getIndex() {
        return index;
    }

    public EQuestionBean getQuestionBean() {
        return questionBean;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    /**
     * True exactly when an answer object is attached, whatever its content.
     */
    public boolean isHaveAnswer() {
        return answerBean != null;
    }

    public void setAnswerBean(EAnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    public void setExamState(ExamState examState) {
        this.examState = examState;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQuestionBean(EQuestionBean questionBean) {
        this.questionBean = questionBean;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }
}
