/*
 * One homework task as the task screens read it: title and description, deadline and lesson times
 * as strings, the teacher, the finish status, the user's work if there is one, and the questions.
 * Every field has a getter and none has a setter.
 */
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
    /**
     * Times stay as strings here; any parsing or formatting is left to the code that shows them.
     */
    private String endTime;
    private String lessonStartTime;
    private String lessonEndTime;
    private String teacherName;
    private String teacherAvatar;
    private int finishStatus;
    /**
     * The user's work with its answers and the teacher's result; null unless the source data has
     * it.
     */
    private AnswerListBean userWork;
    private List<QuestionBean> questionList;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLessonStartTime() {
        return lessonStartTime;
    }

    public String getLessonEndTime() {
        return lessonEndTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public AnswerListBean getUserWork() {
        return userWork;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }
}
