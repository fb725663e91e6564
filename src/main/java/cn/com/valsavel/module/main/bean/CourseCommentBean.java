package cn.com.valsavel.module.main.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class CourseCommentBean implements Serializable {
}
