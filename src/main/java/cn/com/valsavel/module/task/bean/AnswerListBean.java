/*
 * Read-only record of the user's work on a task: its id, the score with correct, wrong and total
 * counts, the subject average, the teacher's comment, name and icon, and the answers. It has no
 * setters and no constructor arguments, so its fields are filled directly.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's work on a task: its answers and, once reviewed, the teacher's result.
 */
public class AnswerListBean implements Serializable {
    private long id;
    /**
     * Doubles, so fractional scores and averages pass through unrounded.
     */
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

    public double getScore() {
        return score;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public double getSubjectAvgScore() {
        return subjectAvgScore;
    }

    public String getComment() {
        return comment;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }
}
