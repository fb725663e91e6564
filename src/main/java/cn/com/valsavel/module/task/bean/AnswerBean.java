package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class AnswerBean implements Serializable {
}
