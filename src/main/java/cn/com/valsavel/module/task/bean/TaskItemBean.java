package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A homework task. finishStatus: -2, -1, 0 unfinished, 1 finished (submitted), 2 reviewed.
 */
public class TaskItemBean implements Serializable {
    private long id;
    private String title;
    private String description;
    private String endTime;
    private String lessonStartTime;
    private String lessonEndTime;
    private String teacherName;
    private String teacherAvatar;
    private int finishStatus;
    private AnswerListBean userWork;
    private List<QuestionBean> questionList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLessonStartTime() {
        return lessonStartTime;
    }

    public void setLessonStartTime(String lessonStartTime) {
        this.lessonStartTime = lessonStartTime;
    }

    public String getLessonEndTime() {
        return lessonEndTime;
    }

    public void setLessonEndTime(String lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public AnswerListBean getUserWork() {
        return userWork;
    }

    public void setUserWork(AnswerListBean userWork) {
        this.userWork = userWork;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }
}
