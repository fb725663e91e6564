package cn.com.valsavel.module.task.bean;

/**
 * The analysis of an answered objective question: whether it is correct, the right answer and
 * the explanation.
 */
public class ObjAnalysisBean {
    private String analysis;
    private boolean correct;
    private String rightAnswer;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
