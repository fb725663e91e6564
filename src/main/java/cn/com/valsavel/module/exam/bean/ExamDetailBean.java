package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class ExamDetailBean implements Serializable {
}
