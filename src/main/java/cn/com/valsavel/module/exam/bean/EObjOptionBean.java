/*
 * Holds one option of an objective question, which ExamOptionAdapter hands to an EObjOptionView,
 * together with its lazily created EObjOptStateBean.
 */
package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

/**
 * Description: 选择题-选项
 */
public class EObjOptionBean implements Serializable {
    private int correctStatus;  //正确状态
    private String description; //选项内容
    private long id;    //选项ID
    private String letter;  //选项编号
    private int questionType;   //题型ID
    private EObjOptStateBean optState; //选项状态
    /**
     * Sort order value; this class stores it but does not order options itself.
     */
    private int sort;   //选项排序

    public EObjOptionBean() {
    }

    public int getCorrectStatus() {
        return correctStatus;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    /**
     * Creates an empty state on first access, so callers never get null here; after
     * setOptState(null) the next call makes a fresh state with every flag false, losing any
     * earlier selection.
     */
    public EObjOptStateBean getOptState() {
        if (optState == null) {
            optState = new EObjOptStateBean();
        }

        return optState;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getSort() {
        return sort;
    }

    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setOptState(EObjOptStateBean s) {
        optState = s;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
