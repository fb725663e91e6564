/*
 * Holds a student's answer to one question: the fill-in text, the chosen options and whether it
 * was judged correct.
 */
package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 试题答案
 */
public class EAnswerBean implements Serializable {
    private String fillBlankContent;
    private boolean isCorrect;
    /**
     * Starts as an empty list, so getOptionList returns a non-null list unless setOptionList is
     * given null.
     */
    private List<String> optionList = new ArrayList<>();

    public EAnswerBean() {
    }

    public String getFillBlankContent() {
        return fillBlankContent;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setFillBlankContent(String fillBlankContent) {
        this.fillBlankContent = fillBlankContent;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }
}
