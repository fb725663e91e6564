/*
 * Holds a finished exam's result: its name, type text, score totals, time values and the
 * per-question answers. ExamResultDetailActivity receives it as a Serializable Intent extra and
 * shows the name, type, totalScore, question count and timeLimit. QuestionResultAdapter draws one
 * marker per QuestionAnswerBean using its correct status.
 */
package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 考试结果
 */
public class ExamResultBean implements Serializable {
    private String description;
    private long id;
    private String name;
    /**
     * May be null; the detail screen treats null as zero questions.
     */
    private List<QuestionAnswerBean> questionList;
    private int studentScore;
    /**
     * A double, unlike the integer timeLimit, so fractional values are kept.
     */
    private double studentTimeUse;
    private int timeLimit;
    private long totalScore;
    private String type;

    public ExamResultBean() {
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<QuestionAnswerBean> getQuestionList() {
        return questionList;
    }

    public int getStudentScore() {
        return studentScore;
    }

    public double getStudentTimeUse() {
        return studentTimeUse;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionList(List<QuestionAnswerBean> questionList) {
        this.questionList = questionList;
    }

    public void setStudentScore(int studentScore) {
        this.studentScore = studentScore;
    }

    public void setStudentTimeUse(double studentTimeUse) {
        this.studentTimeUse = studentTimeUse;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * An inner (non-static) class, so each instance keeps a reference to an enclosing
     * ExamResultBean, and serializing a question also serializes that result. It inherits every
     * EQuestionBean field and adds the student's answer.
     */
    public class QuestionAnswerBean extends EQuestionBean {
        /**
         * QuestionResultAdapter treats 1 as correct and every other value as wrong.
         */
        private int correctStatus;
        private String fillBlankAnswer;
        private String objectiveQuestionAnswer;

        public QuestionAnswerBean() {
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getFillBlankAnswer() {
            return fillBlankAnswer;
        }

        public String getObjectiveQuestionAnswer() {
            return objectiveQuestionAnswer;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public void setFillBlankAnswer(String fillBlankAnswer) {
            this.fillBlankAnswer = fillBlankAnswer;
        }

        public void setObjectiveQuestionAnswer(String objectiveQuestionAnswer) {
            this.objectiveQuestionAnswer = objectiveQuestionAnswer;
        }
    }
}
