package cn.com.valsavel.module.task.event;

import cn.com.valsavel.module.task.bean.QuestionOverallBean;

/**
 * Posted when an answer has been saved, with the question it belongs to.
 */
public class TaskAnswerEvent {
    private final QuestionOverallBean questionOverallBean;

    public TaskAnswerEvent(QuestionOverallBean questionOverallBean) {
        this.questionOverallBean = questionOverallBean;
    }

    public QuestionOverallBean getQuestionOverallBean() {
        return questionOverallBean;
    }
}
