/*
 * Carries the per-option UI flags of a multiple-choice option: selected, editable and correct, all
 * false until set. EObjOptionBean creates one lazily when none has been set.
 */
package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

/**
 * Description: 选择题状态信息
 */
public class EObjOptStateBean implements Serializable {
    private boolean isSelected; //是否被选择
    private boolean isEditable; //是否可被编辑
    private boolean isCorrect;

    public EObjOptStateBean() {
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
