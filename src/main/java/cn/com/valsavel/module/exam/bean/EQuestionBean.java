/*
 * Plain Serializable data for one exam question: its text, analysis, score, type code, options for
 * objective questions and attached resources. ExamResultBean.QuestionAnswerBean extends it to add
 * the student's answer, so fields added here also appear on each answered question.
 */
package cn.com.valsavel.module.exam.bean;

import cn.com.valsavel.module.task.bean.TaskResBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 试题详情bean
 */
public class EQuestionBean implements Serializable {
    private String analysis;
    /**
     * No default list, so this and optionList are null until set and callers must check for null.
     */
    private List<TaskResBean> attachFileList;
    private int attribute;
    private String description;
    private long id;
    /**
     * A single String rather than a list; this class does not define how several URLs would be
     * separated.
     */
    private String imageUrls;
    /**
     * A boxed Integer, unlike the other numeric fields, so it can be null when no level is given;
     * unboxing a null into an int throws NullPointerException.
     */
    private Integer level;
    private List<EObjOptionBean> optionList;
    private int rightRite;
    private int score;
    private int type;

    public String getAnalysis() {
        return analysis;
    }

    public List<TaskResBean> getAttachFileList() {
        return attachFileList;
    }

    public int getAttribute() {
        return attribute;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public Integer getLevel() {
        return level;
    }

    public List<EObjOptionBean> getOptionList() {
        return optionList;
    }

    public int getRightRite() {
        return rightRite;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAttachFileList(List<TaskResBean> attachFileList) {
        this.attachFileList = attachFileList;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setOptionList(List<EObjOptionBean> optionList) {
        this.optionList = optionList;
    }

    public void setRightRite(int rightRite) {
        this.rightRite = rightRite;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }
}
