package cn.com.valsavel.module.task.bean;

import cn.com.valsavel.module.exam.bean.EQuestionBean;

/**
 * A task's question; it has the same fields as an exam question.
 */
public class QuestionBean extends EQuestionBean {
}
