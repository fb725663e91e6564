package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's work on a task: its answers and, once reviewed, the teacher's result.
 */
public class AnswerListBean implements Serializable {
    private long id;
    private double score;
    private int correctCount;
    private int wrongCount;
    private int questionCount;
    private double subjectAvgScore;
    private String comment;
    private String teacherIcon;
    private String teacherName;
    private List<AnswerBean> answerList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public double getSubjectAvgScore() {
        return subjectAvgScore;
    }

    public void setSubjectAvgScore(double subjectAvgScore) {
        this.subjectAvgScore = subjectAvgScore;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }
}
