/*
 * One saved answer as it comes back with the user's work: ids linking it to the work and the
 * question, the text, the attached resources and, once marked, the teacher's mark. It is
 * Serializable so it can be written along with the Serializable beans that hold it, AnswerListBean
 * and QuestionOverallBean.
 */
package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's answer to one question, with the teacher's mark once reviewed.
 */
public class AnswerBean implements Serializable {
    private long id;
    private long userWorkId;
    private long questionId;
    private String content;
    /**
     * Can be null; AnswerView checks for that before splitting images from other files.
     */
    private List<TaskResBean> attachFileList;
    private TeacherMarkBean mark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserWorkId() {
        return userWorkId;
    }

    public void setUserWorkId(long userWorkId) {
        this.userWorkId = userWorkId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TaskResBean> getAttachFileList() {
        return attachFileList;
    }

    public void setAttachFileList(List<TaskResBean> attachFileList) {
        this.attachFileList = attachFileList;
    }

    public TeacherMarkBean getMark() {
        return mark;
    }
}
