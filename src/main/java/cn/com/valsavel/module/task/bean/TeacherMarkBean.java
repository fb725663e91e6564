/*
 * The mark a teacher gives one answer: score, comment and the teacher's name, through plain
 * accessors. It is Serializable so it can be written inside AnswerBean.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * The teacher's mark of one answer.
 */
public class TeacherMarkBean implements Serializable {
    /**
     * A double so fractional scores survive; TeacherMarkView formats it with one decimal.
     */
    private double score;
    private String comment;
    private String teacherName;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
