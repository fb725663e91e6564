package cn.com.valsavel.module.liveact.ui.answerTool;

import java.util.List;

/**
 * The student's answer in class: the chosen options' positions, and the answer as sent (the
 * chosen option ids joined by commas, or the written text).
 */
public class AnswerBean {
    private final String answer;
    private final List<Integer> optIndexList;

    public AnswerBean(String answer, List<Integer> optIndexList) {
        this.answer = answer;
        this.optIndexList = optIndexList;
    }

    public String getAnswer() {
        return answer;
    }

    public List<Integer> getOptIndexList() {
        return optIndexList;
    }
}
