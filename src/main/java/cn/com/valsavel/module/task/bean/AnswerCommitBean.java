/*
 * One answer in the shape it is posted: who answers, which work, task and question it belongs to,
 * the question type, its text and its attached resources. It has only setters, since it is built
 * to be sent and never read back here.
 */
package cn.com.valsavel.module.task.bean;

import java.util.List;

/**
 * An answer as it is posted; the id is set only when an existing answer is updated.
 */
public class AnswerCommitBean {
    /**
     * A boxed Long so it can stay null for a new answer; only an update of an existing answer sets
     * it.
     */
    private Long id;
    private String userId;
    private String username;
    private String content;
    private List<TaskResBean> attachFileList;
    private long questionId;
    private long userWorkId;
    private long workId;
    private int questionType;

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttachFileList(List<TaskResBean> attachFileList) {
        this.attachFileList = attachFileList;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setUserWorkId(long userWorkId) {
        this.userWorkId = userWorkId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
